/*
 * Carries one NotificationData from request to display. execute either shows it at once or, for a
 * positive delay, sets a wake-up alarm; NotificationReceiver turns that alarm's broadcast back
 * into a NotificationTask and calls show. alarmIntent is keyed by the notification id, so
 * Notifications rebuilds the same PendingIntent to cancel the alarm. Both paths record the
 * notification in the shared Notifications store.
 */
package com.elsarix.extension.notifications.notifications;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.elsarix.extension.notifications.notifications.data.NotificationData;
import com.elsarix.extension.notifications.notifications.receivers.NotificationReceiver;
import com.elsarix.extension.notifications.notifications.state.PersistentState;
import com.elsarix.extension.notifications.utils.Errors;

/**
 * Shows a notification now or, with a delay, schedules an alarm for NotificationReceiver to show
 * it when due.
 */
public class NotificationTask
{
    /**
     * The action and extra key of the alarm broadcast; the data travels as the JSON from
     * NotificationData.toJSONString.
     */
    public static final String ACTION_NOTIFY = "com.elsarix.notifications.NOTIFY";
    public static final String EXTRA_DATA = "com.elsarix.notifications.data";

    private final Context _context;
    private final NotificationData _data;

    public NotificationTask( Context context, NotificationData data )
    {
        _context = context;
        _data = data;
    }

    public void execute()
    {
        try
        {
            // The delay is in seconds: a delay of 10 fires at the current time plus 10000 ms. The
            // long multiplier keeps large delays from overflowing int, and zero or a negative
            // delay shows the notification at once.
            if (_data.delay > 0)
            {
                ((AlarmManager) _context.getSystemService( Context.ALARM_SERVICE )).set( AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + _data.delay * 1000L, alarmIntent( _context, _data ) );
                // The alarm is recorded only after set returns, so a failed set leaves nothing in
                // the store.
                Notifications.instance().store().alarms.put( _data.id, _data );
            }
            else
            {
                show();
            }
        }
        catch (Exception e)
        {
            // Logged only, because this overload takes no FRE context to report through.
            Errors.handleException( e );
        }
    }

    /**
     * Shows the notification. While the app is active with notify-when-active off, ActionScript
     * gets it as an event instead.
     */
    public void show()
    {
        PersistentState state = PersistentState.getState( _context );
        // Both flags read false when absent, so with no stored state the notification is always
        // posted.
        if (state.getBoolean( "__dtn_ps_application_state" ) && !state.getBoolean( "__dtn_ps_service_notify_when_active" ))
        {
            // When no extension context is set, the event is dropped, and the notification is then
            // neither posted nor stored.
            Notifications.instance().dispatchEvent( "notification:received", _data.toJSONString() );
            return;
        }
        ((NotificationManager) _context.getSystemService( Context.NOTIFICATION_SERVICE ))
                .notify( _data.id, NotificationGenerate.generate( _context, _data ) );
        // Posting with an id already in use replaces that notification, just as put replaces its
        // store entry.
        Notifications.instance().store().shown.put( _data.id, _data );
    }

    static PendingIntent alarmIntent( Context context, NotificationData data )
    {
        Intent intent = new Intent( context, NotificationReceiver.class )
                .setAction( ACTION_NOTIFY )
                .putExtra( EXTRA_DATA, data.toJSONString() );
        // The notification id is the request code, so a later alarm with the same id replaces the
        // earlier one's extras. An intent rebuilt the same way matches it for AlarmManager.cancel.
        return PendingIntent.getBroadcast( context, data.id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE );
    }
}
