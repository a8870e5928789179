/*
 * Turn-based multiplayer operations a service offers: creating and loading matches, taking turns,
 * finishing, leaving, cancelling, dismissing and rematching, and answering invitations. All but
 * isSupported return nothing.
 */
package com.elsarix.extension.gameservices.services;

import com.elsarix.extension.gameservices.objects.ParticipantResult;

import java.util.ArrayList;
import java.util.List;

public interface ITurnBasedMultiplayer
{
    boolean isSupported();

    void displayCreateMatchUI( int minOpponents, int maxOpponents, boolean alwaysCreate );

    void createMatch( int minAutoMatchingOpponents, int maxAutoMatchingOpponents, int variant, ArrayList<String> invitePlayers );

    void loadMatches( int[] matchTurnStatuses );

    void loadMatch( String matchId );

    void takeTurn( String matchId, byte[] matchData, String pendingParticipantId );

    void finishMatch( String matchId );

    /**
     * Overload carrying a full finish: the version, a status, the final data and one result per
     * participant.
     */
    void finishMatch( String matchId, int version, int status, byte[] data, List<ParticipantResult> participantResults );

    void leaveMatch( String matchId );

    void leaveMatchDuringTurn( String matchId, String pendingParticipantId );

    void cancelMatch( String matchId );

    void dismissMatch( String matchId );

    void rematch( String matchId );

    void acceptInvitation( String invitationId );

    void declineInvitation( String invitationId );

    void dismissInvitation( String invitationId );
}
