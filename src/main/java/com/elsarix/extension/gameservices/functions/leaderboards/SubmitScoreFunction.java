/*
 * Submits a score to a leaderboard through the leaderboards service, with the id, score and
 * metadata string read from three arguments, and returns null.
 */
package com.elsarix.extension.gameservices.functions.leaderboards;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;

public class SubmitScoreFunction implements FREFunction
{
	public static String TAG = "SubmitScoreFunction";

	public SubmitScoreFunction()
	{
	}

	public FREObject call( FREContext context, FREObject[] args )
	{
	    FREObject result = null;
	    try
	    {
	    	GameServicesContext c = (GameServicesContext) context;
	    	String leaderboardId = args[0].getAsString();
	    	long score = args[1].getAsInt();
	    	String metadata = args[2].getAsString();
	    	// No submission and no error occur before initialisation or when there is no
	    	// leaderboards service, so the caller cannot see that the score was dropped.
	    	if ( c.getManager().isInitialised() && c.getManager().service.leaderboards() != null )
	    	{
	    		c.getManager().service.leaderboards().submitScore(leaderboardId, score, metadata);
	    	}
	    }
	    catch (Exception e)
	    {
	        com.elsarix.extension.gameservices.utils.Errors.handleException( context, e );
	    }
		return result;
	}
	
}
