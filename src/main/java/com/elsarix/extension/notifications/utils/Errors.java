/*
 * Routes exceptions to the Android log, tagged with the extension id, when no FRE context is at
 * hand, and otherwise to FREUtils.handleException for calls made from ActionScript.
 */
package com.elsarix.extension.notifications.utils;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.notifications.NotificationsExtension;

public class Errors
{
    /**
     * Used outside ActionScript calls, such as by NotificationReceiver and NotificationTask.
     */
    public static void handleException( Exception e )
    {
        Log.e( NotificationsExtension.ID, "Exception in an extension call", e );
    }

    public static void handleException( FREContext context, Exception e )
    {
        FREUtils.handleException( context, e );
    }
}
