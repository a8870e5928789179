/*
 * Adds steps to an incremental achievement, passing the id and step count from the first two
 * arguments unchanged to the achievements service, and returns null.
 */
package com.elsarix.extension.gameservices.functions.achievements;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;

public class AchievementStepsIncrementFunction implements FREFunction
{
	public static String TAG = "AchievementStepsIncrementFunction";

	public AchievementStepsIncrementFunction()
	{
	}

	public FREObject call( FREContext context, FREObject[] args )
	{
	    FREObject result = null;
	    try
	    {
	    	GameServicesContext c = (GameServicesContext) context;
	    	String achievementId = args[0].getAsString();
	    	// Both arguments are read before the readiness check, so a missing one reaches the
	    	// error handler even when the service is unavailable.
	    	int steps = args[1].getAsInt();
	    	if ( c.getManager().isInitialised() && c.getManager().service.achievements() != null )
	    	{
	    		c.getManager().service.achievements().achievementStepsIncrement(achievementId, steps);
	    	}
	    }
	    catch (Exception e)
	    {
	        com.elsarix.extension.gameservices.utils.Errors.handleException( context, e );
	    }
		return result;
	}
	
}
