/*
 * Carries out notification requests that arrive through the extension context. setup creates
 * Android notification channel groups and channels, then saves the service options to persistent
 * state. The authorisation methods answer differently before and from Android 13. notify, cancel
 * and cancelAll delegate to a NotificationTask and to the shared Notifications singleton. As an
 * activity state listener, resume and pause set a persisted boolean that is true while the
 * activity is resumed, and resume also rescans the current intent for notification data. The
 * constructor wires the singleton to the context, so it runs before any other call.
 */
package com.elsarix.extension.notifications;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.notifications.channels.Channel;
import com.elsarix.extension.notifications.channels.ChannelGroup;
import com.elsarix.extension.notifications.notifications.NotificationGenerate;
import com.elsarix.extension.notifications.notifications.NotificationTask;
import com.elsarix.extension.notifications.notifications.Notifications;
import com.elsarix.extension.notifications.notifications.data.NotificationData;
import com.elsarix.extension.notifications.notifications.receivers.NotificationReceiver;
import com.elsarix.extension.notifications.notifications.state.PersistentState;
import com.elsarix.extension.notifications.permissions.Authorisation;
import com.elsarix.extension.notifications.service.Service;
import com.elsarix.extension.notifications.utils.Errors;
import com.elsarix.extension.notifications.utils.Logger;

