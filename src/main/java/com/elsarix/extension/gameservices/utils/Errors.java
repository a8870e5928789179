/*
 * Reports an exception caught in an extension call in one of two ways: logs it with its stack
 * trace under the game-services extension ID, or hands it with the FRE context to
 * FREUtils.handleException.
 */
package com.elsarix.extension.gameservices.utils;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.gameservices.GameServicesExtension;

public class Errors
{
    public static void handleException( Exception e )
    {
        Log.e( GameServicesExtension.ID, "Exception in an extension call", e );
    }

    public static void handleException( FREContext context, Exception e )
    {
        FREUtils.handleException( context, e );
    }
}
