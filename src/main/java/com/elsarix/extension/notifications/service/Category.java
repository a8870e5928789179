/*
 * Reads one category from ActionScript for Service.fromFREObject. Service stores categories as
 * JSON, and NotificationGenerate matches a notification's category id against them to add one
 * button per action, in list order.
 */
package com.elsarix.extension.notifications.service;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A category of notifications: an id with the actions its notifications offer.
 */
public class Category
{
    /**
     * The id comes back as the action of a tap; the title labels the button.
     */
    public static class Action
    {
        public String id = "";
        public String title = "";
    }

    public String id = "";
    public List<Action> actions = new ArrayList<>();

    public static Category fromFREObject( FREObject object ) throws Exception
    {
        Category category = new Category();
        category.id = object.getProperty( "id" ).getAsString();
        // The cast needs an array for actions; any other value throws and fails the whole setup
        // parse.
        FREArray actions = (FREArray) object.getProperty( "actions" );
        for (int i = 0; i < actions.getLength(); i++)
        {
            Action action = new Action();
            // Every action needs both an id and a title property, or the category fails to read.
            action.id = actions.getObjectAt( i ).getProperty( "id" ).getAsString();
            action.title = actions.getObjectAt( i ).getProperty( "title" ).getAsString();
            category.actions.add( action );
        }
        return category;
    }
}
