// Stand-in for Play Games' ScoreSubmissionData (com.google.android.gms.games.leaderboard), which is not served.
package com.google.android.gms.games.leaderboard;

/**
 * The class is empty here, unlike Play Games, where it carries the leaderboard ID and the
 * submitted score's results for each time span.
 */
public class ScoreSubmissionData
{
}
