/*
 * Wraps one private SharedPreferences file with typed accessors. getState builds a new wrapper on
 * each call, but every wrapper reads the same file. Missing keys read as false or the empty
 * string, which callers take to mean not set.
 */
package com.elsarix.extension.notifications.notifications.state;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values that outlive the process, such as whether the app is active, kept in the app's
 * preferences.
 */
public class PersistentState
{
    private final SharedPreferences _prefs;

    private PersistentState( Context context )
    {
        _prefs = context.getSharedPreferences( "elsarix_notifications_state", Context.MODE_PRIVATE );
    }

    public static PersistentState getState( Context context )
    {
        return new PersistentState( context );
    }

    public void putBoolean( String key, boolean value )
    {
        // apply writes to disk in the background, but reads in the same process see the new value
        // at once.
        _prefs.edit().putBoolean( key, value ).apply();
    }

    public boolean getBoolean( String key )
    {
        return _prefs.getBoolean( key, false );
    }

    public void putString( String key, String value )
    {
        _prefs.edit().putString( key, value ).apply();
    }

    public String getString( String key )
    {
        return _prefs.getString( key, "" );
    }
}
