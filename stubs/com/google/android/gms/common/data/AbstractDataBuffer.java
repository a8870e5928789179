// Stand-in for Google Play services' AbstractDataBuffer (com.google.android.gms.common.data), which
// is not served: the entries a Play Games call answered.
package com.google.android.gms.common.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractDataBuffer<T> implements Iterable<T>
{
    private final List<T> _entries;

    protected AbstractDataBuffer( List<T> entries )
    {
        _entries = new ArrayList<>( entries );
    }

    public int getCount()
    {
        return _entries.size();
    }

    @Override
    public Iterator<T> iterator()
    {
        return _entries.iterator();
    }

    public void release()
    {
        _entries.clear();
    }
}
