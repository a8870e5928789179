// Stand-in for the AIR runtime's FREASErrorException (com.adobe.fre), which the AIR host supplies on a device.
package com.adobe.fre;

public class FREASErrorException extends Exception
{
    public FREASErrorException( String message )
    {
        super( message );
    }
}
