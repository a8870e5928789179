/*
 * Leaderboard operations a game service offers. Loads and submissions return nothing, so results
 * travel separately, and the load methods take a boxed Boolean for forceReload, which can be null,
 * unlike the saved games interface's primitive flag.
 */
package com.elsarix.extension.gameservices.services;

public interface ILeaderboards
{
    void loadLeaderboards( Boolean forceReload );

    void loadTopScores( String leaderboardId, int maxResults, String timeSpan, String leaderboardCollection, Boolean forceReload );

    void loadScores( String leaderboardId, int fromRank, int maxResults, String timeSpan, String leaderboardCollection, Boolean forceReload );

    void loadPlayerCenteredScores( String leaderboardId, int maxResults, String timeSpan, String leaderboardCollection, Boolean forceReload );

    void loadPlayerScore( String leaderboardId, String timeSpan, String leaderboardCollection );

    void submitScore( String leaderboardId, long score, String scoreTag );

    void displayLeaderboardUI( String leaderboardId );

    boolean isSupported();
}
