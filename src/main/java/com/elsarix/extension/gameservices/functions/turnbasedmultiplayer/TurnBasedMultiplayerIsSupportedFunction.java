/*
 * Reports whether turn-based multiplayer is supported by asking the manager's turn-based service,
 * and wraps the answer as a boolean object. An uninitialised manager or an absent service counts
 * as unsupported and yields false. Null comes back only if an exception is raised.
 */
package com.elsarix.extension.gameservices.functions.turnbasedmultiplayer;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

public class TurnBasedMultiplayerIsSupportedFunction implements FREFunction {
    public static String TAG = "TurnBasedMultiplayerIsSupportedFunction";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        FREObject result = null;
        try {
            // Starts as false so a failed guard still gives a definite answer rather than null.
            boolean isSupported = false;

            GameServicesContext dispatcherContext = (GameServicesContext) context;
            if (dispatcherContext.getManager().isInitialised()) {
                if (dispatcherContext.getManager().service.turnBasedMultiplayer() != null) {
                    isSupported = dispatcherContext.getManager().service.turnBasedMultiplayer().isSupported();
                }
            }

            result = FREObject.newObject(isSupported);

        } catch (Exception e) {
            Errors.handleException(context, e);
        }
        return result;
    }


}
