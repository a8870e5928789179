/*
 * FRE context for the in-app billing extension. It maps three ActionScript function names to their
 * functions, creates the controller on first request, sends events as async status events, and
 * forwards activity results to the controller's update handler. It registers with the activity
 * wrapper when constructed and unregisters in dispose, so results can reach the update flow for
 * exactly the context's life.
 */
package com.elsarix.extension.inappbilling;

import android.content.Intent;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.inappbilling.controller.InAppBillingController;
import com.elsarix.extension.inappbilling.functions.updates.CheckAppUpdateFunction;
import com.elsarix.extension.inappbilling.functions.updates.IsSupportedFunction;
import com.elsarix.extension.inappbilling.functions.updates.StartAppUpdateFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * Listens to the activity wrapper for results, which the controller's update flow needs.
 */
public class InAppBillingContext
        extends FREContext
        implements IExtensionContext, ActivityResultCallback
{
    private AndroidActivityWrapper _aaw;

    private InAppBillingController _controller = null;

    public InAppBillingContext()
    {
        _aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
        // Registered in the constructor so that results arrive while the context lives. dispose
        // must remove it again.
        _aaw.addActivityResultListener( this );
    }

    @Override
    public void dispose()
    {
        if (_aaw != null)
        {
            _aaw.removeActivityResultListener( this );
            _aaw = null;
        }
        // Once the listener is removed, no results are forwarded even if controller() builds a new
        // controller.
        _controller = null;
    }

    @Override
    public Map<String, FREFunction> getFunctions()
    {
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
        functionMap.put( "updates_isSupported",    new IsSupportedFunction() );
        functionMap.put( "updates_checkAppUpdate", new CheckAppUpdateFunction() );
        functionMap.put( "updates_startAppUpdate", new StartAppUpdateFunction() );
        return functionMap;
    }

    public InAppBillingController controller()
    {
        if (_controller == null)
        {
            // Created lazily. Until this runs, onActivityResult forwards nothing.
            _controller = new InAppBillingController( this );
        }
        return _controller;
    }

    @Override
    public void dispatchEvent( String code, String data )
    {
        // The event is queued for ActionScript, so this can be called from task listeners.
        dispatchStatusEventAsync( code, data );
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        if (_controller != null)
        {
            _controller.inAppUpdates().onActivityResult( requestCode, resultCode, data );
        }
    }
}
