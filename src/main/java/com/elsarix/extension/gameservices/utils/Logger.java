/*
 * Debug logging that files every message under the game-services extension ID, passing the tag,
 * format and arguments on to LogUtil.d.
 */
package com.elsarix.extension.gameservices.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.gameservices.GameServicesExtension;

public class Logger
{
    public static void d( String tag, String message, Object... args )
    {
        LogUtil.d( GameServicesExtension.ID, tag, message, args );
    }
}
