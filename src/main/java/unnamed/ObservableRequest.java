/*
 * A chainable network request interface: every observe or listener method returns an
 * ObservableRequest, so data, state, loading and error observers can be attached in one chain that
 * ends with load(). Each kind of observer comes in a lifecycle-bound form taking a LifecycleOwner
 * and, for data, state and errors, a form without a lifecycle owner.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkError;
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver;
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState;

public interface ObservableRequest<T> {

    /**
     * 绑定生命周期监听数据
     *
     * @param onChanged 数据回调
     */
    ObservableRequest<T> observe(@NonNull LifecycleOwner lifecycleOwner, @NonNull Observer<T> onChanged);

    /**
     * 绑定生命周期监听状态
     *
     * @param observer 状态回调
     */
    ObservableRequest<T> observeState(@NonNull LifecycleOwner lifecycleOwner, @NonNull NetworkObserver<NetworkState> observer);

    /**
     * 绑定生命周期加载回调
     *
     * @param lifecycleOwner 生命周期
     */
    ObservableRequest<T> observeLoading(@NonNull LifecycleOwner lifecycleOwner);

    /**
     * 绑定生命周期监听错误
     *
     * @param observer 错误回调
     */
    ObservableRequest<T> observeError(@NonNull LifecycleOwner lifecycleOwner, @NonNull Observer<NetworkError> observer);

    /**
     * 监听数据但不绑定生命周期
     *
     * @param onChanged 数据回调
     */
    ObservableRequest<T> observeForever(@NonNull Observer<T> onChanged);

    /**
     * 监听状态但不绑定生命周期
     *
     * @param observer 状态回调
     */
    ObservableRequest<T> addStateObserver(@NonNull NetworkObserver<NetworkState> observer);

    /**
     * Registers an error observer without a LifecycleOwner, unlike observeError, which binds the
     * observer to a lifecycle.
     */
    ObservableRequest<T> onError(@NonNull Observer<NetworkError> observer);

    /**
     * 发起请求
     */
    void load();
}
