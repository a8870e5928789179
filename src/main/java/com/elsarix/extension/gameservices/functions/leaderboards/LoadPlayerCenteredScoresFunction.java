/*
 * Requests player-centred scores from the leaderboards service using five arguments: leaderboard
 * id, maximum results, collection, time scope and a force-reload flag; it returns null.
 */
package com.elsarix.extension.gameservices.functions.leaderboards;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;

public class LoadPlayerCenteredScoresFunction implements FREFunction
{

	public FREObject call( FREContext context, FREObject[] args )
	{
	    FREObject result = null;
	    try
	    {
	    	GameServicesContext c = (GameServicesContext) context;
	    	String leaderboardId = args[0].getAsString();
	    	int maxResults = args[1].getAsInt();
	    	String collection = args[2].getAsString();
	    	String timeScope = args[3].getAsString();
	    	Boolean forceReload = args[4].getAsBool();
	    	if ( c.getManager().isInitialised() && c.getManager().service.leaderboards() != null )
	    	{
	    		// The service receives time scope before collection, the reverse of the order they
	    		// are read in, so args[3] is passed ahead of args[2].
	    		c.getManager().service.leaderboards().loadPlayerCenteredScores( leaderboardId, maxResults, timeScope, collection, forceReload );
	    	}
	    }
	    catch (Exception e)
	    {
	        com.elsarix.extension.gameservices.utils.Errors.handleException( context, e );
	    }
		return result;
	}
	
}
