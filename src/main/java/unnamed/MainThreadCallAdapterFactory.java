package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

public final class MainThreadCallAdapterFactory extends kq5.u60f3u60f3u60f3u60f3u7545u8f6cu8f6cu73a9u73a9u8f6c {

    private final Executor executor = new MainThreadExecutor();

    public static final class MainThreadExecutor implements Executor {

        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            mainHandler.post(command);
        }
    }

    @Nullable
    @Override
    public kq5<?, ?> get(Type returnType, Annotation[] annotations, yq5 retrofit) {
        if (getRawType(returnType) != NetworkCall.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException(StringCipher.encode(""));
        }
        final Type responseType =
                getParameterUpperBound(0, (ParameterizedType) returnType);
        final Executor executor =
                this.executor;

        return new kq5<Object, jq5<?>>() {

            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public jq5<Object> adapt(jq5<Object> call) {
                return new EnqueueCallWrapper<>(executor, call);
            }
        };
    }
}
