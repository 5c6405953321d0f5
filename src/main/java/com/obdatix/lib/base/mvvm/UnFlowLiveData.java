package com.obdatix.lib.base.mvvm;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Live data for one-off events: an observer gets only the values set after it started observing,
 * never the last value again (so a page coming back does not replay an old "show loading").
 */
public class UnFlowLiveData<T> extends MutableLiveData<T> {

    /**
     * Counts setValue calls. Each observer compares it with the count at the moment it subscribed.
     */
    private final AtomicInteger version = new AtomicInteger();

    @Override
    public void setValue(T value) {
        version.incrementAndGet();
        super.setValue(value);
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
        // Example: after two setValue calls, start is 2. LiveData's replay of the stored value
        // finds 2 > 2 false and skips it. The next setValue makes the count 3 and is delivered.
        final int start = version.get();
        super.observe(owner, new Observer<T>() {
            private int seen = start;

            @Override
            public void onChanged(T t) {
                int current = version.get();
                if (current > seen) {
                    seen = current;
                    observer.onChanged(t);
                }
            }
        });
    }
}
