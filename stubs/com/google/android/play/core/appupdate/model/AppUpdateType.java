// Stand-in for Play's AppUpdateType (com.google.android.play.core.appupdate.model), which is not served.
package com.google.android.play.core.appupdate.model;

public class AppUpdateType
{
    public static final int FLEXIBLE = 0;
    public static final int IMMEDIATE = 1;
}
