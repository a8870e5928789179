/*
 * Holds the single InAppUpdates built for the context, so function calls and forwarded activity
 * results share the same update state. isInAppUpdatesSupported always answers true.
 */
package com.elsarix.extension.inappbilling.controller;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.inappbilling.updates.InAppUpdates;

public class InAppBillingController
{
    private final InAppUpdates _inAppUpdates;

    public InAppBillingController( IExtensionContext context )
    {
        _inAppUpdates = new InAppUpdates( context );
    }

    public InAppUpdates inAppUpdates()
    {
        return _inAppUpdates;
    }

    public boolean isInAppUpdatesSupported()
    {
        return true;
    }
}
