// Stand-in for Play Games' SnapshotMetadata (com.google.android.gms.games.snapshot), which is not served.
package com.google.android.gms.games.snapshot;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * No CREATOR field is declared, so unlike Play Games' metadata, these can be written to a Parcel
 * but not read back from one.
 */
public class SnapshotMetadata implements Parcelable
{
    private final String _uniqueName, _description, _snapshotId;
    private final long _playedTime, _lastModified;

    public SnapshotMetadata( String uniqueName, String description, long playedTime, long lastModified, String snapshotId )
    {
        _uniqueName = uniqueName;
        _description = description;
        _playedTime = playedTime;
        _lastModified = lastModified;
        _snapshotId = snapshotId;
    }

    public String getUniqueName()
    {
        return _uniqueName;
    }

    public String getDescription()
    {
        return _description;
    }

    public long getPlayedTime()
    {
        return _playedTime;
    }

    public long getLastModifiedTimestamp()
    {
        return _lastModified;
    }

    public String getSnapshotId()
    {
        return _snapshotId;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        dest.writeString( _uniqueName );
        dest.writeString( _description );
        dest.writeLong( _playedTime );
        dest.writeLong( _lastModified );
        dest.writeString( _snapshotId );
    }
}
