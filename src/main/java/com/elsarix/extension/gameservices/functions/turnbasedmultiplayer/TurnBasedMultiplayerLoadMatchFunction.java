/*
 * Loads a single turn-based match. The first argument, read directly as a string match id, is
 * passed to loadMatch on the manager's turn-based service. The call happens only when the manager
 * is initialised and the service exists, and null is always returned.
 */
package com.elsarix.extension.gameservices.functions.turnbasedmultiplayer;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

public class TurnBasedMultiplayerLoadMatchFunction implements FREFunction {
    public static String TAG = "TurnBasedMultiplayerLoadMatchFunction";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        try {
            GameServicesContext dispatcherContext = (GameServicesContext) context;

            // The argument itself is the id here, unlike the cancel, dismiss and finish functions,
            // which read a matchId property.
            String matchId = args[0].getAsString();

            if (dispatcherContext.getManager().isInitialised()) {
                if (dispatcherContext.getManager().service.turnBasedMultiplayer() != null) {
                    dispatcherContext.getManager().service.turnBasedMultiplayer().loadMatch(matchId);
                }
            }
        } catch (Exception e) {
            Errors.handleException(context, e);
        }
        return null;
    }

}
