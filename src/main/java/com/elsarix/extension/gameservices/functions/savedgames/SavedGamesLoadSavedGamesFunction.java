/*
 * Starts loading saved games through loadSavedGames on the manager's saved-games service. The
 * first argument is passed as the force-reload flag. Nothing is called unless the manager is
 * initialised and the service exists, and null is returned in every case.
 */
package com.elsarix.extension.gameservices.functions.savedgames;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

public class SavedGamesLoadSavedGamesFunction implements FREFunction {
    public static String TAG = "SavedGamesLoadSavedGamesFunction";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        try {
            GameServicesContext dispatcherContext = (GameServicesContext) context;
            // The flag is read before the guards, so a non-boolean argument throws and is handled
            // below even when the service would be skipped.
            boolean forceReload = args[0].getAsBool();

            if (dispatcherContext.getManager().isInitialised()) {
                if (dispatcherContext.getManager().service.savedGames() != null) {
                    dispatcherContext.getManager().service.savedGames().loadSavedGames(forceReload);
                }
            }

        } catch (Exception e) {
            Errors.handleException(context, e);
        }
        return null;
    }

}
