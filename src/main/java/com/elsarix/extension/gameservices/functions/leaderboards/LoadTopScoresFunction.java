/*
 * Requests top scores for a leaderboard from the leaderboards service, reading id, maximum
 * results, collection, time scope and a force-reload flag from five arguments, and returns null.
 */
package com.elsarix.extension.gameservices.functions.leaderboards;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;

public class LoadTopScoresFunction implements FREFunction
{
	public static String TAG = "LoadTopScoresFunction";

	public LoadTopScoresFunction()
	{
	}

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
	    	// All five arguments are read before the readiness check, so too few arguments reach
	    	// the error handler regardless of readiness.
	    	Boolean forceReload = args[4].getAsBool();
	    	if ( c.getManager().isInitialised() && c.getManager().service.leaderboards() != null )
	    	{
	    		// args[3], the time scope, is passed before args[2], the collection.
	    		c.getManager().service.leaderboards().loadTopScores( leaderboardId, maxResults, timeScope, collection, forceReload );
	    	}
	    }
	    catch (Exception e)
	    {
	        com.elsarix.extension.gameservices.utils.Errors.handleException( context, e );
	    }
		return result;
	}
	
}
