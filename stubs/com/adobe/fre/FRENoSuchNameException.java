// Stand-in for the AIR runtime's FRENoSuchNameException (com.adobe.fre), which the AIR host supplies on a device.
package com.adobe.fre;

public class FRENoSuchNameException extends Exception
{
    public FRENoSuchNameException( String message )
    {
        super( message );
    }
}
