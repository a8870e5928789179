/*
 * Always reports support: the arguments and context state are ignored, and the call returns an
 * FREObject holding true.
 */
package com.elsarix.extension.notifications.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.notifications.utils.Errors;

public class IsSupportedFunction
        implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            result = FREObject.newObject( true );
        }
        catch (Exception e)
        {
            // If creating the object fails, the error goes to Errors and the caller receives null.
            Errors.handleException( context, e );
        }
        return result;
    }
}
