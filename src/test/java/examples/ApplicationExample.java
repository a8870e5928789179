/*
 * Runs a fixed list of Application extension calls through AirHost and prints each call, its
 * answer and its status events; nothing is asserted.
 */
package examples;

import com.elsarix.extension.application.ApplicationExtension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts Application: `mvn -q test -Dtest=ApplicationExample`. The project never sets
 * ApplicationContext.v, so the calls behind it answer their defaults; init and show run as they are.
 */
@RunWith( RobolectricTestRunner.class )
public class ApplicationExample
{
    @Test
    public void run() throws Exception
    {
        AirHost host = new AirHost( new ApplicationExtension() );
        // Each row is a function name followed by its arguments; null arguments pass through as
        // null FREObjects, and numbers, booleans and strings are converted by AirHost.toFRE.
        Object[][] calls = {
                { "keyboard_init" }, { "keyboard_show" }, { "keyboard_getX" }, { "keyboard_getY" },
                { "keyboard_getWidth" }, { "keyboard_getHeight" }, { "keyboard_setAdjustMode", "pan" },
                { "keychain_isSupported" }, { "keychain_set", "token", "s3cret", null },
                { "keychain_get", "token", null }, { "keychain_remove", "token", null },
                { "settings_isSupported" }, { "settings_setBoolean", "sound", true }, { "settings_getBoolean", "sound" },
                { "settings_setInt", "level", 7 }, { "settings_getInt", "level" },
                { "settings_setNumber", "volume", 0.75 }, { "settings_getNumber", "volume" },
                { "settings_setString", "name", "Ada" }, { "settings_getString", "name" },
                { "settings_setObject", "profile", "{\"age\":36}" }, { "settings_getObject", "profile" },
                { "settings_openSettingsScreen" },
                // A mistake: the secret is missing.
                { "keychain_set", "token" } };
        for (Object[] call : calls)
        {
            // The arguments are the row without its first element, so a row holding only a name
            // makes a call with none.
            Object[] args = new Object[ call.length - 1 ];
            System.arraycopy( call, 1, args, 0, args.length );
            // A call that throws ends the run, since nothing here catches the exception.
            host.print( (String) call[0], args );
        }
    }
}
