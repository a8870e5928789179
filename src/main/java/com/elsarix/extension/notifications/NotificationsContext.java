/*
 * Connects the AIR native extension runtime to the Android notification code. The constructor
 * registers this context with the activity wrapper for activity results and lifecycle changes.
 * getFunctions exposes a table of named functions for the ActionScript side to call. One
 * NotificationsController and one BadgeController are created lazily on first request, and
 * lifecycle changes reach the controller only once it exists. dispose unhooks both listeners and
 * releases both controllers, so a later controller() or badgeController() call builds fresh ones.
 */
package com.elsarix.extension.notifications;

import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.notifications.badge.BadgeController;
import com.elsarix.extension.notifications.functions.ApplicationActivateFunction;
import com.elsarix.extension.notifications.functions.CanOpenDeviceSettingsFunction;
import com.elsarix.extension.notifications.functions.CancelAllFunction;
import com.elsarix.extension.notifications.functions.CancelFunction;
import com.elsarix.extension.notifications.functions.CheckStartupDataFunction;
import com.elsarix.extension.notifications.functions.ImplementationFunction;
import com.elsarix.extension.notifications.functions.IsSupportedFunction;
import com.elsarix.extension.notifications.functions.NotifyFunction;
import com.elsarix.extension.notifications.functions.OpenDeviceSettingsFunction;
import com.elsarix.extension.notifications.functions.RegisterFunction;
import com.elsarix.extension.notifications.functions.SetBadgeNumberFunction;
import com.elsarix.extension.notifications.functions.SetupFunction;
import com.elsarix.extension.notifications.functions.UnregisterFunction;
import com.elsarix.extension.notifications.functions.VersionFunction;
import com.elsarix.extension.notifications.functions.authorisation.AuthorisationStatusFunction;
import com.elsarix.extension.notifications.functions.authorisation.HasAuthorisationFunction;
import com.elsarix.extension.notifications.functions.authorisation.RequestAuthorisationFunction;
import com.elsarix.extension.notifications.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class NotificationsContext
        extends FREContext
        implements IExtensionContext, ActivityResultCallback, StateChangeCallback
{
    public static String VERSION = "3.6";
    public static String IMPLEMENTATION = "Android";

    public boolean enabled = true;

    public static String TAG = "NotificationsContext";

    /**
     * Shared activity wrapper fetched in the constructor; set to null in dispose so a second
     * dispose skips listener removal.
     */
    private AndroidActivityWrapper _aaw;

    /**
     * Stays null until controller() is first called, which is what onActivityStateChanged checks
     * before forwarding anything.
     */
    private NotificationsController _controller;

    /**
     * Created on demand by badgeController() and released in dispose.
     */
    private BadgeController _badgeController = null;

    //
    //  CONSTRUCTOR

    public NotificationsContext()
    {
        super();

        // Registering at construction means this context receives activity results and state
        // changes for its whole life, until dispose removes both listeners.
        _aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
        _aaw.addActivityResultListener( this );
        _aaw.addActivityStateChangeListner( this );
    }


    @Override
    public void dispose()
    {
        // Each null check lets dispose run more than once without touching released objects.
        if (_aaw != null)
        {
            _aaw.removeActivityResultListener( this );
            _aaw.removeActivityStateChangeListner( this );
            _aaw = null;
        }

        // Listeners are removed above before the controller is disposed, so the state-change path
        // no longer forwards to it.
        if (_controller != null)
        {
            _controller.dispose();
            _controller = null;
        }

        if (_badgeController != null)
        {
            _badgeController.dispose();
            _badgeController = null;
        }

    }


    //
    //  ANE INTERFACE

    @Override
    public Map<String, FREFunction> getFunctions()
    {
        // Keys are the names the ActionScript side uses to call in; a new map with new function
        // objects is built on every call.
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

        functionMap.put( "isSupported",             new IsSupportedFunction() );
        functionMap.put( "version",                 new VersionFunction() );
        functionMap.put( "implementation",          new ImplementationFunction() );

        functionMap.put( "setup",                   new SetupFunction() );

        functionMap.put( "authorisationStatus",     new AuthorisationStatusFunction() );
        functionMap.put( "hasAuthorisation",        new HasAuthorisationFunction() );
        functionMap.put( "requestAuthorisation",    new RequestAuthorisationFunction() );

        functionMap.put( "canOpenDeviceSettings",   new CanOpenDeviceSettingsFunction() );
        functionMap.put( "openDeviceSettings",      new OpenDeviceSettingsFunction() );

        functionMap.put( "register",                new RegisterFunction() );
        functionMap.put( "unregister",              new UnregisterFunction() );
        functionMap.put( "notify",                  new NotifyFunction() );
        functionMap.put( "cancel",                  new CancelFunction() );
        functionMap.put( "cancelAll",               new CancelAllFunction() );
        functionMap.put( "setBadgeNumber",          new SetBadgeNumberFunction() );

        functionMap.put( "applicationActivate",     new ApplicationActivateFunction() );
        functionMap.put( "checkStartupData",        new CheckStartupDataFunction() );

        return functionMap;
    }


    //
    //  METHODS

    public NotificationsController controller()
    {
        // The first call runs the NotificationsController constructor, which wires the
        // Notifications singleton to this context and marks the application state true.
        if (_controller == null)
        {
            _controller = new NotificationsController( this );
        }
        return _controller;
    }


    @Override
    public void dispatchEvent( String code, String message )
    {
        // Events go out through the runtime's asynchronous status event queue rather than inline.
        this.dispatchStatusEventAsync( code, message );
    }


    //
    //  LISTENERS


    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Activity results are only logged; nothing here acts on them.
        Logger.d( TAG, "onActivityResult( %d, %d, ... )", requestCode, resultCode );
    }


    @Override
    public void onActivityStateChanged( AndroidActivityWrapper.ActivityState state )
    {
        // The activity's intent is read on every state change, even when no controller exists yet.
        Logger.d( TAG, "onActivityStateChanged( %s ) %s", state.name(), getActivity().getIntent().getAction() );
        // Before controller() has been called, lifecycle events are logged but lost, so the
        // controller sees nothing that happened before it was created.
        if (_controller != null)
        {
            switch (state)
            {
                case STARTED:
                    _controller.onStart();
                    break;
                case STOPPED:
                    _controller.onStop();
                    break;
                case DESTROYED:
                    _controller.onDestroy();
                    break;
                case RESTARTED:
                    _controller.onRestart();
                    break;
                // PAUSED and RESUMED flip the controller's persisted application-state flag, and
                // RESUMED also re-checks the intent for notification data.
                case PAUSED:
                    _controller.onPause();
                    break;
                case RESUMED:
                    _controller.onResume();
                    break;
            }
        }
    }


    @Override
    public void onConfigurationChanged( Configuration config )
    {
        // Configuration changes are only logged.
        Logger.d( TAG, "onConfigurationChanged()" );
    }


    public BadgeController badgeController()
    {
        // Lazy creation keeps one BadgeController per context until dispose clears it.
        if (_badgeController == null)
        {
            _badgeController = new BadgeController( this );
        }

        return _badgeController;
    }

}
