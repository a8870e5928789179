/*
 * Converts the first ActionScript argument into NotificationData and passes it to the notify
 * method of the NotificationsContext controller; the call always returns null.
 */
package com.elsarix.extension.notifications.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.notifications.NotificationsContext;
import com.elsarix.extension.notifications.notifications.data.NotificationData;
import com.elsarix.extension.notifications.utils.Errors;

public class NotifyFunction
        implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            NotificationsContext ctx = (NotificationsContext) context;
            // fromFREObject runs first, so if any property fails to read, notify is never called
            // and the exception is reported below.
            ctx.controller().notify( NotificationData.fromFREObject( args[0] ) );
        }
        catch (Exception e)
        {
            // Reported through the FRE context rather than thrown.
            Errors.handleException( context, e );
        }
        return null;
    }
}
