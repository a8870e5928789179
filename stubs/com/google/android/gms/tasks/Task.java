// Stand-in for Google Play services' Task (com.google.android.gms.tasks), which is not served: the
// outcome of a service call, already known when made, handed to listeners on the main looper.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<T>
{
    private final T _result;
    private final Exception _exception;

    private Task( T result, Exception exception )
    {
        _result = result;
        _exception = exception;
    }

    public static <T> Task<T> forResult( T result )
    {
        return new Task<>( result, null );
    }

    public static <T> Task<T> forException( Exception e )
    {
        return new Task<>( null, e );
    }

    public boolean isSuccessful()
    {
        return _exception == null;
    }

    public T getResult()
    {
        // A failed task throws IllegalStateException here, while Play services throws
        // RuntimeExecutionException wrapping the cause.
        if (_exception != null) throw new IllegalStateException( _exception );
        return _result;
    }

    public Exception getException()
    {
        return _exception;
    }

    public Task<T> addOnCompleteListener( OnCompleteListener<T> listener )
    {
        new Handler( Looper.getMainLooper() ).post( () -> listener.onComplete( this ) );
        return this;
    }

    public Task<T> addOnSuccessListener( OnSuccessListener<T> listener )
    {
        if (isSuccessful()) new Handler( Looper.getMainLooper() ).post( () -> listener.onSuccess( _result ) );
        return this;
    }

    public Task<T> addOnFailureListener( OnFailureListener listener )
    {
        if (!isSuccessful()) new Handler( Looper.getMainLooper() ).post( () -> listener.onFailure( _exception ) );
        return this;
    }
}
