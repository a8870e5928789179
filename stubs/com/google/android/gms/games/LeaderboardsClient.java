// Stand-in for Play Games' LeaderboardsClient (com.google.android.gms.games), which is not served:
// the boards the host's part defines, scores kept per player and board with their time, and loads
// that rank the best score of each player in the span asked, in the board's order.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LeaderboardsClient
{
    public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";

    public static class LeaderboardScores
    {
        private final Leaderboard _leaderboard;
        private final LeaderboardScoreBuffer _scores;

        LeaderboardScores( Leaderboard leaderboard, LeaderboardScoreBuffer scores )
        {
            _leaderboard = leaderboard;
            _scores = scores;
        }

        public Leaderboard getLeaderboard()
        {
            return _leaderboard;
        }

        public LeaderboardScoreBuffer getScores()
        {
            return _scores;
        }
    }

    private final GoogleSignInAccount _player;

    LeaderboardsClient( GoogleSignInAccount player )
    {
        _player = player;
    }

    public Task<AnnotatedData<LeaderboardBuffer>> loadLeaderboardMetadata( boolean forceReload )
    {
        return Task.forResult( new AnnotatedData<>( new LeaderboardBuffer( new ArrayList<>( PlayGamesStandIn.leaderboards.values() ) ) ) );
    }

    public Task<AnnotatedData<LeaderboardScores>> loadTopScores( String leaderboardId, int span, int leaderboardCollection,
            int maxResults, boolean forceReload )
    {
        Leaderboard board = PlayGamesStandIn.leaderboards.get( leaderboardId );
        if (board == null) return Task.forException( unknown( leaderboardId ) );
        List<LeaderboardScore> ranked = rank( board, span, leaderboardCollection );
        // maxResults has no upper bound here, so a large number returns the whole ranking, while
        // Play Games accepts only 1 to 25 scores per page.
        return scores( board, ranked.subList( 0, Math.min( maxResults, ranked.size() ) ) );
    }

    public Task<AnnotatedData<LeaderboardScores>> loadPlayerCenteredScores( String leaderboardId, int span,
            int leaderboardCollection, int maxResults, boolean forceReload )
    {
        Leaderboard board = PlayGamesStandIn.leaderboards.get( leaderboardId );
        if (board == null) return Task.forException( unknown( leaderboardId ) );
        List<LeaderboardScore> ranked = rank( board, span, leaderboardCollection );
        int at = 0;
        while (at < ranked.size() && !ranked.get( at ).getScoreHolderDisplayName().equals( _player.getDisplayName() )) at++;
        int from = Math.max( 0, Math.min( at - maxResults / 2, ranked.size() - maxResults ) );
        return scores( board, ranked.subList( from, Math.min( from + maxResults, ranked.size() ) ) );
    }

    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore( String leaderboardId, int span,
            int leaderboardCollection )
    {
        Leaderboard board = PlayGamesStandIn.leaderboards.get( leaderboardId );
        if (board == null) return Task.forException( unknown( leaderboardId ) );
        LeaderboardScore own = null;
        for (LeaderboardScore score : rank( board, span, leaderboardCollection ))
        {
            if (score.getScoreHolderDisplayName().equals( _player.getDisplayName() )) own = score;
        }
        return Task.forResult( new AnnotatedData<>( own ) );
    }

    public Task<ScoreSubmissionData> submitScoreImmediate( String leaderboardId, long score, String scoreTag )
    {
        if (!PlayGamesStandIn.leaderboards.containsKey( leaderboardId )) return Task.forException( unknown( leaderboardId ) );
        // Scores are kept under the player's display name rather than the account id, so two
        // players with one display name share one best score and one rank; Play Games tells
        // players apart by id.
        PlayGamesStandIn.scores.add( new PlayGamesStandIn.Score( leaderboardId, _player.getDisplayName(), score, scoreTag,
                System.currentTimeMillis() ) );
        return Task.forResult( new ScoreSubmissionData() );
    }

    public Task<Intent> getAllLeaderboardsIntent()
    {
        return PlayGamesStandIn.screen( new Intent( ACTION_SHOW_LEADERBOARDS ) );
    }

    public Task<Intent> getLeaderboardIntent( String leaderboardId )
    {
        return PlayGamesStandIn.screen( new Intent( ACTION_SHOW_LEADERBOARDS ).putExtra( "leaderboardId", leaderboardId ) );
    }

    private static IllegalArgumentException unknown( String leaderboardId )
    {
        return new IllegalArgumentException( "Unknown leaderboard: " + leaderboardId );
    }

    private static Task<AnnotatedData<LeaderboardScores>> scores( Leaderboard board, List<LeaderboardScore> scores )
    {
        return Task.forResult( new AnnotatedData<>( new LeaderboardScores( board, new LeaderboardScoreBuffer( scores ) ) ) );
    }

    /**
     * Each player's best score in the span, ranked in the board's order; friends are only the
     * player here, who has none.
     */
    private List<LeaderboardScore> rank( Leaderboard board, int span, int leaderboardCollection )
    {
        long day = 24 * 60 * 60 * 1000L;
        // Daily and weekly spans here are rolling windows of 24 hours and 7 days back from now,
        // while Play Games resets them at fixed times in Pacific time.
        long since = span == LeaderboardVariant.TIME_SPAN_DAILY ? System.currentTimeMillis() - day
                : span == LeaderboardVariant.TIME_SPAN_WEEKLY ? System.currentTimeMillis() - 7 * day : Long.MIN_VALUE;
        int sign = board.getScoreOrder() == Leaderboard.SCORE_ORDER_LARGER_IS_BETTER ? -1 : 1;
        Map<String, PlayGamesStandIn.Score> best = new LinkedHashMap<>();
        for (PlayGamesStandIn.Score score : PlayGamesStandIn.scores)
        {
            boolean counted = score.leaderboardId.equals( board.getLeaderboardId() ) && score.time >= since
                    && (leaderboardCollection != LeaderboardVariant.COLLECTION_FRIENDS || score.player.equals( _player.getDisplayName() ));
            PlayGamesStandIn.Score kept = best.get( score.player );
            if (counted && (kept == null || sign * Long.compare( score.value, kept.value ) < 0)) best.put( score.player, score );
        }
        List<PlayGamesStandIn.Score> sorted = new ArrayList<>( best.values() );
        sorted.sort( ( a, b ) -> sign * Long.compare( a.value, b.value ) );
        List<LeaderboardScore> ranked = new ArrayList<>();
        for (PlayGamesStandIn.Score score : sorted)
        {
            ranked.add( new LeaderboardScore( ranked.size() + 1, score.value, score.player, score.time, score.tag ) );
        }
        return ranked;
    }
}
