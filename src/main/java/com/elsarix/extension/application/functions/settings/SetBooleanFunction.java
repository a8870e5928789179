/*
 * Stores a boolean setting under a key and returns the settings layer's success flag. Nothing is
 * read or written when v is false, and the reply is then false. Exceptions go to
 * Errors.handleException without the context, and null is returned.
 */
package com.elsarix.extension.application.functions.settings;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.application.ApplicationContext;
import com.elsarix.extension.application.utils.Errors;

public class SetBooleanFunction implements FREFunction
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
                // Both arguments are required: a null at either index throws, which turns the
                // reply into null.
                String key   = args[0].getAsString();
                // getAsBool fails on a non-boolean value, and that failure is routed to the catch
                // below.
                boolean value = args[1].getAsBool();
                success = ctx.controller().settings().setBoolean(key, value);
            }

            result = FREObject.newObject(success);
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }
        return result;
    }

}
