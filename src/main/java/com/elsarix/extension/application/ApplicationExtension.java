/*
 * Entry point for the application extension. It hands out ApplicationContext instances and keeps
 * the latest one in a static field for code outside the context.
 */
package com.elsarix.extension.application;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class ApplicationExtension implements FREExtension
{
    public static String ID = "com.elsarix.Application";

    /**
     * Holds only the most recently created context. Each createContext call replaces it, and
     * dispose() clears it.
     */
    public static FREContext context = null;

    @Override
    public void initialize()
    {
    }

    @Override
    public void dispose()
    {
        context = null;
    }

    @Override
    public FREContext createContext( String s )
    {
        // The context type argument is ignored; every call gives a new ApplicationContext.
        context = new ApplicationContext();
        return context;
    }
}
