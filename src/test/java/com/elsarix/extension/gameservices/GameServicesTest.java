/*
 * Drives the game services extension's auth, leaderboard, saved game, achievement and turn-based
 * functions through AirHost, with PlayGamesStandIn and GoogleSignIn holding players, boards,
 * scores, snapshots and achievements in static state. Each setUp resets that state, defines one
 * board and signs in a first player, and tearDown disposes the context. Results arrive as events
 * whose text after "| " is JSON, which the helpers parse. Results from Play's screens are fed back
 * through AndroidActivityWrapper with the request codes the extension uses.
 */
package com.elsarix.extension.gameservices;

import static examples.AirHost.object;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.services.googleplay.achievements.GooglePlayAchievements;
import com.elsarix.extension.gameservices.services.googleplay.leaderboards.GooglePlayLeaderboards;
import com.elsarix.extension.gameservices.services.googleplay.savedgames.GooglePlaySavedGames;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.PlayGamesStandIn;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.snapshot.SnapshotMetadata;

import examples.AirHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

@RunWith( RobolectricTestRunner.class )
public class GameServicesTest
{
    AirHost host;

    @Before
    public void setUp()
    {
        // Clears what earlier tests left in the static Play state before anything is defined.
        PlayGamesStandIn.reset();
        PlayGamesStandIn.defineLeaderboard( "high", "High scores", Leaderboard.SCORE_ORDER_LARGER_IS_BETTER );
        // Ada signs in with a server auth code and an ID token, which the auth test reads back.
        GoogleSignIn.signIn( "p1", "Ada", "code-1", "id-1" );
        host = new AirHost( new GameServicesExtension() );
        ((GameServicesContext) host.context).v = true;
    }

    @After
    public void tearDown()
    {
        host.context.dispose();
    }

    public static FREObject savedGame( String name, String description, byte[] data, long playedTime, long modified ) throws Exception
    {
        // A null data argument leaves the data field null, the form open and delete use to name a
        // game without content; the times go in as doubles.
        return object( "uniqueName", name, "description", description, "data", data == null ? null : FREByteArray.of( data ),
                "playedTime", (double) playedTime, "lastModifiedTimestamp", (double) modified );
    }

    static JSONObject data( String event ) throws Exception
    {
        // Everything after the first "| " is parsed, so an event with an empty right side would
        // throw.
        return new JSONObject( event.substring( event.indexOf( "| " ) + 2 ) );
    }

    @Test
    public void getTokenAnswersTheSignedInPlayersTokensAndClearTokenForgetsOne() throws Exception
    {
        // AsyncTask work then runs on the calling thread, so the token event is there when
        // getToken returns.
        ShadowPausedAsyncTask.overrideExecutor( Runnable::run );
        assertEquals( "true true", host.call( "authUtil_isSupported" ) + " " + host.call( "authUtil_getToken", "server" ) );
        assertEquals( List.of( "auth:token:success | {\"serverAuthCode\":\"code-1\",\"idToken\":\"id-1\"}" ), host.events() );
        // Clearing a token nulls only the matching field; once both are cleared, getToken reports
        // an error instead.
        assertEquals( "true", String.valueOf( host.call( "authUtil_clearToken", "code-1" ) ) );
        host.call( "authUtil_getToken", "server" );
        assertEquals( List.of( "auth:token:success | {\"serverAuthCode\":null,\"idToken\":\"id-1\"}" ), host.events() );
        host.call( "authUtil_clearToken", "id-1" );
        host.call( "authUtil_getToken", "server" );
        assertEquals( -2, data( host.events().get( 0 ) ).getInt( "errorCode" ) );
    }

