/*
 * Tests the notifications extension through AirHost with Robolectric's NotificationManager and
 * AlarmManager. setup comes first: it builds the channel groups and channels that notify uses, and
 * decides whether a due notification is posted or sent as a notification:received event while the
 * app is active. A delayed notify schedules an alarm recorded in the store behind
 * Notifications.instance(); when the alarm fires it shows the notification and removes the record.
 * Taps on a notification or its action come back once each as notification:selected events, and
 * the authorisation calls follow the POST_NOTIFICATIONS permission.
 */
package com.elsarix.extension.notifications;

import static examples.AirHost.object;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREObject;
import com.elsarix.extension.notifications.notifications.Notifications;

import examples.AirHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith( RobolectricTestRunner.class )
public class NotificationsTest
{
    AirHost host;
    NotificationManager nm;
    /**
     * Robolectric's shadow of the alarm manager, used to read, count and fire scheduled alarms.
     */
    ShadowAlarmManager alarms;

    @Before
    public void setUp()
    {
        // The store is reached through Notifications.instance() rather than the host, so its shown
        // and alarm entries are cleared before each host is built, keeping one test's records out
        // of the next.
        Notifications.instance().store().shown.clear();
        Notifications.instance().store().alarms.clear();
        host = new AirHost( new NotificationsExtension() );
        nm = (NotificationManager) host.activity.getSystemService( Context.NOTIFICATION_SERVICE );
        alarms = shadowOf( (AlarmManager) host.activity.getSystemService( Context.ALARM_SERVICE ) );
    }

    @After
    public void tearDown()
    {
        host.context.dispose();
    }

    /** A service with one group, a channel in it with lights, vibration and a sound, and a "reply" category. */
    public static FREObject service( boolean notifyWhenActive, String sound ) throws Exception
    {
        // The sound is "" in most tests; a file name is passed only to check what happens when it
        // cannot be found.
        return object( "enableNotificationsWhenActive", notifyWhenActive,
                "channelGroups", FREArray.of( object( "id", "game", "name", "Game" ) ),
                "channels", FREArray.of( object( "id", "turns", "name", "Turns", "importance", NotificationManager.IMPORTANCE_HIGH,
                        "groupId", "game", "description", "Your turn", "enableBadge", true, "enableLights", true,
                        "enableVibration", true, "sound", sound ) ),
                "categories", FREArray.of( object( "id", "reply", "actions", FREArray.of(
                        object( "id", "accept", "title", "Accept" ), object( "id", "decline", "title", "Decline" ) ) ) ) );
    }

    public static FREObject notification( int id, String categoryId, int delay ) throws Exception
    {
        // A delay of 0 is due at once; delay counts seconds, so 60 schedules an alarm about 60_000
        // ms ahead. The payload, "match=7" for id 7, shows up in the events.
        return object( "id", id, "title", "Your turn", "body", "Ada played", "channelId", "turns", "sound", "",
                "categoryId", categoryId, "payload", "match=" + id, "delay", delay );
    }

    @Test
    public void answersItsSupportVersionAndImplementation() throws Exception
    {
        assertEquals( "true \"3.6\" \"Android\"", host.call( "isSupported" ) + " " + host.call( "version" ) + " " + host.call( "implementation" ) );
    }

    @Test
    public void setupCreatesTheGroupsAndChannels() throws Exception
    {
        assertEquals( "true", String.valueOf( host.call( "setup", service( true, "" ) ) ) );
        NotificationChannel channel = nm.getNotificationChannel( "turns" );
        // Importance 4 is NotificationManager.IMPORTANCE_HIGH as passed by service(), and the
        // channel sits in the "game" group.
        assertEquals( "Turns game Your turn 4 true true true", channel.getName() + " " + channel.getGroup() + " " + channel.getDescription()
                + " " + channel.getImportance() + " " + channel.canShowBadge() + " " + channel.shouldShowLights() + " " + channel.shouldVibrate() );
        assertEquals( "Game", nm.getNotificationChannelGroups().get( 0 ).getName() );
    }

