// Stand-in for Play Games' AchievementsClient (com.google.android.gms.games), which is not served:
// the achievements the host's part defines, kept per player. Each starts hidden; an incremental
// one unlocks on reaching its total steps.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AchievementsClient
{
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    /** The player's progress: achievement id to {state, current steps}. */
    private final Map<String, int[]> _progress;

    AchievementsClient( GoogleSignInAccount player )
    {
        _progress = PlayGamesStandIn.achievementsOf( player.getId() );
    }

    public Task<Void> unlockImmediate( String id )
    {
        Achievement definition = PlayGamesStandIn.achievements.get( id );
        if (definition == null) return Task.forException( unknown( id ) );
        _progress.put( id, new int[]{ Achievement.STATE_UNLOCKED, definition.getTotalSteps() } );
        return Task.forResult( null );
    }

    public Task<Void> revealImmediate( String id )
    {
        int[] progress = _progress.get( id );
        if (progress == null) return Task.forException( unknown( id ) );
        if (progress[0] == Achievement.STATE_HIDDEN) progress[0] = Achievement.STATE_REVEALED;
        return Task.forResult( null );
    }

    /** Answers whether the achievement is unlocked now. */
    public Task<Boolean> incrementImmediate( String id, int numSteps )
    {
        int[] progress = _progress.get( id );
        return progress == null ? Task.forException( unknown( id ) ) : setSteps( id, progress[1] + numSteps );
    }

    /** Steps only grow; answers whether the achievement is unlocked now. */
    public Task<Boolean> setStepsImmediate( String id, int numSteps )
    {
        int[] progress = _progress.get( id );
        return progress == null ? Task.forException( unknown( id ) ) : setSteps( id, Math.max( progress[1], numSteps ) );
    }

    private Task<Boolean> setSteps( String id, int steps )
    {
        int total = PlayGamesStandIn.achievements.get( id ).getTotalSteps();
        if (total == 0) return Task.forException( new IllegalStateException( "Not an incremental achievement: " + id ) );
        int[] progress = _progress.get( id );
        progress[1] = Math.min( steps, total );
        if (progress[1] == total) progress[0] = Achievement.STATE_UNLOCKED;
        return Task.forResult( progress[0] == Achievement.STATE_UNLOCKED );
    }

    /**
     * forceReload is ignored, and the answer always comes from PlayGamesStandIn's in-memory state,
     * unlike Play Games, where true fetches from the server instead of the local cache.
     */
    public Task<AnnotatedData<AchievementBuffer>> load( boolean forceReload )
    {
        List<Achievement> achievements = new ArrayList<>();
        for (Achievement definition : PlayGamesStandIn.achievements.values())
        {
            int[] progress = _progress.get( definition.getAchievementId() );
            achievements.add( new Achievement( definition.getAchievementId(), definition.getName(), progress[0], progress[1],
                    definition.getTotalSteps() ) );
        }
        return Task.forResult( new AnnotatedData<>( new AchievementBuffer( achievements ) ) );
    }

    public Task<Intent> getAchievementsIntent()
    {
        return Task.forResult( new Intent( ACTION_SHOW_ACHIEVEMENTS ) );
    }

    private static IllegalArgumentException unknown( String id )
    {
        return new IllegalArgumentException( "Unknown achievement: " + id );
    }
}
