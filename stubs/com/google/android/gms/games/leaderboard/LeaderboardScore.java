// Stand-in for Play Games' LeaderboardScore (com.google.android.gms.games.leaderboard), which is not
// served: one player's score on a board, with its rank.
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore
{
    private final long _rank;
    private final long _rawScore;
    private final String _holderName;
    private final long _timestamp;
    private final String _tag;

    public LeaderboardScore( long rank, long rawScore, String holderName, long timestamp, String tag )
    {
        _rank = rank;
        _rawScore = rawScore;
        _holderName = holderName;
        _timestamp = timestamp;
        _tag = tag;
    }

    public long getRank()
    {
        return _rank;
    }

    public long getRawScore()
    {
        return _rawScore;
    }

    public String getDisplayScore()
    {
        // The display score here is just the raw number as text, while Play Games formats it by
        // the leaderboard's own settings.
        return Long.toString( _rawScore );
    }

    public String getScoreHolderDisplayName()
    {
        return _holderName;
    }

    public long getTimestampMillis()
    {
        return _timestamp;
    }

    public String getScoreTag()
    {
        return _tag;
    }
}