    @Test
    public void setupWithoutChannelsFailsAndKeepsTheStoredSetup() throws Exception
    {
        host.call( "setup", service( true, "" ) );
        FREObject empty = object( "enableNotificationsWhenActive", false, "channelGroups", FREArray.of(),
                "channels", FREArray.of(), "categories", FREArray.of() );
        // Setup without channels answers false and leaves the earlier setup in force: a notify on
        // the "turns" channel still shows one notification.
        assertEquals( "false", String.valueOf( host.call( "setup", empty ) ) );
        host.call( "notify", notification( 1, "", 0 ) );
        assertEquals( 1, shadowOf( nm ).size() );
    }

    @Test
    public void aChannelSoundThatIsNotFoundLeavesTheDefaultSound() throws Exception
    {
        host.call( "setup", service( true, "fanfare.mp3" ) );
        // A channel sound that cannot be found is not applied, so the channel keeps
        // Settings.System.DEFAULT_NOTIFICATION_URI.
        assertEquals( Settings.System.DEFAULT_NOTIFICATION_URI, nm.getNotificationChannel( "turns" ).getSound() );
    }

    @Test
    public void notifyShowsTheNotificationWithItsBadgeAndCategoryActions() throws Exception
    {
        host.call( "setup", service( true, "" ) );
        // The badge number set before notify becomes Notification.number, 3 here, and the "reply"
        // category's actions appear in their setup order.
        host.call( "setBadgeNumber", 3 );
        host.call( "notify", notification( 7, "reply", 0 ) );
        Notification shown = shadowOf( nm ).getNotification( 7 );
        assertEquals( "turns Your turn Ada played 3", shown.getChannelId() + " " + shadowOf( shown ).getContentTitle()
                + " " + shadowOf( shown ).getContentText() + " " + shown.number );
        assertEquals( "Accept Decline", shown.actions[0].title + " " + shown.actions[1].title );
    }

    @Test
    public void whileTheAppIsActiveWithNotifyWhenActiveOffADueNotificationIsAnEvent() throws Exception
    {
        host.call( "setup", service( false, "" ) );
        // With enableNotificationsWhenActive false and the activity resumed, a due notification is
        // not posted; the whole notification object arrives as the event's JSON level instead.
        host.call( "notify", notification( 7, "", 0 ) );
        assertEquals( 0, shadowOf( nm ).size() );
        assertEquals( List.of( "notification:received | {\"id\":7,\"title\":\"Your turn\",\"body\":\"Ada played\",\"channelId\":\"turns\","
                + "\"sound\":\"\",\"categoryId\":\"\",\"payload\":\"match=7\",\"delay\":0}" ), host.events() );
    }

    @Test
    public void aDelayedNotificationIsShownByItsAlarmOnceTheAppIsPaused() throws Exception
    {
        host.call( "setup", service( false, "" ) );
        host.call( "notify", notification( 8, "", 60 ) );
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm time is compared with a 5_000 ms tolerance because the clock moves between
        // notify and this check.
        assertEquals( 60_000, alarm.triggerAtTime - System.currentTimeMillis(), 5_000 );
        assertEquals( 8, Notifications.instance().store().getAlarm( 8 ).id );

        // Pausing the activity lets the fired alarm post notification 8. The version call only
        // idles the looper, and the alarm's record is gone afterwards.
        host.controller.pause();
        alarms.fireAlarm( alarm );
        host.call( "version" );
        assertEquals( "Ada played", shadowOf( shadowOf( nm ).getNotification( 8 ) ).getContentText() );
        assertNull( Notifications.instance().store().getAlarm( 8 ) );

        // After applicationActivate, notification 9, due at once, is not posted, so the count
        // stays at 1.
        host.call( "applicationActivate" );
        host.call( "notify", notification( 9, "", 0 ) );
        assertEquals( 1, shadowOf( nm ).size() );
    }

