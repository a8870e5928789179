// Stand-in for Play's AppUpdateManager (com.google.android.play.core.appupdate), which is not
// served: a plain store that answers no update is available unless the host's part offers one.
// The update flow starts the store's update screen for a result, which the host's part gives.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.model.UpdateAvailability;

import java.util.HashSet;
import java.util.Set;

public class AppUpdateManager
{
    public static final String ACTION_UPDATE = "com.google.android.play.core.appupdate.UPDATE";

    private static int _offeredVersionCode;
    private static Set<Integer> _offeredTypes = new HashSet<>();
    private static Exception _checkError;

    /** For the host's part: the store offers this version with these update types, or nothing when null. */
    public static void offer( Integer versionCode, Integer... allowedTypes )
    {
        _offeredVersionCode = versionCode == null ? 0 : versionCode;
        _offeredTypes = new HashSet<>( java.util.Arrays.asList( allowedTypes ) );
        _checkError = null;
    }

    /** For the host's part: the store cannot be asked (not reachable, or the app is not from the store). */
    public static void failChecks( Exception e )
    {
        _checkError = e;
    }

    public Task<AppUpdateInfo> getAppUpdateInfo()
    {
        if (_checkError != null) return Task.forException( _checkError );
        boolean available = _offeredVersionCode > 0;
        return Task.forResult( new AppUpdateInfo(
                available ? UpdateAvailability.UPDATE_AVAILABLE : UpdateAvailability.UPDATE_NOT_AVAILABLE,
                _offeredVersionCode, available ? _offeredTypes : new HashSet<>() ) );
    }

    public boolean startUpdateFlowForResult( AppUpdateInfo info, int appUpdateType, Activity activity, int requestCode )
            throws IntentSender.SendIntentException
    {
        if (!info.isUpdateTypeAllowed( appUpdateType )) return false;
        // This starts an activity for the ACTION_UPDATE action, with the type and version code as
        // extras, whereas Play opens its own update screen. The same AppUpdateInfo can be reused
        // here for any number of calls, while Play allows each one in a single call only.
        activity.startActivityForResult( new Intent( ACTION_UPDATE ).putExtra( "type", appUpdateType )
                .putExtra( "versionCode", info.availableVersionCode() ), requestCode );
        return true;
    }
}
