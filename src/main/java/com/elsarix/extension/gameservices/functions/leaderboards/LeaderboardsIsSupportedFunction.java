/*
 * Reports whether leaderboards are supported by asking the leaderboards service and wrapping its
 * answer as a boolean.
 */
package com.elsarix.extension.gameservices.functions.leaderboards;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;

public class LeaderboardsIsSupportedFunction implements FREFunction
{
	public static String TAG = "LeaderboardsIsSupportedFunction";

	public LeaderboardsIsSupportedFunction()
	{
	}

	public FREObject call( FREContext context, FREObject[] args )
	{
	    FREObject result = null;
	    try
	    {
	    	GameServicesContext c = (GameServicesContext) context;
	    	// Starting at false means an unready manager or a missing service reports unsupported
	    	// instead of failing.
	    	boolean ret = false;
	    	if ( c.getManager().isInitialised() && c.getManager().service.leaderboards() != null )
	    	{
	    		ret = c.getManager().service.leaderboards().isSupported();
	    	}
	    	result = FREObject.newObject( ret );
	    }
	    catch (Exception e)
	    {
	        // On an exception the returned object is null rather than false.
	        com.elsarix.extension.gameservices.utils.Errors.handleException( context, e );
	    }
		return result;
	}
	
}
