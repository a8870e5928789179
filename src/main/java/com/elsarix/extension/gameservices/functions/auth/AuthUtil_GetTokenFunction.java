/*
 * Passes the key from the first argument to the auth utility service's getToken and returns the
 * boolean it yields, not a token value.
 */
package com.elsarix.extension.gameservices.functions.auth;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;

public class AuthUtil_GetTokenFunction implements FREFunction
{
	public static String TAG = "AuthUtil_GetTokenFunction";

	public AuthUtil_GetTokenFunction()
	{
	}

	public FREObject call( FREContext context, FREObject[] args )
	{
	    FREObject result = null;
	    try
	    {
	    	GameServicesContext c = (GameServicesContext) context;
	    	boolean ret = false;
	    	// When c.v is false the key is never read and false is returned; the same holds
	    	// without initialisation or an auth service.
	    	if ( c.v )
	    	{
	    		String key = args[0].getAsString();
	    		if ( c.getManager().isInitialised() && c.getManager().service.authUtil() != null )
	    		{
	    			ret = c.getManager().service.authUtil().getToken( key );
	    		}
	    	}
	    	result = FREObject.newObject( ret );
	    }
	    catch (Exception e)
	    {
	        com.elsarix.extension.gameservices.utils.Errors.handleException( context, e );
	    }
		return result;
	}
	
}
