/*
 * Walks the GameServices extension first through a signed-out player, then through a sign-in.
 * After that come leaderboards, achievements, saved games with a conflict between two devices, and
 * a turn-based match. Leaderboards and achievements are defined on PlayGamesStandIn before the
 * host is built. Screens the extension opens are closed by handing RESULT_CANCELED to
 * AndroidActivityWrapper under that screen's request code. The run ends with a call missing an
 * argument, then disposes the context.
 */
package examples;

import static examples.AirHost.object;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesExtension;
import com.elsarix.extension.gameservices.services.googleplay.achievements.GooglePlayAchievements;
import com.elsarix.extension.gameservices.services.googleplay.leaderboards.GooglePlayLeaderboards;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.PlayGamesStandIn;
import com.google.android.gms.games.leaderboard.Leaderboard;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static com.elsarix.extension.gameservices.GameServicesTest.savedGame;

/**
 * Starts GameServices: `mvn -q test -Dtest=GameServicesExample`. The project never sets
 * GameServicesContext.v, so the calls behind it (the authUtil calls, achievements_canResetAchievements,
 * achievements_resetAchievements, savedGames_displaySavedGamesUI) answer their defaults, such as false.
 */
@RunWith( RobolectricTestRunner.class )
public class GameServicesExample
{
    @Test
    public void run() throws Exception
    {
        // Runnable::run makes each AsyncTask's background work run on the calling thread, so it
        // has finished when the extension call returns.
        ShadowPausedAsyncTask.overrideExecutor( Runnable::run );
        // The two leaderboards sort in opposite orders, larger is better for high and smaller for
        // fastest. The last argument of defineAchievement is 0 for first_win and 10 for collector.
        PlayGamesStandIn.defineLeaderboard( "high", "High scores", Leaderboard.SCORE_ORDER_LARGER_IS_BETTER );
        PlayGamesStandIn.defineAchievement( "first_win", "First win", 0 );
        PlayGamesStandIn.defineAchievement( "collector", "Collect 10 stars", 10 );
        PlayGamesStandIn.defineLeaderboard( "fastest", "Fastest lap", Leaderboard.SCORE_ORDER_SMALLER_IS_BETTER );
        AirHost host = new AirHost( new GameServicesExtension() );

        // These calls run before any GoogleSignIn.signIn, so they show the answers given when no
        // player is signed in.
        System.out.println( "-- no player signed in" );
        host.print( "authUtil_getToken", "server" );
        host.print( "leaderboards_submitScore", "high", 100, "" );
        host.print( "savedGames_loadSavedGames", true );

        System.out.println( "-- Ada signs in, with a server auth code and an id token" );
        // The arguments are the player id, display name, server auth code and id token. p1 is also
        // the player whose slot1 is later stored from another device.
        GoogleSignIn.signIn( "p1", "Ada", "code-1", "id-1" );
        for (String name : new String[]{ "authUtil_isSupported", "leaderboards_isSupported", "savedGames_isSupported", "turnBasedMultiplayer_isSupported" })
        {
            host.print( name );
        }
        host.print( "authUtil_getToken", "server" );
        host.print( "authUtil_clearToken", "code-1" );
        host.print( "authUtil_getToken", "server" );

        host.print( "leaderboards_loadLeaderboards", false );
        host.print( "leaderboards_submitScore", "high", 120, "level1" );
        host.print( "leaderboards_submitScore", "fastest", 61000, "" );
        host.print( "leaderboards_loadTopScores", "high", 10, "public", "allTime", false );
        host.print( "leaderboards_loadScores", "high", 1, 5, "public", "week", true );
        host.print( "leaderboards_loadPlayerCenteredScores", "fastest", 3, "friends", "today", false );
        host.print( "leaderboards_loadPlayerScore", "high", "public", "allTime" );
        host.print( "leaderboards_displayLeaderboardUI", "" );
        // getNextStartedActivityForResult takes the intent off the shadow's list, so each screen
        // opened is read once.
        System.out.println( "  started: " + shadowOf( host.activity ).getNextStartedActivityForResult().intent + "; the player closes it" );
        // onActivityResult hands the cancel to every listener added to the wrapper; the request
        // code is the leaderboard screen's own.
        AndroidActivityWrapper.GetAndroidActivityWrapper().onActivityResult( GooglePlayLeaderboards.RC_DISPLAY_LEADERBOARD_UI, Activity.RESULT_CANCELED, null );
        host.printEvents();

        host.print( "achievements_isSupported" );
        host.print( "achievements_loadAchievements", false );
        host.print( "achievements_reveal", "first_win" );
        host.print( "achievements_unlock", "first_win" );
        host.print( "achievements_stepsIncrement", "collector", 4 );
        // 12 is above the 10 defined for collector, so this shows how a step count past the total
        // is answered.
        host.print( "achievements_stepsSet", "collector", 12 );
        // This id was never defined, so the call takes the failure path.
        host.print( "achievements_unlock", "no_such_achievement" );
        host.print( "achievements_loadAchievements", true );
        host.print( "achievements_canResetAchievements" );
        host.print( "achievements_resetAchievements" );
        host.print( "achievements_displayAchievementsUI" );
        System.out.println( "  started: " + shadowOf( host.activity ).getNextStartedActivityForResult().intent + "; the player closes it" );
        AndroidActivityWrapper.GetAndroidActivityWrapper().onActivityResult( GooglePlayAchievements.RC_DISPLAY_ACHIEVEMENTS_UI, Activity.RESULT_CANCELED, null );
        host.printEvents();

        host.print( "savedGames_createGame", "slot1" );
        // savedGame takes a name, description, bytes, played time and last-modified timestamp, as
        // the resolveConflict call below shows. openGame and deleteGame pass only the name.
        host.print( "savedGames_saveGame", savedGame( "slot1", "Level 3", new byte[]{ 1, 2, 3 }, 5000, 0 ) );
        host.print( "savedGames_loadSavedGames", true );
        host.print( "savedGames_openGame", savedGame( "slot1", "", null, 0, 0 ) );
        System.out.println( "-- Ada's tablet stores another version of slot1" );
        // The same player and slot get other data and a played time of 7000, so the next openGame
        // meets two versions of slot1.
        PlayGamesStandIn.storeFromAnotherDevice( "p1", "slot1", "Level 4", new byte[]{ 4 }, 7000 );
        // call is used instead of print because the conflict event has to be read and parsed.
        FREObject opened = host.call( "savedGames_openGame", savedGame( "slot1", "", null, 0, 0 ) );
        String conflict = host.events().get( 0 );
        System.out.println( "savedGames_openGame[slot1] -> " + opened + "\n    event: " + conflict );
        // The JSON starts after the first "| ", for example "code | {...}" leaves "{...}". It
        // carries the conflictId and a savedGames array.
        JSONObject data = new JSONObject( conflict.substring( conflict.indexOf( "| " ) + 2 ) );
        // Index 1 of savedGames is read as the tablet's version. Its played time and timestamp go
        // into resolveConflict with Level 4 and the conflictId.
        JSONObject tablet = data.getJSONArray( "savedGames" ).getJSONObject( 1 );
        host.print( "savedGames_resolveConflict", data.getString( "conflictId" ), savedGame( "slot1", "Level 4", null,
                tablet.getLong( "playedTime" ), tablet.getLong( "lastModifiedTimestamp" ) ) );
        host.print( "savedGames_displaySavedGamesUI", "Saves", true, true, 5 );
        host.print( "savedGames_deleteGame", savedGame( "slot1", "", null, 0, 0 ) );

        // The match asks for one to one auto-matched players, variant 0, and invites p2.
        host.print( "turnBasedMultiplayer_createMatch", object( "minAutoMatchPlayers", 1, "maxAutoMatchPlayers", 1, "variant", 0,
                "invitedPlayers", FREArray.of( FREObject.newObject( "p2" ) ) ) );
        host.print( "turnBasedMultiplayer_loadMatch", "m1" );
        // The match carries one data byte, status 1 and turnStatus 2, and the results array gives
        // p2 result 1 and placing 2.
        host.print( "turnBasedMultiplayer_finishMatch", object( "matchId", "m1", "status", 1, "turnStatus", 2, "data",
                FREByteArray.of( new byte[]{ 9 } ) ), FREArray.of( object( "participantId", "p2", "result", 1, "placing", 2 ) ) );

        // A mistake: the score is missing.
        host.print( "leaderboards_submitScore", "high" );
        // dispose comes after the mistaken call, so that call still reaches a live context.
        host.context.dispose();
    }
}
