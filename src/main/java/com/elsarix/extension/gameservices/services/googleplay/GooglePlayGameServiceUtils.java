/*
 * Static helpers that copy Play Games leaderboard, achievement, score and snapshot objects into
 * the extension's own objects, and turn the words ActionScript sends for time span and collection
 * into LeaderboardVariant constants. They also build the JSON error text that events carry.
 * Nothing is stored: each method reads only its argument. fromSnapshot reuses fromSnapshotMetadata
 * for the shared fields and then adds the contents.
 */
package com.elsarix.extension.gameservices.services.googleplay;

import com.elsarix.extension.gameservices.objects.Achievement;
import com.elsarix.extension.gameservices.objects.Leaderboard;
import com.elsarix.extension.gameservices.objects.LeaderboardScore;
import com.elsarix.extension.gameservices.objects.SavedGame;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts Play Games' objects to the extension's, and the words ActionScript passes to Play's
 * constants.
 */
public class GooglePlayGameServiceUtils
{
    /**
     * The time-span words that convertLeaderboardSpan compares against. Only "today" and "week"
     * are tested; "allTime" is reached only as the fallback.
     */
    public static final String TIME_SCOPE_TODAY = "today";
    public static final String TIME_SCOPE_WEEK = "week";
    public static final String TIME_SCOPE_ALL_TIME = "allTime";

    /**
     * The collection words. Only "friends" is tested; "public" is reached only as the fallback.
     */
    public static final String COLLECTION_PUBLIC = "public";
    public static final String COLLECTION_FRIENDS = "friends";

    public static Leaderboard fromLeaderboard( com.google.android.gms.games.leaderboard.Leaderboard leaderboard )
    {
        Leaderboard result = new Leaderboard();
        result.id = leaderboard.getLeaderboardId();
        result.displayName = leaderboard.getDisplayName();
        // Any order other than larger-is-better is reported as "SMALLER_IS_BETTER".
        result.scoreOrder = leaderboard.getScoreOrder() == com.google.android.gms.games.leaderboard.Leaderboard.SCORE_ORDER_LARGER_IS_BETTER
                ? "LARGER_IS_BETTER" : "SMALLER_IS_BETTER";
        return result;
    }

    public static Achievement fromAchievement( com.google.android.gms.games.achievement.Achievement achievement )
    {
        Achievement result = new Achievement();
        result.id = achievement.getAchievementId();
        result.name = achievement.getName();
        int state = achievement.getState();
        // Any state other than unlocked or revealed is reported as "hidden".
        result.state = state == com.google.android.gms.games.achievement.Achievement.STATE_UNLOCKED ? "unlocked"
                : state == com.google.android.gms.games.achievement.Achievement.STATE_REVEALED ? "revealed" : "hidden";
        // Steps are copied only for incremental achievements. For the others, currentSteps and
        // totalSteps keep the values a new Achievement starts with.
        if (achievement.getType() == com.google.android.gms.games.achievement.Achievement.TYPE_INCREMENTAL)
        {
            result.currentSteps = achievement.getCurrentSteps();
            result.totalSteps = achievement.getTotalSteps();
        }
        return result;
    }

    public static LeaderboardScore fromLeaderboardScore( com.google.android.gms.games.leaderboard.LeaderboardScore score )
    {
        LeaderboardScore result = new LeaderboardScore();
        result.rank = score.getRank();
        // value is the raw number; displayValue is the text Play formats for showing.
        result.value = score.getRawScore();
        result.displayValue = score.getDisplayScore();
        result.playerName = score.getScoreHolderDisplayName();
        result.timestamp = score.getTimestampMillis();
        result.tag = score.getScoreTag();
        return result;
    }

    public static SavedGame fromSnapshotMetadata( SnapshotMetadata metadata )
    {
        SavedGame game = new SavedGame();
        game.uniqueName = metadata.getUniqueName();
        game.description = metadata.getDescription();
        game.playedTime = metadata.getPlayedTime();
        game.lastModifiedTimestamp = metadata.getLastModifiedTimestamp();
        return game;
    }

    public static SavedGame fromSnapshot( Snapshot snapshot )
    {
        SavedGame game = fromSnapshotMetadata( snapshot.getMetadata() );
        // The snapshot's contents are read in full into data, after the metadata fields have been
        // filled.
        game.data = snapshot.getSnapshotContents().readFully();
        return game;
    }

    /**
     * "today", "week" or, for any other word, all time.
     */
    public static int convertLeaderboardSpan( String timeSpan )
    {
        // The comparison is case-sensitive and safe for null. For example, "week" gives weekly,
        // while "Week" or null falls through to all time.
        if (TIME_SCOPE_TODAY.equals( timeSpan )) return LeaderboardVariant.TIME_SPAN_DAILY;
        if (TIME_SCOPE_WEEK.equals( timeSpan )) return LeaderboardVariant.TIME_SPAN_WEEKLY;
        return LeaderboardVariant.TIME_SPAN_ALL_TIME;
    }

    /**
     * "friends" or, for any other word, public.
     */
    public static int convertLeaderboardCollection( String leaderboardCollection )
    {
        // "friends" gives the friends collection; null, "public" or any other word gives public.
        return COLLECTION_FRIENDS.equals( leaderboardCollection ) ? LeaderboardVariant.COLLECTION_FRIENDS : LeaderboardVariant.COLLECTION_PUBLIC;
    }

    public static String formatErrorForEvent( Exception e )
    {
        // The code is always 0. A null exception gives "Unknown error", and an exception with a
        // null message gives the text "null" through String.valueOf.
        return formatErrorForEvent( 0, e == null ? "Unknown error" : String.valueOf( e.getMessage() ) );
    }

    public static String formatErrorForEvent( int code, String message )
    {
        try
        {
            // For example, code 0 and message "boom" give {"errorCode":0,"errorMessage":"boom"},
            // with the message escaped by JSONObject.
            return new JSONObject().put( "errorCode", code ).put( "errorMessage", message ).toString();
        }
        catch (JSONException e)
        {
            // Falls back to an empty JSON object, so the event data is still JSON.
            return "{}";
        }
    }
}
