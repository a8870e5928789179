/*
 * Formats authentication results for events: a token pair as JSON, and errors through the shared
 * Google Play formatter.
 */
package com.elsarix.extension.gameservices.events;

import com.elsarix.extension.gameservices.services.googleplay.GooglePlayGameServiceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthUtilEvent
{
    public static String formatTokenForEvent( String serverAuthCode, String idToken )
    {
        try
        {
            // JSONObject.NULL keeps both keys present as JSON null, where a plain null would
            // remove the key; for example, no id token gives "idToken":null next to the server
            // auth code.
            return new JSONObject()
                    .put( "serverAuthCode", serverAuthCode == null ? JSONObject.NULL : serverAuthCode )
                    .put( "idToken", idToken == null ? JSONObject.NULL : idToken ).toString();
        }
        catch (JSONException e)
        {
            return "{}";
        }
    }

    public static String formatErrorForEvent( int code, String message )
    {
        return GooglePlayGameServiceUtils.formatErrorForEvent( code, message );
    }
}
