/*
 * Turns a list of achievements into an event's JSON text: an object whose "achievements" array
 * holds each achievement's id, name, state and step counts.
 */
package com.elsarix.extension.gameservices.events;

import com.elsarix.extension.gameservices.objects.Achievement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class AchievementEvent
{
    public static String formatAchievementsForEvent( ArrayList<Achievement> achievements )
    {
        try
        {
            JSONArray json = new JSONArray();
            for (Achievement achievement : achievements)
            {
                // A null id, name or state drops that key from the item, since put with a null
                // value removes the mapping.
                json.put( new JSONObject().put( "id", achievement.id ).put( "name", achievement.name )
                        .put( "state", achievement.state ).put( "currentSteps", achievement.currentSteps )
                        .put( "totalSteps", achievement.totalSteps ) );
            }
            return new JSONObject().put( "achievements", json ).toString();
        }
        catch (JSONException e)
        {
            // Any JSON error gives "{}" instead of a partial result.
            return "{}";
        }
    }
}
