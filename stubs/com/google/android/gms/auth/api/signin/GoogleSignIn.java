// Stand-in for Google sign-in's GoogleSignIn (com.google.android.gms.auth.api.signin), which is not
// served: the last signed-in account is null until the host's part signs a player in.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public class GoogleSignIn
{
    private static GoogleSignInAccount _lastSignedIn;

    /** For the host's part: the player signs in, with or without a server auth code and id token. */
    public static GoogleSignInAccount signIn( String playerId, String displayName, String serverAuthCode, String idToken )
    {
        _lastSignedIn = new GoogleSignInAccount( playerId, displayName, serverAuthCode, idToken );
        return _lastSignedIn;
    }

    /** For the host's part: the player signs out. */
    public static void signOut()
    {
        _lastSignedIn = null;
    }

    public static GoogleSignInAccount getLastSignedInAccount( Context context )
    {
        return _lastSignedIn;
    }

    /** For the stand-in's GoogleAuthUtil: forgets the token wherever the signed-in account holds it. */
    public static void forgetToken( String token )
    {
        if (_lastSignedIn == null || token == null) return;
        if (token.equals( _lastSignedIn.serverAuthCode )) _lastSignedIn.serverAuthCode = null;
        if (token.equals( _lastSignedIn.idToken )) _lastSignedIn.idToken = null;
    }
}
