/*
 * Forwards a create-saved-game request. The first argument is read as a file name and passed to
 * createGame on the manager's saved-games service, but only when the manager is initialised and
 * that service exists. The method returns null in every case.
 */
package com.elsarix.extension.gameservices.functions.savedgames;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

public class SavedGamesCreateGameFunction implements FREFunction {
    public static final String TAG = "SavedGamesCreateGameFunction";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        try {
            // The name is read before the initialisation check, so a missing or non-string
            // argument throws even when the service call would be skipped.
            String filename = args[0].getAsString();

            GameServicesContext dispatcherContext = (GameServicesContext) context;
            if (dispatcherContext.getManager().isInitialised()) {
                if (dispatcherContext.getManager().service.savedGames() != null) {
                    dispatcherContext.getManager().service.savedGames().createGame(filename);
                }
            }

        } catch (Exception e) {
            // Any failure, including a bad argument, goes to Errors.handleException instead of
            // leaving this method.
            Errors.handleException(context, e);
        }
        return null;
    }

}
