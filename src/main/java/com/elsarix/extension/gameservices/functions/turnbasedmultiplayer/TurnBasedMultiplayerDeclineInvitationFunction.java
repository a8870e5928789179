/*
 * Declines a turn-based multiplayer invitation. The id property of the first argument, read as a
 * string, is passed to declineInvitation on the manager's turn-based service. That service is used
 * only when the manager is initialised and the service exists, and null is always returned.
 */
package com.elsarix.extension.gameservices.functions.turnbasedmultiplayer;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

public class TurnBasedMultiplayerDeclineInvitationFunction implements FREFunction {
    public static final String TAG = "TurnBasedMultiplayerDeclineInvitationFunction";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        try {
            GameServicesContext dispatcherContext = (GameServicesContext) context;

            // Only the id property is used, and it is read before the guards, so a non-string
            // value throws and is handled below.
            String invitationId = args[0].getProperty("id").getAsString();

            if (dispatcherContext.getManager().isInitialised()) {
                if (dispatcherContext.getManager().service.turnBasedMultiplayer() != null) {
                    dispatcherContext.getManager().service.turnBasedMultiplayer().declineInvitation(invitationId);
                }
            }
        } catch (Exception e) {
            Errors.handleException(context, e);
        }
        return null;
    }


}
