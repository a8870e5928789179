/*
 * Reads and writes typed values in one private SharedPreferences file named after the package,
 * committing each write synchronously, and opens the app's page in the system settings. Doubles
 * are stored as their raw long bits because preferences hold no double type, and objects ride on
 * the string accessors.
 */
package com.elsarix.extension.application.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;

/**
 * Values in the app's preferences. A getter answers its type's default for a key never set.
 */
public class SettingsController
{
    private final Activity _activity;

    public SettingsController( Activity activity )
    {
        _activity = activity;
    }

    private SharedPreferences prefs()
    {
        // The same file name is built on every call, so all getters and setters share one store.
        return _activity.getSharedPreferences( _activity.getPackageName() + "_preferences", Context.MODE_PRIVATE );
    }

    public boolean isSupported()
    {
        return true;
    }

    public boolean getBoolean( String key )
    {
        return prefs().getBoolean( key, false );
    }

    public boolean setBoolean( String key, boolean value )
    {
        return prefs().edit().putBoolean( key, value ).commit();
    }

    public int getInt( String key )
    {
        return prefs().getInt( key, 0 );
    }

    public boolean setInt( String key, int value )
    {
        return prefs().edit().putInt( key, value ).commit();
    }

    public double getNumber( String key )
    {
        // The default is the bits of 0.0, so an unset key decodes to 0.0; a key written by setInt
        // or another type makes the preferences throw ClassCastException.
        return Double.longBitsToDouble( prefs().getLong( key, Double.doubleToLongBits( 0 ) ) );
    }

    public boolean setNumber( String key, double value )
    {
        // Stores the exact 64 bits, so every value, NaN and infinities included, comes back
        // unchanged.
        return prefs().edit().putLong( key, Double.doubleToLongBits( value ) ).commit();
    }

    public String getString( String key )
    {
        return prefs().getString( key, "" );
    }

    public boolean setString( String key, String value )
    {
        return prefs().edit().putString( key, value ).commit();
    }

    /**
     * An object is kept as its JSON string.
     */
    public String getObject( String key )
    {
        return getString( key );
    }

    public boolean setObject( String key, String value )
    {
        return setString( key, value );
    }

    /**
     * Opens this app's screen in the system settings, when some app shows it.
     */
    public boolean openSettingsScreen()
    {
        Intent intent = new Intent( Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts( "package", _activity.getPackageName(), null ) );
        // Without this check startActivity would throw when no activity handles the intent.
        if (intent.resolveActivity( _activity.getPackageManager() ) == null)
        {
            return false;
        }
        _activity.startActivity( intent );
        return true;
    }
}
