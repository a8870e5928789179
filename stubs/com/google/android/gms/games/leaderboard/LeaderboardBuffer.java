// Stand-in for Play Games' LeaderboardBuffer (com.google.android.gms.games.leaderboard), which is not served.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public class LeaderboardBuffer extends AbstractDataBuffer<Leaderboard>
{
    public LeaderboardBuffer( List<Leaderboard> leaderboards )
    {
        super( leaderboards );
    }
}
