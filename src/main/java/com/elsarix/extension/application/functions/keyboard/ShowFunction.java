/*
 * Asks the context's keyboard helper to show the keyboard, with no v check. The caller always
 * receives null, so it cannot tell whether show() ran or threw. A throw is passed to
 * Errors.handleException.
 */
package com.elsarix.extension.application.functions.keyboard;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.application.ApplicationContext;
import com.elsarix.extension.application.utils.Errors;

public class ShowFunction implements FREFunction
{

    @Override
    public FREObject call (FREContext context, FREObject[] args)
    {
        try
        {
            ApplicationContext aContext = (ApplicationContext) context;
            // keyboard() is resolved on each call, and show() runs on whatever it returns.
            aContext.keyboard().show();
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }
        // null is returned on success and on failure alike.
        return null;
    }

}
