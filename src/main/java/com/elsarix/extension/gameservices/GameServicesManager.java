/*
 * Builds the Google Play service for a context and records whether that worked. An exception from
 * construction is reported through Errors and leaves service null with isInitialised() false,
 * rather than reaching the caller.
 */
package com.elsarix.extension.gameservices;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.gameservices.services.googleplay.GooglePlayGameService;
import com.elsarix.extension.gameservices.utils.Errors;

/**
 * Sets up the game service for the context; its areas are reached through service.
 */
public class GameServicesManager
{
    public GooglePlayGameService service = null;

    private boolean _initialised = false;

    public GameServicesManager( IExtensionContext context )
    {
        try
        {
            service = new GooglePlayGameService( context );
            // Set only after construction returns, so true always means service is non-null.
            _initialised = true;
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
    }

    public boolean isInitialised()
    {
        return _initialised;
    }
}