    @Test
    public void withoutAPlayerOrVTheCallsAnswerLittle() throws Exception
    {
        GoogleSignIn.signOut();
        // With no player, getToken answers false and reports an error, loadLeaderboards reports
        // nothing at all, and loadSavedGames reports "Not available".
        assertEquals( "false", String.valueOf( host.call( "authUtil_getToken", "server" ) ) );
        host.call( "leaderboards_loadLeaderboards", true );
        host.call( "savedGames_loadSavedGames", true );
        assertEquals( List.of( "auth:token:error | {\"errorCode\":-1,\"errorMessage\":\"User not signed in\"}",
                "savedgames:load:error | {\"errorCode\":0,\"errorMessage\":\"Not available\"}" ), host.events() );
        ((GameServicesContext) host.context).v = false;
        // With v false even isSupported answers false.
        assertEquals( "false false false", host.call( "authUtil_isSupported" ) + " " + host.call( "authUtil_getToken" )
                + " " + host.call( "savedGames_displaySavedGamesUI" ) );
    }

    @Test
    public void scoresAreSubmittedAndLoadedInTheBoardsOrder() throws Exception
    {
        host.call( "leaderboards_loadLeaderboards", false );
        assertEquals( List.of( "leaderboards:loaded | {\"leaderboards\":[{\"id\":\"high\",\"displayName\":\"High scores\",\"scoreOrder\":\"LARGER_IS_BETTER\"}]}" ),
                host.events() );
        // Ada's 90 does not displace her 120, and the four submissions give only three events.
        host.call( "leaderboards_submitScore", "high", 120, "lvl1" );
        host.call( "leaderboards_submitScore", "high", 90, "" );
        GoogleSignIn.signIn( "p2", "Bob", null, null );
        host.call( "leaderboards_submitScore", "high", 300, "" );
        host.call( "leaderboards_submitScore", "", 999, "" );
        assertEquals( 3, host.events().size() );

        // The arguments are board, count, collection, time span and a final flag left false.
        host.call( "leaderboards_loadTopScores", "high", 10, "public", "allTime", false );
        String top = host.events().get( 0 );
        assertTrue( top, top.startsWith( "leaderboard:topscores:loaded" ) );
        // Ranks run from 1 in the board's larger-is-better order.
        assertEquals( "[Bob 300 1, Ada 120 2]", scores( top ) );
        // With a count of one, the second argument 1 or 2 selects the first or second ranked
        // entry.
        host.call( "leaderboards_loadScores", "high", 1, 1, "public", "week", false );
        assertEquals( "[Bob 300 1]", scores( host.events().get( 0 ) ) );
        host.call( "leaderboards_loadScores", "high", 2, 1, "public", "week", false );
        assertEquals( "[Ada 120 2]", scores( host.events().get( 0 ) ) );
        // loadPlayerScore answers the signed-in player's entry, here Bob's.
        host.call( "leaderboards_loadPlayerScore", "high", "public", "today" );
        assertEquals( "[Bob 300 1]", scores( host.events().get( 0 ) ) );
        GoogleSignIn.signIn( "p1", "Ada", null, null );
        // Ada, centred with a count of one, gets only her own entry, at rank 2.
        host.call( "leaderboards_loadPlayerCenteredScores", "high", 1, "public", "allTime", false );
        assertEquals( "[Ada 120 2]", scores( host.events().get( 0 ) ) );
    }

    static String scores( String event ) throws Exception
    {
        StringBuilder text = new StringBuilder( "[" );
        // Each entry prints as name, value and rank, e.g. "Bob 300 1".
        org.json.JSONArray scores = data( event ).getJSONArray( "scores" );
        for (int i = 0; i < scores.length(); i++)
        {
            JSONObject score = scores.getJSONObject( i );
            text.append( i > 0 ? ", " : "" ).append( score.getString( "playerName" ) ).append( " " )
                    .append( score.getLong( "value" ) ).append( " " ).append( score.getLong( "rank" ) );
        }
        return text.append( "]" ).toString();
    }

