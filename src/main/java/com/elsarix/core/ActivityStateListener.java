/*
 * An empty base class, so a listener overrides only the lifecycle steps it cares about;
 * onActivityResult receives the request code, result code and intent.
 */
package com.elsarix.core;

import android.content.Intent;

/**
 * Receives the activity's lifecycle and results, handed on by an extension context. Each method
 * does nothing until a subclass overrides it.
 */
public class ActivityStateListener
{
    public void onStart()
    {
    }

    public void onRestart()
    {
    }

    public void onResume()
    {
    }

    public void onPause()
    {
    }

    public void onStop()
    {
    }

    public void onDestroy()
    {
    }

    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
    }
}
