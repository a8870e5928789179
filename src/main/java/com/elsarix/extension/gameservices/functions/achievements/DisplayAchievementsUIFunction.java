/*
 * Asks the achievements service to show its achievements UI; it takes no arguments and returns
 * null.
 */
package com.elsarix.extension.gameservices.functions.achievements;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;

public class DisplayAchievementsUIFunction implements FREFunction
{
	public static String TAG = "DisplayAchievementsUIFunction";

	public DisplayAchievementsUIFunction()
	{
	}

	public FREObject call( FREContext context, FREObject[] args )
	{
	    FREObject result = null;
	    try
	    {
	    	GameServicesContext c = (GameServicesContext) context;
	    	// Without initialisation or an achievements service nothing is shown and no error is
	    	// raised, so the caller cannot tell that the UI was skipped.
	    	if ( c.getManager().isInitialised() && c.getManager().service.achievements() != null )
	    	{
	    		c.getManager().service.achievements().displayAchievementsUI();
	    	}
	    }
	    catch (Exception e)
	    {
	        com.elsarix.extension.gameservices.utils.Errors.handleException( context, e );
	    }
		return result;
	}
	
}
