// Stand-in for Play's AppUpdateInfo (com.google.android.play.core.appupdate), which is not served:
// what the store answers about an update of this app.
package com.google.android.play.core.appupdate;

import java.util.Set;

public class AppUpdateInfo
{
    private final int _availability;
    private final int _versionCode;
    private final Set<Integer> _allowedTypes;

    AppUpdateInfo( int availability, int versionCode, Set<Integer> allowedTypes )
    {
        _availability = availability;
        _versionCode = versionCode;
        _allowedTypes = allowedTypes;
    }

    public int updateAvailability()
    {
        return _availability;
    }

    public int availableVersionCode()
    {
        return _versionCode;
    }

    public boolean isUpdateTypeAllowed( int appUpdateType )
    {
        return _allowedTypes.contains( appUpdateType );
    }
}
