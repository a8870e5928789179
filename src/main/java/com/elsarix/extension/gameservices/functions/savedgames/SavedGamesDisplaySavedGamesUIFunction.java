/*
 * Asks the saved-games service to show its saved-games screen and returns whether that request
 * succeeded, wrapped as a boolean object. Four positional arguments give the title, whether adding
 * is allowed, whether deleting is allowed, and the most entries to show. The result is false
 * whenever a guard fails, and null only if an exception is raised.
 */
package com.elsarix.extension.gameservices.functions.savedgames;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

public class SavedGamesDisplaySavedGamesUIFunction implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        FREObject result = null;
        try {
            // Defaults to false, so every skipped branch still yields a definite answer.
            boolean success = false;
            GameServicesContext dispatcherContext = (GameServicesContext) context;
            // The four arguments are read only when this field on the context is true; otherwise
            // they are never checked and false is returned.
            if (dispatcherContext.v) {
                String title = args[0].getAsString();
                boolean allowAddButton = args[1].getAsBool();
                boolean allowDelete = args[2].getAsBool();
                int maxNumberOfSavedGamesToShow = args[3].getAsInt();

                if (dispatcherContext.getManager().isInitialised()) {
                    if (dispatcherContext.getManager().service.savedGames() != null) {
                        success = dispatcherContext.getManager().service.savedGames().displaySavedGamesUI(
                                title,
                                allowAddButton,
                                allowDelete,
                                maxNumberOfSavedGamesToShow);
                    }
                }
            }
            // This is built outside the guards, so callers get false rather than null when the
            // manager or service is unavailable.
            result = FREObject.newObject(success);

        } catch (Exception e) {
            Errors.handleException(context, e);
        }
        return result;
    }
}
