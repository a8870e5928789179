/*
 * Reads the last Google sign-in account for the extension's activity and reports its server auth
 * code and ID token to the extension as "auth:token:success" or "auth:token:error" events. It can
 * also clear a token on a background thread. `getToken` works synchronously and dispatches its
 * event before it returns. `clearToken` only starts a `ClearTokenTask` and dispatches nothing.
 */
package com.elsarix.extension.gameservices.services.googleplay.auth;

import android.app.Activity;
import android.os.AsyncTask;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.gameservices.events.AuthUtilEvent;
import com.elsarix.extension.gameservices.services.IAuthUtil;
import com.elsarix.extension.gameservices.utils.Errors;
import com.elsarix.extension.gameservices.utils.Logger;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.lang.ref.WeakReference;

public class GooglePlayAuthUtil
        implements IAuthUtil
{
    public static final String TAG = "GooglePlayAuthUtil";


    public GooglePlayAuthUtil( IExtensionContext context, GoogleSignInOptions gso )
    {
        _extContext = context;
        _signInOptions = gso;
    }


    @Override
    public boolean getToken( String type )
    {
        Logger.d(TAG, "getToken()");

        try {
            // The account comes from the activity the extension context holds at call time, so a
            // sign-out since the last call shows up here as null.
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(_extContext.getActivity());
            if (account != null) {
                String serverAuthCode = account.getServerAuthCode();
                String idToken = account.getIdToken();
                // One token is enough for success; the event carries both, so the one not issued
                // is passed on as null.
                if (serverAuthCode != null || idToken != null) {
                    _extContext.dispatchEvent("auth:token:success", AuthUtilEvent.formatTokenForEvent(serverAuthCode, idToken));
                } else {
                    _extContext.dispatchEvent("auth:token:error", AuthUtilEvent.formatErrorForEvent(-2, "User tokens are invalid - check you have provided a server client id in your service config"));
                }
                // True only means an account was found: the both-tokens-null case also lands here
                // after its error event.
                return true;
            }
            else
            {
                Logger.d(TAG, "getToken(): account is null");
                _extContext.dispatchEvent("auth:token:error", AuthUtilEvent.formatErrorForEvent(-1, "User not signed in"));
            }
        } catch (Exception e) {
            // An exception dispatches no event; it is handed to `Errors` and the method falls
            // through to return false.
            Errors.handleException(e);
        }
        return false;
    }


    @Override
    public boolean clearToken( String token )
    {
        Logger.d(TAG, "clearToken()");

        // Returns true as soon as the task is queued, before the token has been cleared or any
        // failure is known.
        new ClearTokenTask(_extContext.getActivity(), token).execute();
        return true;
    }


    @Override
    public boolean isSupported()
    {
        return true;
    }


    /**
     * Clears a token off the main thread
     */
    private static class ClearTokenTask
            extends AsyncTask<Void, Void, String>
    {
        ClearTokenTask( Activity activity, String token )
        {
            // A weak reference keeps a queued or running task from holding the activity in memory
            // after it is destroyed.
            this.activityReference = new WeakReference<Activity>(activity);
            this.token = token;
        }


        @Override
        protected String doInBackground( Void... params )
        {
            try
            {
                Activity activity = this.activityReference.get();
                // If the activity has been collected or is finishing, clearing is skipped with no
                // report.
                if (activity == null || activity.isFinishing())
                {
                    // Do Nothing
                }
                else
                {
                    // `GoogleAuthUtil.clearToken` blocks on the network, which is why it runs in
                    // `doInBackground` and not on the main thread.
                    GoogleAuthUtil.clearToken(activity, this.token);
                }
            }
            catch (Exception e)
            {
                Errors.handleException(e);
            }
            return null;
        }


        @Override
        protected void onPostExecute( String result )
        {
            // Do Nothing
        }


        private WeakReference<Activity> activityReference;
        private String token;
    }


    private GoogleSignInOptions _signInOptions;

    private IExtensionContext _extContext = null;

}
