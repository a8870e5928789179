/*
 * Helpers for extension functions: reporting an exception to ActionScript, and copying an
 * ActionScript array into a Java array.
 */
package com.elsarix.core.utils;

import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;

public class FREUtils
{
    public static final String TAG = "FREUtils";

    public static final String ERROR_EVENT = "extension:error";

    /**
     * Logs the exception and tells ActionScript of it through an "extension:error" status event, the
     * code of ExtensionEvent.ERROR.
     */
    public static void handleException( FREContext context, Exception e )
    {
        Log.e( TAG, "Exception in an extension call", e );
        // Without a context the exception is only logged.
        if (context != null)
        {
            context.dispatchStatusEventAsync( ERROR_EVENT, String.valueOf( e ) );
        }
    }

    public static String[] GetObjectAsArrayOfStrings( FREArray array ) throws Exception
    {
        // The result is sized from the array's length, so an empty array gives an empty result.
        // Any element that cannot convert throws, and the exception goes to the caller.
        String[] result = new String[ (int) array.getLength() ];
        for (int i = 0; i < result.length; i++)
        {
            result[i] = array.getObjectAt( i ).getAsString();
        }
        return result;
    }

    public static int[] GetObjectAsArrayOfNumbers( FREArray array ) throws Exception
    {
        // Works the same way, with getAsInt for each element.
        int[] result = new int[ (int) array.getLength() ];
        for (int i = 0; i < result.length; i++)
        {
            result[i] = array.getObjectAt( i ).getAsInt();
        }
        return result;
    }
}
