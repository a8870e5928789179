/*
 * Requests a leaderboard load from the leaderboards service with the reload flag from the first
 * argument, and returns null.
 */
package com.elsarix.extension.gameservices.functions.leaderboards;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;

public class LoadLeaderboardsFunction implements FREFunction
{
	public static String TAG = "LoadLeaderboardsFunction";

	public LoadLeaderboardsFunction()
	{
	}

	public FREObject call( FREContext context, FREObject[] args )
	{
	    FREObject result = null;
	    try
	    {
	    	GameServicesContext c = (GameServicesContext) context;
	    	Boolean reload = args[0].getAsBool();
	    	// Nothing is requested and no error is raised before initialisation or without a
	    	// leaderboards service; the flag is read first, so a missing argument still reaches
	    	// the error handler.
	    	if ( c.getManager().isInitialised() && c.getManager().service.leaderboards() != null )
	    	{
	    		c.getManager().service.leaderboards().loadLeaderboards(reload);
	    	}
	    }
	    catch (Exception e)
	    {
	        com.elsarix.extension.gameservices.utils.Errors.handleException( context, e );
	    }
		return result;
	}
	
}
