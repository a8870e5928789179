// Stand-in for Play's UpdateAvailability (com.google.android.play.core.appupdate.model), which is not served.
package com.google.android.play.core.appupdate.model;

public class UpdateAvailability
{
    /**
     * Only two of Play's values are defined here. The unknown state and the state for an update
     * already in progress are left out.
     */
    public static final int UPDATE_NOT_AVAILABLE = 1;
    public static final int UPDATE_AVAILABLE = 2;
}
