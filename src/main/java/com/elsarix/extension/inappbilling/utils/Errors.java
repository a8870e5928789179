/*
 * Logs an exception caught in an extension call, with its stack trace, under the in-app billing
 * extension ID.
 */
package com.elsarix.extension.inappbilling.utils;

import android.util.Log;

import com.elsarix.extension.inappbilling.InAppBillingExtension;

public class Errors
{
    public static void handleException( Exception e )
    {
        Log.e( InAppBillingExtension.ID, "Exception in an extension call", e );
    }
}
