/*
 * Sends one saved game to saveGame on the manager's saved-games service. The game is rebuilt from
 * the first argument by SavedGame.fromFREObject. The service is reached only when the manager is
 * initialised and offers saved games, and the method returns null in every case.
 */
package com.elsarix.extension.gameservices.functions.savedgames;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.objects.SavedGame;
import com.elsarix.extension.gameservices.utils.Errors;

public class SavedGamesSaveGameFunction implements FREFunction {
    public static final String TAG = "SavedGamesSaveGameFunction";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        try {
            // The conversion happens before the guards, so a malformed argument throws even when
            // saving would be skipped.
            SavedGame game = SavedGame.fromFREObject(args[0]);

            GameServicesContext dispatcherContext = (GameServicesContext) context;
            if (dispatcherContext.getManager().isInitialised()) {
                if (dispatcherContext.getManager().service.savedGames() != null) {
                    dispatcherContext.getManager().service.savedGames().saveGame(game);
                }
            }

        } catch (Exception e) {
            // A failed conversion or service call is passed here rather than thrown back to the
            // caller.
            Errors.handleException(context, e);
        }
        return null;
    }

}
