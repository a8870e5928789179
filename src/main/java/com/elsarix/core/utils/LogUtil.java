/*
 * Debug and info logging with formatted messages.
 */
package com.elsarix.core.utils;

import android.util.Log;

/**
 * Logs for an extension: the message is formatted with its arguments and prefixed with the
 * extension id.
 */
public class LogUtil
{
    public static void d( String extensionId, String tag, String message, Object... args )
    {
        // String.format runs even when no args are passed, so a literal percent sign must be
        // written as %%.
        Log.d( tag, extensionId + ": " + String.format( message, args ) );
    }

    public static void i( String extensionId, String tag, String message, Object... args )
    {
        Log.i( tag, extensionId + ": " + String.format( message, args ) );
    }
}
