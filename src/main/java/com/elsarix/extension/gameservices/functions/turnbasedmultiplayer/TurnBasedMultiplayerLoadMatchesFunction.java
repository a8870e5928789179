/*
 * Requests turn-based matches filtered by status. The first argument, an array, is converted to an
 * int array by FREUtils.GetObjectAsArrayOfNumbers and passed to loadMatches on the manager's
 * turn-based service. The conversion happens before the initialisation and service checks, and
 * null is returned in every case.
 */
package com.elsarix.extension.gameservices.functions.turnbasedmultiplayer;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

public class TurnBasedMultiplayerLoadMatchesFunction implements FREFunction {
    public static String TAG = "TurnBasedMultiplayerLoadMatchesFunction";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        try {
            GameServicesContext dispatcherContext = (GameServicesContext) context;

            // The cast requires the argument to be an array; anything else throws
            // ClassCastException, which is handled below.
            int[] matchStatuses = FREUtils.GetObjectAsArrayOfNumbers((FREArray) args[0]);

            if (dispatcherContext.getManager().isInitialised()) {
                if (dispatcherContext.getManager().service.turnBasedMultiplayer() != null) {
                    dispatcherContext.getManager().service.turnBasedMultiplayer().loadMatches(matchStatuses);
                }
            }
        } catch (Exception e) {
            Errors.handleException(context, e);
        }
        return null;
    }

}
