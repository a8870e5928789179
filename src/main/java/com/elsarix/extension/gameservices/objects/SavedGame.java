/*
 * A saved game's fields, and how they are read by property name from an ActionScript object.
 */
package com.elsarix.extension.gameservices.objects;

import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.functions.turnbasedmultiplayer.TurnBasedMultiplayerMatchFinishMatchFunction;

public class SavedGame
{
    public String uniqueName = "";
    public String description = "";
    /**
     * Null when the game carries no data.
     */
    public byte[] data = null;
    public long playedTime = 0;
    public long lastModifiedTimestamp = 0;

    public static SavedGame fromFREObject( FREObject object ) throws Exception
    {
        SavedGame game = new SavedGame();
        game.uniqueName = object.getProperty( "uniqueName" ).getAsString();
        game.description = object.getProperty( "description" ).getAsString();
        FREObject data = object.getProperty( "data" );
        // Only a non-null data property is converted, so a game sent without data keeps data null
        // and its event has no "data" key.
        if (data != null)
        {
            // The cast throws ClassCastException when data is not a byte array.
            game.data = TurnBasedMultiplayerMatchFinishMatchFunction.GetObjectAsByteArray( (FREByteArray) data );
        }
        // Times arrive as ActionScript Numbers, read as doubles and truncated toward zero; 1500.9
        // becomes 1500.
        game.playedTime = (long) object.getProperty( "playedTime" ).getAsDouble();
        game.lastModifiedTimestamp = (long) object.getProperty( "lastModifiedTimestamp" ).getAsDouble();
        return game;
    }
}
