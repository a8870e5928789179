/*
 * Passes a conflict resolution to resolveConflict on the manager's saved-games service. The first
 * argument is the conflict id, read as a string, and the second is a saved game converted by
 * SavedGame.fromFREObject. Both are read before checking that the manager is initialised and the
 * service exists, and null is returned whatever happens.
 */
package com.elsarix.extension.gameservices.functions.savedgames;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.objects.SavedGame;
import com.elsarix.extension.gameservices.utils.Errors;

public class SavedGamesResolveConflictFunction implements FREFunction {
    public static final String TAG = "SavedGamesResolveConflictFunction";


    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        try {
            // The argument order is fixed: the id comes first and the game second.
            String conflictId = args[0].getAsString();
            SavedGame game = SavedGame.fromFREObject(args[1]);

            GameServicesContext dispatcherContext = (GameServicesContext) context;
            if (dispatcherContext.getManager().isInitialised()) {
                if (dispatcherContext.getManager().service.savedGames() != null) {
                    dispatcherContext.getManager().service.savedGames().resolveConflict(conflictId, game);
                }
            }

        } catch (Exception e) {
            // Errors from either conversion or from the service call end here, and the method
            // still returns null.
            Errors.handleException(context, e);
        }
        return null;
    }
}
