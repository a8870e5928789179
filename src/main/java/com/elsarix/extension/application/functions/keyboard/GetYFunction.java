/*
 * Returns the keyboard's y position as an int, read via keyboard() when v is set, else -1. An
 * exception is passed to Errors.handleException and the caller gets null instead of a number.
 */
package com.elsarix.extension.application.functions.keyboard;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.application.ApplicationContext;
import com.elsarix.extension.application.utils.Errors;

public class GetYFunction implements FREFunction
{

    @Override
    public FREObject call (FREContext context, FREObject[] args)
    {
        FREObject result = null;
        try
        {
            ApplicationContext aContext = (ApplicationContext) context;
            // Starting value that is returned unchanged whenever v is false.
            int y = -1;
            if (aContext.v)
            {
                y = aContext.keyboard().getKeyboardY();
            }
            // Any throw from keyboard() skips this line, leaving result null.
            result = FREObject.newObject(y);
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }
        return result;
    }

}
