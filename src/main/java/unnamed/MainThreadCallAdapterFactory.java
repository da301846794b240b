/*
 * Retrofit call adapter factory that handles only NetworkCall return types. It wraps each Call in
 * an EnqueueCallWrapper together with an executor that posts work to the Android main looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public final class MainThreadCallAdapterFactory extends CallAdapter.Factory {

    /**
     * One executor instance is shared by every adapter this factory returns.
     */
    private final Executor executor = new MainThreadExecutor();

    public static final class MainThreadExecutor implements Executor {

        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // post queues the runnable on the main looper's message queue, so commands run later
            // on the main thread and never inline on the caller's thread.
            mainHandler.post(command);
        }
    }

    @Nullable
    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null lets Retrofit try the next registered factory for any other return type.
        if (getRawType(returnType) != NetworkCall.class) {
            return null;
        }
        // A raw NetworkCall with no type argument gives no response type, so it is rejected here.
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException(StringCipher.encode(""));
        }
        // For NetworkCall<Foo> this yields Foo, which Retrofit uses to choose the body converter.
        final Type responseType =
                getParameterUpperBound(0, (ParameterizedType) returnType);
        final Executor executor =
                this.executor;

        return new CallAdapter<Object, Call<?>>() {

            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public Call<Object> adapt(Call<Object> call) {
                return new EnqueueCallWrapper<>(executor, call);
            }
        };
    }
}
