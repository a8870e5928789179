/*
 * Holds one notification in three forms: fromFREObject reads it from ActionScript, toJSONString
 * turns it into JSON for alarm intents and events, and fromJSONString reads that JSON back when
 * the alarm fires. Both readers expect all eight properties, so the JSON writer and reader must
 * keep the same keys.
 */
package com.elsarix.extension.notifications.notifications.data;

import com.adobe.fre.FREObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One notification as ActionScript describes it; delay is in seconds, 0 for now.
 */
public class NotificationData
{
    /**
     * Serves as the Android notification id, the alarm request code and the store key, so two
     * notifications sharing an id replace each other.
     */
    public int id = 0;
    public String title = "";
    public String body = "";
    /**
     * Used by the builder only on Android O and later.
     */
    public String channelId = "";
    public String sound = "";
    public String categoryId = "";
    /**
     * Passed unchanged into tap intents and events.
     */
    public String payload = "";
    public int delay = 0;

    /**
     * Every property is read unconditionally, and a failure on any one throws out of the whole
     * read.
     */
    public static NotificationData fromFREObject( FREObject object ) throws Exception
    {
        NotificationData data = new NotificationData();
        data.id = object.getProperty( "id" ).getAsInt();
        data.title = object.getProperty( "title" ).getAsString();
        data.body = object.getProperty( "body" ).getAsString();
        data.channelId = object.getProperty( "channelId" ).getAsString();
        data.sound = object.getProperty( "sound" ).getAsString();
        data.categoryId = object.getProperty( "categoryId" ).getAsString();
        data.payload = object.getProperty( "payload" ).getAsString();
        data.delay = object.getProperty( "delay" ).getAsInt();
        return data;
    }

    /**
     * The keys match fromJSONString, so a round trip gives equal field values.
     */
    public String toJSONString()
    {
        try
        {
            return new JSONObject()
                    .put( "id", id ).put( "title", title ).put( "body", body ).put( "channelId", channelId )
                    .put( "sound", sound ).put( "categoryId", categoryId ).put( "payload", payload ).put( "delay", delay )
                    .toString();
        }
        catch (JSONException e)
        {
            // Only strings and ints are put, which cannot fail.
            return "{}";
        }
    }

    /**
     * getInt and getString throw JSONException on a missing key, so JSON that lacks any of the
     * eight keys is rejected as a whole.
     */
    public static NotificationData fromJSONString( String value ) throws JSONException
    {
        JSONObject json = new JSONObject( value );
        NotificationData data = new NotificationData();
        data.id = json.getInt( "id" );
        data.title = json.getString( "title" );
        data.body = json.getString( "body" );
        data.channelId = json.getString( "channelId" );
        data.sound = json.getString( "sound" );
        data.categoryId = json.getString( "categoryId" );
        data.payload = json.getString( "payload" );
        data.delay = json.getInt( "delay" );
        return data;
    }
}
