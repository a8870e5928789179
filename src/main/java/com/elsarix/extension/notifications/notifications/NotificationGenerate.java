/*
 * Assembles the notification from the app icon, the data's text, channel and sound, the stored
 * badge count, and one button for each action of the matching stored category. The notification
 * itself and each action button get their own launch PendingIntent, which carries the extras that
 * NotificationReceiver.handleIntent reads. The badge and the categories are read from
 * PersistentState, so they appear only once they have been written there.
 */
package com.elsarix.extension.notifications.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.elsarix.extension.notifications.badge.BadgeController;
import com.elsarix.extension.notifications.notifications.data.NotificationData;
import com.elsarix.extension.notifications.notifications.receivers.NotificationReceiver;
import com.elsarix.extension.notifications.notifications.state.PersistentState;
import com.elsarix.extension.notifications.service.Category;
import com.elsarix.extension.notifications.service.Service;

import java.io.IOException;

/**
 * Builds the Android notification for a NotificationData.
 */
public class NotificationGenerate
{
    /**
     * On Android O (API 26) and later the builder is bound to data.channelId, since channels exist
     * only there; older versions use the plain builder and ignore the channel.
     */
    public static Notification generate( Context context, NotificationData data )
    {
        int icon = context.getApplicationInfo().icon;
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder( context, data.channelId )
                : new Notification.Builder( context );
        // The body tap uses the notification id as request code and an empty action, which tells
        // it apart from action taps.
        builder.setSmallIcon( icon )
                .setContentTitle( data.title )
                .setContentText( data.body )
                .setAutoCancel( true )
                .setContentIntent( openIntent( context, data, "", data.id ) );

        // An empty string means no badge is stored, so setNumber is skipped; a stored "3" sets the
        // count to 3.
        String badge = PersistentState.getState( context ).getString( BadgeController.BADGE_NUMBER );
        if (badge.length() > 0)
        {
            builder.setNumber( Integer.parseInt( badge ) );
        }

        // An empty sound name, or one that matches neither a raw resource nor an asset, leaves
        // setSound uncalled.
        Uri sound = data.sound.length() > 0 ? getUriForSound( context, data.sound ) : null;
        if (sound != null)
        {
            builder.setSound( sound );
        }

        // The value is the JSON that Service.categoriesToString writes; an empty or unreadable
        // value yields no categories, and so no buttons.
        String categories = PersistentState.getState( context ).getString( "__dtn_ps_service_categories" );
        for (Category category : Service.categoriesFromString( categories ))
        {
            // Every category whose id matches adds its actions, so if the same id is stored twice,
            // its buttons appear twice.
            if (category.id.equals( data.categoryId ))
            {
                for (Category.Action action : category.actions)
                {
                    // The request code is the hash of "id:actionId": notification 5 with action
                    // "reply" hashes "5:reply". Its PendingIntent therefore differs from the body
                    // tap and from the other actions. The button reuses the app icon.
                    builder.addAction( new Notification.Action.Builder( icon, action.title,
                            openIntent( context, data, action.id, (data.id + ":" + action.id).hashCode() ) ).build() );
                }
            }
        }
        return builder.build();
    }

    /**
     * Opens the app carrying the notification's id, the action tapped ("" for the notification
     * itself) and the payload.
     */
    private static PendingIntent openIntent( Context context, NotificationData data, String action, int requestCode )
    {
        // The launcher intent opens the app's main activity; when the package has none, a bare
        // ACTION_MAIN intent limited to this package is used instead.
        Intent open = context.getPackageManager().getLaunchIntentForPackage( context.getPackageName() );
        if (open == null)
        {
            open = new Intent( Intent.ACTION_MAIN ).setPackage( context.getPackageName() );
        }
        open.putExtra( NotificationReceiver.EXTRA_ID, data.id )
                .putExtra( NotificationReceiver.EXTRA_ACTION, action )
                .putExtra( NotificationReceiver.EXTRA_PAYLOAD, data.payload );
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code, so a reposted notification carries its latest payload; FLAG_IMMUTABLE sets
        // the mutability that newer Android versions require.
        return PendingIntent.getActivity( context, requestCode, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE );
    }

    /**
     * The Uri of the raw resource or, failing that, the asset of this name; null when there is
     * neither.
     */
    public static Uri getUriForSound( Context context, String name )
    {
        // Raw resources have no extension, so "chime.mp3" is looked up as raw "chime"; only the
        // text after the last dot is cut, so "a.b.mp3" becomes "a.b".
        String resourceName = name.contains( "." ) ? name.substring( 0, name.lastIndexOf( '.' ) ) : name;
        // getIdentifier answers 0 when no such raw resource exists, which moves the search on to
        // the assets.
        int id = context.getResources().getIdentifier( resourceName, "raw", context.getPackageName() );
        if (id != 0)
        {
            return Uri.parse( "android.resource://" + context.getPackageName() + "/" + id );
        }
        try
        {
            // Opening and closing the asset under its full name only checks that it exists; a
            // missing asset throws IOException and the method returns null.
            context.getAssets().open( name ).close();
            return Uri.parse( "file:///android_asset/" + name );
        }
        catch (IOException e)
        {
            return null;
        }
    }
}
