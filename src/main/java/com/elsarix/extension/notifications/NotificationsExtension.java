/*
 * FRE entry point for notifications. createContext builds a NotificationsContext and keeps it in
 * the public static context field; dispose disposes that context and clears the field. initialize
 * does nothing.
 */
package com.elsarix.extension.notifications;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class NotificationsExtension
        implements FREExtension
{
    public static String ID = "com.elsarix.Notifications";

    /**
     * Holds only the most recently created context. Each createContext call replaces it, and
     * dispose() releases it.
     */
    public static NotificationsContext context = null;

    @Override
    public void initialize()
    {
    }

    @Override
    public FREContext createContext( String s )
    {
        // An earlier context is replaced here without being disposed.
        context = new NotificationsContext();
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
