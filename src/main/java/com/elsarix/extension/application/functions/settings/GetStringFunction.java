/*
 * Returns a string setting read by key. When v is false the reply is an empty string. Exceptions
 * are handled by the single-argument Errors.handleException, and the caller then receives null.
 */
package com.elsarix.extension.application.functions.settings;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.application.ApplicationContext;
import com.elsarix.extension.application.utils.Errors;

public class GetStringFunction implements FREFunction
{

    @Override
    public FREObject call (FREContext context, FREObject[] args)
    {
        FREObject result = null;
        try
        {
            ApplicationContext ctx = (ApplicationContext) context;
            // Empty string when v is false, so callers never see null on that path.
            String value = "";
            if (ctx.v)
            {
                String key = args[0].getAsString();
                // A null from getString is boxed as null rather than replaced by the empty
                // default.
                value = ctx.controller().settings().getString(key);
            }

            result = FREObject.newObject(value);
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }
        return result;
    }

}
