/*
 * Reports whether the controller's settings support is available. The reply is false when v is
 * false. Only FREWrongThreadException is caught here, and it is passed with the context to
 * Errors.handleException.
 */
package com.elsarix.extension.application.functions.settings;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.application.ApplicationContext;
import com.elsarix.extension.application.utils.Errors;

public class IsSupportedFunction implements FREFunction
{

    @Override
    public FREObject call (FREContext context, FREObject[] args)
    {
        FREObject result = null;
        try
        {
            ApplicationContext ctx = (ApplicationContext) context;
            boolean isSupported = false;
            if (ctx.v)
            {
                // Called only under v, so settings() is never reached when v is false.
                isSupported = ctx.controller().settings().isSupported();
            }
            result = FREObject.newObject(isSupported);
        }
        catch (FREWrongThreadException e)
        {
            // Reached only for FREWrongThreadException, which newObject declares; other exceptions
            // are not handled inside this method.
            Errors.handleException(context, e);
        }
        return result;
    }

}
