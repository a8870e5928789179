/*
 * Calls the application extension's keyboard, keychain and settings functions through AirHost and
 * checks their answers and their effects on the activity's window, input method and package
 * manager. setUp sets ApplicationContext's v to true; with it false, most functions answer fixed
 * defaults and the setters keep nothing. answers() runs a list of calls and joins their results as
 * text, so one string comparison checks many calls in order.
 */
package com.elsarix.extension.application;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import examples.AirHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplay;

import java.util.ArrayList;
import java.util.List;

/**
 * At mdpi one dp is one pixel, so the display is 400 by 800 px, the frame the keyboard test reads.
 */
@RunWith( RobolectricTestRunner.class )
@Config( qualifiers = "w400dp-h800dp-mdpi" )
public class ApplicationTest
{
    AirHost host;

    @Before
    public void setUp()
    {
        host = new AirHost( new ApplicationExtension() );
        ((ApplicationContext) host.context).v = true;
    }

    /**
     * Each array holds the function name first and its arguments after; String.valueOf turns every
     * answer to text, so null reads "null" and strings come back quoted as the extension's objects
     * print.
     */
    String answers( Object[]... calls ) throws Exception
    {
        List<String> answers = new ArrayList<>();
        for (Object[] call : calls)
        {
            Object[] args = new Object[ call.length - 1 ];
            System.arraycopy( call, 1, args, 0, args.length );
            answers.add( String.valueOf( host.call( (String) call[0], args ) ) );
        }
        return String.join( " ", answers );
    }

    /**
     * Varargs lets a call be written inline as c("name", args...).
     */
    static Object[] c( Object... call )
    {
        return call;
    }

    @Test
    public void withoutVTheCallsAnswerTheirDefaults() throws Exception
    {
        ((ApplicationContext) host.context).v = false;
        // These setters run while v is false; the reads at the end of the test, made with v true,
        // show they stored nothing.
        host.call( "keychain_set", "token", "s3cret", null );
        host.call( "settings_setInt", "level", 7 );
        // Keyboard frame reads answer -1, the boolean calls false, keychain_get null, and the
        // settings reads their type defaults.
        assertEquals( "-1 -1 -1 -1 false false null false false false 0 0.0 \"\" \"\" false false",
                answers( c( "keyboard_getX" ), c( "keyboard_getY" ), c( "keyboard_getWidth" ), c( "keyboard_getHeight" ),
                        c( "keyboard_setAdjustMode", "pan" ), c( "keychain_isSupported" ), c( "keychain_get", "token", null ),
                        c( "keychain_remove", "token", null ), c( "settings_isSupported" ), c( "settings_getBoolean", "a" ),
                        c( "settings_getInt", "level" ), c( "settings_getNumber", "a" ), c( "settings_getString", "a" ),
                        c( "settings_getObject", "a" ), c( "settings_openSettingsScreen" ), c( "settings_setBoolean", "a", true ) ) );
        ((ApplicationContext) host.context).v = true;
        assertEquals( "null 0", answers( c( "keychain_get", "token", null ), c( "settings_getInt", "level" ) ) );
    }

    @Test
    public void theKeyboardFrameFollowsTheVisibleFrame() throws Exception
    {
        host.call( "keyboard_init" );
        // Before the input method shows, the keyboard sits at the bottom edge (y 800), with the
        // full width 400 and no height.
        assertEquals( "0 800 400 0", answers( c( "keyboard_getX" ), c( "keyboard_getY" ), c( "keyboard_getWidth" ), c( "keyboard_getHeight" ) ) );
        // The input method shows: the window's visible frame ends 300 px higher.
        shadowOf( ShadowDisplay.getDefaultDisplay() ).setHeight( 500 );
        // Height 300 is the full 800 less the visible 500, and y follows the visible bottom.
        assertEquals( "0 500 400 300", answers( c( "keyboard_getX" ), c( "keyboard_getY" ), c( "keyboard_getWidth" ), c( "keyboard_getHeight" ) ) );
    }

