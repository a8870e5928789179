/*
 * Writes the badge number as decimal text into the PersistentState of the context's activity,
 * under BADGE_NUMBER; for example, 5 is stored as "5". dispose drops the context, after which
 * setBadgeNumber has no activity to reach.
 */
package com.elsarix.extension.notifications.badge;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.notifications.notifications.state.PersistentState;

/**
 * Keeps the badge number that the notifications which follow carry.
 */
public class BadgeController
{
    public static final String BADGE_NUMBER = "__dtn_ps_badge_number";

    private IExtensionContext _extContext;

    public BadgeController( IExtensionContext context )
    {
        _extContext = context;
    }

    public void setBadgeNumber( int number )
    {
        PersistentState.getState( _extContext.getActivity() ).putString( BADGE_NUMBER, Integer.toString( number ) );
    }

    public void dispose()
    {
        _extContext = null;
    }
}
