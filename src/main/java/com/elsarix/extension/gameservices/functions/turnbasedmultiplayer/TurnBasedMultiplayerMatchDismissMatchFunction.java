/*
 * Dismisses a turn-based match. The matchId property of the first argument, read as a string, is
 * passed to dismissMatch on the manager's turn-based service. The call is made only when the
 * manager is initialised and the service exists, and null is always returned.
 */
package com.elsarix.extension.gameservices.functions.turnbasedmultiplayer;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

public class TurnBasedMultiplayerMatchDismissMatchFunction implements FREFunction {
    public static final String TAG = "TurnBasedMultiplayerMatchDismissMatchFunction";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        try {
            GameServicesContext dispatcherContext = (GameServicesContext) context;

            // The id is taken from the matchId property of the argument, not from the argument
            // itself, and is read before the guards.
            String matchId = args[0].getProperty("matchId").getAsString();

            if (dispatcherContext.getManager().isInitialised()) {
                if (dispatcherContext.getManager().service.turnBasedMultiplayer() != null) {
                    dispatcherContext.getManager().service.turnBasedMultiplayer().dismissMatch(matchId);
                }
            }

        } catch (Exception e) {
            Errors.handleException(context, e);
        }
        return null;
    }
}
