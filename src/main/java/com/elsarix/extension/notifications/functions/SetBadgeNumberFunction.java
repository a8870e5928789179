/*
 * Sets the badge number through the badge controller of the NotificationsContext, not its
 * notification controller, reading the number from the first argument as an int.
 */
package com.elsarix.extension.notifications.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.notifications.NotificationsContext;
import com.elsarix.extension.notifications.utils.Errors;

public class SetBadgeNumberFunction
        implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            NotificationsContext ctx = (NotificationsContext) context;
            ctx.badgeController().setBadgeNumber( args[0].getAsInt() );
        }
        catch (Exception e)
        {
            // A missing or non-int argument ends here before setBadgeNumber runs, so the badge
            // stays as it was.
            Errors.handleException( context, e );
        }
        return null;
    }
}
