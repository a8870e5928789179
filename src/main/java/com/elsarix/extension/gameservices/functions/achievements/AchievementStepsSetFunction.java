/*
 * Passes an achievement id and step count from the first two arguments to the achievements
 * service's achievementStepsSet, and returns null whatever happens.
 */
package com.elsarix.extension.gameservices.functions.achievements;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;

public class AchievementStepsSetFunction implements FREFunction
{
	public static String TAG = "AchievementStepsSetFunction";

	public AchievementStepsSetFunction()
	{
	}

	public FREObject call( FREContext context, FREObject[] args )
	{
	    FREObject result = null;
	    try
	    {
	    	GameServicesContext c = (GameServicesContext) context;
	    	String achievementId = args[0].getAsString();
	    	int steps = args[1].getAsInt();
	    	// When the manager is not initialised or has no achievements service, the call does
	    	// nothing and reports no error.
	    	if ( c.getManager().isInitialised() && c.getManager().service.achievements() != null )
	    	{
	    		c.getManager().service.achievements().achievementStepsSet(achievementId, steps);
	    	}
	    }
	    catch (Exception e)
	    {
	        // Any exception, such as one from a missing argument, goes to the error handler with
	        // the context instead of reaching the caller.
	        com.elsarix.extension.gameservices.utils.Errors.handleException( context, e );
	    }
		return result;
	}
	
}
