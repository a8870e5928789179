// The state of the Play Games stand-in (Play Games services are not served): the leaderboards the
// host's part defines, the scores submitted, the achievements with each player's
// progress, and each player's saved games, with the second
// versions other devices stored. The host's part sets it up with the static calls below.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlayGamesStandIn
{
    static class Score
    {
        final String leaderboardId, player, tag;
        final long value, time;

        Score( String leaderboardId, String player, long value, String tag, long time )
        {
            this.leaderboardId = leaderboardId;
            this.player = player;
            this.value = value;
            this.tag = tag;
            this.time = time;
        }
    }

    static final Map<String, Leaderboard> leaderboards = new LinkedHashMap<>();
    static final List<Score> scores = new ArrayList<>();
    /** Saved games by player, then by unique name. */
    static final Map<String, Map<String, Snapshot>> savedGames = new HashMap<>();
    /** Versions another device stored, by player, then by unique name. */
    static final Map<String, Map<String, Snapshot>> otherDevices = new HashMap<>();
    /** The achievements defined, and each player's progress: id to {state, current steps}. */
    static final Map<String, Achievement> achievements = new LinkedHashMap<>();
    static final Map<String, Map<String, int[]>> achievementProgress = new HashMap<>();
    /** Open conflicts: their id, and the saved game's unique name. */
    static final Map<String, String> conflicts = new HashMap<>();
    /** The unique names of the saved games each player has open. */
    static final Map<String, Set<String>> open = new HashMap<>();
    /** For the host's part: the service can't be reached, so the screens it serves can't be fetched. */
    public static boolean unreachable;

    /** For the host's part: a new, empty service. */
    public static void reset()
    {
        leaderboards.clear();
        scores.clear();
        savedGames.clear();
        otherDevices.clear();
        conflicts.clear();
        open.clear();
        unreachable = false;
        achievements.clear();
        achievementProgress.clear();
    }

    /** For the host's part: a leaderboard of the game, with its Leaderboard.SCORE_ORDER_*. */
    public static void defineLeaderboard( String id, String name, int scoreOrder )
    {
        leaderboards.put( id, new Leaderboard( id, name, scoreOrder ) );
    }

    /** For the host's part: an achievement of the game, incremental when totalSteps is above 0. */
    public static void defineAchievement( String id, String name, int totalSteps )
    {
        achievements.put( id, new Achievement( id, name, Achievement.STATE_HIDDEN, 0, totalSteps ) );
    }

    /** A player's progress, each achievement hidden until the player makes some. */
    static Map<String, int[]> achievementsOf( String playerId )
    {
        Map<String, int[]> progress = achievementProgress.computeIfAbsent( playerId, id -> new HashMap<>() );
        for (String id : achievements.keySet()) progress.putIfAbsent( id, new int[]{ Achievement.STATE_HIDDEN, 0 } );
        return progress;
    }

    /** For the host's part: another device of the player stores a version of a saved game. */
    public static void storeFromAnotherDevice( String playerId, String uniqueName, String description, byte[] data, long playedTime )
    {
        SnapshotMetadata meta = new SnapshotMetadata( uniqueName, description, playedTime, System.currentTimeMillis(),
                "other-" + uniqueName );
        of( otherDevices, playerId ).put( uniqueName, new Snapshot( meta, data ) );
    }

    /** A screen's intent, or a failure while the service is unreachable. */
    static Task<Intent> screen( Intent intent )
    {
        if (unreachable) return Task.forException( new IllegalStateException( "Play Games can't be reached" ) );
        return Task.forResult( intent );
    }

    static Map<String, Snapshot> of( Map<String, Map<String, Snapshot>> store, String playerId )
    {
        return store.computeIfAbsent( playerId, id -> new LinkedHashMap<>() );
    }
}