    @Test
    public void theCollectionAndSpanReachPlayAsAskedByEachLoader() throws Exception
    {
        GoogleSignIn.signIn( "p2", "Bob", null, null );
        host.call( "leaderboards_submitScore", "high", 300, "" );
        GoogleSignIn.signIn( "p1", "Ada", null, null );
        host.call( "leaderboards_submitScore", "high", 120, "" );
        host.events();
        // Bob's better public score stays out of Ada's friends: a swapped word would let it in.
        host.call( "leaderboards_loadTopScores", "high", 10, "friends", "today", false );
        host.call( "leaderboards_loadScores", "high", 1, 10, "friends", "today", false );
        host.call( "leaderboards_loadPlayerCenteredScores", "high", 10, "friends", "today", false );
        host.call( "leaderboards_loadPlayerScore", "high", "friends", "today" );
        // The unknown board comes fifth and reports an error, not an empty list.
        host.call( "leaderboards_loadTopScores", "unknown", 10, "public", "today", false );
        List<String> events = host.events();
        for (int i = 0; i < 4; i++)
        {
            // Every loader has to pass both the collection and the span through, so all four
            // report Ada alone at rank 1.
            assertEquals( events.get( i ), "[Ada 120 1]", scores( events.get( i ) ) );
        }
        assertTrue( events.get( 4 ), events.get( 4 ).startsWith( "leaderboard:topscores:error" ) );
    }

    @Test
    public void theLeaderboardUIReportsItsClosing() throws Exception
    {
        host.call( "leaderboards_displayLeaderboardUI", "high" );
        // The display call starts Play's board screen for a result, carrying the board id.
        Intent ui = shadowOf( host.activity ).getNextStartedActivityForResult().intent;
        assertEquals( "high", ui.getStringExtra( "leaderboardId" ) );
        // Only the request code and result reach the extension; a cancelled result is reported as
        // the screen's closing.
        AndroidActivityWrapper.GetAndroidActivityWrapper().onActivityResult( GooglePlayLeaderboards.RC_DISPLAY_LEADERBOARD_UI, Activity.RESULT_CANCELED, null );
        assertEquals( List.of( "leaderboard:ui:closed | " ), host.events() );
    }

    @Test
    public void aSavedGameIsCreatedSavedLoadedOpenedAndDeleted() throws Exception
    {
        host.call( "savedGames_createGame", "slot1" );
        // The saved bytes 1, 2, 3 come back from open as their Base64 text.
        host.call( "savedGames_saveGame", savedGame( "slot1", "Level 3", new byte[]{ 1, 2, 3 }, 5000, 0 ) );
        host.call( "savedGames_loadSavedGames", true );
        // Open names the game only; its content comes from the earlier save.
        host.call( "savedGames_openGame", savedGame( "slot1", "", null, 0, 0 ) );
        List<String> events = host.events();
        assertEquals( "savedgames:create:success savedgames:save:success savedgames:load:success savedgames:open:success",
                events.stream().map( e -> e.split( " " )[0] ).reduce( ( a, b ) -> a + " " + b ).get() );
        JSONObject opened = data( events.get( 3 ) ).getJSONArray( "savedGames" ).getJSONObject( 0 );
        assertEquals( "slot1 Level 3 5000 AQID", opened.getString( "uniqueName" ) + " " + opened.getString( "description" )
                + " " + opened.getLong( "playedTime" ) + " " + opened.getString( "data" ) );
        assertEquals( 1, data( events.get( 2 ) ).getJSONArray( "savedGames" ).length() );

        // Delete reports the snapshot id, opening the deleted game fails, and a save with an empty
        // name reports nothing.
        host.call( "savedGames_deleteGame", savedGame( "slot1", "", null, 0, 0 ) );
        host.call( "savedGames_openGame", savedGame( "slot1", "", null, 0, 0 ) );
        host.call( "savedGames_saveGame", savedGame( "", "No name", null, 0, 0 ) );
        assertEquals( List.of( "savedgames:delete:success | snapshot-slot1", "savedgames:open:error | " ), host.events() );
    }

