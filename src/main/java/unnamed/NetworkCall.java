package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkError;
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver;
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState;

import retrofit2.Call;

/**
 * A call whose answer, failure and state are observed like live data: observing sends the call (once); answers
 * reach the observers on the main thread, and owner-bound observers only while their owner is active.
 */
public interface NetworkCall<T> extends Call<T> {
    void cancelEnqueued();

    NetworkCall<T> observeError(@NonNull Observer<NetworkError> observer);

    NetworkCall<T> observeData(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer);

    NetworkCall<T> removeObservers(@NonNull LifecycleOwner owner);

    NetworkCall<T> observeForever(@NonNull Observer<T> observer);

    NetworkCall<T> observeState(@NonNull NetworkObserver<NetworkState> observer);

    NetworkCall<T> observeErrorOwner(@NonNull LifecycleOwner owner, @NonNull Observer<NetworkError> observer);

    NetworkCall<T> observeStateOwner(@NonNull LifecycleOwner owner, @NonNull NetworkObserver<NetworkState> observer);
}
