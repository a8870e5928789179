/*
 * Finishes a turn-based match. The match id, status, turn status and byte data come from
 * properties of the first argument, while the second argument is an array of participant results,
 * each converted with ParticipantResult.fromFREObject. Everything is converted before the
 * initialisation and service checks, then passed to finishMatch on the manager's turn-based
 * service. A static helper copies an AIR ByteArray into a Java byte array, and null is returned in
 * every case.
 */
package com.elsarix.extension.gameservices.functions.turnbasedmultiplayer;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.GameServicesContext;
import com.elsarix.extension.gameservices.objects.ParticipantResult;
import com.elsarix.extension.gameservices.utils.Errors;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class TurnBasedMultiplayerMatchFinishMatchFunction implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        try {
            GameServicesContext dispatcherContext = (GameServicesContext) context;

            /**
             * ( matchId:String, status:int, turnStatus:int, data:ByteArray, results:Array[ParticipantResult] ):void
             */
            String matchId = args[0].getProperty("matchId").getAsString();
            int status = args[0].getProperty("status").getAsInt();
            int turnStatus = args[0].getProperty("turnStatus").getAsInt();

            // The data property must be a ByteArray for the cast. Its bytes are copied into a Java
            // array, so the values stay usable after the AIR object is released.
            byte [] matchData = GetObjectAsByteArray( (FREByteArray)args[0].getProperty("data") );

            List<ParticipantResult> results = new ArrayList<>();
            // The results come from the second argument itself, not from a property of the first.
            FREArray resultsArray = (FREArray) args[1];
            // Order is kept: the entry at index i becomes the i-th list element, so three results
            // give a three-element list.
            for (int i = 0; i < resultsArray.getLength(); i++) {
                results.add(ParticipantResult.fromFREObject(resultsArray.getObjectAt(i)));
            }

            if (dispatcherContext.getManager().isInitialised()) {
                if (dispatcherContext.getManager().service.turnBasedMultiplayer() != null) {
                    dispatcherContext.getManager().service.turnBasedMultiplayer().finishMatch(matchId, status, turnStatus, matchData, results );
                }
            }

        } catch (Exception e) {
            Errors.handleException(context, e);
        }
        return null;
    }






    /**
     * Copies the whole ByteArray into a new array. For example, a ByteArray of length 5 gives a
     * 5-byte array filled from the buffer's current position.
     */
    public static byte[] GetObjectAsByteArray(FREByteArray freByteArray) throws Exception
    {
        // The ByteArray has to be acquired before its length and buffer are read, and released
        // afterwards. The copy is taken before release, so the returned array does not depend on
        // the buffer.
        freByteArray.acquire();
        // getLength returns a long, which is cast to int for the array size.
        byte[] rawArray = new byte[ (int)freByteArray.getLength() ];
        ByteBuffer buffer = freByteArray.getBytes();
        buffer.get( rawArray );
        freByteArray.release();
        return rawArray;
    }
    
}
