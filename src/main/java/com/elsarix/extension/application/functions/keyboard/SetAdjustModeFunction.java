/*
 * Passes an adjust-mode string from the caller to the keyboard helper's setAdjustMode and returns
 * its boolean result. When v is false no argument is read and false is returned. Exceptions go to
 * Errors.handleException and leave the reply null.
 */
package com.elsarix.extension.application.functions.keyboard;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.application.ApplicationContext;
import com.elsarix.extension.application.utils.Errors;

public class SetAdjustModeFunction implements FREFunction
{

    @Override
    public FREObject call (FREContext context, FREObject[] args)
    {
        FREObject result = null;
        try
        {
            ApplicationContext aContext = (ApplicationContext) context;
            boolean success = false;
            if (aContext.v)
            {
                // args[0] is read only inside the v branch, so a missing argument fails only when
                // v is true. The resulting exception leaves result null, not false.
                String mode = args[0].getAsString();
                success = aContext.keyboard().setAdjustMode(mode);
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
