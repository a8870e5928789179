// Stand-in for Google Play services' GoogleAuthUtil (com.google.android.gms.auth), which is not served.
package com.google.android.gms.auth;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

public class GoogleAuthUtil
{
    /** Forgets the token, so that it is no longer handed out. */
    public static void clearToken( Context context, String token )
    {
        GoogleSignIn.forgetToken( token );
    }
}
