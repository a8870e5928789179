// Stand-in for Play Games' Games (com.google.android.gms.games), which is not served: the clients of
// the in-memory Play Games stand-in for a signed-in player.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class Games
{
    public static AchievementsClient getAchievementsClient( Activity activity, GoogleSignInAccount account )
    {
        return new AchievementsClient( account );
    }

    public static LeaderboardsClient getLeaderboardsClient( Activity activity, GoogleSignInAccount account )
    {
        return new LeaderboardsClient( account );
    }

    public static SnapshotsClient getSnapshotsClient( Activity activity, GoogleSignInAccount account )
    {
        return new SnapshotsClient( account );
    }
}
