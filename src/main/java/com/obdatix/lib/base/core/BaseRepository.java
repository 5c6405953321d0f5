package com.obdatix.lib.base.core;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the data repositories: keeps their subscriptions and ends them when the owning view
 * model is cleared.
 */
public class BaseRepository {

    private CompositeDisposable disposables;

    public void addDisposable(Disposable disposable) {
        if (disposable == null) {
            return;
        }
        // Created on first use.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    public void unDisposable() {
        if (disposables != null) {
            disposables.dispose();
            // Reset to null because a disposed CompositeDisposable disposes anything added later;
            // the next add starts a fresh set.
            disposables = null;
        }
    }
}
