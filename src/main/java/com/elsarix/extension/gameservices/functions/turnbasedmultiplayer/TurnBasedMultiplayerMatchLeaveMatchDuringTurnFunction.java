/*
 * Leaves a turn-based match through leaveMatchDuringTurn on the manager's turn-based service. The
 * match id comes from the matchId property of the first argument, and the pending participant id
 * comes from the participantId property of the second. Both are read before the manager and
 * service checks, and null is always returned.
 */
package com.elsarix.extension.gameservices.functions.turnbasedmultiplayer;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

public class TurnBasedMultiplayerMatchLeaveMatchDuringTurnFunction implements FREFunction {
    public static final String TAG = "TurnBasedMultiplayerMatchLeaveMatchDuringTurnFunction";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        try {
            GameServicesContext dispatcherContext = (GameServicesContext) context;

            String matchId = args[0].getProperty("matchId").getAsString();

            // The participant id comes from its own argument, so callers must pass two objects; if
            // the second is missing, the read throws and is handled below.
            String pendingParticipantID = args[1].getProperty("participantId").getAsString();

            if (dispatcherContext.getManager().isInitialised()) {
                if (dispatcherContext.getManager().service.turnBasedMultiplayer() != null) {
                    dispatcherContext.getManager().service.turnBasedMultiplayer().leaveMatchDuringTurn(matchId, pendingParticipantID);
                }
            }

        } catch (Exception e) {
            Errors.handleException(context, e);
        }
        return null;
    }
}
