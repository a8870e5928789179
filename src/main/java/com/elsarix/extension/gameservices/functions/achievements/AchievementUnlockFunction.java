/*
 * Unlocks an achievement by forwarding the id in the first argument to the achievements service,
 * and returns null whatever the outcome.
 */
package com.elsarix.extension.gameservices.functions.achievements;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;

public class AchievementUnlockFunction implements FREFunction
{
	public static String TAG = "AchievementUnlockFunction";

	public AchievementUnlockFunction()
	{
	}

	public FREObject call( FREContext context, FREObject[] args )
	{
	    FREObject result = null;
	    try
	    {
	    	GameServicesContext c = (GameServicesContext) context;
	    	String achievementId = args[0].getAsString();
	    	// The unlock is dropped without any error when initialisation has not completed or no
	    	// achievements service is present.
	    	if ( c.getManager().isInitialised() && c.getManager().service.achievements() != null )
	    	{
	    		c.getManager().service.achievements().achievementUnlock(achievementId);
	    	}
	    }
	    catch (Exception e)
	    {
	        // Exceptions, including one from a missing argument, go to the handler and are not
	        // thrown back.
	        com.elsarix.extension.gameservices.utils.Errors.handleException( context, e );
	    }
		return result;
	}
	
}
