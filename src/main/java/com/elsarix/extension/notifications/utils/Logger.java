/*
 * Forwards debug messages to LogUtil.d with the extension id, the caller's tag, the message and
 * its arguments.
 */
package com.elsarix.extension.notifications.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.notifications.NotificationsExtension;

public class Logger
{
    public static void d( String tag, String message, Object... args )
    {
        LogUtil.d( NotificationsExtension.ID, tag, message, args );
    }
}
