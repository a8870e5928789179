// Stand-in for Play Games' SnapshotsClient (com.google.android.gms.games), which is not served:
// saved games kept by name for the player. An open answers a conflict while another device's
// version waits, until resolveConflict settles it. An opened saved game can't be opened again until
// it is committed, discarded or deleted.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SnapshotsClient
{
    public static final String EXTRA_SNAPSHOT_METADATA = "com.google.android.gms.games.SNAPSHOT_METADATA";
    public static final String EXTRA_SNAPSHOT_NEW = "com.google.android.gms.games.SNAPSHOT_NEW";
    public static final String ACTION_SELECT_SNAPSHOT = "com.google.android.gms.games.SELECT_SNAPSHOT";

    public static class SnapshotConflict
    {
        private final String _conflictId;
        private final Snapshot _snapshot, _conflicting;

        SnapshotConflict( String conflictId, Snapshot snapshot, Snapshot conflicting )
        {
            _conflictId = conflictId;
            _snapshot = snapshot;
            _conflicting = conflicting;
        }

        public String getConflictId()
        {
            return _conflictId;
        }

        public Snapshot getSnapshot()
        {
            return _snapshot;
        }

        public Snapshot getConflictingSnapshot()
        {
            return _conflicting;
        }
    }

    public static class DataOrConflict<T>
    {
        private final T _data;
        private final SnapshotConflict _conflict;

        DataOrConflict( T data, SnapshotConflict conflict )
        {
            _data = data;
            _conflict = conflict;
        }

        public boolean isConflict()
        {
            return _conflict != null;
        }

        public T getData()
        {
            return _data;
        }

        public SnapshotConflict getConflict()
        {
            return _conflict;
        }
    }

    private final Map<String, Snapshot> _saved, _otherDevices;
    private final Set<String> _open;

    SnapshotsClient( GoogleSignInAccount player )
    {
        _saved = PlayGamesStandIn.of( PlayGamesStandIn.savedGames, player.getId() );
        _otherDevices = PlayGamesStandIn.of( PlayGamesStandIn.otherDevices, player.getId() );
        _open = PlayGamesStandIn.open.computeIfAbsent( player.getId(), id -> new HashSet<>() );
    }

    public Task<AnnotatedData<SnapshotMetadataBuffer>> load( boolean forceReload )
    {
        ArrayList<SnapshotMetadata> metadata = new ArrayList<>();
        for (Snapshot snapshot : _saved.values()) metadata.add( snapshot.getMetadata() );
        return Task.forResult( new AnnotatedData<>( new SnapshotMetadataBuffer( metadata ) ) );
    }

    public Task<Intent> getSelectSnapshotIntent( String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots )
    {
        // Only the title travels on the intent, and allowAddButton, allowDelete and maxSnapshots
        // are ignored, while the Play Games selection screen honours all four.
        return PlayGamesStandIn.screen( new Intent( ACTION_SELECT_SNAPSHOT ).putExtra( "title", title ) );
    }

    public Task<DataOrConflict<Snapshot>> open( String uniqueName, boolean createIfNotFound )
    {
        if (_open.contains( uniqueName )) return Task.forException( new IllegalStateException( "Saved game already open: " + uniqueName ) );
        Snapshot saved = _saved.get( uniqueName ), other = _otherDevices.get( uniqueName );
        if (saved != null && other != null)
        {
            String conflictId = "conflict-" + uniqueName + "-" + other.getMetadata().getLastModifiedTimestamp();
            PlayGamesStandIn.conflicts.put( conflictId, uniqueName );
            return Task.forResult( new DataOrConflict<>( null, new SnapshotConflict( conflictId, copy( saved ), copy( other ) ) ) );
        }
        if (saved == null && other != null) _saved.put( uniqueName, _otherDevices.remove( uniqueName ) );
        saved = _saved.get( uniqueName );
        if (saved == null)
        {
            if (!createIfNotFound) return Task.forException( new IllegalStateException( "Saved game not found: " + uniqueName ) );
            saved = new Snapshot( new SnapshotMetadata( uniqueName, "", 0, System.currentTimeMillis(), "snapshot-" + uniqueName ), new byte[ 0 ] );
            _saved.put( uniqueName, saved );
        }
        _open.add( uniqueName );
        return Task.forResult( new DataOrConflict<>( copy( saved ), null ) );
    }

    public Task<SnapshotMetadata> commitAndClose( Snapshot snapshot, SnapshotMetadataChange change )
    {
        SnapshotMetadata old = snapshot.getMetadata();
        // The description and played time are always taken from the change, even where the change
        // leaves them unset, while Play Games keeps the saved game's values for fields a change
        // does not set.
        SnapshotMetadata meta = new SnapshotMetadata( old.getUniqueName(), change.getDescription(), change.getPlayedTimeMillis(),
                System.currentTimeMillis(), old.getSnapshotId() );
        _saved.put( old.getUniqueName(), new Snapshot( meta, snapshot.getSnapshotContents().readFully() ) );
        _open.remove( old.getUniqueName() );
        return Task.forResult( meta );
    }

    public Task<Void> discardAndClose( Snapshot snapshot )
    {
        _open.remove( snapshot.getMetadata().getUniqueName() );
        return Task.forResult( null );
    }

    public Task<String> delete( SnapshotMetadata metadata )
    {
        _open.remove( metadata.getUniqueName() );
        if (_saved.remove( metadata.getUniqueName() ) == null) return Task.forException( new IllegalStateException( "Saved game not found" ) );
        return Task.forResult( metadata.getSnapshotId() );
    }

    public Task<DataOrConflict<Snapshot>> resolveConflict( String conflictId, Snapshot snapshot )
    {
        String uniqueName = PlayGamesStandIn.conflicts.remove( conflictId );
        if (uniqueName == null) return Task.forException( new IllegalArgumentException( "Unknown conflict: " + conflictId ) );
        _otherDevices.remove( uniqueName );
        _saved.put( uniqueName, copy( snapshot ) );
        _open.add( uniqueName );
        return Task.forResult( new DataOrConflict<>( copy( snapshot ), null ) );
    }

    private static Snapshot copy( Snapshot snapshot )
    {
        return new Snapshot( snapshot.getMetadata(), snapshot.getSnapshotContents().readFully() );
    }
}
