/*
 * Stores string secrets in private SharedPreferences files, one file per group, and commits each
 * write synchronously; reads answer null for a missing key.
 */
package com.elsarix.extension.application.keychain;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps secrets per group in the app's private storage; a null group is the app's default.
 */
public class KeychainController
{
    private final Context _context;

    public KeychainController( Context context )
    {
        _context = context;
    }

    private SharedPreferences group( String group )
    {
        // A null group maps to the base file name, and any other group adds a dot and its name, so
        // groups never share keys.
        return _context.getSharedPreferences( "elsarix_keychain" + (group == null ? "" : "." + group), Context.MODE_PRIVATE );
    }

    public boolean isSupported()
    {
        return true;
    }

    public boolean set( String key, String secret, String group )
    {
        // commit() writes synchronously and returns whether the write succeeded.
        return group( group ).edit().putString( key, secret ).commit();
    }

    public String get( String key, String group )
    {
        return group( group ).getString( key, null );
    }

    /**
     * Answers whether there was a secret to remove.
     */
    public boolean remove( String key, String group )
    {
        SharedPreferences prefs = group( group );
        // contains() is checked first, so removing an absent key answers false without writing.
        return prefs.contains( key ) && prefs.edit().remove( key ).commit();
    }
}
