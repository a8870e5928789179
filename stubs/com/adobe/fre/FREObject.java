// Stand-in for the AIR runtime's FREObject (com.adobe.fre): holds a Java value (int, double, boolean,
// String) or an ActionScript object (its class name, constructor arguments and properties).
package com.adobe.fre;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class FREObject
{
    private final Object _value;
    private final String _className;
    private final FREObject[] _constructorArgs;
    private final Map<String, FREObject> _properties = new LinkedHashMap<>();

    protected FREObject( Object value, String className, FREObject[] constructorArgs )
    {
        _value = value;
        _className = className;
        _constructorArgs = constructorArgs;
    }

    public static FREObject newObject( int value ) throws FREWrongThreadException
    {
        return new FREObject( value, null, null );
    }

    public static FREObject newObject( double value ) throws FREWrongThreadException
    {
        return new FREObject( value, null, null );
    }

    public static FREObject newObject( boolean value ) throws FREWrongThreadException
    {
        return new FREObject( value, null, null );
    }

    public static FREObject newObject( String value ) throws FREWrongThreadException
    {
        return new FREObject( value, null, null );
    }

    public static FREObject newObject( String className, FREObject[] constructorArgs )
            throws FRETypeMismatchException, FREInvalidObjectException, FREASErrorException,
            FRENoSuchNameException, FREWrongThreadException
    {
        // Unlike AIR, which runs the ActionScript constructor, this stub only keeps the class name
        // and arguments, and its properties start empty.
        return new FREObject( null, className, constructorArgs );
    }

    public int getAsInt() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException
    {
        return as( Integer.class );
    }

    public double getAsDouble() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException
    {
        return _value instanceof Integer ? (Integer) _value : as( Double.class );
    }

    public boolean getAsBool() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException
    {
        return as( Boolean.class );
    }

    public String getAsString() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException
    {
        return _value == null && _className == null ? null : as( String.class );
    }

    public FREObject getProperty( String name ) throws FRETypeMismatchException, FREInvalidObjectException,
            FREASErrorException, FRENoSuchNameException, FREWrongThreadException
    {
        if (_className == null) throw new FRETypeMismatchException( "not an object: " + this );
        if (!_properties.containsKey( name )) throw new FRENoSuchNameException( name );
        return _properties.get( name );
    }

    public void setProperty( String name, FREObject value ) throws FRETypeMismatchException,
            FREInvalidObjectException, FREASErrorException, FRENoSuchNameException, FREWrongThreadException
    {
        if (_className == null) throw new FRETypeMismatchException( "not an object: " + this );
        _properties.put( name, value );
    }

    private <T> T as( Class<T> type ) throws FRETypeMismatchException
    {
        if (!type.isInstance( _value )) throw new FRETypeMismatchException( "not a " + type.getSimpleName() + ": " + this );
        return type.cast( _value );
    }

    /** The host's view of the value: the Java value, or the class name with arguments and properties. */
    @Override
    public String toString()
    {
        if (_className == null) return _value instanceof String ? "\"" + _value + "\"" : String.valueOf( _value );
        return _className + (_constructorArgs == null ? "" : Arrays.toString( _constructorArgs )) + _properties;
    }
}
