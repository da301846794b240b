package com.dalritro.pipi.wallpaper.base.net.retrofit.callback;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.io.IOException;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The live data of a call: the first observer sends the call; its answer (a successful status), its failure and
 * its state (loading, success, error) are posted to the observers. After {@link #cancelEnqueued()} nothing more
 * is posted.
 */
public class EnqueueCallImpl<T> {
    private final Executor callbackExecutor;
    private final Call<T> call;
    private final MutableLiveData<T> data = new MutableLiveData<>();
    private final MutableLiveData<NetworkError> error = new MutableLiveData<>();
    private final MutableLiveData<NetworkState> state = new MutableLiveData<>();
    private boolean enqueued;
    private volatile boolean cancelled;

    public EnqueueCallImpl(Executor callbackExecutor, Call<T> call) {
        this.callbackExecutor = callbackExecutor;
        this.call = call;
    }

    private synchronized void enqueueOnce() {
        if (enqueued) return;
        enqueued = true;
        state.postValue(NetworkState.LOADING);
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                if (cancelled) return;
                if (response.isSuccessful()) {
                    data.postValue(response.body());
                    state.postValue(NetworkState.SUCCESS);
                } else {
                    error.postValue(new NetworkError(new IOException(String.valueOf(response.code()))));
                    state.postValue(NetworkState.ERROR);
                }
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                if (cancelled) return;
                error.postValue(new NetworkError(t));
                state.postValue(NetworkState.ERROR);
            }
        });
    }

    /** Stops posting to the observers and cancels the call. */
    public void cancelEnqueued() {
        cancelled = true;
        call.cancel();
    }

    /** Stops posting to the observers. */
    public void cancel() {
        cancelled = true;
    }

    public void observeError(@NonNull Observer<NetworkError> observer) {
        error.observeForever(observer);
        enqueueOnce();
    }

    public void observeData(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer) {
        data.observe(owner, observer);
        enqueueOnce();
    }

    public void removeObservers(@NonNull LifecycleOwner owner) {
        data.removeObservers(owner);
        error.removeObservers(owner);
        state.removeObservers(owner);
    }

    public void observeForever(@NonNull Observer<T> observer) {
        data.observeForever(observer);
        enqueueOnce();
    }

    public void observeState(@NonNull Observer<NetworkState> observer) {
        state.observeForever(observer);
        enqueueOnce();
    }

    public void observeErrorOwner(@NonNull LifecycleOwner owner, @NonNull Observer<NetworkError> observer) {
        error.observe(owner, observer);
        enqueueOnce();
    }

    public void observeStateOwner(@NonNull LifecycleOwner owner, @NonNull Observer<NetworkState> observer) {
        state.observe(owner, observer);
        enqueueOnce();
    }
}
