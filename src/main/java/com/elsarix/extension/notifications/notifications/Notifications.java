/*
 * Keeps a process-wide record of the notifications shown and scheduled, and the extension context
 * that receives events. One lazily created instance is shared: NotificationTask fills the store,
 * NotificationReceiver removes alarms when they fire, and the cancel methods empty it. Events and
 * cancelling both go through the extension context, which setExtensionContext must set first. The
 * store lives only in memory, so it starts empty in each new process.
 */
package com.elsarix.extension.notifications.notifications;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.notifications.notifications.data.NotificationData;

import java.util.HashMap;
import java.util.Map;

/**
 * The notifications this app has shown and scheduled, and the extension context their events go
 * to.
 */
public class Notifications
{
    /**
     * Shown notifications and scheduled ones (alarms), by id.
     */
    public static class Store
    {
        /**
         * Put when a notification is posted and removed when it is cancelled; a reused id replaces
         * the earlier entry.
         */
        public final Map<Integer, NotificationData> shown = new HashMap<>();
        /**
         * Filled when an alarm is set; an entry leaves when its alarm fires or is cancelled.
         */
        public final Map<Integer, NotificationData> alarms = new HashMap<>();

        /**
         * Looks only at shown notifications; scheduled ones need getAlarm. Null for an unknown id.
         */
        public NotificationData get( int id )
        {
            return shown.get( id );
        }

        public NotificationData getAlarm( int id )
        {
            return alarms.get( id );
        }
    }

    private static Notifications _instance;

    /**
     * Null until setExtensionContext is called; while it is null, events are dropped.
     */
    private IExtensionContext _extContext;

    private final Store _store = new Store();

    /**
     * Created on first use and then kept for the life of the process.
     */
    public static Notifications instance()
    {
        if (_instance == null)
        {
            _instance = new Notifications();
        }
        return _instance;
    }

    public void setExtensionContext( IExtensionContext context )
    {
        _extContext = context;
    }

    public Store store()
    {
        return _store;
    }

    /**
     * Sends an event to ActionScript, when an extension context is running.
     */
    public void dispatchEvent( String code, String data )
    {
        // Events raised before a context is set, or after it is set to null, are lost rather than
        // queued.
        if (_extContext != null)
        {
            _extContext.dispatchEvent( code, data );
        }
    }

    /**
     * Cancels the shown notification and the alarm of this id, and forgets both.
     */
    public void cancelNotification( NotificationData data )
    {
        // Needs the extension context to be set already, since its activity supplies the system
        // services.
        Context context = _extContext.getActivity();
        ((NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE )).cancel( data.id );
        ((AlarmManager) context.getSystemService( Context.ALARM_SERVICE )).cancel( NotificationTask.alarmIntent( context, data ) );
        // The alarm is found through an equal PendingIntent (same receiver, action and request
        // code), so cancel does not depend on the store holding that alarm.
        _store.shown.remove( data.id );
        _store.alarms.remove( data.id );
    }

    public void cancelAllNotifications()
    {
        // cancelAll removes every notification the app posted, but alarms have no cancel-all, so
        // each stored alarm's PendingIntent is rebuilt and cancelled in turn.
        Context context = _extContext.getActivity();
        ((NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE )).cancelAll();
        for (NotificationData data : _store.alarms.values())
        {
            ((AlarmManager) context.getSystemService( Context.ALARM_SERVICE )).cancel( NotificationTask.alarmIntent( context, data ) );
        }
        // Both maps are cleared only after the loop, because removing entries while iterating
        // values would throw.
        _store.shown.clear();
        _store.alarms.clear();
    }
}
