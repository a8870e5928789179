/*
 * Reports whether the auth utility service is supported, returning its boolean answer.
 */
package com.elsarix.extension.gameservices.functions.auth;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;

public class AuthUtil_IsSupportedFunction implements FREFunction
{
	public static String TAG = "AuthUtil_IsSupportedFunction";

	public AuthUtil_IsSupportedFunction()
	{
	}

	public FREObject call( FREContext context, FREObject[] args )
	{
	    FREObject result = null;
	    try
	    {
	    	GameServicesContext c = (GameServicesContext) context;
	    	boolean ret = false;
	    	// The conditions are checked in order and short-circuit, so the manager is not
	    	// consulted when c.v is false; any failing condition leaves the answer false.
	    	if ( c.v 
					&& c.getManager().isInitialised() 
					&& c.getManager().service.authUtil() != null )
	    	{
	    		ret = c.getManager().service.authUtil().isSupported();
	    	}
	    	result = FREObject.newObject( ret );
	    }
	    catch (Exception e)
	    {
	        // An exception leaves the result null.
	        com.elsarix.extension.gameservices.utils.Errors.handleException( context, e );
	    }
		return result;
	}
	
}
