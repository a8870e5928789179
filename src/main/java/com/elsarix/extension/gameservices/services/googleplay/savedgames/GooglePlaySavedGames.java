/*
 * Connects the player's Google Play Games saved games (snapshots) to the extension's event
 * channel. Each public method finds the last signed-in account, makes an asynchronous
 * SnapshotsClient call, and reports the outcome only by dispatching a "savedgames:..." event
 * through the extension context. Open, create, save and delete all start by opening a snapshot by
 * name. When Play reports a conflict, dispatchConflict records it in _pendingConflicts and sends
 * both versions with a conflict id, which the caller later passes to resolveConflict. The
 * saved-games screen is started with a request code, and its result comes back through
 * onActivityResult.
 */
package com.elsarix.extension.gameservices.services.googleplay.savedgames;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.gameservices.events.SavedGamesEvent;
import com.elsarix.extension.gameservices.objects.SavedGame;
import com.elsarix.extension.gameservices.services.ISavedGames;
import com.elsarix.extension.gameservices.services.googleplay.GooglePlayGameServiceUtils;
import com.elsarix.extension.gameservices.utils.Errors;
import com.elsarix.extension.gameservices.utils.Logger;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds only the extension context and the list of unresolved conflicts. Each request and each
 * callback builds a fresh snapshots client from the current activity and the account found for
 * that call.
 */
