/*
 * Turns leaderboards and leaderboard scores into event JSON. Both formatters share toJSON, so a
 * leaderboard has the same id, displayName and scoreOrder shape in a list and as the header of a
 * score page. Any JSON error gives "{}" instead of a partial payload.
 */
package com.elsarix.extension.gameservices.events;

import com.elsarix.extension.gameservices.objects.Leaderboard;
import com.elsarix.extension.gameservices.objects.LeaderboardScore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class LeaderboardEvent
{
    public static String formatLeaderboardsForEvent( ArrayList<Leaderboard> leaderboards )
    {
        try
        {
            JSONArray json = new JSONArray();
            for (Leaderboard leaderboard : leaderboards)
            {
                json.put( toJSON( leaderboard ) );
            }
            return new JSONObject().put( "leaderboards", json ).toString();
        }
        catch (JSONException e)
        {
            return "{}";
        }
    }

    public static String formatScoresForEvent( Leaderboard leaderboard, ArrayList<LeaderboardScore> scores )
    {
        try
        {
            JSONArray json = new JSONArray();
            for (LeaderboardScore score : scores)
            {
                // rank, value and timestamp go in as JSON numbers; a null string field such as tag
                // is left out of its item.
                json.put( new JSONObject().put( "rank", score.rank ).put( "value", score.value )
                        .put( "displayValue", score.displayValue ).put( "playerName", score.playerName )
                        .put( "timestamp", score.timestamp ).put( "tag", score.tag ) );
            }
            // Pairs the leaderboard with its scores, as
            // {"leaderboard":{...},"scores":[{"rank":1,...}]}; an empty score list gives an empty
            // scores array.
            return new JSONObject().put( "leaderboard", toJSON( leaderboard ) ).put( "scores", json ).toString();
        }
        catch (JSONException e)
        {
            return "{}";
        }
    }

    private static JSONObject toJSON( Leaderboard leaderboard ) throws JSONException
    {
        return new JSONObject().put( "id", leaderboard.id ).put( "displayName", leaderboard.displayName )
                .put( "scoreOrder", leaderboard.scoreOrder );
    }
}
