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
    public kq5<?, ?> 想想想想畅转转玩玩转(Type returnType, Annotation[] annotations, yq5 retrofit) {
        if (玩畅畅想畅转畅畅想转(returnType) != NetworkCall.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException(StringCipher.encode(""));
        }
        final Type responseType =
                转想玩畅想(0, (ParameterizedType) returnType);
        final Executor executor =
                this.executor;

        return new kq5<Object, jq5<?>>() {

            @Override
            public Type 想想想想畅转转玩玩转() {
                return responseType;
            }

            @Override
            public jq5<Object> 转想玩畅想(jq5<Object> call) {
                return new EnqueueCallWrapper<>(executor, call);
            }
        };
    }
}
