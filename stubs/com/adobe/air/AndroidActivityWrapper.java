// Stand-in for the AIR runtime's AndroidActivityWrapper (com.adobe.air). The host sets the activity;
// the wrapper reports that activity's lifecycle to the state listeners and hands the activity
// results the host passes to onActivityResult on to the result listeners.
package com.adobe.air;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AndroidActivityWrapper
{
    public enum ActivityState
    {
        STARTED, RESTARTED, RESUMED, PAUSED, STOPPED, DESTROYED
    }

    private static AndroidActivityWrapper _instance;

    private Activity _activity;
    private final List<ActivityResultCallback> _resultListeners = new ArrayList<>();
    private final List<StateChangeCallback> _stateListeners = new ArrayList<>();

    public static AndroidActivityWrapper GetAndroidActivityWrapper()
    {
        if (_instance == null) _instance = new AndroidActivityWrapper();
        return _instance;
    }

    public Activity getActivity()
    {
        return _activity;
    }

    /** For the host: the AIR activity, whose lifecycle is reported from now on. */
    public void setActivity( Activity activity )
    {
        _activity = activity;
        // Lifecycle comes from Application callbacks, so this stub never reports RESTARTED or
        // calls onConfigurationChanged, unlike the AIR runtime.
        activity.getApplication().registerActivityLifecycleCallbacks( new Application.ActivityLifecycleCallbacks()
        {
            public void onActivityCreated( Activity a, Bundle state ) {}
            public void onActivityStarted( Activity a ) { report( a, ActivityState.STARTED ); }
            public void onActivityResumed( Activity a ) { report( a, ActivityState.RESUMED ); }
            public void onActivityPaused( Activity a ) { report( a, ActivityState.PAUSED ); }
            public void onActivityStopped( Activity a ) { report( a, ActivityState.STOPPED ); }
            public void onActivitySaveInstanceState( Activity a, Bundle state ) {}
            public void onActivityDestroyed( Activity a ) { report( a, ActivityState.DESTROYED ); }
        } );
    }

    private void report( Activity activity, ActivityState state )
    {
        if (activity != _activity) return;
        for (StateChangeCallback listener : new ArrayList<>( _stateListeners )) listener.onActivityStateChanged( state );
    }

    /** For the host: an activity result of the AIR activity. */
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        for (ActivityResultCallback listener : new ArrayList<>( _resultListeners ))
            listener.onActivityResult( requestCode, resultCode, data );
    }

    public void addActivityResultListener( ActivityResultCallback listener )
    {
        _resultListeners.add( listener );
    }

    public void removeActivityResultListener( ActivityResultCallback listener )
    {
        _resultListeners.remove( listener );
    }

    public void addActivityStateChangeListner( StateChangeCallback listener )
    {
        _stateListeners.add( listener );
    }

    public void removeActivityStateChangeListner( StateChangeCallback listener )
    {
        _stateListeners.remove( listener );
    }
}
