/*
 * Holds one unresolved snapshot conflict: its id and both competing versions.
 */
package com.elsarix.extension.gameservices.services.googleplay.savedgames;

import com.google.android.gms.games.snapshot.Snapshot;

public class PendingConflict
{

    public String               conflictId;
    public Snapshot             snapshotA;
    public Snapshot             snapshotB;

}
