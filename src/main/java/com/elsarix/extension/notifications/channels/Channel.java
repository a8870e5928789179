/*
 * Reads a channel description from an ActionScript object. id and name are read directly, so any
 * failure there propagates out of fromFREObject. Each optional property goes through property(),
 * which turns a failed lookup into null, so the field keeps its default.
 */
package com.elsarix.extension.notifications.channels;

import android.app.NotificationManager;

import com.adobe.fre.FREObject;

/**
 * A notification channel as ActionScript describes it. Only id and name are required; a string
 * left unset stays empty.
 */
public class Channel
{
    public String id = "";
    public String name = "";
    /**
     * Used when the object gives no importance.
     */
    public int importance = NotificationManager.IMPORTANCE_DEFAULT;
    public String groupId = "";
    public String description = "";
    public boolean enableBadge = false;
    public boolean enableLights = false;
    public boolean enableVibration = false;
    public String sound = "";

    public static Channel fromFREObject( FREObject object ) throws Exception
    {
        Channel channel = new Channel();
        channel.id = object.getProperty( "id" ).getAsString();
        channel.name = object.getProperty( "name" ).getAsString();
        // Each optional property is looked up twice: once to test and once to read. For example,
        // an object with only id "news" and name "News" keeps default importance, false flags and
        // empty strings.
        if (property( object, "importance" ) != null) channel.importance = property( object, "importance" ).getAsInt();
        if (property( object, "groupId" ) != null) channel.groupId = property( object, "groupId" ).getAsString();
        if (property( object, "description" ) != null) channel.description = property( object, "description" ).getAsString();
        if (property( object, "enableBadge" ) != null) channel.enableBadge = property( object, "enableBadge" ).getAsBool();
        if (property( object, "enableLights" ) != null) channel.enableLights = property( object, "enableLights" ).getAsBool();
        if (property( object, "enableVibration" ) != null) channel.enableVibration = property( object, "enableVibration" ).getAsBool();
        if (property( object, "sound" ) != null) channel.sound = property( object, "sound" ).getAsString();
        return channel;
    }

    /**
     * The property, or null when the object has none.
     */
    private static FREObject property( FREObject object, String name )
    {
        try
        {
            // Any exception from getProperty yields null, so a missing optional field does not
            // abort the whole read.
            return object.getProperty( name );
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
