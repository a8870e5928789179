// Stand-in for Play Games' SnapshotMetadataChange (com.google.android.gms.games.snapshot), which is not served.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange
{
    private final String _description;
    private final long _playedTime;

    private SnapshotMetadataChange( String description, long playedTime )
    {
        _description = description;
        _playedTime = playedTime;
    }

    public String getDescription()
    {
        return _description;
    }

    public long getPlayedTimeMillis()
    {
        return _playedTime;
    }

    public static class Builder
    {
        private String _description;
        /**
         * A played time that was never set stays 0 here, so it cannot be told apart from a real
         * zero; Play Games returns null for a played time that was left unchanged.
         */
        private long _playedTime;

        public Builder setDescription( String description )
        {
            _description = description;
            return this;
        }

        public Builder setPlayedTimeMillis( long playedTime )
        {
            _playedTime = playedTime;
            return this;
        }

        public SnapshotMetadataChange build()
        {
            return new SnapshotMetadataChange( _description, _playedTime );
        }
    }
}
