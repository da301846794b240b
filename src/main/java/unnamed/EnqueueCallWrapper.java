/*
 * Wraps a Retrofit Call so it can also act as a NetworkCall with lifecycle-aware observers. Plain
 * Call operations such as execute, isExecuted, isCanceled, request and timeout go straight to the
 * delegate. Observer registration goes to an EnqueueCallImpl that the constructor builds over the
 * same executor and delegate. enqueue re-posts the delegate's callbacks onto callbackExecutor and
 * always hands listeners this wrapper, not the raw call.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.EnqueueCallImpl;
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkError;
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver;
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.Executor;

import okhttp3.Request;

import okio.Timeout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class EnqueueCallWrapper<T> implements NetworkCall<T> {

    public final Executor callbackExecutor;
    public final Call<T> delegateCall;
    public EnqueueCallImpl<T> enqueueCall;

    public EnqueueCallWrapper(Executor callbackExecutor, Call<T> delegate) {
        this.callbackExecutor = callbackExecutor;
        this.delegateCall = delegate;
        // The observer side is built once here from the same executor and delegate that this
        // wrapper uses for its own Call methods.
        enqueueCall = new EnqueueCallImpl<>(callbackExecutor, delegateCall);
    }

    @Override
    public void cancelEnqueued() {
        enqueueCall.cancelEnqueued();
    }

    @Override
    public void cancel() {
        // Both sides are cancelled: the EnqueueCallImpl's own enqueued work and the delegate
        // request itself.
        enqueueCall.cancel();
        delegateCall.cancel();
    }

    @Override
    @Deprecated
    public void enqueue(Callback<T> callback) {
        // A null callback fails at once with NullPointerException, before anything is enqueued on
        // the delegate.
        Objects.requireNonNull(callback, StringCodec.encode(""));
        delegateCall.enqueue(new Callback<T>() {
            private void notifyFailure(Callback<T> lisener, Throwable th) {
                lisener.onFailure(EnqueueCallWrapper.this, th);
            }

            private void notifyResponse(Callback<T> lisener, Response<T> response) {
                // The check runs on the executor when the response is delivered, so a call
                // cancelled after its response arrived but before delivery reaches the listener as
                // a failure with an IOException.
                if (delegateCall.isCanceled()) {
                    lisener.onFailure(EnqueueCallWrapper.this, new IOException(StringCodec.encode("")));
                } else {
                    lisener.onResponse(EnqueueCallWrapper.this, response);
                }
            }

            @Override
            public void onResponse(Call<T> call, final Response<T> response) {
                // Hands delivery to callbackExecutor, so the listener runs there rather than on
                // the thread the delegate calls back on.
                callbackExecutor.execute(() -> notifyResponse(callback, response));
            }

            @Override
            public void onFailure(Call<T> call, final Throwable t) {
                callbackExecutor.execute(() -> notifyFailure(callback, t));
            }
        });
    }

    @Override
    public Response<T> execute() throws IOException {
        return delegateCall.execute();
    }

    @Override
    public boolean isExecuted() {
        return delegateCall.isExecuted();
    }

    @Override
    public boolean isCanceled() {
        return delegateCall.isCanceled();
    }

    @Override
    public Call<T> clone() {
        // The clone gets a cloned delegate and a fresh EnqueueCallImpl, so observers registered on
        // this wrapper do not carry over.
        return new EnqueueCallWrapper<>(callbackExecutor, delegateCall.clone());
    }

    @Override
    public Request request() {
        return delegateCall.request();
    }

    @Override
    public Timeout timeout() {
        return delegateCall.timeout();
    }

    @Override
    public NetworkCall<T> observeError(@NonNull Observer<NetworkError> observer) {
        enqueueCall.observeError(observer);
        // Returns this, so registrations can be chained on one call.
        return this;
    }

    @Override
    public NetworkCall<T> observeData(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer) {
        enqueueCall.observeData(owner, observer);
        return this;
    }

    @Override
    public NetworkCall<T> removeObservers(@NonNull LifecycleOwner owner) {
        enqueueCall.removeObservers(owner);
        return this;
    }

    @Override
    public NetworkCall<T> observeForever(@NonNull Observer<T> observer) {
        enqueueCall.observeForever(observer);
        return this;
    }

    @Override
    public NetworkCall<T> observeState(@NonNull NetworkObserver<NetworkState> observer) {
        // State observers are wrapped in an adapter that is also given this wrapper, in both this
        // method and the owner-scoped one below.
        enqueueCall.observeState(new NetworkStateObserverAdapter<>(observer, this));
        return this;
    }

    @Override
    public NetworkCall<T> observeErrorOwner(@NonNull LifecycleOwner owner, @NonNull Observer<NetworkError> observer) {
        enqueueCall.observeErrorOwner(owner, observer);
        return this;
    }

    @Override
    public NetworkCall<T> observeStateOwner(@NonNull LifecycleOwner owner, @NonNull NetworkObserver<NetworkState> observer) {
        enqueueCall.observeStateOwner(owner, new NetworkStateObserverAdapter<>(observer, this));
        return this;
    }
}
