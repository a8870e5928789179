/*
 * Reports whether saved games are supported by asking the manager's saved-games service, and wraps
 * the answer as a boolean object. An uninitialised manager or an absent service counts as
 * unsupported and yields false. Null comes back only when an exception is raised.
 */
package com.elsarix.extension.gameservices.functions.savedgames;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.utils.Errors;

public class SavedGamesIsSupportedFunction implements FREFunction {
    public static String TAG = "SavedGamesIsSupportedFunction";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        FREObject result = null;
        try {
            // Starts as false so both failed guards produce an answer instead of null.
            boolean isSupported = false;

            GameServicesContext dispatcherContext = (GameServicesContext) context;
            if (dispatcherContext.getManager().isInitialised()) {
                if (dispatcherContext.getManager().service.savedGames() != null) {
                    isSupported = dispatcherContext.getManager().service.savedGames().isSupported();
                }
            }

            result = FREObject.newObject(isSupported);

        } catch (Exception e) {
            Errors.handleException(context, e);
        }
        return result;
    }

}
