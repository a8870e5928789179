/*
 * Asks the manager's turn-based service to show its create-match screen. The minPlayers,
 * maxPlayers and allowAutomatch properties of the first argument supply the settings. The
 * properties are read before the initialisation and service checks, and the method returns null
 * whether or not the screen is requested.
 */
package com.elsarix.extension.gameservices.functions.turnbasedmultiplayer;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

public class TurnBasedMultiplayerDisplayCreateMatchUIFunction implements FREFunction {
    public static String TAG = "TurnBasedMultiplayerDisplayCreateMatchUIFunction";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        try {

            GameServicesContext dispatcherContext = (GameServicesContext) context;
            // These property names differ from the minAutoMatchPlayers and maxAutoMatchPlayers
            // read when a match is created directly.
            int minPlayers = args[0].getProperty("minPlayers").getAsInt();
            int maxPlayers = args[0].getProperty("maxPlayers").getAsInt();
            // This reads the property spelled allowAutomatch, with a lower-case m.
            boolean allowAutoMatch = args[0].getProperty("allowAutomatch").getAsBool();

            if (dispatcherContext.getManager().isInitialised()) {
                if (dispatcherContext.getManager().service.turnBasedMultiplayer() != null) {
                    dispatcherContext.getManager().service.turnBasedMultiplayer().displayCreateMatchUI(minPlayers, maxPlayers, allowAutoMatch);
                }
            }
        } catch (Exception e) {
            Errors.handleException(context, e);
        }
        return null;

    }


}
