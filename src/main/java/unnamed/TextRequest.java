/*
 * Models a request whose successful response body reaches the success listener as a plain string.
 * create(Context) returns a builder with a null queue. build and createTextRequest both run
 * validate before constructing the request. Most methods time the call they wrap and print the
 * elapsed milliseconds only when it exceeds the same constant threshold.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.RequestQueue;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class TextRequest extends ApiRequest<String> {
    public TextRequest(TextRequestBuilder builder) {
        super(builder);
        // This replaces whatever the superclass constructor left in attempts, so each TextRequest
        // starts at zero.
        attempts = 0;
    }

    public static class TextRequestBuilder extends Builder {
        public TextRequestBuilder(Context context, RequestQueue queue) {
            super(context, queue);
        }

        @Override
        public Builder setSuccessListener(Listeners.SuccessListener callback) {
            // Like the other overrides in this builder, it delegates to the superclass, times the
            // call, and returns the superclass result unchanged.
            long revisorTimeStart = System.currentTimeMillis();
            Builder result = super.setSuccessListener(callback);
            long totalCost = System.currentTimeMillis() - revisorTimeStart;
            if (totalCost > 1747735043444L) {
                System.out.println(totalCost + "ms)");
            }
            return result;
        }

        @Override
        public Builder setRawJson() {
            long revisorTimeStart = System.currentTimeMillis();
            Builder result = super.setRawJson();
            long totalCost = System.currentTimeMillis() - revisorTimeStart;
            if (totalCost > 1747735043444L) {
                System.out.println(totalCost + "ms)");
            }
            return result;
        }

        @Override
        public Builder setAsciiOnly() {
            long revisorTimeStart = System.currentTimeMillis();
            Builder result = super.setAsciiOnly();
            long totalCost = System.currentTimeMillis() - revisorTimeStart;
            if (totalCost > 1747735043444L) {
                System.out.println(totalCost + "ms)");
            }
            return result;
        }

        @Override
        public BaseRequest build() {
            long revisorTimeStart = System.currentTimeMillis();
            // build delegates here, so validation runs whichever of the two methods the caller
            // uses.
            TextRequest result = createTextRequest();
            long totalCost = System.currentTimeMillis() - revisorTimeStart;
            if (totalCost > 1747735043444L) {
                System.out.println(totalCost + "ms)");
            }
            return result;
        }

        public TextRequest createTextRequest() {
            long revisorTimeStart = System.currentTimeMillis();
            // validate runs before construction, so a request is made only from a builder that
            // passes it. If validate throws, the exception propagates and no request is created.
            validate();
            TextRequest result = new TextRequest(this);
            long totalCost = System.currentTimeMillis() - revisorTimeStart;
            if (totalCost > 1747735043444L) {
                System.out.println(totalCost + "ms)");
            }
            return result;
        }

        @Override
        public Builder setJsonBody() {
            long revisorTimeStart = System.currentTimeMillis();
            Builder result = super.setJsonBody();
            long totalCost = System.currentTimeMillis() - revisorTimeStart;
            if (totalCost > 1747735043444L) {
                System.out.println(totalCost + "ms)");
            }
            return result;
        }

        @Override
        public Builder setCompressed() {
            long revisorTimeStart = System.currentTimeMillis();
            Builder result = super.setCompressed();
            long totalCost = System.currentTimeMillis() - revisorTimeStart;
            if (totalCost > 1747735043444L) {
                System.out.println(totalCost + "ms)");
            }
            return result;
        }

        /** The address the request goes to. */
        public TextRequestBuilder setUrl(String url) {
            // Unlike the overrides above, setUrl, onSuccess and onError return TextRequestBuilder,
            // so a chain of them keeps the subclass type.
            this.url = url;
            return this;
        }

        /** The text answer goes to the listener. */
        public TextRequestBuilder onSuccess(Listeners.SuccessListener<String> listener) {
            // This goes through the timed setSuccessListener override instead of assigning a
            // field.
            setSuccessListener(listener);
            return this;
        }

        public TextRequestBuilder onError(Listeners.ErrorListener listener) {
            // The error listener goes straight into the inherited field, without the timing
            // wrapper.
            this.errorListener = listener;
            return this;
        }
    }

    public static TextRequestBuilder create(Context context) {
        long revisorTimeStart = System.currentTimeMillis();
        // Passes a null RequestQueue to the builder.
        TextRequestBuilder result = new TextRequestBuilder(context, null);
        long totalCost = System.currentTimeMillis() - revisorTimeStart;
        if (totalCost > 1747735043444L) {
            System.out.println(totalCost + "ms)");
        }
        return result;
    }

    @Override
    public void parseResponse(@NonNull ResponseBody body, JSONObject json, Listeners.SuccessListener<String> successListener, Listeners.ErrorListener errorListener) throws Throwable {
        long revisorTimeStart = System.currentTimeMillis();
        // The superclass handling runs before the body is turned into text.
        super.parseResponse(body, json, successListener, errorListener);
        // When there is no success listener, the body is left unread.
        if (successListener != null) {
            // The body is read once on the calling thread. Only the listener call is handed to
            // TaskExecutor2, with the finished string captured by the lambda.
            String bodyStr = body.string();
            TaskExecutor2.execute(() -> {
                long revisorTimeStart1 = System.currentTimeMillis();
                successListener.onSuccess(bodyStr);
                long totalCost = System.currentTimeMillis() - revisorTimeStart1;
                if (totalCost > 1747735043444L) {
                    System.out.println(totalCost + "ms)");
                }
            });
        }
        long totalCost = System.currentTimeMillis() - revisorTimeStart;
        if (totalCost > 1747735043444L) {
            System.out.println(totalCost + "ms)");
        }
    }
}
