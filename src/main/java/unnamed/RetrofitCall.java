package unnamed;

import java.io.IOException;

import okhttp3.Request;
import okio.Timeout;

/** A call of a REST interface: sent once, synchronously ({@link #execute()}) or on a background thread ({@link #enqueue}). */
public interface RetrofitCall<T> extends Cloneable {
    RetrofitResponse<T> execute() throws IOException;

    void enqueue(RetrofitCallback<T> callback);

    boolean isExecuted();

    void cancel();

    boolean isCanceled();

    RetrofitCall<T> clone();

    Request request();

    Timeout timeout();
}
