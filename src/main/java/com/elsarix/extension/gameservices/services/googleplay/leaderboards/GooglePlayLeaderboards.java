/*
 * Connects the extension's leaderboard calls to the Google Play Games leaderboards client. Each
 * call first looks up the last signed-in Google account; if there is none, it returns without
 * dispatching any event. Otherwise it starts an asynchronous `Task`, and the task's listener
 * converts the Play Games objects through `GooglePlayGameServiceUtils` into the extension's
 * `Leaderboard` and `LeaderboardScore` objects. The listener then dispatches a matching
 * "loaded"/"success" or "error" event through the shared `IExtensionContext`. Leaderboard screens
 * are started with `startActivityForResult` using `RC_DISPLAY_LEADERBOARD_UI`. As an
 * `ActivityStateListener`, the class gets `onActivityResult` back and turns it into
 * "leaderboard:ui:closed", the same event its failure paths dispatch.
 */
package com.elsarix.extension.gameservices.services.googleplay.leaderboards;

import android.content.Intent;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.gameservices.events.LeaderboardEvent;
import com.elsarix.extension.gameservices.objects.Leaderboard;
import com.elsarix.extension.gameservices.objects.LeaderboardScore;
import com.elsarix.extension.gameservices.services.ILeaderboards;
import com.elsarix.extension.gameservices.services.googleplay.GooglePlayGameServiceUtils;
import com.elsarix.extension.gameservices.utils.Errors;
import com.elsarix.extension.gameservices.utils.Logger;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Iterator;

