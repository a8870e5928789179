/*
 * Builds the JSON event text for one or many saved games. The single-game and no-conflict
 * overloads all lead to the list form with a conflict id, so every saved games event has the same
 * shape. Any JSON error gives "{}".
 */
package com.elsarix.extension.gameservices.events;

import android.util.Base64;

import com.elsarix.extension.gameservices.objects.SavedGame;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Saved games as JSON: their fields, the data in base64 (absent when none), and the conflict id
 * when they are the two sides of a conflict.
 */
public class SavedGamesEvent
{
    public static String formatSavedGamesForEvent( SavedGame savedGame )
    {
        return formatSavedGamesForEvent( savedGame, null );
    }

    public static String formatSavedGamesForEvent( SavedGame savedGame, String conflictId )
    {
        // The single game is wrapped in a mutable ArrayList to match the list overload's parameter
        // type.
        return formatSavedGamesForEvent( new ArrayList<>( Collections.singletonList( savedGame ) ), conflictId );
    }

    public static String formatSavedGamesForEvent( ArrayList<SavedGame> savedGames )
    {
        return formatSavedGamesForEvent( savedGames, null );
    }

    public static String formatSavedGamesForEvent( ArrayList<SavedGame> savedGames, String conflictId )
    {
        try
        {
            JSONArray json = new JSONArray();
            for (SavedGame game : savedGames)
            {
                JSONObject item = new JSONObject().put( "uniqueName", game.uniqueName ).put( "description", game.description )
                        .put( "playedTime", game.playedTime ).put( "lastModifiedTimestamp", game.lastModifiedTimestamp );
                if (game.data != null)
                {
                    // NO_WRAP keeps the base64 free of line breaks inside the JSON string; for
                    // example, the bytes 1, 2, 3 encode as "AQID".
                    item.put( "data", Base64.encodeToString( game.data, Base64.NO_WRAP ) );
                }
                json.put( item );
            }
            JSONObject event = new JSONObject().put( "savedGames", json );
            // With a null conflict id the key is left out, which tells a plain load apart from a
            // conflict.
            if (conflictId != null)
            {
                event.put( "conflictId", conflictId );
            }
            return event.toString();
        }
        catch (JSONException e)
        {
            return "{}";
        }
    }
}