    @Test
    public void aSecondVersionFromAnotherDeviceIsAConflictThatResolveSettles() throws Exception
    {
        host.call( "savedGames_createGame", "slot1" );
        host.call( "savedGames_saveGame", savedGame( "slot1", "Here", new byte[]{ 1 }, 100, 0 ) );
        // Stores a second version of slot1 for the same player, with other data and played time,
        // so the next open finds two.
        PlayGamesStandIn.storeFromAnotherDevice( "p1", "slot1", "There", new byte[]{ 2 }, 200 );
        host.events();
        host.call( "savedGames_openGame", savedGame( "slot1", "", null, 0, 0 ) );
        String conflict = host.events().get( 0 );
        assertTrue( conflict, conflict.startsWith( "savedgames:conflict |" ) );
        // The conflict event carries a conflictId and the versions; the first listed one is taken
        // as this device's.
        JSONObject here = data( conflict ).getJSONArray( "savedGames" ).getJSONObject( 0 );

        // An unknown conflict id is refused with "Conflict not found".
        host.call( "savedGames_resolveConflict", "no-such-conflict", savedGame( "slot1", "", null, 0, 0 ) );
        assertEquals( List.of( "savedgames:conflict:resolve:error | Conflict not found" ), host.events() );
        // Resolving with the first version's played and modified times keeps its data, the Base64
        // of the single byte saved here.
        host.call( "savedGames_resolveConflict", data( conflict ).getString( "conflictId" ), savedGame( "slot1", "Here", null,
                here.getLong( "playedTime" ), here.getLong( "lastModifiedTimestamp" ) ) );
        String resolved = host.events().get( 0 );
        assertTrue( resolved, resolved.startsWith( "savedgames:conflict:resolve:success" ) );
        assertEquals( "AQ==", data( resolved ).getJSONArray( "savedGames" ).getJSONObject( 0 ).getString( "data" ) );
        // After resolving, open succeeds with no new conflict and with the kept data.
        host.call( "savedGames_openGame", savedGame( "slot1", "", null, 0, 0 ) );
        String opened = host.events().get( 0 );
        assertTrue( opened, opened.startsWith( "savedgames:open:success" ) );
        assertEquals( "AQ==", data( opened ).getJSONArray( "savedGames" ).getJSONObject( 0 ).getString( "data" ) );
    }

    @Test
    public void theSavedGamesUIReportsTheSelectionAndItsClosing() throws Exception
    {
        // The arguments are a title, two flags and a count of 5; the call answers true and starts
        // the snapshot picker for a result.
        assertEquals( "true", String.valueOf( host.call( "savedGames_displaySavedGamesUI", "Saves", true, true, 5 ) ) );
        assertEquals( SnapshotsClient.ACTION_SELECT_SNAPSHOT, shadowOf( host.activity ).getNextStartedActivityForResult().intent.getAction() );
        Intent picked = new Intent().putExtra( SnapshotsClient.EXTRA_SNAPSHOT_METADATA, new SnapshotMetadata( "slot2", "Old", 10, 20, "s2" ) );
        // A picked snapshot reports a select event with its metadata but no data, then a closing;
        // a result asking for a new game reports new, then a closing.
        AndroidActivityWrapper.GetAndroidActivityWrapper().onActivityResult( GooglePlaySavedGames.RC_DISPLAY_SAVEDGAMES_UI, Activity.RESULT_OK, picked );
        AndroidActivityWrapper.GetAndroidActivityWrapper().onActivityResult( GooglePlaySavedGames.RC_DISPLAY_SAVEDGAMES_UI, Activity.RESULT_OK,
                new Intent().putExtra( SnapshotsClient.EXTRA_SNAPSHOT_NEW, true ) );
        assertEquals( List.of( "savedgames:ui:select | {\"savedGames\":[{\"uniqueName\":\"slot2\",\"description\":\"Old\",\"playedTime\":10,\"lastModifiedTimestamp\":20}]}",
                "savedgames:ui:closed | ", "savedgames:ui:new | ", "savedgames:ui:closed | " ), host.events() );
    }

    @Test
    public void aUIWhoseScreenCannotBeFetchedReportsItsClosing() throws Exception
    {
        // With Play unreachable no screen can be fetched, so each display reports its closing at
        // once, even for an empty board id.
        PlayGamesStandIn.unreachable = true;
        host.call( "savedGames_displaySavedGamesUI", "Saves", true, true, 5 );
        host.call( "leaderboards_displayLeaderboardUI", "high" );
        host.call( "leaderboards_displayLeaderboardUI", "" );
        assertEquals( List.of( "savedgames:ui:closed | ", "leaderboard:ui:closed | ", "leaderboard:ui:closed | " ), host.events() );
    }

