// Stand-in for Play's AppUpdateManagerFactory (com.google.android.play.core.appupdate), which is not served.
package com.google.android.play.core.appupdate;

import android.content.Context;

public class AppUpdateManagerFactory
{
    public static AppUpdateManager create( Context context )
    {
        // The context is ignored here, while Play's factory builds its manager for that context.
        return new AppUpdateManager();
    }
}
