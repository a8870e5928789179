/*
 * Exercises the Notifications extension, starting with its status calls. A setup then creates one
 * channel group, two channels and a reply category. Next come an immediate notification with an
 * action and one due in 30 seconds. The shadow AlarmManager fires the delayed one while the
 * activity is paused. A tap on the first notification's action is reproduced by giving the
 * activity that action's intent before resuming. Cancel, cancelAll, unregister and an incomplete
 * notify follow.
 */
package examples;

import static examples.AirHost.object;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.adobe.fre.FREArray;
import com.elsarix.extension.notifications.NotificationsExtension;
import com.elsarix.extension.notifications.NotificationsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** Starts Notifications: `mvn -q test -Dtest=NotificationsExample`. */
@RunWith( RobolectricTestRunner.class )
public class NotificationsExample
{
    @Test
    public void run() throws Exception
    {
        AirHost host = new AirHost( new NotificationsExtension() );
        NotificationManager nm = (NotificationManager) host.activity.getSystemService( Context.NOTIFICATION_SERVICE );
        // The alarm shadow is kept to count and fire the alarms the extension schedules.
        ShadowAlarmManager alarms = shadowOf( (AlarmManager) host.activity.getSystemService( Context.ALARM_SERVICE ) );

        for (String name : new String[]{ "isSupported", "version", "implementation", "authorisationStatus", "hasAuthorisation",
                "requestAuthorisation", "canOpenDeviceSettings", "openDeviceSettings", "register" })
        {
            host.print( name );
        }

        FREArray channels = FREArray.of(
                object( "id", "turns", "name", "Turns", "importance", NotificationManager.IMPORTANCE_HIGH, "groupId", "game" ),
                object( "id", "news", "name", "News", "sound", "chime.mp3" ) );
        host.print( "setup", object( "enableNotificationsWhenActive", true,
                "channelGroups", FREArray.of( object( "id", "game", "name", "Game" ) ), "channels", channels,
                "categories", FREArray.of( object( "id", "reply", "actions", FREArray.of( object( "id", "accept", "title", "Accept" ) ) ) ) ) );
        // Reads back what setup created on the platform NotificationManager, to compare each
        // channel's group and sound with the setup object.
        for (android.app.NotificationChannel channel : nm.getNotificationChannels())
        {
            System.out.println( "  channel " + channel.getId() + " in group " + channel.getGroup() + ", sound " + channel.getSound() );
        }

        host.print( "setBadgeNumber", 2 );
        // Id 1 has the reply category and no delay, so it is shown at once with the Accept action
        // read below.
        host.print( "notify", NotificationsTest.notification( 1, "reply", 0 ) );
        Notification shown = shadowOf( nm ).getNotification( 1 );
        System.out.println( "  shown: " + shown + " title=" + shadowOf( shown ).getContentTitle() + " actions=" + shown.actions.length );
        host.print( "notify", NotificationsTest.notification( 2, "", 30 ) );
        System.out.println( "  alarms: " + alarms.getScheduledAlarms().size() + "; the app goes to the background and 30 s pass" );
        // Pausing first means the alarm fires with the app in the background.
        host.controller.pause();
        // fireAlarm sends the next scheduled alarm's PendingIntent now instead of after 30
        // seconds.
        alarms.fireAlarm( alarms.peekNextScheduledAlarm() );
        host.printEvents();
        System.out.println( "  shown now: " + shadowOf( nm ).size() + " notifications" );

        System.out.println( "-- the player taps the first notification's Accept, and the app comes back" );
        // getSavedIntent gives the intent inside the action's PendingIntent. Setting it before
        // resume makes the activity come back as if launched by the tap.
        host.activity.setIntent( shadowOf( shown.actions[0].actionIntent ).getSavedIntent() );
        host.controller.resume();
        host.printEvents();
        host.print( "checkStartupData" );
        host.print( "applicationActivate" );

        host.print( "cancel", 1 );
        System.out.println( "  shown: " + shadowOf( nm ).size() );
        // A 600-second notification leaves cancelAll a pending alarm to clear as well as a shown
        // notification.
        host.print( "notify", NotificationsTest.notification( 3, "", 600 ) );
        host.print( "cancelAll" );
        System.out.println( "  shown: " + shadowOf( nm ).size() + ", alarms: " + alarms.getScheduledAlarms().size() );
        host.print( "unregister" );

        // A mistake: the notification has no body, channel or payload.
        host.print( "notify", object( "id", 4, "title", "Incomplete" ) );
        host.context.dispose();
    }
}