public class GooglePlaySavedGames
        extends ActivityStateListener
        implements ISavedGames
{
    /**
     * Log tag passed to every Logger call in this class.
     */
    public static final String TAG = "GooglePlaySavedGames";

    /**
     * Request code for the saved-games screen. onActivityResult ignores every result whose code
     * differs, so another screen started from the same activity must not use this value.
     */
    public static final int RC_DISPLAY_SAVEDGAMES_UI = 98560031;


    /**
     * Supplies the activity used for the account lookup and client creation, and dispatchEvent,
     * which is the only way results reach the caller. Every method dereferences it, so it must not
     * be null.
     */
    private IExtensionContext                       _extContext         = null;
    /**
     * Conflicts that have been reported but not yet settled. dispatchConflict adds entries, and
     * resolveConflict removes one only after the conflict ends without a further one. Until then
     * the entry stays here and can be looked up by its id.
     */
    private ArrayList<PendingConflict>              _pendingConflicts;



    /**
     * Starts with an empty conflict list.
     */
    public GooglePlaySavedGames( IExtensionContext context )
    {
        super();
        _extContext       = context;
        _pendingConflicts = new ArrayList<>();
    }



    ///
    ///     MAIN API
    ///


    @Override
    public void loadSavedGames( boolean forceReload )
    {
        // Sends the metadata of all of the player's saved games as one list in
        // savedgames:load:success. forceReload is passed straight to SnapshotsClient.load.
        Logger.d( TAG, "loadSavedGames( %s )", forceReload ? "true" : "false" );

        // This is null when no player is signed in. Every method in this class tests this first
        // and reports "Not available" with code 0 rather than calling Play.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount( _extContext.getActivity() );
        if (account != null)
        {
            // The completion listener dispatches exactly one load event, success or error, for
            // each call that gets this far.
            Games.getSnapshotsClient( _extContext.getActivity(), account )
                    .load( forceReload )
                    .addOnCompleteListener( new OnCompleteListener<AnnotatedData<SnapshotMetadataBuffer>>()
                    {
                        @Override
                        public void onComplete( @NonNull Task<AnnotatedData<SnapshotMetadataBuffer>> task )
                        {
                            if (task.isSuccessful())
                            {
                                // The list is created outside the try. If reading the buffer fails
                                // part way, the exception is swallowed and whatever was converted
                                // so far is still sent as a success. If nothing was converted,
                                // that is an empty list.
                                ArrayList<SavedGame> games = new ArrayList<>();
                                try {
                                    AnnotatedData<SnapshotMetadataBuffer> data     = task.getResult();
                                    // The buffer can be null. In that case the empty list is sent
                                    // as success.
                                    SnapshotMetadataBuffer                buffer   = data.get();
                                    if (buffer != null) {
                                        Iterator<SnapshotMetadata> metaIter = buffer.iterator();
                                        while (metaIter.hasNext()) {
                                            SnapshotMetadata meta = metaIter.next();
                                            games.add( GooglePlayGameServiceUtils.fromSnapshotMetadata( meta ) );
                                        }
                                        // Released only after every entry has been converted,
                                        // because the conversion reads from the buffer's metadata
                                        // objects.
                                        buffer.release();
                                    }
                                }
                                catch (Exception e)
                                {
                                    // no games
                                }

                                _extContext.dispatchEvent(
                                        "savedgames:load:success",
                                        SavedGamesEvent.formatSavedGamesForEvent( games )
                                );
                            }
                            else
                            {
                                // A failed load task is reported with the task's own exception as
                                // the error.
                                _extContext.dispatchEvent(
                                        "savedgames:load:error",
                                        GooglePlayGameServiceUtils.formatErrorForEvent( task.getException() )
                                );
                            }
                        }
                    } );
        }
        else
        {
            // No signed-in account: error code 0 with the text "Not available".
            _extContext.dispatchEvent(
                    "savedgames:load:error",
                    GooglePlayGameServiceUtils.formatErrorForEvent( 0, "Not available" )
            );
        }
    }



    ///
    ///     UI
    ///

    @Override
    public boolean displaySavedGamesUI( String title, boolean allowAddButton, boolean allowDelete, int maxGames )
    {
        // Returns true as soon as a signed-in account is found. What the player picks arrives
        // later through onActivityResult, or closed alone if the screen can't be fetched.
        Logger.d( TAG, "displaySavedGamesUI( %s, %s, %s, %d )", title, allowAddButton?"true":"false", allowDelete ?"true" :"false", maxGames );

        // The same account test as the other methods. Here a missing account ends in a false
        // return instead of an event.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount( _extContext.getActivity() );
        if (account != null)
        {
            // title, allowAddButton, allowDelete and maxGames are passed unchanged to Play, which
            // builds the selection screen.
            Games.getSnapshotsClient( _extContext.getActivity(), account )
                    .getSelectSnapshotIntent( title, allowAddButton, allowDelete, maxGames )
                    .addOnSuccessListener( new OnSuccessListener<Intent>()
                    {
                        @Override
                        public void onSuccess( Intent intent )
                        {
                            try
                            {
                                // The request code routes the player's choice to onActivityResult,
                                // which also sends the closing event.
                                _extContext.getActivity().startActivityForResult( intent, RC_DISPLAY_SAVEDGAMES_UI );
                            }
                            catch (Exception e)
                            {
                                // If the screen cannot be started, onActivityResult will never
                                // run. Closing here keeps the caller from waiting for a close that
                                // never comes.
                                Errors.handleException( e );
                                _extContext.dispatchEvent(
                                        "savedgames:ui:closed",
                                        ""
                                );
                            }
                        }
                    } )
                    .addOnFailureListener( new OnFailureListener()
                    {
                        @Override
                        public void onFailure( @NonNull Exception e )
                        {
                            // Without the screen the UI is closed at once, so the caller is not
                            // left waiting.
                            Errors.handleException( e );
                            _extContext.dispatchEvent(
                                    "savedgames:ui:closed",
                                    ""
                            );
                        }
                    } );

            // true only means the request was sent. Success or failure of showing the screen is
            // reported later through events.
            return true;
        }

        // No event is dispatched on this path, so the false return is the caller's only signal.
        return false;
    }


    /**
     * Handles only results from the saved-games screen. Each such result, whatever its code, ends
     * with savedgames:ui:closed. A choice comes first as select or new. For example, picking a
     * save gives select and then closed; backing out with a non-OK result gives only closed.
     */
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        if (requestCode == RC_DISPLAY_SAVEDGAMES_UI)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                // data is read without a null check, so an OK result is expected to carry an
                // intent. If neither extra is present, only the closing event is sent.
                if (data.hasExtra( SnapshotsClient.EXTRA_SNAPSHOT_METADATA ))
                {
                    // Player selected an existing saved game
                    SnapshotMetadata meta = data.getParcelableExtra( SnapshotsClient.EXTRA_SNAPSHOT_METADATA );

                    // Wrapped in a one-element list so the select payload has the same shape as
                    // the list sent by loadSavedGames.
                    ArrayList<SavedGame> games = new ArrayList<>();
                    games.add( GooglePlayGameServiceUtils.fromSnapshotMetadata( meta ) );

                    _extContext.dispatchEvent(
                            "savedgames:ui:select",
                            SavedGamesEvent.formatSavedGamesForEvent( games )
                    );
                }
                else if (data.hasExtra( SnapshotsClient.EXTRA_SNAPSHOT_NEW ))
                {
                    // Player requested a new saved game
                    _extContext.dispatchEvent(
                            "savedgames:ui:new",
                            ""
                    );
                }
            }

            // Sent after select or new, so the caller sees the choice before the close.
            _extContext.dispatchEvent(
                    "savedgames:ui:closed",
                    ""
            );
        }
    }



    ///
    ///     MANAGE GAMES
    ///

    @Override
    public void createGame( String uniqueName )
    {
        // The true argument tells open to create the snapshot if none has this name. An existing
        // snapshot with the name is opened instead, so create:success can describe a save that
        // already existed.
        Logger.d( TAG, "createGame::Games.Snapshots.open( ..., %s, true )", uniqueName );
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount( _extContext.getActivity() );
        if (account != null)
        {
            // The callback dispatches create:success, a conflict, or create:error. In the conflict
            // case create:success is never sent for this call.
            Games
                    .getSnapshotsClient( _extContext.getActivity(), account )
                    .open( uniqueName, true )
                    .addOnCompleteListener( new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>()
                    {
                        @Override
                        public void onComplete( @NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task )
                        {
                            if (task.isSuccessful())
                            {
                                // Open the saved game using its name.
                                SnapshotsClient.DataOrConflict<Snapshot> dataOrConflict = task.getResult();

                                // Check for conflicts
                                if (dataOrConflict.isConflict())
                                {
                                    // The conflict is stored and announced. The caller must settle
                                    // it with resolveConflict before this name gives a plain
                                    // result.
                                    dispatchConflict( dataOrConflict );
                                }
                                else
                                {
                                    // We have the snapshot to use
                                    _extContext.dispatchEvent(
                                            "savedgames:create:success",
                                            SavedGamesEvent.formatSavedGamesForEvent( GooglePlayGameServiceUtils.fromSnapshot( dataOrConflict.getData() ) )
                                    );
                                    // Closed again, so that a later open or save of this name can
                                    // open it.
                                    Games.getSnapshotsClient( _extContext.getActivity(), account ).discardAndClose( dataOrConflict.getData() );
                                }
                            }
                            else
                            {
                                // Unlike the no-account case, this error carries an empty payload
                                // and not the task's exception.
                                _extContext.dispatchEvent(
                                        "savedgames:create:error",
                                        ""
                                );
                            }
                        }

                    } );

        }
        else
        {
            _extContext.dispatchEvent(
                    "savedgames:create:error",
                    GooglePlayGameServiceUtils.formatErrorForEvent( 0, "Not available" )
            );
        }
    }



    /**
     * Opens an existing save by name without creating it. A name Play does not know ends in
     * open:error. On success, the snapshot's contents and metadata are sent once and the snapshot
     * is closed at once.
     */
    @Override
    public void openGame( SavedGame savedGame )
    {
        // savedGame is dereferenced here and in the open call, so it must not be null. Only its
        // uniqueName is used.
        Logger.d( TAG, "openGame::Games.Snapshots.open( ..., SavedGame(%s), false )", savedGame.uniqueName );

        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount( _extContext.getActivity() );
        if (account != null)
        {
            Games
                    .getSnapshotsClient( _extContext.getActivity(), account )
                    .open( savedGame.uniqueName, false )
                    .addOnCompleteListener( new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>()
                    {
                        @Override
                        public void onComplete( @NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task )
                        {
                            Logger.d( TAG, "openGame::onComplete" );
                            if (task.isSuccessful())
                            {
                                // Open the saved game using its name.
                                SnapshotsClient.DataOrConflict<Snapshot> dataOrConflict = task.getResult();

                                // Check for conflicts
                                if (dataOrConflict.isConflict())
                                {
                                    // A conflict replaces open:success. The caller gets
                                    // savedgames:conflict and must call resolveConflict.
                                    dispatchConflict( dataOrConflict );
                                }
                                else
                                {
                                    // We have the snapshot to use
                                    _extContext.dispatchEvent(
                                            "savedgames:open:success",
                                            SavedGamesEvent.formatSavedGamesForEvent( GooglePlayGameServiceUtils.fromSnapshot( dataOrConflict.getData() ) )
                                    );
                                    // Closed without writing anything. The event payload is the
                                    // caller's copy, and saveGame reopens the snapshot by name
                                    // when changes are stored.
                                    Games.getSnapshotsClient( _extContext.getActivity(), account ).discardAndClose( dataOrConflict.getData() );
                                }
                            }
                            else
                            {
                                // Empty payload, as in createGame, rather than the task's
                                // exception.
                                _extContext.dispatchEvent(
                                        "savedgames:open:error",
                                        ""
                                );
                            }
                        }
                    } );

        }
        else
        {
            _extContext.dispatchEvent(
                    "savedgames:open:error",
                    GooglePlayGameServiceUtils.formatErrorForEvent( 0, "Not available" )
            );
        }
    }



    /**
     * Saves by reopening the snapshot by name without creating it, so the name must already exist,
     * for example from createGame. The contents are replaced, then description and played time are
     * committed in one commitAndClose.
     */
    @Override
    public void saveGame( SavedGame savedGame )
    {
        Logger.d( TAG, "saveGame( SavedGame(%s) )", savedGame.uniqueName );

        // A null or empty name stops here with only a log line. No event is dispatched, so the
        // caller gets no callback for this call.
        if ((savedGame.uniqueName == null) || (savedGame.uniqueName.equals( "" )))
        {
            Logger.d( TAG, "ERROR:: Invalid savedGame" );
            return;
        }


        // final so the nested callbacks can use the same account for the commit.
        final GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount( _extContext.getActivity() );
        if (account != null)
        {
            Games
                    .getSnapshotsClient( _extContext.getActivity(), account )
                    .open( savedGame.uniqueName, false )
                    .addOnCompleteListener( new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>()
                    {
                        @Override
                        public void onComplete( @NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task )
                        {
                            Logger.d( TAG, "saveGame::onComplete" );
                            // An exception anywhere in this callback goes to
                            // Errors.handleException and no save event follows, so the caller
                            // receives neither success nor error.
                            try
                            {
                                if (task.isSuccessful())
                                {
                                    // Open the saved game using its name.
                                    SnapshotsClient.DataOrConflict<Snapshot> dataOrConflict = task.getResult();

                                    // Check for conflicts
                                    if (dataOrConflict.isConflict())
                                    {
                                        dispatchConflict( dataOrConflict );
                                    }
                                    else
                                    {
                                        // We have the snapshot to use for updating
                                        Snapshot        snapshot    = dataOrConflict.getData();
                                        // With null data the stored contents are left unchanged
                                        // and only the metadata below is updated. For example, a
                                        // SavedGame with data null and a new description changes
                                        // just the description and the played time.
                                        if (savedGame.data != null)
                                        {
                                            snapshot.getSnapshotContents().writeBytes( savedGame.data );
                                        }

                                        // Only the description and the played time (in
                                        // milliseconds) are changed. Other metadata fields are
                                        // left out of the change.
                                        SnapshotMetadataChange meta = new SnapshotMetadataChange.Builder()
                                                .setDescription( savedGame.description )
                                                .setPlayedTimeMillis( savedGame.playedTime )
                                                .build();

                                        // commitAndClose writes the contents and metadata and also
                                        // closes the snapshot, so no separate close is needed on
                                        // this path.
                                        Games
                                                .getSnapshotsClient( _extContext.getActivity(), account )
                                                .commitAndClose( snapshot, meta )
                                                .addOnCompleteListener( new OnCompleteListener<SnapshotMetadata>()
                                                        {
                                                            @Override
                                                            public void onComplete( @NonNull Task<SnapshotMetadata> task )
                                                            {
                                                                try
                                                                {
                                                                    // Success sends the metadata Play returns after the
                                                                    // commit, not the SavedGame that was passed in, so
                                                                    // fields changed by the commit are reflected.
                                                                    if (task != null && task.isSuccessful())
                                                                    {
                                                                        SnapshotMetadata meta = task.getResult();
                                                                        Logger.d( TAG, "openGame::Games.getSnapshotsClient.commitAndClose( %s )", meta.getUniqueName() );

                                                                        _extContext.dispatchEvent(
                                                                                "savedgames:save:success",
                                                                                SavedGamesEvent.formatSavedGamesForEvent( GooglePlayGameServiceUtils.fromSnapshotMetadata( meta ) )
                                                                        );
                                                                    }
                                                                    else
                                                                    {
                                                                        // A failed commit is reported with the commit task's
                                                                        // exception.
                                                                        _extContext.dispatchEvent(
                                                                                "savedgames:save:error",
                                                                                GooglePlayGameServiceUtils.formatErrorForEvent( task.getException() )
                                                                        );
                                                                    }
                                                                }
                                                                catch (Exception e)
                                                                {
                                                                    // Exceptions while reporting the commit are only
                                                                    // passed to the error handler. No event follows
                                                                    // them.
                                                                    Errors.handleException( e );
                                                                }
                                                            }
                                                        }
                                                );
                                    }
                                }
                                else
                                {
                                    // The open step failed, so nothing was written.
                                    _extContext.dispatchEvent(
                                            "savedgames:save:error",
                                            GooglePlayGameServiceUtils.formatErrorForEvent( task.getException() )
                                    );
                                }
                            }
                            catch (Exception e)
                            {
                                Errors.handleException( e );
                            }
                        }
                    } );

        }
        else
        {
            // No signed-in account: the save is not attempted.
            _extContext.dispatchEvent(
                    "savedgames:save:error",
                    GooglePlayGameServiceUtils.formatErrorForEvent( 0, "Not available" )
            );
        }
    }


    /**
     * Delete needs the metadata of the opened snapshot, so the name is opened first. A conflict on
     * open is dispatched instead, and nothing is deleted in that case.
     */
    @Override
    public void deleteGame( SavedGame savedGame )
    {
        Logger.d( TAG, "deleteGame( SavedGame(%s) )", savedGame.uniqueName );

        final GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount( _extContext.getActivity() );
        if (account != null)
        {
            Games
                    .getSnapshotsClient( _extContext.getActivity(), account )
                    .open( savedGame.uniqueName, false )
                    .addOnCompleteListener( new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>()
                    {
                        @Override
                        public void onComplete( @NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task )
                        {
                            if (task.isSuccessful())
                            {
                                SnapshotsClient.DataOrConflict<Snapshot> dataOrConflict = task.getResult();

                                // Check for conflicts
                                if (dataOrConflict.isConflict())
                                {
                                    dispatchConflict( dataOrConflict );
                                }
                                else
                                {
                                    Games
                                            .getSnapshotsClient( _extContext.getActivity(), account )
                                            .delete( task.getResult().getData().getMetadata() )
                                            .addOnCompleteListener( new OnCompleteListener<String>()
                                            {
                                                @Override
                                                public void onComplete( @NonNull Task<String> task )
                                                {
                                                    if (task.isSuccessful())
                                                    {
                                                        // The string that the delete task returns is sent
                                                        // unchanged as the success payload.
                                                        _extContext.dispatchEvent(
                                                                "savedgames:delete:success",
                                                                task.getResult()
                                                        );
                                                    }
                                                    else
                                                    {
                                                        // The delete call failed after a successful open.
                                                        _extContext.dispatchEvent(
                                                                "savedgames:delete:error",
                                                                GooglePlayGameServiceUtils.formatErrorForEvent( task.getException() )
                                                        );
                                                    }
                                                }
                                            } );
                                }
                            }
                            else
                            {
                                // The open step failed, so no delete was attempted.
                                _extContext.dispatchEvent(
                                        "savedgames:delete:error",
                                        GooglePlayGameServiceUtils.formatErrorForEvent( task.getException() )
                                );
                            }
                        }
                    } );

        }
        else
        {
            _extContext.dispatchEvent(
                    "savedgames:delete:error",
                    GooglePlayGameServiceUtils.formatErrorForEvent( 0, "Not available" )
            );
        }
    }



    ///
    ///     CONFLICTS
    ///


    @Override
    public void resolveConflict( String conflictId, final SavedGame savedGame )
    {
        // savedGame chooses the winning version by its times. It is compared with snapshotA only,
        // and anything else, even a game matching neither, picks snapshotB. Example: A has
        // modified 1000 and played 50, B has 2000 and 60. A game with 1000 and 50 keeps A; one
        // with 2000 and 60, or with 3000 and 70, keeps B.
        Logger.d( TAG, "resolveConflict( %s, SavedGame(%s) )", conflictId, savedGame.uniqueName );

        final GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount( _extContext.getActivity() );
        if (account != null)
        {
            // Only conflicts reported by dispatchConflict in this instance can be found. An
            // unknown id ends in "Conflict not found".
            final PendingConflict    conflict    = findConflict( conflictId );
            if (conflict != null)
            {
                Snapshot                 snapshot    = null;

                if (matchSavedGameWithSnapshotMetadata( savedGame, conflict.snapshotA.getMetadata() ))
                {
                    snapshot = conflict.snapshotA;
                }
                else
                {
                    snapshot = conflict.snapshotB;
                }

                // The id passed to Play is the caller's id, which equals the stored conflictId
                // because findConflict matched on it.
                Games
                        .getSnapshotsClient( _extContext.getActivity(), account )
                        .resolveConflict( conflictId, snapshot )
                        .addOnCompleteListener( new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                            @Override
                            public void onComplete( @NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task )
                            {
                                if (task.isSuccessful())
                                {
                                    // Resolve between conflicts. The resolved contents are in the
                                    // snapshot.
                                    SnapshotsClient.DataOrConflict<Snapshot> dataOrConflict = task.getResult();

                                    // Check for finalization (hopefully you resolved the conflict above!)
                                    if (dataOrConflict.isConflict())
                                    {
                                        // Another conflict arose, dispatch it to be resolved as well
                                        dispatchConflict( dataOrConflict );
                                    }
                                    else
                                    {
                                        // We have the snapshot to use
                                        _extContext.dispatchEvent(
                                                "savedgames:conflict:resolve:success",
                                                SavedGamesEvent.formatSavedGamesForEvent( GooglePlayGameServiceUtils.fromSnapshot( dataOrConflict.getData() ), conflict.conflictId )
                                        );
                                        // The resolved snapshot is sent, then closed without
                                        // further writing.
                                        Games.getSnapshotsClient( _extContext.getActivity(), account ).discardAndClose( dataOrConflict.getData() );

                                        // Removed only once Play reports no further conflict. If
                                        // another conflict arises, this entry stays and
                                        // dispatchConflict adds a second entry under the new id.
                                        _pendingConflicts.remove( conflict );
                                    }
                                }
                                else
                                {
                                    // On failure the entry stays in _pendingConflicts.
                                    _extContext.dispatchEvent(
                                            "savedgames:conflict:resolve:error",
                                            GooglePlayGameServiceUtils.formatErrorForEvent( task.getException() )
                                    );
                                }
                            }
                        } );

            }
            else
            {
                // The payload is a plain string here, not a formatted error like the other resolve
                // errors.
                _extContext.dispatchEvent(
                        "savedgames:conflict:resolve:error",
                        "Conflict not found"
                );
            }
        }
        else
        {
            // The account is checked before the conflict lookup, so without an account even a
            // known id gives "Not available".
            _extContext.dispatchEvent(
                    "savedgames:conflict:resolve:error",
                    GooglePlayGameServiceUtils.formatErrorForEvent( 0, "Not available" )
            );
        }
    }


    /**
     * Turns a conflicting open or resolve result into a stored PendingConflict and one
     * savedgames:conflict event. The event holds two saved games, A first and then B, plus the
     * conflict id that resolveConflict expects back.
     */
    private void dispatchConflict( SnapshotsClient.DataOrConflict<Snapshot> dataOrConflict )
    {
        PendingConflict conflict = new PendingConflict();
        conflict.conflictId = dataOrConflict.getConflict().getConflictId();
        // A is Play's getSnapshot side and B is getConflictingSnapshot. resolveConflict relies on
        // this order when it picks B as the fallback.
        conflict.snapshotA  = dataOrConflict.getConflict().getSnapshot();
        conflict.snapshotB  = dataOrConflict.getConflict().getConflictingSnapshot();
        // Stored before the event is dispatched, so the entry already exists when the caller
        // reacts with resolveConflict.
        _pendingConflicts.add( conflict );

        Logger.d( TAG, "dispatchConflict( %s, %s )", conflict.snapshotA.getMetadata().getSnapshotId(), conflict.snapshotB.getMetadata().getSnapshotId() );

        // Capacity 2, for exactly the two sides of one conflict.
        ArrayList<SavedGame> savedGames = new ArrayList<SavedGame>(2);
        savedGames.add( GooglePlayGameServiceUtils.fromSnapshot( conflict.snapshotA ) );
        savedGames.add( GooglePlayGameServiceUtils.fromSnapshot( conflict.snapshotB ) );

        _extContext.dispatchEvent(
                "savedgames:conflict",
                SavedGamesEvent.formatSavedGamesForEvent( savedGames, conflict.conflictId )
        );
    }



    /**
     * Linear search by id that returns the first match, or null when no entry has this id.
     */
    private PendingConflict findConflict( String conflictId )
    {
        for (PendingConflict c : _pendingConflicts)
        {
            if (c.conflictId.equals( conflictId ))
            {
                return c;
            }
        }

        return null;
    }



    ///
    ///     HELPERS
    ///


    private boolean matchSavedGameWithSnapshotMetadata( SavedGame savedGame, SnapshotMetadata meta )
    {
        // A saved game matches when both its modification time and played time are the same
        return  (savedGame.lastModifiedTimestamp  ==    meta.getLastModifiedTimestamp()) &&
                (savedGame.playedTime             ==    meta.getPlayedTime());
    }



    /**
     * Returns true unconditionally. Availability is only tested per call, through the signed-in
     * account lookup.
     */
    @Override
    public boolean isSupported()
    {
        return true;
    }


}
