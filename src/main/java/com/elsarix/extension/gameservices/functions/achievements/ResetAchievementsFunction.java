/*
 * Resets achievements through the achievements service only when c.v is true, the manager is
 * initialised and the service exists; otherwise nothing happens.
 */
package com.elsarix.extension.gameservices.functions.achievements;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;

public class ResetAchievementsFunction implements FREFunction
{

	public FREObject call( FREContext context, FREObject[] args )
	{
	    FREObject result = null;
	    try
	    {
	    	GameServicesContext c = (GameServicesContext) context;
	    	if ( c.v 
					&& c.getManager().isInitialised() 
					&& c.getManager().service.achievements() != null )
	    	{
	    		c.getManager().service.achievements().resetAchievements();
	    	}
	    }
	    catch (Exception e)
	    {
	        // Errors go to the handler's single-argument form, without the context.
	        com.elsarix.extension.gameservices.utils.Errors.handleException(e);
	    }
		return result;
	}
	
}
