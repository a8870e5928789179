/*
 * Reports whether achievements are supported, returning a boolean built from the achievements
 * service's answer.
 */
package com.elsarix.extension.gameservices.functions.achievements;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;

public class AchievementsIsSupportedFunction implements FREFunction
{
	public static String TAG = "AchievementsIsSupportedFunction";

	public AchievementsIsSupportedFunction()
	{
	}

	public FREObject call( FREContext context, FREObject[] args )
	{
	    FREObject result = null;
	    try
	    {
	    	GameServicesContext c = (GameServicesContext) context;
	    	// Defaults to false, so an uninitialised manager or an absent service reads as
	    	// unsupported rather than as an error.
	    	boolean ret = false;
	    	if ( c.getManager().isInitialised() && c.getManager().service.achievements() != null )
	    	{
	    		ret = c.getManager().service.achievements().isSupported();
	    	}
	    	result = FREObject.newObject( ret );
	    }
	    catch (Exception e)
	    {
	        // After an exception the result stays null, not false.
	        com.elsarix.extension.gameservices.utils.Errors.handleException( context, e );
	    }
		return result;
	}
	
}
