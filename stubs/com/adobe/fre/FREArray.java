// Stand-in for the AIR runtime's FREArray (com.adobe.fre): an ActionScript Array, or a Vector of a class.
package com.adobe.fre;

import java.util.ArrayList;
import java.util.List;

public class FREArray extends FREObject
{
    private final List<FREObject> _elements = new ArrayList<>();
    private final boolean _fixed;

    protected FREArray( String className, int numElements, boolean fixed )
    {
        super( null, className, null );
        for (int i = 0; i < numElements; i++) _elements.add( null );
        _fixed = fixed;
    }

    public static FREArray newArray( int numElements ) throws FREASErrorException, FREWrongThreadException
    {
        return new FREArray( "Array", numElements, false );
    }

    public static FREArray newArray( String classname, int numElements, boolean fixed )
            throws FREASErrorException, FRENoSuchNameException, FREWrongThreadException
    {
        // The class name is never checked here, unlike AIR, which throws FRENoSuchNameException
        // when classname names no class.
        return new FREArray( "Vector.<" + classname + ">", numElements, fixed );
    }

    /** For the host: an Array holding the given elements. */
    public static FREArray of( FREObject... elements )
    {
        FREArray array = new FREArray( "Array", 0, false );
        for (FREObject element : elements) array._elements.add( element );
        return array;
    }

    public long getLength() throws FREInvalidObjectException, FREWrongThreadException
    {
        return _elements.size();
    }

    public FREObject getObjectAt( long index ) throws FREInvalidObjectException, FREWrongThreadException
    {
        return index < _elements.size() ? _elements.get( (int) index ) : null;
    }

    public void setObjectAt( long index, FREObject value )
            throws FREInvalidObjectException, FRETypeMismatchException, FREWrongThreadException
    {
        if (_fixed && index >= _elements.size()) throw new FREInvalidObjectException( "fixed length " + _elements.size() );
        while (_elements.size() <= index) _elements.add( null );
        _elements.set( (int) index, value );
    }

    @Override
    public String toString()
    {
        return _elements.toString();
    }
}
