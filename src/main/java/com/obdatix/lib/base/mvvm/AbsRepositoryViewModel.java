/*
 * Ties a repository's lifetime to the view model: the constructor calls initRepository once, and
 * onCleared calls the repository's unDisposable before the base class disposes its own
 * subscriptions.
 */
package com.obdatix.lib.base.mvvm;

import android.app.Application;

import androidx.annotation.NonNull;

import com.obdatix.lib.base.core.BaseRepository;

public abstract class AbsRepositoryViewModel<T extends BaseRepository> extends BaseViewModel {

    public T repository;

    public AbsRepositoryViewModel(@NonNull Application application) {
        super(application);
        repository = initRepository();
    }

    public abstract T initRepository();

    @Override
    public void onCleared() {
        if (repository != null) {
            repository.unDisposable();
        }
        super.onCleared();
    }
}
