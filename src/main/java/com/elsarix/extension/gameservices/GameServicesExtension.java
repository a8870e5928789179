/*
 * Entry point AIR uses for the extension: it creates and disposes the game services context and
 * keeps a static reference to it that other code can reach.
 */
package com.elsarix.extension.gameservices;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class GameServicesExtension
        implements FREExtension
{
    public static String ID = "com.elsarix.GameServices";

    /**
     * Holds only the most recently created context. Each createContext call replaces it, and
     * dispose() releases it.
     */
    public static GameServicesContext context = null;

    @Override
    public void initialize()
    {
    }

    @Override
    public FREContext createContext( String s )
    {
        // A previous context is replaced here without being disposed.
        context = new GameServicesContext();
        return context;
    }

    @Override
    public void dispose()
    {
        if (context != null)
        {
            context.dispose();
        }
        context = null;
    }
}