public class NotificationsController
        extends ActivityStateListener
{
    private final static String TAG = "NotificationsController";

    private IExtensionContext _extContext;

    private Authorisation _auth;

    public NotificationsController( IExtensionContext context )
    {
        super();
        _extContext = context;

        // The authorisation object
        _auth = new Authorisation( context );

        // Hands the context to the process-wide Notifications singleton that cancel and cancelAll
        // rely on.
        Notifications.instance().setExtensionContext( _extContext );

        // The controller is created while the activity is in use, so the flag starts true; onPause
        // and onResume keep it current afterwards.
        PersistentState.getState( _extContext.getActivity() ).putBoolean( "__dtn_ps_application_state", true );

    }


    public boolean setup( Service service )
    {
        Logger.d( TAG, "setup( [%s] )", (service.enableNotificationsWhenActive ? "true" : "false") );

        // Channels exist only from Android 8.0 (API 26); on older versions the channel steps are
        // skipped and only the persistent options below are saved.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // On Android 8.0 and later, an empty channel list makes setup fail early, and the
            // service options are not persisted either.
            if (service.channels.size() <= 0)
            {
                return false;
            }

            NotificationManager notificationManager =
                    (NotificationManager) _extContext.getActivity().getSystemService( Context.NOTIFICATION_SERVICE );
            if (notificationManager != null)
            {

                // Groups are created before channels so a channel's groupId can name an existing
                // group; each entry has its own try, so one bad entry is reported through Errors
                // and the rest are still created.
                for (ChannelGroup group : service.channelGroups)
                {
                    try
                    {
                        NotificationChannelGroup channelGroup = new NotificationChannelGroup( group.id, group.name );
                        notificationManager.createNotificationChannelGroup( channelGroup );
                    }
                    catch (Exception e)
                    {
                        Errors.handleException( e );
                    }
                }


                for (Channel channel : service.channels)
                {
                    try
                    {
                        Activity activity = _extContext.getActivity();
                        NotificationChannel androidChannel = new NotificationChannel(
                                channel.id,
                                channel.name,
                                channel.importance );

                        // groupId, description and sound must be non-null since length() is called
                        // directly; an empty value leaves the Android default in place.
                        if (channel.groupId.length() > 0)
                        {
                            androidChannel.setGroup( channel.groupId );
                        }

                        if (channel.description.length() > 0)
                        {
                            androidChannel.setDescription( channel.description );
                        }
                        androidChannel.setShowBadge( channel.enableBadge );
                        androidChannel.enableLights( channel.enableLights );
                        androidChannel.enableVibration( channel.enableVibration );

                        // A sound name that resolves to no URI is only logged, and the channel is
                        // still created with the default sound.
                        if (channel.sound.length() > 0)
                        {
                            Uri uri = NotificationGenerate.getUriForSound( activity, channel.sound );
                            if (uri != null)
                            {
                                Logger.d( TAG, "Applying channel sound: %s", uri.toString() );
                                androidChannel.setSound( uri, new AudioAttributes.Builder()
                                        .setUsage( AudioAttributes.USAGE_NOTIFICATION )
                                        .setContentType( AudioAttributes.CONTENT_TYPE_SONIFICATION )
                                        .build() );
                            }
                            else
                            {
                                Logger.d( TAG, "ERROR:: Sound not found [%s]", channel.sound );
                            }
                        }
                        // Android fixes most channel settings once a channel id exists, so
                        // changing importance, sound or vibration for an existing id here may not
                        // take effect.
                        notificationManager.createNotificationChannel( androidChannel );
                    }
                    catch (Exception e)
                    {
                        Errors.handleException( e );
                    }
                }
            }
        }

        // Saved on every Android version, including when no channels were made; categories are
        // flattened to one string by Service.categoriesToString.
        PersistentState.getState( _extContext.getActivity() )
                .putBoolean( "__dtn_ps_service_notify_when_active", service.enableNotificationsWhenActive );

        PersistentState.getState( _extContext.getActivity() )
                .putString( "__dtn_ps_service_categories", Service.categoriesToString( service.categories ) );

        return true;
    }


    @Override
    public void onResume()
    {
        PersistentState.getState( _extContext.getActivity() ).putBoolean( "__dtn_ps_application_state", true );
        // Notification data in the activity's current intent is handled on every resume, not only
        // at first launch.
        checkStartupData();
    }


    @Override
    public void onPause()
    {
        PersistentState.getState( _extContext.getActivity() ).putBoolean( "__dtn_ps_application_state", false );
    }


    public String authorisationStatus()
    {
        Logger.d( TAG, "authorisationStatus()" );
        // From Android 13 (API 33) a granted POST_NOTIFICATIONS permission gives authorised, a
        // true shouldExplainPermission gives should_explain, and anything else gives
        // not_determined.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            if (_auth.hasPermission( "android.permission.POST_NOTIFICATIONS" ))
                return "authorised";

            if (_auth.shouldExplainPermission( "android.permission.POST_NOTIFICATIONS" ))
                return "should_explain";

            return "not_determined";
        }
        else
        {
            // Before Android 13 there is no runtime permission, so the answer is only authorised
            // or denied, taken from hasAuthorisation.
            if (hasAuthorisation())
                return "authorised";
            return "denied";
        }
    }


    public boolean hasAuthorisation()
    {
        Logger.d( TAG, "hasAuthorisation()" );

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            return _auth.hasPermission( "android.permission.POST_NOTIFICATIONS" );
        }

        // If the enabled-setting lookup throws, the error is swallowed and notifications are
        // reported as enabled (true).
        try
        {

            return NotificationManagerCompat.from( _extContext.getActivity() ).areNotificationsEnabled();

        }
        catch (Throwable e)
        {
        }
        return true;
    }


    public boolean requestAuthorisation()
    {
        Logger.d( TAG, "requestAuthorisation()" );

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            // Returns whatever Authorisation reports for the request; below Android 13 there is
            // nothing to request, so true is returned.
            return _auth.requestPermissions( new String[]{"android.permission.POST_NOTIFICATIONS"} );
        }

        return true;
    }


    public boolean canOpenDeviceSettings()
    {
        Logger.d( TAG, "canOpenDeviceSettings()" );
        // Device settings are not offered: this and openDeviceSettings both return false without
        // doing anything.
        return false;
    }


    public boolean openDeviceSettings()
    {
        Logger.d( TAG, "openDeviceSettings()" );
        return false;
    }


    public void register()
    {
        // Registration is a no-op apart from logging; unregister below is the same.
        Logger.d( TAG, "register()" );
    }


    public void unregister()
    {
        Logger.d( TAG, "unregister()" );
    }


    public void checkStartupData()
    {
        Logger.d( TAG, "checkStartupData()" );
        // The intent passed on is the activity's current one, and NotificationReceiver decides
        // whether it carries notification data.
        Intent intent = _extContext.getActivity().getIntent();
        NotificationReceiver.handleIntent( _extContext.getActivity(), intent );
    }


    public void notify( NotificationData notification )
    {
        Logger.d( TAG, "notify( %s )", Integer.toString( notification.id ) );
        // The task gets the application context rather than the activity, together with the
        // notification data to deliver.
        new NotificationTask( _extContext.getActivity().getApplicationContext(), notification ).execute();
    }


    public void cancel( int id )
    {
        Logger.d( TAG, "cancel( %d )", id );

        // The id is checked against both the store's entries and its alarm entries, so a match in
        // either is cancelled; an id found in neither does nothing.
        NotificationData existing = Notifications.instance().store().get( id );
        if (existing != null)
        {
            Notifications.instance().cancelNotification( existing );
        }

        existing = Notifications.instance().store().getAlarm( id );
        if (existing != null)
        {
            Notifications.instance().cancelNotification( existing );
        }
    }


    public void cancelAll()
    {
        Logger.d( TAG, "cancelAll()" );
        Notifications.instance().cancelAllNotifications();
    }


    /**
     * Holds nothing to release; NotificationsContext calls this before dropping its reference.
     */
    public void dispose()
    {

    }

}
