// Stand-in for the AIR runtime's FREByteArray (com.adobe.fre): an ActionScript ByteArray whose bytes
// can be read between acquire() and release().
package com.adobe.fre;

import java.nio.ByteBuffer;

public class FREByteArray extends FREObject
{
    private final byte[] _bytes;
    private boolean _acquired;

    protected FREByteArray( byte[] bytes )
    {
        super( null, "flash.utils.ByteArray", null );
        _bytes = bytes;
    }

    /** For the host: a ByteArray holding these bytes. */
    public static FREByteArray of( byte[] bytes )
    {
        return new FREByteArray( bytes.clone() );
    }

    public void acquire() throws FREInvalidObjectException, FREWrongThreadException
    {
        _acquired = true;
    }

    public long getLength() throws FREInvalidObjectException, FREWrongThreadException
    {
        return _bytes.length;
    }

    public ByteBuffer getBytes() throws FREInvalidObjectException, FREWrongThreadException
    {
        if (!_acquired) throw new IllegalStateException( "ByteArray not acquired" );
        return ByteBuffer.wrap( _bytes );
    }

    public void release() throws FREInvalidObjectException, FREWrongThreadException
    {
        _acquired = false;
    }

    @Override
    public String toString()
    {
        return "ByteArray(" + _bytes.length + ")";
    }
}
