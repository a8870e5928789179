/*
 * Looks up a secret in the controller's keychain by key and an optional group, returning it as a
 * string or null. Exceptions are routed to Errors.handleException with the context passed along.
 */
package com.elsarix.extension.application.functions.keychain;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.application.ApplicationContext;
import com.elsarix.extension.application.utils.Errors;

public class GetFunction implements FREFunction
{

    @Override
    public FREObject call (FREContext context, FREObject[] args)
    {
        FREObject result = null;
        try
        {
            ApplicationContext aContext = (ApplicationContext) context;
            // null is returned without reading args when aContext.v is false.
            String secret = null;
            if (aContext.v)
            {
                // The key is required: a null args[0] throws, and the handler then leaves result
                // null.
                String key   = args[0].getAsString();
                // A null second argument becomes a null group instead of failing on getAsString;
                // interpreting a null group is left to keychain().get.
                String group = args[1] == null ? null : args[1].getAsString();
                secret = aContext.controller().keychain().get( key, group );
            }
            // The secret is boxed as returned, so a null from the keychain reaches the caller as
            // null.
            result = FREObject.newObject( secret );
        }
        catch (Exception e)
        {
            Errors.handleException(context, e);
        }
        return result;
    }

}
