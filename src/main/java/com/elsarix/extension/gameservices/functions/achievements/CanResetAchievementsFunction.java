/*
 * Asks the achievements service whether achievements can be reset and returns the answer as a
 * boolean.
 */
package com.elsarix.extension.gameservices.functions.achievements;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;

public class CanResetAchievementsFunction implements FREFunction
{

	public FREObject call( FREContext context, FREObject[] args )
	{
	    FREObject result = null;
	    try
	    {
	    	GameServicesContext c = (GameServicesContext) context;
	    	boolean ret = false;
	    	// False unless c.v is true and the manager is initialised with an achievements
	    	// service.
	    	if ( c.v && c.getManager().isInitialised() && c.getManager().service.achievements() != null )
	    	{
	    		ret = c.getManager().service.achievements().canResetAchievements();
	    	}
	    	result = FREObject.newObject( ret );
	    }
	    catch (Exception e)
	    {
	        // Uses the handler's single-argument form, without the context; the result is then
	        // null.
	        com.elsarix.extension.gameservices.utils.Errors.handleException(e);
	    }
		return result;
	}
	
}
