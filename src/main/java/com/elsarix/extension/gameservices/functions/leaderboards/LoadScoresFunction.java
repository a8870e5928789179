/*
 * Requests scores from the leaderboards service using six arguments: id, start index, maximum
 * results, collection, time scope and a force-reload flag; it returns null.
 */
package com.elsarix.extension.gameservices.functions.leaderboards;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;

public class LoadScoresFunction implements FREFunction
{

	public FREObject call( FREContext context, FREObject[] args )
	{
	    FREObject result = null;
	    try
	    {
	    	GameServicesContext c = (GameServicesContext) context;
	    	String leaderboardId = args[0].getAsString();
	    	int startIndex = args[1].getAsInt();
	    	int maxResults = args[2].getAsInt();
	    	String collection = args[3].getAsString();
	    	String timeScope = args[4].getAsString();
	    	Boolean forceReload = args[5].getAsBool();
	    	if ( c.getManager().isInitialised() && c.getManager().service.leaderboards() != null )
	    	{
	    		// Index and count go through unchanged with no range check here; time scope is
	    		// passed before collection, so args[4] goes ahead of args[3].
	    		c.getManager().service.leaderboards().loadScores( leaderboardId, startIndex, maxResults, timeScope, collection, forceReload );
	    	}
	    }
	    catch (Exception e)
	    {
	        com.elsarix.extension.gameservices.utils.Errors.handleException( context, e );
	    }
		return result;
	}
	
}
