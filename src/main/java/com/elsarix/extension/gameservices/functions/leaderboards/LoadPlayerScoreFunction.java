/*
 * Requests the player's score on one leaderboard from the leaderboards service, reading id,
 * collection and time scope from three arguments, and returns null.
 */
package com.elsarix.extension.gameservices.functions.leaderboards;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;

public class LoadPlayerScoreFunction implements FREFunction
{

	public FREObject call( FREContext context, FREObject[] args )
	{
	    FREObject result = null;
	    try
	    {
	    	GameServicesContext c = (GameServicesContext) context;
	    	String leaderboardId = args[0].getAsString();
	    	String collection = args[1].getAsString();
	    	String timeScope = args[2].getAsString();
	    	// Skipped without error before initialisation or when there is no leaderboards
	    	// service.
	    	if ( c.getManager().isInitialised() && c.getManager().service.leaderboards() != null )
	    	{
	    		// Time scope is passed before collection, swapped relative to the argument order.
	    		c.getManager().service.leaderboards().loadPlayerScore( leaderboardId, timeScope, collection );
	    	}
	    }
	    catch (Exception e)
	    {
	        com.elsarix.extension.gameservices.utils.Errors.handleException( context, e );
	    }
		return result;
	}
	
}
