// Stand-in for the AIR runtime's FRETypeMismatchException (com.adobe.fre), which the AIR host supplies on a device.
package com.adobe.fre;

public class FRETypeMismatchException extends Exception
{
    public FRETypeMismatchException( String message )
    {
        super( message );
    }
}
