/*
 * Reveals an achievement by passing the id in the first argument to the achievements service. The
 * call returns null in every case, so the caller gets no success signal.
 */
package com.elsarix.extension.gameservices.functions.achievements;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;

public class AchievementRevealFunction implements FREFunction
{
	public static String TAG = "AchievementRevealFunction";

	public AchievementRevealFunction()
	{
	}

	public FREObject call( FREContext context, FREObject[] args )
	{
	    FREObject result = null;
	    try
	    {
	    	GameServicesContext c = (GameServicesContext) context;
	    	String achievementId = args[0].getAsString();
	    	// Skipped quietly, with no error, before initialisation or when there is no
	    	// achievements service.
	    	if ( c.getManager().isInitialised() && c.getManager().service.achievements() != null )
	    	{
	    		c.getManager().service.achievements().achievementReveal(achievementId);
	    	}
	    }
	    catch (Exception e)
	    {
	        com.elsarix.extension.gameservices.utils.Errors.handleException( context, e );
	    }
		return result;
	}
	
}
