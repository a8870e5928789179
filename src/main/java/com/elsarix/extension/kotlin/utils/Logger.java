/*
 * Forwards debug and info log calls to LogUtil, passing KotlinExtension.ID first together with the
 * caller's tag, message and format arguments.
 */
package com.elsarix.extension.kotlin.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.kotlin.KotlinExtension;

public class Logger
{

    public static void d( final String tag, final String msg, Object... args )
    {
        LogUtil.d( KotlinExtension.ID, tag, msg, args );
    }

    public static void i( final String tag, final String msg, Object... args )
    {
        LogUtil.i( KotlinExtension.ID, tag, msg, args );
    }

}
