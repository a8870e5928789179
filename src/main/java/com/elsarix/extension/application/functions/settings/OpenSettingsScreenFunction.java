/*
 * Asks the controller's settings to open its settings screen and returns whether that call
 * reported success. When v is false nothing is opened. Exceptions are passed with the context to
 * Errors.handleException and leave the reply null.
 */
package com.elsarix.extension.application.functions.settings;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.application.ApplicationContext;
import com.elsarix.extension.application.utils.Errors;

public class OpenSettingsScreenFunction implements FREFunction
{

    @Override
    public FREObject call (FREContext context, FREObject[] args)
    {
        FREObject result = null;
        try
        {
            ApplicationContext ctx = (ApplicationContext) context;
            // false when ctx.v is false.
            boolean opened = false;
            if (ctx.v)
            {
                // The boolean comes straight from openSettingsScreen; this method takes no
                // arguments from args.
                opened = ctx.controller().settings().openSettingsScreen();
            }
            result = FREObject.newObject(opened);
        }
        catch (Exception e)
        {
            // This settings function hands the context to the handler, unlike the getters and
            // setters in this package.
            Errors.handleException(context, e);
        }
        return result;
    }

}
