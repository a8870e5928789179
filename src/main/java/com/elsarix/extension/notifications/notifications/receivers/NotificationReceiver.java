/*
 * Turns Android intents back into extension work. onReceive gets the alarm broadcasts built by
 * NotificationTask.alarmIntent, rebuilds the NotificationData from the JSON extra and shows it
 * through a new NotificationTask. handleIntent takes an activity intent and turns the extras that
 * NotificationGenerate put on tap intents into a "notification:selected" event.
 */
package com.elsarix.extension.notifications.notifications.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elsarix.extension.notifications.notifications.NotificationTask;
import com.elsarix.extension.notifications.notifications.Notifications;
import com.elsarix.extension.notifications.notifications.data.NotificationData;
import com.elsarix.extension.notifications.utils.Errors;

import org.json.JSONObject;

/**
 * Shows a scheduled notification when its alarm comes due, and tells ActionScript of taps on
 * notifications.
 */
public class NotificationReceiver
        extends BroadcastReceiver
{
    /**
     * Extra keys written by NotificationGenerate.openIntent and read by handleIntent; changing
     * them stops taps on notifications already posted from being recognised.
     */
    public static final String EXTRA_ID = "com.elsarix.notifications.id";
    public static final String EXTRA_ACTION = "com.elsarix.notifications.action";
    public static final String EXTRA_PAYLOAD = "com.elsarix.notifications.payload";

    @Override
    public void onReceive( Context context, Intent intent )
    {
        try
        {
            // Only alarm intents carry this extra; any other broadcast throws while being parsed,
            // which is logged, and nothing is shown.
            NotificationData data = NotificationData.fromJSONString( intent.getStringExtra( NotificationTask.EXTRA_DATA ) );
            // Removed before showing, so the alarm leaves the store even when show then fails or
            // sends an event instead.
            Notifications.instance().store().alarms.remove( data.id );
            new NotificationTask( context, data ).show();
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
    }

    /**
     * When the app was opened by a tap on a notification or one of its actions, sends the id,
     * action and payload as an event, once: the tap's extras are taken off the intent.
     */
    public static void handleIntent( Activity activity, Intent intent )
    {
        // Without EXTRA_ID, the intent did not come from one of these notifications, or its tap
        // has already been handled.
        if (intent == null || !intent.hasExtra( EXTRA_ID ))
        {
            return;
        }
        try
        {
            // The id is read with 0 as the fallback, which applies only when the extra is not an
            // int, since its presence was checked above.
            Notifications.instance().dispatchEvent( "notification:selected", new JSONObject()
                    .put( "id", intent.getIntExtra( EXTRA_ID, 0 ) )
                    .put( "action", intent.getStringExtra( EXTRA_ACTION ) )
                    .put( "payload", intent.getStringExtra( EXTRA_PAYLOAD ) ).toString() );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        // Runs even when the dispatch failed, so handling the same intent object again does not
        // raise the event a second time.
        intent.removeExtra( EXTRA_ID );
        intent.removeExtra( EXTRA_ACTION );
        intent.removeExtra( EXTRA_PAYLOAD );
    }
}
