// Stand-in for Play Games' AnnotatedData (com.google.android.gms.games), which is not served.
package com.google.android.gms.games;

public class AnnotatedData<T>
{
    private final T _data;

    public AnnotatedData( T data )
    {
        _data = data;
    }

    public T get()
    {
        return _data;
    }
}
