/*
 * Answers ActionScript with the controller's hasAuthorisation result, wrapped in a new FREObject;
 * no arguments are read.
 */
package com.elsarix.extension.notifications.functions.authorisation;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.notifications.NotificationsContext;
import com.elsarix.extension.notifications.utils.Errors;

public class HasAuthorisationFunction
        implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            NotificationsContext ctx = (NotificationsContext) context;
            // The controller is reached only through the cast NotificationsContext, so any other
            // context type fails here.
            result = FREObject.newObject( ctx.controller().hasAuthorisation() );
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }
        // Null when the check or the wrapping threw, after the exception has been reported through
        // the context.
        return result;
    }
}
