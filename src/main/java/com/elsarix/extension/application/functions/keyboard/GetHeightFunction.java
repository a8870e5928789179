/*
 * Answers the caller's keyboard height query with an int from the context's keyboard() helper,
 * read only when the context's v flag is set. Otherwise the reply is -1. Any exception goes to
 * Errors.handleException, and the caller then receives null.
 */
package com.elsarix.extension.application.functions.keyboard;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.application.ApplicationContext;
import com.elsarix.extension.application.utils.Errors;

public class GetHeightFunction implements FREFunction
{

    @Override
    public FREObject call (FREContext context, FREObject[] args)
    {
        FREObject result = null;
        try
        {
            ApplicationContext aContext = (ApplicationContext) context;
            // -1 stays as the reply whenever v is false, so keyboard() is not touched in that
            // case.
            int height = -1;
            if (aContext.v)
            {
                height = aContext.keyboard().getKeyboardHeight();
            }
            // Boxing happens last, so an exception anywhere above leaves result null.
            result = FREObject.newObject(height);
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }
        return result;
    }

}
