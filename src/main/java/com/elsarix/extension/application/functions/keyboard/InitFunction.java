/*
 * Calls the context's keyboard() accessor and drops what it returns, without checking v first. The
 * caller always gets null back, and exceptions are passed to Errors.handleException.
 */
package com.elsarix.extension.application.functions.keyboard;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.application.ApplicationContext;
import com.elsarix.extension.application.utils.Errors;

public class InitFunction implements FREFunction
{

    @Override
    public FREObject call (FREContext context, FREObject[] args)
    {
        try
        {
            ApplicationContext aContext = (ApplicationContext) context;
            // The return value is unused; the call is made only for whatever keyboard() does when
            // invoked.
            aContext.keyboard();
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }
        return null;
    }

}
