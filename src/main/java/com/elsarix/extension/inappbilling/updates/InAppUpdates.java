/*
 * Checks for and starts Play app updates. checkAppUpdate must succeed before startAppUpdate: its
 * success listener stores the AppUpdateInfo, and a start is refused without it. The check's
 * outcome arrives as an "appupdate:check" event, and the flow's result as
 * "appupdate:update:result" once onActivityResult sees RC_APP_UPDATE.
 */
package com.elsarix.extension.inappbilling.updates;

import android.content.Intent;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.inappbilling.utils.Errors;
import com.elsarix.extension.inappbilling.utils.Logger;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.model.AppUpdateType;

import org.json.JSONObject;

/**
 * In-app updates through Play's app-update API. Results go to ActionScript as events.
 */
public class InAppUpdates
        extends ActivityStateListener
{
    public static final String TAG = "InAppUpdates";

    /**
     * Request code that marks the update flow's result in onActivityResult.
     */
    public static final int RC_APP_UPDATE = 98560051;

    private final IExtensionContext _extContext;
    private final AppUpdateManager _appUpdateManager;

    /**
     * The answer of the last check; a start needs one.
     */
    private AppUpdateInfo _appUpdateInfo = null;

    public InAppUpdates( IExtensionContext context )
    {
        _extContext = context;
        // Built once with the activity and reused for every check and start.
        _appUpdateManager = AppUpdateManagerFactory.create( context.getActivity() );
    }

    /**
     * Asks the store for the update info; the answer comes as an event. Answers whether the check
     * started.
     */
    public boolean checkAppUpdate()
    {
        Logger.d( TAG, "checkAppUpdate()" );
        try
        {
            _appUpdateManager.getAppUpdateInfo()
                    .addOnSuccessListener( info -> {
                        // Stored before the event is sent, so a start made in response to the
                        // event finds it. Each successful check replaces the last one.
                        _appUpdateInfo = info;
                        // For example, availability 2 and version code 120 give
                        // {"updateAvailability":2,"availableVersionCode":120}.
                        _extContext.dispatchEvent( "appupdate:check:success", String.format(
                                "{\"updateAvailability\":%d,\"availableVersionCode\":%d}",
                                info.updateAvailability(), info.availableVersionCode() ) );
                    } )
                    .addOnFailureListener( e -> _extContext.dispatchEvent( "appupdate:check:error",
                            JSONObject.quote( String.valueOf( e.getMessage() ) ) ) );
            // true means only that the request was sent; the answer comes later as an event.
            return true;
        }
        catch (Exception e)
        {
            // Only exceptions thrown while starting the request land here; a failed check reports
            // through the failure listener instead.
            Errors.handleException( e );
        }
        return false;
    }

    /**
     * Starts the immediate or flexible flow for the last check's info, when that type is allowed.
     */
    public boolean startAppUpdate( boolean immediate )
    {
        Logger.d( TAG, "startAppUpdate( %s )", immediate ? "true" : "false" );
        int type = immediate ? AppUpdateType.IMMEDIATE : AppUpdateType.FLEXIBLE;
        // Returns false when no check has succeeded yet, or when the stored info does not allow
        // the type. For example, immediate true with IMMEDIATE disallowed returns false.
        if (_appUpdateInfo == null || !_appUpdateInfo.isUpdateTypeAllowed( type ))
        {
            return false;
        }
        try
        {
            // Answers whether the flow started; its outcome comes back through onActivityResult.
            return _appUpdateManager.startUpdateFlowForResult( _appUpdateInfo, type, _extContext.getActivity(), RC_APP_UPDATE );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return false;
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        if (requestCode == RC_APP_UPDATE)
        {
            // For example, resultCode -1 gives {"resultCode":-1}.
            _extContext.dispatchEvent( "appupdate:update:result", "{\"resultCode\":" + resultCode + "}" );
        }
    }
}
