/*
 * Checks and requests Android runtime permissions through the activity of an extension context,
 * which must have an activity whenever a method runs.
 */
package com.elsarix.extension.notifications.permissions;

import android.content.pm.PackageManager;

import com.elsarix.core.utils.IExtensionContext;

/**
 * Runtime permissions of the activity.
 */
public class Authorisation
{
    /**
     * Request code passed with requestPermissions, so the permission result can be matched to this
     * request.
     */
    public static final int RC_REQUEST_PERMISSIONS = 98560061;

    private final IExtensionContext _extContext;

    public Authorisation( IExtensionContext context )
    {
        _extContext = context;
    }

    public boolean hasPermission( String permission )
    {
        return _extContext.getActivity().checkSelfPermission( permission ) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean shouldExplainPermission( String permission )
    {
        return _extContext.getActivity().shouldShowRequestPermissionRationale( permission );
    }

    /**
     * Asks for the permissions not yet granted; answers whether it asked.
     */
    public boolean requestPermissions( String[] permissions )
    {
        // As soon as one permission is missing, the whole array is requested, granted ones
        // included: [A granted, B missing] requests [A, B] and returns true. When all are granted,
        // no request is made and the result is false.
        for (String permission : permissions)
        {
            if (!hasPermission( permission ))
            {
                _extContext.getActivity().requestPermissions( permissions, RC_REQUEST_PERMISSIONS );
                // True only means a request was started; the user's answer arrives later through
                // the activity's permission result callback.
                return true;
            }
        }
        return false;
    }
}
