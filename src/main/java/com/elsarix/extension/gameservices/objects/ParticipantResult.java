/*
 * One participant's outcome in a turn-based match, read from an ActionScript object.
 */
package com.elsarix.extension.gameservices.objects;

import com.adobe.fre.FREObject;

public class ParticipantResult
{
    public String participantId = "";
    public int result = 0;
    public int placing = 0;

    /**
     * Reads three named properties in turn; any failure reading or converting one propagates to
     * the caller, as the throws clause allows.
     */
    public static ParticipantResult fromFREObject( FREObject object ) throws Exception
    {
        ParticipantResult participantResult = new ParticipantResult();
        participantResult.participantId = object.getProperty( "participantId" ).getAsString();
        participantResult.result = object.getProperty( "result" ).getAsInt();
        participantResult.placing = object.getProperty( "placing" ).getAsInt();
        return participantResult;
    }
}
