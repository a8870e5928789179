// Stand-in for the AIR runtime's FREContext (com.adobe.fre): an extension context. It answers the
// activity the host gave AndroidActivityWrapper and records status events, in order, for the host.
package com.adobe.fre;

import android.app.Activity;

import com.adobe.air.AndroidActivityWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class FREContext
{
    private final List<String[]> _statusEvents = Collections.synchronizedList( new ArrayList<>() );

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity()
    {
        return AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity();
    }

    public void dispatchStatusEventAsync( String code, String level )
    {
        // Unlike AIR, which sends a StatusEvent to ActionScript, this stub only stores the pair.
        _statusEvents.add( new String[]{ code, level } );
    }

    /** For the host: the status events dispatched so far, each {code, level}, and clears them. */
    public List<String[]> takeStatusEvents()
    {
        synchronized (_statusEvents)
        {
            List<String[]> events = new ArrayList<>( _statusEvents );
            _statusEvents.clear();
            return events;
        }
    }
}
