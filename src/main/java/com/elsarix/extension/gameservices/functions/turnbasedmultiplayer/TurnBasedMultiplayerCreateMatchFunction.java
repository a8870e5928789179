/*
 * Creates a turn-based match from a single options object. The code reads the minimum and maximum
 * auto-match player counts, a variant number and an array of invited player ids, then passes them
 * to createMatch on the manager's turn-based service. All fields are read before the
 * initialisation and service checks, and null is returned in every case.
 */
package com.elsarix.extension.gameservices.functions.turnbasedmultiplayer;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

import java.util.ArrayList;
import java.util.Arrays;

public class TurnBasedMultiplayerCreateMatchFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        try {
            GameServicesContext dispatcherContext = (GameServicesContext) context;

            // The player counts come from the minAutoMatchPlayers and maxAutoMatchPlayers
            // properties and are passed on unchecked, in that order.
            int minPlayers = args[0].getProperty("minAutoMatchPlayers").getAsInt();
            int maxPlayers = args[0].getProperty("maxAutoMatchPlayers").getAsInt();

            int variant = args[0].getProperty("variant").getAsInt();


            // The cast requires invitedPlayers to be an array. FREUtils turns it into a String
            // array, and the ArrayList copy keeps the same order, so two invited ids give a
            // two-element list.
            ArrayList<String> invitedPlayers = new ArrayList<>(Arrays.asList(
                    FREUtils.GetObjectAsArrayOfStrings((FREArray) args[0].getProperty("invitedPlayers"))));


            if (dispatcherContext.getManager().isInitialised()) {
                if (dispatcherContext.getManager().service.turnBasedMultiplayer() != null) {
                    dispatcherContext.getManager().service.turnBasedMultiplayer().createMatch(minPlayers, maxPlayers, variant,
                            invitedPlayers);
                }
            }
        } catch (Exception e) {
            Errors.handleException(context, e);
        }
        return null;
    }

}
