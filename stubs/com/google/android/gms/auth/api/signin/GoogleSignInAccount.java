// Stand-in for Google sign-in's GoogleSignInAccount (com.google.android.gms.auth.api.signin), which
// is not served: a signed-in player, with the tokens the sign-in asked for (or null).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount
{
    private final String _id;
    private final String _displayName;
    String serverAuthCode;
    String idToken;

    GoogleSignInAccount( String id, String displayName, String serverAuthCode, String idToken )
    {
        _id = id;
        _displayName = displayName;
        this.serverAuthCode = serverAuthCode;
        this.idToken = idToken;
    }

    public String getId()
    {
        return _id;
    }

    public String getDisplayName()
    {
        return _displayName;
    }

    public String getServerAuthCode()
    {
        return serverAuthCode;
    }

    public String getIdToken()
    {
        return idToken;
    }
}
