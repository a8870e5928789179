// Stand-in for the AIR runtime's FREInvalidObjectException (com.adobe.fre), which the AIR host supplies on a device.
package com.adobe.fre;

public class FREInvalidObjectException extends Exception
{
    public FREInvalidObjectException( String message )
    {
        super( message );
    }
}
