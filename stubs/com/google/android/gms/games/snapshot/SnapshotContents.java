// Stand-in for Play Games' SnapshotContents (com.google.android.gms.games.snapshot), which is not served.
package com.google.android.gms.games.snapshot;

public class SnapshotContents
{
    private byte[] _bytes;

    SnapshotContents( byte[] bytes )
    {
        _bytes = bytes;
    }

    public boolean writeBytes( byte[] content )
    {
        _bytes = content.clone();
        // The write always reports true here, while Play Games returns false when a write fails.
        return true;
    }

    public byte[] readFully()
    {
        return _bytes.clone();
    }
}
