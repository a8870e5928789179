/*
 * Forwards a delete request for one saved game to deleteGame on the manager's saved-games service.
 * The game is rebuilt from the first argument by SavedGame.fromFREObject. The service is called
 * only after the manager is initialised and exposes saved games, and null is returned in every
 * case.
 */
package com.elsarix.extension.gameservices.functions.savedgames;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.objects.SavedGame;
import com.elsarix.extension.gameservices.utils.Errors;

public class SavedGamesDeleteGameFunction implements FREFunction {
    public static final String TAG = "SavedGamesDeleteGameFunction";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        try {
            // Conversion runs before the initialisation check, so a malformed argument fails here
            // even when the service call would be skipped.
            SavedGame game = SavedGame.fromFREObject(args[0]);

            GameServicesContext dispatcherContext = (GameServicesContext) context;
            if (dispatcherContext.getManager().isInitialised()) {
                if (dispatcherContext.getManager().service.savedGames() != null) {
                    dispatcherContext.getManager().service.savedGames().deleteGame(game);
                }
            }

        } catch (Exception e) {
            Errors.handleException(context, e);
        }
        return null;
    }

}