    @Test
    public void showAsksTheInputMethodForTheKeyboard() throws Exception
    {
        ((ApplicationContext) host.context).v = false;
        // keyboard_show works even with v false.
        host.call( "keyboard_show" );
        InputMethodManager imm = host.activity.getSystemService( InputMethodManager.class );
        assertEquals( true, shadowOf( imm ).isSoftInputVisible() );
    }

    @Test
    public void setAdjustModeSetsTheWindowsModeForItsThreeWordsOnly() throws Exception
    {
        host.activity.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE );
        // "float" is refused and leaves the mode that "pan" set.
        assertEquals( "true false", answers( c( "keyboard_setAdjustMode", "pan" ), c( "keyboard_setAdjustMode", "float" ) ) );
        // The state bits set beforehand survive, so only the adjust bits change.
        assertEquals( WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN,
                host.activity.getWindow().getAttributes().softInputMode );
        assertEquals( "true true", answers( c( "keyboard_setAdjustMode", "resize" ), c( "keyboard_setAdjustMode", "nothing" ) ) );
        // Masking with SOFT_INPUT_MASK_ADJUST isolates the adjust bits, which the last accepted
        // word set to ADJUST_NOTHING.
        assertEquals( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING,
                host.activity.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST );
    }

    @Test
    public void theKeychainKeepsSecretsPerGroup() throws Exception
    {
        // A null group is the app's own; the same key under a named group is a separate entry.
        assertEquals( "true true true", answers( c( "keychain_isSupported" ), c( "keychain_set", "token", "app-secret", null ),
                c( "keychain_set", "token", "shared-secret", "team.shared" ) ) );
        assertEquals( "\"app-secret\" \"shared-secret\" null", answers( c( "keychain_get", "token", null ),
                c( "keychain_get", "token", "team.shared" ), c( "keychain_get", "token", "other" ) ) );
        // Removing answers true only when an entry was there, and removing the app's entry leaves
        // the group's one.
        assertEquals( "true false null \"shared-secret\"", answers( c( "keychain_remove", "token", null ),
                c( "keychain_remove", "token", null ), c( "keychain_get", "token", null ), c( "keychain_get", "token", "team.shared" ) ) );
    }

    @Test
    public void settingsKeepEachTypeAndAnswerItsDefaultForAKeyNeverSet() throws Exception
    {
        // Each getter answers its type's default for a key never set: false, 0, 0.0 and empty
        // strings.
        assertEquals( "false 0 0.0 \"\" \"\"", answers( c( "settings_getBoolean", "sound" ), c( "settings_getInt", "level" ),
                c( "settings_getNumber", "volume" ), c( "settings_getString", "name" ), c( "settings_getObject", "profile" ) ) );
        answers( c( "settings_setBoolean", "sound", true ), c( "settings_setInt", "level", 7 ), c( "settings_setNumber", "volume", 0.75 ),
                c( "settings_setString", "name", "Ada" ), c( "settings_setObject", "profile", "{\"age\":36}" ) );
        // The object setting is stored and answered as the same JSON text.
        assertEquals( "true true 7 0.75 \"Ada\" \"{\"age\":36}\"", answers( c( "settings_isSupported" ), c( "settings_getBoolean", "sound" ),
                c( "settings_getInt", "level" ), c( "settings_getNumber", "volume" ), c( "settings_getString", "name" ),
                c( "settings_getObject", "profile" ) ) );
    }

    @Test
    public void openSettingsScreenOpensThisAppsScreenWhenSettingsCanShowIt() throws Exception
    {
        // Without an activity that resolves the details screen, the call answers false and starts
        // nothing.
        assertEquals( "false", answers( c( "settings_openSettingsScreen" ) ) );
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "AppInfo";
        // The intent must match the one the extension builds: the details action with this app's
        // package URI.
        Intent screen = new Intent( Settings.ACTION_APPLICATION_DETAILS_SETTINGS ).setData( android.net.Uri.parse( "package:" + host.activity.getPackageName() ) );
        shadowOf( host.activity.getPackageManager() ).addResolveInfoForIntent( screen, settings );
        assertEquals( "true", answers( c( "settings_openSettingsScreen" ) ) );
        assertEquals( screen.getData(), shadowOf( host.activity ).getNextStartedActivity().getData() );
    }
}
