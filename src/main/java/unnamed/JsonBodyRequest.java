package unnamed;

import com.android.volley.Request;

import java.nio.charset.StandardCharsets;

/**
 * A Volley request that sends a text body (the encrypted JSON of the SDK's requests) and hands its answer text to
 * the SDK's listener; failures go to its error listener. Subclasses parse the network answer and may intercept the
 * delivery ({@link #deliverResponse}) before passing the text on.
 */
public abstract class JsonBodyRequest<T> extends Request<T> {
    /** Receives the answer text. */
    public interface TextListener extends Listeners.SuccessListener<String> {
    }

    private final String requestBody;
    private final TextListener listener;

    public JsonBodyRequest(int method, String url, String requestBody,
                           TextListener listener, Listeners.ErrorListener errorListener) {
        super(method, url, errorListener == null ? null : errorListener::onError);
        this.requestBody = requestBody;
        this.listener = listener;
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onSuccess(response == null ? null : response.toString());
        }
    }

    @Override
    public byte[] getBody() {
        return requestBody == null ? null : requestBody.getBytes(StandardCharsets.UTF_8);
    }
}
