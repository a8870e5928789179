/*
 * Tests the app-update part of the in-app billing extension through AirHost, calling its functions
 * by name and reading the status events they dispatch. Each test first sets what a check will find
 * through AppUpdateManager: no update, an offered version and type, or a failure. It then checks
 * three things: updates_startAppUpdate starts a flow only after a successful check found an update
 * of the asked kind, and the activity result for InAppUpdates.RC_APP_UPDATE comes back as an
 * event.
 */
package com.elsarix.extension.inappbilling;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.adobe.air.AndroidActivityWrapper;
import com.elsarix.extension.inappbilling.updates.InAppUpdates;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.model.AppUpdateType;

import examples.AirHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith( RobolectricTestRunner.class )
public class InAppBillingTest
{
    AirHost host;

    @Before
    public void setUp()
    {
        // offer(null) runs before the host is built, so a test that offers nothing sees
        // updateAvailability 1 with version code 0.
        AppUpdateManager.offer( null );
        host = new AirHost( new InAppBillingExtension() );
    }

    @After
    public void tearDown()
    {
        host.context.dispose();
    }

    @Test
    public void isSupported() throws Exception
    {
        assertEquals( "true", String.valueOf( host.call( "updates_isSupported" ) ) );
    }

    @Test
    public void aCheckWithNoUpdateAllowsNoStart() throws Exception
    {
        assertEquals( "true", String.valueOf( host.call( "updates_checkAppUpdate" ) ) );
        // The check call answers true at once; its outcome arrives afterwards as the single
        // success event, with a JSON level.
        assertEquals( List.of( "appupdate:check:success | {\"updateAvailability\":1,\"availableVersionCode\":0}" ), host.events() );
        assertEquals( "false false", host.call( "updates_startAppUpdate", true ) + " " + host.call( "updates_startAppUpdate", false ) );
    }

    @Test
    public void anOfferedUpdateStartsItsAllowedFlowAndItsResultComesBack() throws Exception
    {
        AppUpdateManager.offer( 42, AppUpdateType.FLEXIBLE );
        host.call( "updates_checkAppUpdate" );
        assertEquals( List.of( "appupdate:check:success | {\"updateAvailability\":2,\"availableVersionCode\":42}" ), host.events() );

        // With a FLEXIBLE offer, the start asked with true is refused and the one with false
        // starts; the started intent carries the type under the "type" extra.
        assertEquals( "false", String.valueOf( host.call( "updates_startAppUpdate", true ) ) );
        assertEquals( "true", String.valueOf( host.call( "updates_startAppUpdate", false ) ) );
        Intent flow = shadowOf( host.activity ).getNextStartedActivityForResult().intent;
        assertEquals( AppUpdateType.FLEXIBLE, flow.getIntExtra( "type", -1 ) );

        // Activity.RESULT_OK is -1, which is the resultCode in the event; the result sent with
        // request code 7 adds no event.
        AndroidActivityWrapper.GetAndroidActivityWrapper().onActivityResult( InAppUpdates.RC_APP_UPDATE, Activity.RESULT_OK, null );
        AndroidActivityWrapper.GetAndroidActivityWrapper().onActivityResult( 7, Activity.RESULT_OK, null );
        assertEquals( List.of( "appupdate:update:result | {\"resultCode\":-1}" ), host.events() );
    }

    @Test
    public void aStartBeforeAnyCheckDoesNotStart() throws Exception
    {
        AppUpdateManager.offer( 42, AppUpdateType.IMMEDIATE );
        // The same offer is refused before any check and accepted after one; the events call only
        // drains the check's event.
        assertEquals( "false", String.valueOf( host.call( "updates_startAppUpdate", true ) ) );
        host.call( "updates_checkAppUpdate" );
        host.events();
        assertEquals( "true", String.valueOf( host.call( "updates_startAppUpdate", true ) ) );
    }

    @Test
    public void aFailedCheckIsAnErrorEvent() throws Exception
    {
        AppUpdateManager.failChecks( new IllegalStateException( "Install Error(-10): The app is not owned by any user" ) );
        // A failing check still answers true; the exception's message becomes the error event's
        // level as a JSON string, and no start is allowed afterwards.
        assertEquals( "true", String.valueOf( host.call( "updates_checkAppUpdate" ) ) );
        assertEquals( List.of( "appupdate:check:error | \"Install Error(-10): The app is not owned by any user\"" ), host.events() );
        assertEquals( "false", String.valueOf( host.call( "updates_startAppUpdate", false ) ) );
    }
}
