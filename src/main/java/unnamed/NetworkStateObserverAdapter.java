package unnamed;

import androidx.lifecycle.Observer;

import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver;
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState;

/** Passes a call's state to the caller's observer while the call has not been cancelled. */
public class NetworkStateObserverAdapter<T> implements Observer<NetworkState> {
    private final NetworkObserver<NetworkState> observer;
    private final NetworkCall<T> call;

    public NetworkStateObserverAdapter(NetworkObserver<NetworkState> observer, NetworkCall<T> call) {
        this.observer = observer;
        this.call = call;
    }

    @Override
    public void onChanged(NetworkState state) {
        if (!call.isCanceled()) {
            observer.onChanged(state);
        }
    }
}
