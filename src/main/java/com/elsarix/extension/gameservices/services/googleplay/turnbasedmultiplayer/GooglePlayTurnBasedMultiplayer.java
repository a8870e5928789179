/*
 * Provides a turn-based multiplayer service that reports itself as unsupported. Every interface
 * method only writes a debug log line built from its arguments, under the TAG below, and returns
 * without a result or callback. The constructor stores the extension context in a field. No call
 * order is required, because no method changes any state.
 */
package com.elsarix.extension.gameservices.services.googleplay.turnbasedmultiplayer;

import android.text.TextUtils;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.gameservices.objects.ParticipantResult;
import com.elsarix.extension.gameservices.services.ITurnBasedMultiplayer;
import com.elsarix.extension.gameservices.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Turn based multiplayer stub for Google Play: every call is only logged
 */
public class GooglePlayTurnBasedMultiplayer
        extends ActivityStateListener
        implements ITurnBasedMultiplayer
{
    public static final String TAG = "GooglePlayTurnBasedMultiplayer";


    public static final int RC_DISPLAY_PLAYERSELECTION_UI = 98560041;

    ////////////////////////////////////////////////////////
    //
    //  VARIABLES
    //
    //


    private IExtensionContext _extContext;

    ////////////////////////////////////////////////////////
    //
    //  CONSTRUCTOR
    //
    //


    public GooglePlayTurnBasedMultiplayer( IExtensionContext extensionContext )
    {
        _extContext = extensionContext;
    }


    ////////////////////////////////////////////////////////
    //
    //  PUBLIC METHODS
    //
    //


    @Override
    public boolean isSupported()
    {
        // Always false, so a caller that checks this first learns that none of the match or
        // invitation calls below does more than log.
        return false;
    }


    ////////////////////////////////////////////////////////
    //
    //  INTERFACE :: ITurnBasedMultiplayer
    //
    //


    @Override
    public void displayCreateMatchUI( int minOpponents, int maxOpponents, boolean alwaysCreate )
    {
        // The flag is turned into the text "true" or "false" to fill the %s slot, so passing (1,
        // 3, true) logs "displayCreateMatchUI( 1, 3, true )".
        Logger.d( TAG, "displayCreateMatchUI( %d, %d, %s )", minOpponents, maxOpponents, alwaysCreate? "true" : "false" );

    }


    @Override
    public void createMatch( int minAutoMatchingOpponents, int maxAutoMatchingOpponents, int variant, ArrayList<String> invitePlayers )
    {
        // The invited player ids are joined with commas into one string, so a list of "p1" and
        // "p2" appears in the log as "p1,p2".
        Logger.d( TAG, "createMatch( %d, %d, %d, %s )", minAutoMatchingOpponents, maxAutoMatchingOpponents, variant, TextUtils.join( ",", invitePlayers ) );

    }


    @Override
    public void loadMatches( int[] matchTurnStatuses )
    {
        // Only the method name is logged; the requested turn statuses are not written out.
        Logger.d( TAG, "loadMatches()" );

    }


    @Override
    public void loadMatch( String matchId )
    {
        Logger.d( TAG, "loadMatch( %s )", matchId );

    }



    @Override
    public void takeTurn( String matchId, byte[] matchData, String pendingParticipantId )
    {
        // The match data bytes are left out of the message and shown as "...", so only the two ids
        // are logged.
        Logger.d( TAG, "takeTurn( %s, ..., %s )", matchId, pendingParticipantId );

    }


    @Override
    public void finishMatch( String matchId )
    {
        Logger.d( TAG, "finishMatch( %s )", matchId );
    }


    @Override
    public void finishMatch( String matchId, int version, int status, byte[] data, List<ParticipantResult> participantResults )
    {
        // Only the id, version and status are logged; the data bytes and participant results are
        // shown as "...".
        Logger.d( TAG, "finishMatch( %s, %d, %d, ..., ... )", matchId, version, status );

    }


    @Override
    public void leaveMatch( String matchId )
    {
        Logger.d( TAG, "leaveMatch( %s )", matchId );

    }


    @Override
    public void leaveMatchDuringTurn( String matchId, String pendingParticipantId )
    {
        Logger.d( TAG, "leaveMatchDuringTurn( %s, %s )", matchId, pendingParticipantId );

    }


    @Override
    public void cancelMatch( String matchId )
    {
        Logger.d( TAG, "cancelMatch( %s )", matchId );

    }


    @Override
    public void dismissMatch( String matchId )
    {
        Logger.d( TAG, "dismissMatch( %s )", matchId );

    }


    @Override
    public void rematch( String matchId )
    {
        Logger.d( TAG, "rematch( %s )", matchId );

    }


    @Override
    public void acceptInvitation( String invitationId )
    {
        Logger.d( TAG, "acceptInvitation( %s )", invitationId );

    }


    @Override
    public void declineInvitation( String invitationId )
    {
        Logger.d( TAG, "declineInvitation( %s )", invitationId );

    }


    @Override
    public void dismissInvitation( String invitationId )
    {
        Logger.d( TAG, "dismissInvitation( %s )", invitationId );

    }


    ////////////////////////////////////////////////////////
    //
    //  INTERNALS
    //
    //


    public static int maxMatchDataSize = -1;


}
