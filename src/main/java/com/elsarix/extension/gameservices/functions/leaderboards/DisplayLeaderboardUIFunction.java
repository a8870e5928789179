/*
 * Shows the leaderboard UI for the id in the first argument through the leaderboards service, and
 * returns null.
 */
package com.elsarix.extension.gameservices.functions.leaderboards;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;

public class DisplayLeaderboardUIFunction implements FREFunction
{
	public static String TAG = "DisplayLeaderboardUIFunction";

	public DisplayLeaderboardUIFunction()
	{
	}

	public FREObject call( FREContext context, FREObject[] args )
	{
	    FREObject result = null;
	    try
	    {
	    	GameServicesContext c = (GameServicesContext) context;
	    	String leaderboardId = args[0].getAsString();
	    	// Skipped silently before initialisation or when there is no leaderboards service; a
	    	// missing argument fails earlier and goes to the error handler.
	    	if ( c.getManager().isInitialised() && c.getManager().service.leaderboards() != null )
	    	{
	    		c.getManager().service.leaderboards().displayLeaderboardUI(leaderboardId);
	    	}
	    }
	    catch (Exception e)
	    {
	        com.elsarix.extension.gameservices.utils.Errors.handleException( context, e );
	    }
		return result;
	}
	
}
