/*
 * Runs the in-app update calls first with nothing on offer, then with version 42 offered as both
 * immediate and flexible. Each start opens the store's update screen. Its answer is handed to
 * AndroidActivityWrapper under InAppUpdates.RC_APP_UPDATE: RESULT_OK for the immediate update and
 * RESULT_CANCELED for the flexible one. The run ends with a start that is missing its type.
 */
package examples;

import android.app.Activity;

import com.adobe.air.AndroidActivityWrapper;
import com.elsarix.extension.inappbilling.InAppBillingExtension;
import com.elsarix.extension.inappbilling.updates.InAppUpdates;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.model.AppUpdateType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** Starts InAppBilling (in-app updates): `mvn -q test -Dtest=InAppBillingExample`. */
@RunWith( RobolectricTestRunner.class )
public class InAppBillingExample
{
    @Test
    public void run() throws Exception
    {
        AirHost host = new AirHost( new InAppBillingExtension() );
        host.print( "updates_isSupported" );
        // Starting before any check or offer shows how a start is answered when no update is
        // known.
        host.print( "updates_startAppUpdate", true );
        host.print( "updates_checkAppUpdate" );

        System.out.println( "-- the store offers version 42, immediate or flexible" );
        AppUpdateManager.offer( 42, AppUpdateType.IMMEDIATE, AppUpdateType.FLEXIBLE );
        host.print( "updates_checkAppUpdate" );
        int[] results = { Activity.RESULT_OK, Activity.RESULT_CANCELED };
        boolean[] immediate = { true, false };
        // With i = 0 the immediate update gets RESULT_OK; with i = 1 the flexible one gets
        // RESULT_CANCELED.
        for (int i = 0; i < 2; i++)
        {
            host.print( "updates_startAppUpdate", immediate[i] );
            System.out.println( "  the store's update screen: " + shadowOf( host.activity ).getNextStartedActivityForResult().intent
                    + ", which answers " + results[i] );
            AndroidActivityWrapper.GetAndroidActivityWrapper().onActivityResult( InAppUpdates.RC_APP_UPDATE, results[i], null );
            host.printEvents();
        }

        // A mistake: the update type is missing.
        host.print( "updates_startAppUpdate" );
        host.context.dispose();
    }
}
