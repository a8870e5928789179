// Stand-in for Play Games' Snapshot (com.google.android.gms.games.snapshot), which is not served:
// one opened version of a saved game.
package com.google.android.gms.games.snapshot;

public class Snapshot
{
    private final SnapshotMetadata _metadata;
    private final SnapshotContents _contents;

    public Snapshot( SnapshotMetadata metadata, byte[] contents )
    {
        _metadata = metadata;
        _contents = new SnapshotContents( contents.clone() );
    }

    public SnapshotMetadata getMetadata()
    {
        return _metadata;
    }

    public SnapshotContents getSnapshotContents()
    {
        return _contents;
    }
}