    String achievements() throws Exception
    {
        // Loads with the flag true and formats each achievement as id, state and current/total
        // steps.
        host.call( "achievements_loadAchievements", true );
        org.json.JSONArray loaded = data( host.events().get( 0 ) ).getJSONArray( "achievements" );
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < loaded.length(); i++)
        {
            JSONObject a = loaded.getJSONObject( i );
            text.append( i > 0 ? ", " : "" ).append( a.getString( "id" ) ).append( " " ).append( a.getString( "state" ) )
                    .append( " " ).append( a.getInt( "currentSteps" ) ).append( "/" ).append( a.getInt( "totalSteps" ) );
        }
        return text.toString();
    }

    @Test
    public void achievementsAreUnlockedRevealedAndSteppedUntilTheirTotal() throws Exception
    {
        PlayGamesStandIn.defineAchievement( "first_win", "First win", 0 );
        PlayGamesStandIn.defineAchievement( "collector", "Collector", 10 );
        // Defined achievements start hidden with no steps.
        assertEquals( "first_win hidden 0/0, collector hidden 0/10", achievements() );
        host.call( "achievements_reveal", "first_win" );
        host.call( "achievements_stepsIncrement", "collector", 4 );
        // Setting 3 steps after reaching 4 does not lower them, yet each of the three calls still
        // reports an event.
        host.call( "achievements_stepsSet", "collector", 3 );
        assertEquals( 3, host.events().size() );
        // Revealing changes only the state; collector stays hidden while its steps are short of
        // the total.
        assertEquals( "first_win revealed 0/0, collector hidden 4/10", achievements() );
        host.call( "achievements_unlock", "first_win" );
        // An increment past the total stops at 10/10 and unlocks collector.
        host.call( "achievements_stepsIncrement", "collector", 20 );
        host.call( "achievements_unlock", "no_such" );
        List<String> events = host.events();
        assertEquals( "[achievement:unlock:success | , achievement:increment:success | ]", events.subList( 0, 2 ).toString() );
        assertTrue( events.get( 2 ), events.get( 2 ).startsWith( "achievement:unlock:error" ) );
        assertEquals( "first_win unlocked 0/0, collector unlocked 10/10", achievements() );

        // Resetting is not offered: canResetAchievements answers false and resetAchievements null.
        assertEquals( "true false null", host.call( "achievements_isSupported" ) + " " + host.call( "achievements_canResetAchievements" )
                + " " + host.call( "achievements_resetAchievements" ) );
        host.call( "achievements_displayAchievementsUI" );
        shadowOf( host.activity ).getNextStartedActivityForResult();
        // A cancelled result with the achievements request code reports the screen's closing.
        AndroidActivityWrapper.GetAndroidActivityWrapper().onActivityResult( GooglePlayAchievements.RC_DISPLAY_ACHIEVEMENTS_UI, Activity.RESULT_CANCELED, null );
        GoogleSignIn.signOut();
        // With no player the unlock reports nothing, so the closing is the only event.
        host.call( "achievements_unlock", "collector" );
        assertEquals( List.of( "achievements:ui:closed | " ), host.events() );
    }

    @Test
    public void turnBasedPlayIsNotSupportedAndItsCallsOnlyLog() throws Exception
    {
        FREObject match = object( "matchId", "m1", "status", 1, "turnStatus", 2, "data", FREByteArray.of( new byte[]{ 9 } ) );
        // isSupported answers false, and the match calls return null.
        assertEquals( "false null null", host.call( "turnBasedMultiplayer_isSupported" ) + " "
                + host.call( "turnBasedMultiplayer_finishMatch", match, com.adobe.fre.FREArray.of(
                        object( "participantId", "p2", "result", 1, "placing", 2 ) ) ) + " "
                + host.call( "turnBasedMultiplayer_loadMatches", com.adobe.fre.FREArray.of( FREObject.newObject( 1 ) ) ) );
        host.call( "turnBasedMultiplayer_cancelMatch", object( "id", "m1" ) );
        // cancelMatch gets an object with only an id and just logs, which shows as a status event
        // whose first part is extension:error.
        assertEquals( "extension:error", host.context.takeStatusEvents().get( 0 )[0] );
    }
}
