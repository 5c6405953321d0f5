// Stand-in for the MobTech SDK (com.mob; not served by Maven Central): keeps the privacy grant. Only the members the app calls.
package com.mob;

public abstract class OperationCallback<T> {
    public abstract void onComplete(T data);

    public abstract void onFailure(Throwable t);
}
