/*
 * Saves a string setting under a key and returns setString's boolean result. A null value is
 * allowed and passed on as null. When v is false nothing is written and false is returned. Errors
 * go to the single-argument handler.
 */
package com.elsarix.extension.application.functions.settings;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.application.ApplicationContext;
import com.elsarix.extension.application.utils.Errors;

public class SetStringFunction implements FREFunction
{

    @Override
    public FREObject call (FREContext context, FREObject[] args)
    {
        FREObject result = null;
        try
        {
            ApplicationContext ctx = (ApplicationContext) context;
            boolean success = false;
            if (ctx.v)
            {
                String key   = args[0].getAsString();
                // A null second argument skips getAsString and hands null to setString, which
                // decides how to store it.
                String value = args[1] == null ? null : args[1].getAsString();
                success = ctx.controller().settings().setString(key, value);
            }

            // Boxed last, so an exception from setString leaves the reply null instead of false.
            result = FREObject.newObject(success);
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }
        return result;
    }

}
