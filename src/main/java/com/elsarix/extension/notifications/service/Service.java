/*
 * Holds the setup that ActionScript passes and converts its categories between forms.
 * fromFREObject reads the whole setup, while categoriesToString and categoriesFromString write and
 * read the category list as a JSON array. NotificationGenerate reads that JSON back from
 * PersistentState to add action buttons, so writer and reader must agree on the keys id, actions
 * and title. Channels and groups are only parsed here.
 */
package com.elsarix.extension.notifications.service;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREObject;
import com.elsarix.extension.notifications.channels.Channel;
import com.elsarix.extension.notifications.channels.ChannelGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The setup ActionScript gives: channels, their groups, the categories and whether notifications
 * show while the app is active.
 */
public class Service
{
    public boolean enableNotificationsWhenActive = false;
    public List<Channel> channels = new ArrayList<>();
    public List<ChannelGroup> channelGroups = new ArrayList<>();
    public List<Category> categories = new ArrayList<>();

    /**
     * All four properties are required. The lists are read in the order channels, groups,
     * categories, and any element that fails to parse throws out, so no partial Service is
     * returned.
     */
    public static Service fromFREObject( FREObject object ) throws Exception
    {
        Service service = new Service();
        service.enableNotificationsWhenActive = object.getProperty( "enableNotificationsWhenActive" ).getAsBool();
        // The FREArray cast needs an array; a missing or non-array property throws.
        FREArray channels = (FREArray) object.getProperty( "channels" );
        for (int i = 0; i < channels.getLength(); i++)
        {
            service.channels.add( Channel.fromFREObject( channels.getObjectAt( i ) ) );
        }
        FREArray groups = (FREArray) object.getProperty( "channelGroups" );
        for (int i = 0; i < groups.getLength(); i++)
        {
            service.channelGroups.add( ChannelGroup.fromFREObject( groups.getObjectAt( i ) ) );
        }
        FREArray categories = (FREArray) object.getProperty( "categories" );
        for (int i = 0; i < categories.getLength(); i++)
        {
            service.categories.add( Category.fromFREObject( categories.getObjectAt( i ) ) );
        }
        return service;
    }

    /**
     * The categories as a JSON array, as kept in the persistent state.
     */
    public static String categoriesToString( List<Category> categories )
    {
        // One category "msg" with the action reply/Reply gives
        // [{"id":"msg","actions":[{"id":"reply","title":"Reply"}]}]; an empty list gives [].
        JSONArray json = new JSONArray();
        try
        {
            // Categories and actions keep their list order, which becomes the order of the
            // buttons.
            for (Category category : categories)
            {
                JSONArray actions = new JSONArray();
                for (Category.Action action : category.actions)
                {
                    actions.put( new JSONObject().put( "id", action.id ).put( "title", action.title ) );
                }
                json.put( new JSONObject().put( "id", category.id ).put( "actions", actions ) );
            }
        }
        catch (JSONException e)
        {
            // Only strings are put, which cannot fail.
        }
        return json.toString();
    }

    /**
     * The categories that categoriesToString wrote; none for an empty or unreadable string.
     */
    public static List<Category> categoriesFromString( String value )
    {
        // Filled as it goes, so a failure part way keeps what was already read: if the second of
        // three entries lacks "actions", only the first is returned.
        List<Category> categories = new ArrayList<>();
        try
        {
            JSONArray json = new JSONArray( value );
            for (int i = 0; i < json.length(); i++)
            {
                Category category = new Category();
                category.id = json.getJSONObject( i ).getString( "id" );
                JSONArray actions = json.getJSONObject( i ).getJSONArray( "actions" );
                // Actions are read in stored order, so the buttons keep the order that setup gave
                // them.
                for (int a = 0; a < actions.length(); a++)
                {
                    Category.Action action = new Category.Action();
                    action.id = actions.getJSONObject( a ).getString( "id" );
                    action.title = actions.getJSONObject( a ).getString( "title" );
                    category.actions.add( action );
                }
                categories.add( category );
            }
        }
        catch (JSONException e)
        {
            // No categories stored yet.
        }
        // Never null; callers can loop over the result directly.
        return categories;
    }
}
