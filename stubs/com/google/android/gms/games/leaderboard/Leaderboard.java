// Stand-in for Play Games' Leaderboard (com.google.android.gms.games.leaderboard), which is not served.
package com.google.android.gms.games.leaderboard;

/**
 * A class here with a public constructor, where Play Games defines Leaderboard as an interface.
 */
public class Leaderboard
{
    public static final int SCORE_ORDER_SMALLER_IS_BETTER = 0;
    public static final int SCORE_ORDER_LARGER_IS_BETTER = 1;

    private final String _id;
    private final String _displayName;
    private final int _scoreOrder;

    public Leaderboard( String id, String displayName, int scoreOrder )
    {
        _id = id;
        _displayName = displayName;
        _scoreOrder = scoreOrder;
    }

    public String getLeaderboardId()
    {
        return _id;
    }

    public String getDisplayName()
    {
        return _displayName;
    }

    public int getScoreOrder()
    {
        return _scoreOrder;
    }
}