public class	GooglePlayLeaderboards
extends     ActivityStateListener
implements  ILeaderboards
{
	public static final String TAG					= "GooglePlayLeaderboards";
	
	/**
	 * Request code passed to `startActivityForResult` and matched again in `onActivityResult` to
	 * tell the return from a leaderboard screen apart from other activity results.
	 */
	public static final int RC_DISPLAY_LEADERBOARD_UI   = 98560001;


    /**
     * Constructor
     */
    public GooglePlayLeaderboards( IExtensionContext context )
    {
        // The context supplies the activity used for the account lookup and for every client, and
        // it receives every event. All the anonymous listeners below reach it through this field.
        _extContext = context;
    }

    /**************************************************************************
	 * 
	 * Methods
	 * 
	 ***************************************************************************/

    @Override
    public void loadLeaderboards( Boolean forceReload )
    {
        Logger.d(TAG, "loadLeaderboards( %s )", forceReload ? "true" : "false");
        // With no signed-in account nothing is requested and no event is dispatched, so a caller
        // waiting for "leaderboards:loaded" or "leaderboards:error" gets neither.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(_extContext.getActivity());
        if (account != null) {
            // A new leaderboards client is built for each call from the current activity and
            // account; nothing is cached, so a change of account takes effect on the next call.
            Games.getLeaderboardsClient(_extContext.getActivity(), account)
                    .loadLeaderboardMetadata(forceReload)
                    .addOnCompleteListener(new OnCompleteListener<AnnotatedData<LeaderboardBuffer>>() {
                        @Override
                        public void onComplete( Task<AnnotatedData<LeaderboardBuffer>> task ) {
                            Logger.d(TAG, "loadLeaderboards: onComplete: ", task.isSuccessful() ? "true" : "false");
                            if (task.isSuccessful()) {
                                ArrayList<Leaderboard> leaderboards = new ArrayList<>();
                                try {
                                    // `getResult().get()` unwraps the `AnnotatedData` to reach the
                                    // buffer. If converting an entry throws, the stack trace is
                                    // printed and the entries converted so far are still
                                    // dispatched as loaded: with five boards and a failure on the
                                    // third, two are sent.
                                    LeaderboardBuffer buffer = task.getResult().get();
                                    Iterator<com.google.android.gms.games.leaderboard.Leaderboard> itr = buffer.iterator();
                                    while (itr.hasNext()) {
                                        com.google.android.gms.games.leaderboard.Leaderboard leaderboard = itr.next();
                                        leaderboards.add(GooglePlayGameServiceUtils.fromLeaderboard(leaderboard));
                                    }
                                    // Released only after the loop, because buffer entries may not
                                    // be read once the buffer is released.
                                    buffer.release();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // An empty buffer still produces "leaderboards:loaded", with an
                                // empty list.
                                _extContext.dispatchEvent(
                                        "leaderboards:loaded",
                                        LeaderboardEvent.formatLeaderboardsForEvent(leaderboards));
                            } else {
                                // Failures reach the caller only as the error event, built from
                                // the task's exception.
                                _extContext.dispatchEvent(
                                        "leaderboards:error",
                                        GooglePlayGameServiceUtils.formatErrorForEvent(task.getException()));
                            }
                        }
                    });
        }
    }

	
	
	@Override
	public void	loadTopScores( String leaderboardId, int maxResults, String timeSpan, String leaderboardCollection, Boolean forceReload )
    {
        Logger.d(TAG, "loadTopScores( %s, %d, %s, %s, %s )", leaderboardId, maxResults, timeSpan, leaderboardCollection, forceReload ? "true" : "false");
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(_extContext.getActivity());
        if (account != null) {
            // The string time span and collection are mapped by `GooglePlayGameServiceUtils` to
            // the int values the leaderboards client takes.
            int leaderboardSpan = GooglePlayGameServiceUtils.convertLeaderboardSpan(timeSpan);
            int collection = GooglePlayGameServiceUtils.convertLeaderboardCollection(leaderboardCollection);
            Games.getLeaderboardsClient(_extContext.getActivity(), account)
                    .loadTopScores(leaderboardId, leaderboardSpan, collection, maxResults, forceReload)
                    .addOnCompleteListener(new OnCompleteListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                        @Override
                        public void onComplete( Task<AnnotatedData<LeaderboardsClient.LeaderboardScores>> task ) {
                            Logger.d(TAG, "loadTopScores: onComplete: ", task.isSuccessful() ? "true" : "false");
                            if (task.isSuccessful()) {
                                // The result holds both the leaderboard's metadata and a buffer of
                                // its scores, and the event sends them together.
                                LeaderboardsClient.LeaderboardScores scores = task.getResult().get();
                                Leaderboard leaderboard = GooglePlayGameServiceUtils.fromLeaderboard(scores.getLeaderboard());

                                ArrayList<LeaderboardScore> leaderboardScores = new ArrayList<>();
                                LeaderboardScoreBuffer scoreBuffer = scores.getScores();
                                Logger.d(TAG, "loadTopScores::onResult(): %d", scoreBuffer.getCount());
                                for (com.google.android.gms.games.leaderboard.LeaderboardScore score : scoreBuffer) {
                                    leaderboardScores.add(GooglePlayGameServiceUtils.fromLeaderboardScore(score));
                                }
                                // Released once every score has been converted into the list, so
                                // nothing reads the buffer afterwards.
                                scoreBuffer.release();

                                _extContext.dispatchEvent(
                                        "leaderboard:topscores:loaded",
                                        LeaderboardEvent.formatScoresForEvent(leaderboard, leaderboardScores));
                            } else {
                                _extContext.dispatchEvent(
                                        "leaderboard:topscores:error",
                                        GooglePlayGameServiceUtils.formatErrorForEvent(task.getException()));
                            }
                        }
                    });
        }
    }
	
	
	
	@Override
	public void	loadScores( String leaderboardId, int fromRank, int maxResults, String timeSpan, String leaderboardCollection, Boolean forceReload )
    {
        Logger.d(TAG, "loadScores( %s, %d, %d, %s, %s, %s )", leaderboardId, fromRank, maxResults, timeSpan, leaderboardCollection, forceReload ? "true" : "false");
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(_extContext.getActivity());
        if (account != null) {
            int leaderboardSpan = GooglePlayGameServiceUtils.convertLeaderboardSpan(timeSpan);
            int collection = GooglePlayGameServiceUtils.convertLeaderboardCollection(leaderboardCollection);
            // The client can only load from the top, so the request asks for enough scores to
            // reach the last wanted rank. For example, fromRank 11 and maxResults 10 ask for 11 -
            // 1 + 10 = 20 scores (ranks 1 to 20); the filter below keeps ranks 11 to 20. With
            // fromRank 1 this is just maxResults.
            Games.getLeaderboardsClient(_extContext.getActivity(), account)
                    .loadTopScores(leaderboardId, leaderboardSpan, collection, fromRank - 1 + maxResults, forceReload)
                    .addOnCompleteListener(new OnCompleteListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                        @Override
                        public void onComplete( Task<AnnotatedData<LeaderboardsClient.LeaderboardScores>> task ) {
                            Logger.d(TAG, "loadTopScores: onComplete: ", task.isSuccessful() ? "true" : "false");
                            if (task.isSuccessful()) {
                                LeaderboardsClient.LeaderboardScores scores = task.getResult().get();
                                Leaderboard leaderboard = GooglePlayGameServiceUtils.fromLeaderboard(scores.getLeaderboard());

                                ArrayList<LeaderboardScore> leaderboardScores = new ArrayList<>();
                                LeaderboardScoreBuffer scoreBuffer = scores.getScores();
                                Logger.d(TAG, "loadTopScores::onResult(): %d", scoreBuffer.getCount());
                                for (com.google.android.gms.games.leaderboard.LeaderboardScore score : scoreBuffer) {
                                    // The ranks above fromRank are loaded only to reach it.
                                    if (score.getRank() >= fromRank) {
                                        // On a board with fewer scores than fromRank, for example
                                        // 8 scores and fromRank 11, no score passes and
                                        // "leaderboard:scores:loaded" is dispatched with an empty
                                        // list.
                                        leaderboardScores.add(GooglePlayGameServiceUtils.fromLeaderboardScore(score));
                                    }
                                }
                                // Released after filtering; the kept scores are already in the
                                // list by then.
                                scoreBuffer.release();

                                _extContext.dispatchEvent(
                                        "leaderboard:scores:loaded",
                                        LeaderboardEvent.formatScoresForEvent(leaderboard, leaderboardScores));
                            } else {
                                _extContext.dispatchEvent(
                                        "leaderboard:scores:error",
                                        GooglePlayGameServiceUtils.formatErrorForEvent(task.getException()));
                            }
                        }
                    });
        }
	}
	
	
	
	@Override
	public void	loadPlayerCenteredScores( String leaderboardId, int maxResults, String timeSpan, String leaderboardCollection, Boolean forceReload )
    {
        Logger.d(TAG, "loadPlayerCenteredScores( %s, %d, %s, %s, %s )", leaderboardId, maxResults, timeSpan, leaderboardCollection, forceReload ? "true" : "false");
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(_extContext.getActivity());
        if (account != null) {
            int leaderboardSpan = GooglePlayGameServiceUtils.convertLeaderboardSpan(timeSpan);
            int collection = GooglePlayGameServiceUtils.convertLeaderboardCollection(leaderboardCollection);
            // Unlike `loadTopScores`, this asks the client for a page of up to maxResults scores
            // placed around the signed-in player's own rank.
            Games.getLeaderboardsClient(_extContext.getActivity(), account)
                    .loadPlayerCenteredScores(leaderboardId, leaderboardSpan, collection, maxResults, forceReload)
                    .addOnCompleteListener(new OnCompleteListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                        @Override
                        public void onComplete( Task<AnnotatedData<LeaderboardsClient.LeaderboardScores>> task ) {
                            Logger.d(TAG, "loadPlayerCenteredScores: onComplete: ", task.isSuccessful() ? "true" : "false");
                            if (task.isSuccessful()) {
                                LeaderboardsClient.LeaderboardScores scores = task.getResult().get();
                                Leaderboard leaderboard = GooglePlayGameServiceUtils.fromLeaderboard(scores.getLeaderboard());

                                ArrayList<LeaderboardScore> leaderboardScores = new ArrayList<>();
                                LeaderboardScoreBuffer scoreBuffer = scores.getScores();
                                Logger.d(TAG, "loadTopScores::onResult(): %d", scoreBuffer.getCount());
                                for (com.google.android.gms.games.leaderboard.LeaderboardScore score : scoreBuffer) {
                                    leaderboardScores.add(GooglePlayGameServiceUtils.fromLeaderboardScore(score));
                                }
                                scoreBuffer.release();

                                // The event uses the same score format as the top-score load, so
                                // callers parse both the same way.
                                _extContext.dispatchEvent(
                                        "leaderboard:playercenteredscores:loaded",
                                        LeaderboardEvent.formatScoresForEvent(leaderboard, leaderboardScores));
                            } else {
                                _extContext.dispatchEvent(
                                        "leaderboard:playercenteredscores:error",
                                        GooglePlayGameServiceUtils.formatErrorForEvent(task.getException()));
                            }
                        }
                    });
        }
    }
	
	
	
	@Override
	public void	loadPlayerScore( String leaderboardId, String timeSpan, String leaderboardCollection )
    {
        Logger.d(TAG, "loadPlayerScore( %s, %s, %s )", leaderboardId, timeSpan, leaderboardCollection);
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(_extContext.getActivity());
        if (account != null) {
            int leaderboardSpan = GooglePlayGameServiceUtils.convertLeaderboardSpan(timeSpan);
            int collection = GooglePlayGameServiceUtils.convertLeaderboardCollection(leaderboardCollection);
            // This call returns only the current player's single score entry, not the
            // leaderboard's metadata.
            Games.getLeaderboardsClient(_extContext.getActivity(), account)
                    .loadCurrentPlayerLeaderboardScore(leaderboardId, leaderboardSpan, collection)
                    .addOnCompleteListener(new OnCompleteListener<AnnotatedData<com.google.android.gms.games.leaderboard.LeaderboardScore>>() {
                        @Override
                        public void onComplete( Task<AnnotatedData<com.google.android.gms.games.leaderboard.LeaderboardScore>> task ) {
                            Logger.d(TAG, "loadPlayerScore: onComplete: ", task.isSuccessful() ? "true" : "false");
                            if (task.isSuccessful()) {
                                com.google.android.gms.games.leaderboard.LeaderboardScore score = task.getResult().get();
                                // The player may have no score on this leaderboard or in this
                                // span, so a successful task can still carry a null score; that
                                // case is reported as "leaderboard:playerscore:error".
                                if (score != null) {

                                    // No metadata comes back with a player score, so a
                                    // `Leaderboard` is built from the requested id alone, with
                                    // empty strings for the other fields so the event format is
                                    // the same as for a full load.
                                    Leaderboard leaderboard = new Leaderboard();
                                    leaderboard.id = leaderboardId;
                                    leaderboard.displayName = "";
                                    leaderboard.scoreOrder = "";

                                    ArrayList<LeaderboardScore> leaderboardScores = new ArrayList<>();
                                    leaderboardScores.add(GooglePlayGameServiceUtils.fromLeaderboardScore(score));

                                    _extContext.dispatchEvent(
                                            "leaderboard:playerscore:loaded",
                                            LeaderboardEvent.formatScoresForEvent(leaderboard, leaderboardScores));
                                } else {
                                    _extContext.dispatchEvent(
                                            "leaderboard:playerscore:error",
                                            GooglePlayGameServiceUtils.formatErrorForEvent(task.getException()));
                                }
                            } else {
                                _extContext.dispatchEvent(
                                        "leaderboard:playerscore:error",
                                        GooglePlayGameServiceUtils.formatErrorForEvent(task.getException()));
                            }
                        }
                    });
        }
    }
	
	
	
	@Override
	public void	submitScore( String leaderboardId, long score, String scoreTag )
    {
        Logger.d(TAG, "submitScore( %s, %d, %s )", leaderboardId, score, scoreTag);
        // A null or empty id returns before the account lookup, and no success or error event is
        // dispatched for it.
        if (leaderboardId == null || leaderboardId.length() == 0) {
            Logger.d(TAG, "submitScore:: INVALID LEADERBOARD ID");
            return;
        }

        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(_extContext.getActivity());
        if (account != null) {
            // `submitScoreImmediate` sends the score to the server, and its task completes with a
            // `ScoreSubmissionData`.
            Games.getLeaderboardsClient(_extContext.getActivity(), account)
                    .submitScoreImmediate(leaderboardId, score, scoreTag)
                    .addOnCompleteListener(new OnCompleteListener<ScoreSubmissionData>() {
                        @Override
                        public void onComplete( Task<ScoreSubmissionData> task ) {
                            // The success event carries an empty string; the `ScoreSubmissionData`
                            // result is not passed on.
                            if (task.isSuccessful()) {
                                _extContext.dispatchEvent(
                                        "leaderboard:submitscore:success",
                                        "");
                            } else {
                                _extContext.dispatchEvent(
                                        "leaderboard:submitscore:error",
                                        GooglePlayGameServiceUtils.formatErrorForEvent(task.getException()));
                            }
                        }
                    });
        }
    }


    @Override
    public void displayLeaderboardUI( String leaderboardId )
    {
        Logger.d(TAG, "displayLeaderboardUI( %s )", leaderboardId);
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(_extContext.getActivity());
        if (account != null) {

            // A null or empty id opens the screen listing all leaderboards; any other id opens
            // that one leaderboard.
            if (leaderboardId == null || leaderboardId.equals("")) {
                Games.getLeaderboardsClient(_extContext.getActivity(), account)
                        .getAllLeaderboardsIntent()
                        .addOnSuccessListener(new OnSuccessListener<Intent>() {
                            @Override
                            public void onSuccess( Intent intent ) {
                                try {
                                    // Started with `RC_DISPLAY_LEADERBOARD_UI` so that
                                    // `onActivityResult` can report the screen closing. If the
                                    // start throws, "leaderboard:ui:closed" is dispatched at once,
                                    // so the caller is not left waiting for a screen that never
                                    // opened.
                                    _extContext.getActivity().startActivityForResult(intent, RC_DISPLAY_LEADERBOARD_UI);
                                } catch (Exception e) {
                                    Errors.handleException(e);
                                    _extContext.dispatchEvent("leaderboard:ui:closed", "");
                                }
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure( Exception e ) {
                                // Without the screen the UI is closed at once as well.
                                Errors.handleException(e);
                                _extContext.dispatchEvent("leaderboard:ui:closed", "");
                            }
                        });
            } else {
                // Same flow as the all-leaderboards branch, but the intent is for the single board
                // named by `leaderboardId`.
                Games.getLeaderboardsClient(_extContext.getActivity(), account)
                        .getLeaderboardIntent(leaderboardId)
                        .addOnSuccessListener(new OnSuccessListener<Intent>() {
                            @Override
                            public void onSuccess( Intent intent ) {
                                try {
                                    _extContext.getActivity().startActivityForResult(intent, RC_DISPLAY_LEADERBOARD_UI);
                                } catch (Exception e) {
                                    Errors.handleException(e);
                                    _extContext.dispatchEvent("leaderboard:ui:closed", "");
                                }
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure( Exception e ) {
                                // Without the screen the UI is closed at once as well.
                                Errors.handleException(e);
                                _extContext.dispatchEvent("leaderboard:ui:closed", "");
                            }
                        });
            }
        }
    }

    /**************************************************************************
     *
     * ActivityStateListener
     *
     ***************************************************************************/

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Only the leaderboard request code is handled. "leaderboard:ui:closed" is dispatched
        // whatever `resultCode` the screen returns, and other request codes are ignored.
        switch (requestCode) {
            case RC_DISPLAY_LEADERBOARD_UI:
                _extContext.dispatchEvent("leaderboard:ui:closed", "");
                break;

            default:
                break;
        }
    }

    /**************************************************************************
	 * 
	 * Service Flags
	 * 
	 ***************************************************************************/
    
	@Override
	public boolean		isSupported()
	{
		// Always true; this class does not check whether Play Games is available before its
		// methods are called.
		return true;
	}



    /**************************************************************************
	 * 
	 * Members
	 * 
	 ***************************************************************************/

	private IExtensionContext _extContext					= null;
}
