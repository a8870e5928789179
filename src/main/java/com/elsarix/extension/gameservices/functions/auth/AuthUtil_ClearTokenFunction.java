/*
 * Passes the key in the first argument to the auth utility service's clearToken and returns its
 * boolean outcome.
 */
package com.elsarix.extension.gameservices.functions.auth;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;

public class AuthUtil_ClearTokenFunction implements FREFunction
{
	public static String TAG = "AuthUtil_ClearTokenFunction";

	public AuthUtil_ClearTokenFunction()
	{
	}

	public FREObject call( FREContext context, FREObject[] args )
	{
	    FREObject result = null;
	    try
	    {
	    	GameServicesContext c = (GameServicesContext) context;
	    	boolean ret = false;
	    	// The key is read only inside this branch, so when c.v is false the arguments are
	    	// never examined and false is returned.
	    	if ( c.v )
	    	{
	    		String key = args[0].getAsString();
	    		if ( c.getManager().isInitialised() && c.getManager().service.authUtil() != null )
	    		{
	    			ret = c.getManager().service.authUtil().clearToken( key );
	    		}
	    	}
	    	// False also covers an uninitialised manager or an absent auth service; after an
	    	// exception the result is null.
	    	result = FREObject.newObject( ret );
	    }
	    catch (Exception e)
	    {
	        com.elsarix.extension.gameservices.utils.Errors.handleException( context, e );
	    }
		return result;
	}
	
}