    @Test
    public void cancelTakesDownAShownOneOrAScheduledOneAndCancelAllEvery() throws Exception
    {
        host.call( "setup", service( true, "" ) );
        host.call( "notify", notification( 1, "", 0 ) );
        host.call( "notify", notification( 2, "", 0 ) );
        host.call( "notify", notification( 3, "", 600 ) );
        host.call( "cancel", 1 );
        host.call( "cancel", 3 );
        // Cancelling id 1 removes a shown notification and id 3 its scheduled alarm, leaving "1
        // 0"; cancelAll then removes notification 2 and the alarm for 4.
        assertEquals( "1 0", shadowOf( nm ).size() + " " + alarms.getScheduledAlarms().size() );
        host.call( "notify", notification( 4, "", 600 ) );
        host.call( "cancelAll" );
        assertEquals( "0 0", shadowOf( nm ).size() + " " + alarms.getScheduledAlarms().size() );
    }

    @Test
    public void aTapOnANotificationOrItsActionReachesCheckStartupDataOnce() throws Exception
    {
        host.call( "setup", service( true, "" ) );
        host.call( "notify", notification( 7, "reply", 0 ) );
        Notification shown = shadowOf( nm ).getNotification( 7 );

        // The intent saved in the content PendingIntent becomes the activity's intent. Two
        // checkStartupData calls still give only one event, with action "". The action's intent is
        // then picked up on resume without a call, giving the "decline" event.
        host.activity.setIntent( shadowOf( shown.contentIntent ).getSavedIntent() );
        host.call( "checkStartupData" );
        host.call( "checkStartupData" );
        host.activity.setIntent( shadowOf( shown.actions[1].actionIntent ).getSavedIntent() );
        host.controller.pause().resume();
        host.call( "version" );
        assertEquals( List.of( "notification:selected | {\"id\":7,\"action\":\"\",\"payload\":\"match=7\"}",
                "notification:selected | {\"id\":7,\"action\":\"decline\",\"payload\":\"match=7\"}" ), host.events() );
    }

    @Test
    public void authorisationIsAskedForUntilGranted() throws Exception
    {
        // Before the permission is granted, the status is "not_determined", hasAuthorisation is
        // false, and requestAuthorisation answers true after asking for POST_NOTIFICATIONS.
        assertEquals( "\"not_determined\" false true", host.call( "authorisationStatus" ) + " " + host.call( "hasAuthorisation" )
                + " " + host.call( "requestAuthorisation" ) );
        assertEquals( Manifest.permission.POST_NOTIFICATIONS, shadowOf( host.activity ).getLastRequestedPermission().requestedPermissions[0] );
        shadowOf( host.activity.getPackageManager() ).setShouldShowRequestPermissionRationale( Manifest.permission.POST_NOTIFICATIONS, true );
        assertEquals( "\"should_explain\"", String.valueOf( host.call( "authorisationStatus" ) ) );
        shadowOf( host.activity.getApplication() ).grantPermissions( Manifest.permission.POST_NOTIFICATIONS );
        // Once granted: "authorised", true, and requestAuthorisation false; canOpenDeviceSettings
        // and openDeviceSettings answer false, register and unregister null.
        assertEquals( "\"authorised\" true false false false null null", host.call( "authorisationStatus" ) + " " + host.call( "hasAuthorisation" )
                + " " + host.call( "requestAuthorisation" ) + " " + host.call( "canOpenDeviceSettings" ) + " " + host.call( "openDeviceSettings" )
                + " " + host.call( "register" ) + " " + host.call( "unregister" ) );
    }

    @Test
    public void aNotifyWithAMissingFieldIsAnErrorEvent() throws Exception
    {
        // The object lacks body, channelId and the other fields, so nothing is shown and the first
        // status event has the code "extension:error".
        host.call( "notify", object( "id", 5, "title", "No body" ) );
        assertEquals( 0, shadowOf( nm ).size() );
        assertEquals( "extension:error", host.context.takeStatusEvents().get( 0 )[0] );
    }
}
