/*
 * Sends a protocol buffer over OkHttp and hands a response of the prototype's type to success and
 * error listeners. The Builder collects the request message, response prototype, raw-body and
 * header flags and the base fields; buildRequest fills defaults, requires a URL and builds a
 * ProtoRequest that copies those fields. execute moves performRequest off the main thread.
 * performRequest signs the body, wraps the listeners for timing and logging, tags the OkHttp
 * request with timeout and retry settings and enqueues it. A reply is either parsed straight into
 * the prototype or unwrapped from a NetProtobuf.Response envelope first, and success is posted
 * through TaskExecutor2.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ReflectUtils;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.googlecode.protobuf.format.JsonFormat;
import com.talratra.guang.base.net.proto.bean.NetProtobuf;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * <p>Perform a request that sends a protocol buffer to the server and expects to receive a response of a
 * given type.</p>
 *
 * Contains an static builder.
 *
 * @param <T> type of the expected response
 */
public class ProtoRequest<T extends Message> extends BaseRequest<ProtoRequest<T>, T> {

    /**
     * Used only as a factory: newBuilderForType yields an empty builder of the same message type
     * into which response bytes are merged.
     */
    private final T responsePrototype;
    /**
     * Serialized as the HTTP body in performRequest, where toByteArray is called on it directly,
     * so a null message fails there and reaches the outer catch.
     */
    private final Message requestMessage;
    /**
     * When true, the response body is the message itself; when false it is read as a
     * NetProtobuf.Response envelope whose data holds the message.
     */
    private final boolean rawBody;
    /**
     * When true, performRequest sends no signature header.
     */
    private final boolean headersDisabled;

    /**
     * Reads the builder through its static accessors. The cast to T is unchecked; newBuilder keeps
     * the prototype typed as T, since applyResponsePrototype is private.
     */
    public ProtoRequest(Builder<T> builder) {
        super(builder);
        requestMessage = Builder.getRequestMessage(builder);
        responsePrototype = (T) Builder.getResponsePrototype(builder);
        rawBody = Builder.isRawBody(builder);
        headersDisabled = Builder.isHeadersDisabled(builder);
    }

    /**
     * The queue is null here; the prototype given is the one deliverParsed later uses to parse
     * replies.
     */
    public static <T extends Message> Builder<T> newBuilder(Context context, T responsePrototype) {
        return new Builder<T>(context, null).applyResponsePrototype(responsePrototype);
    }

    /**
     * Static bridge used from the anonymous OkHttp Callback; the raw types leave the listener's
     * type unchecked.
     */
    public static void parseBody(final ProtoRequest protoRequest, final Listeners.SuccessListener successListener, ByteString body) throws InvalidProtocolBufferException {
        protoRequest.deliverParsed(successListener, body);
    }

    /**
     * With a null listener the bytes are not parsed at all. Parsing runs on the calling thread and
     * throws to the caller, so in performRequest a bad payload reaches the error listener; only
     * onSuccess is posted through TaskExecutor2.
     */
    private void deliverParsed(final Listeners.SuccessListener<T> successListener, ByteString protoBody) throws InvalidProtocolBufferException {
        if(successListener != null) {
            final Message parsed = responsePrototype.newBuilderForType().mergeFrom(protoBody).build();
            TaskExecutor2.execute(
                    new Runnable() {
                        @Override
                        public void run() {
                            ((Listeners.SuccessListener) successListener).onSuccess(parsed);
                        }
                    }
            );
        }
    }

    /**
     * Reached through the wrapper built in createListeners; the elapsed time runs from savedTime
     * to this call. Logging happens only while AdLogger is enabled, and the builder-supplied
     * listener is notified afterwards either way.
     */
    private void notifySuccess(long savedTime, String signature, Message response) {
        if (AdLogger.isEnabled()) {
            String messageClass = StringCipher.encode("");

            AdLogger.debug(messageClass, StringCipher.encode(""));
            AdLogger.log(messageClass, StringCipher.encode("") + (SystemClock.elapsedRealtime() - savedTime), 2);
            AdLogger.debug(messageClass, StringCipher.encode("") + method);
            AdLogger.debug(messageClass, StringCipher.encode("") + url);
            AdLogger.debug(messageClass, StringCipher.encode("") + (requestMessage != null ? new JsonFormat().printToString(requestMessage) : ""));
            AdLogger.debug(messageClass, StringCipher.encode("") + signature);

            // A null response, or one of either matched class name, gets a single summary line
            // instead of a JSON dump.
            if (response == null ||
                    response.getClass().getSimpleName().equals(StringCipher.encode("")) ||
                    response.getClass().getSimpleName().equals(StringCipher.encode(""))) {
                AdLogger.debug(messageClass, StringCipher.encode(""));
            } else {
                AdLogger.debug(messageClass, StringCipher.encode("") + new JsonFormat().printToString(response));
            }
            AdLogger.debug(messageClass, StringCipher.encode(""));
        }
        // Uses the field listener, so user code runs on whichever thread invokes the wrapper,
        // which is TaskExecutor2's thread on the OkHttp path.
        if (successListener != null) {
            ((Listeners.SuccessListener) successListener).onSuccess(response);
        }
    }

    /**
     * Error counterpart of notifySuccess: logs when enabled, then forwards the same error object
     * to the field errorListener, if any.
     */
    private void notifyError(long savedTime, String signature, VolleyError error) {
        if (AdLogger.isEnabled()) {
            String messageClass = StringCipher.encode("");
            AdLogger.debug(messageClass, StringCipher.encode(""));
            AdLogger.debug(messageClass, StringCipher.encode("") + (SystemClock.elapsedRealtime() - savedTime));
            AdLogger.debug(messageClass, StringCipher.encode("") + method);
            AdLogger.debug(messageClass, StringCipher.encode("") + url);
            AdLogger.debug(messageClass, StringCipher.encode("") + (requestMessage != null ? new JsonFormat().printToString(requestMessage) : ""));
            AdLogger.debug(messageClass, StringCipher.encode("") + signature);
            AdLogger.debug(messageClass, StringCipher.encode("") + (error != null ? error.getMessage() : ""));
            AdLogger.debug(messageClass, StringCipher.encode(""));
        }
        if (errorListener != null) {
            errorListener.onError(error);
        }
    }

    public static boolean isRawBody(ProtoRequest protoRequest) {
        return protoRequest.rawBody;
    }

    /**
     * Creates a Volley request.
     */
    @Override
    public Request<?> createRequest(String signature, JSONObject jsonBodyDefault) {
        // This Volley path receives the unwrapped field listeners, so it skips the timing and
        // logging that createListeners adds on the OkHttp path.
        return new ProtobufRequest.ProtoBytesRequest(method,
                url,
                signature,
                requestMessage,
                responsePrototype,
                rawBody,
                successListener,
                errorListener
        );
    }

    @Override
    public void execute() {
        // myLooper is null on threads without a Looper; only calls made on the main thread are
        // handed to TaskExecutor, since performRequest is marked as worker-thread work.
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            TaskExecutor.execute(this::performRequest);
        } else {
            performRequest();
        }
    }

    public Pair<Listeners.SuccessListener<T>, Listeners.ErrorListener> createListeners(final String signature, JSONObject body) {

        // Taken after signing and before building and enqueueing the request, so the logged times
        // cover request setup, network and parsing.
        final long savedTime = SystemClock.elapsedRealtime();

        // Each wrapper captures savedTime and signature so both outcomes log against this request
        // before reaching the user's listeners.
        Listeners.SuccessListener<T> listener = (Listeners.SuccessListener<T>) protoResponse -> {
            notifySuccess(savedTime, signature, protoResponse);
        };

        Listeners.ErrorListener errorListener = error -> {
            notifyError(savedTime, signature, error);
        };

        if (AdLogger.isEnabled()) {
            String messageClass = StringCipher.encode("");
            AdLogger.log(messageClass, StringCipher.encode(""), 2);
            AdLogger.log(messageClass, StringCipher.encode(""), 2);
            AdLogger.log(messageClass, StringCipher.encode("") + method, 2);
            AdLogger.log(messageClass, StringCipher.encode("") + url, 2);
            if (jsonParams != null) {
                AdLogger.log(messageClass, StringCipher.encode("") + jsonParams.toString(), 2);
            } else {
                AdLogger.log(messageClass, StringCipher.encode("") + (requestMessage != null ? new JsonFormat().printToString(requestMessage) : ""), 2);
            }
            AdLogger.log(messageClass, StringCipher.encode("") + signature, 2);
            AdLogger.log(messageClass, StringCipher.encode(""), 2);
        }

        return new Pair<>(listener, errorListener);
    }


    @WorkerThread
    public void performRequest() {
        try {
            // The signature feeds both the request header and the log lines.
            final String signature = encodeBody(false);
            Pair<Listeners.SuccessListener<T>, Listeners.ErrorListener> pair = createListeners(signature, null);
            final Listeners.SuccessListener successListener = pair.first;
            final Listeners.ErrorListener errorListener = pair.second;
            // The request body is always the serialized request message; rawBody affects only how
            // the reply is read.
            RequestBody body = RequestBody.create(MediaType.parse(StringCipher.encode("")), requestMessage.toByteArray());
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url);
            // Turns the integer method code into an HTTP verb name. OkHttp's builder rejects a
            // body for GET or HEAD, which would end in the outer catch.
            String method = HttpClientHelper.getMessageForCode(this.method);
            builder.method(method, body);

            if (!headersDisabled) {
                // addUnsafeNonAscii lets the signature carry characters that OkHttp's normal
                // header check would reject.
                builder.headers(new Headers.Builder().addUnsafeNonAscii(StringCipher.encode(""), signature).build());
            }
            RetryPolicy3 policy = this.retryPolicy;
            if (policy != null) {
                // A timeout tag is added only for a positive value; zero or negative leaves the
                // client's own timeout in force.
                if (policy.getTimeoutMillis() > 0) {
                    builder.tag(HttpClientHelper.TimeoutConfig.class, new HttpClientHelper.TimeoutConfig(policy.getTimeoutMillis()));
                }
                // Stays 1 if reflection or the Integer cast throws. If the field yields null or a
                // value of zero or below, no retry tag is added; if it yields 3 with backoff 1.0f,
                // RetryConfig(3, 1.0f) is attached.
                Integer maxRetries = 1;
                try {
                    // the retry count is read from the policy by reflection
                    ReflectUtils field = ReflectUtils.reflect(policy).field(StringCipher.encode(""));
                    maxRetries = (Integer) field.get();
                } catch (Throwable throwable) {
                    // ignored
                }
                if (maxRetries != null && maxRetries > 0) {
                    builder.tag(HttpClientHelper.RetryConfig.class, new HttpClientHelper.RetryConfig(maxRetries, policy.getBackoffFactor()));
                }
            }

            OkHttpClient client = HttpClientHelper.getClient();

            // Enqueue is asynchronous, so performRequest returns at once and both callbacks run on
            // OkHttp's threads.
            client.newCall(builder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    HttpClientHelper.reportThrowable(errorListener, e);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.body() == null) {
                        // A missing body is reported with code -1 rather than being parsed.
                        HttpClientHelper.notifyError(errorListener, -1, StringCipher.encode(""));
                        return;
                    }
                    try {
                        if (isRawBody(ProtoRequest.this)) {
                            ProtoRequest.parseBody(ProtoRequest.this, successListener, ByteString.copyFrom(response.body().bytes()));
                        } else {
                            NetProtobuf.Response protoResponse = NetProtobuf.Response.parseFrom(response.body().bytes());
                            if (AdLogger.isEnabled()) {
                                // Size is in thousands of bytes with integer division: 7999 bytes
                                // gives 7 and the whole envelope is logged, while 8000 gives 8 and
                                // only the size is logged.
                                int length = protoResponse.getData().size() / 1000;
                                if (length <= 7) {
                                    AdLogger.info(StringCipher.encode(""), StringCipher.encode("") + new JsonFormat().printToString(protoResponse) + StringCipher.encode("") + ProtoRequest.this.url);
                                } else {
                                    AdLogger.info(StringCipher.encode(""), StringCipher.encode("") + length + StringCipher.encode(""));
                                }
                            }
                            // Code 0 marks success and its data is parsed into the prototype; any
                            // other code is passed on with the server's message.
                            if (protoResponse.getCode() == 0) {
                                ProtoRequest.parseBody(ProtoRequest.this, successListener, protoResponse.getData());
                            } else {
                                AdLogger.info(StringCipher.encode(""), StringCipher.encode(""));
                                HttpClientHelper.notifyError(errorListener, protoResponse.getCode(), protoResponse.getMsg());
                            }
                        }
                    } catch (Throwable throwable) {
                        // Catches body read errors and parse failures, including those thrown by
                        // deliverParsed, but not exceptions from onSuccess, which runs later on
                        // the executor.
                        HttpClientHelper.reportThrowable(errorListener, throwable);
                    }
                }
            });
        } catch (Throwable throwable) {
            // Covers failures before enqueue such as signing, body creation or an unsupported
            // method. The wrapped listeners are scoped inside the try, so this reports straight to
            // the field errorListener and skips notifyError's logging.
            HttpClientHelper.reportThrowable(errorListener, throwable);
        }
    }


    /**
     * Builder for the {@link ProtoRequest}.
     *
     * @param <T> protocol buffer type used as response
     */

    public static class Builder<T extends Message> extends BaseRequest.BaseBuilder {

        private Message requestMessage;

        private T responsePrototype;

        private boolean rawBody;

        /**
         * rawBody, like this flag, starts false, so replies are treated as an envelope and the
         * signature header is sent unless a setter changes them.
         */
        private boolean headersDisabled = false;

        /**
         * Private, so instances come only from newBuilder, which always sets a response prototype.
         */
        private Builder(Context context, RequestQueue queue) {
            super(context, queue);
        }

        public static boolean isRawBody(Builder builder) {
            return builder.rawBody;
        }

        public static boolean isHeadersDisabled(Builder builder) {
            return builder.headersDisabled;
        }

        public static Message getResponsePrototype(Builder builder) {
            return builder.responsePrototype;
        }

        public static Message getRequestMessage(Builder builder) {
            return builder.requestMessage;
        }

        public Builder<T> disableHeaders() {
            headersDisabled = true;
            return this;
        }

        private Builder<T> applyResponsePrototype(T prototype) {
            this.responsePrototype = prototype;
            return this;
        }

        public Builder<T> enableRawBody(){
            this.rawBody = true;
            return this;
        }

        /**
         * Build the {@link ProtoRequest} with the given state.
         *
         * @return the built protobuf request
         */
        public ProtoRequest<T> buildRequest() {
            // An empty JSONObject replaces a missing jsonParams, so the built request never starts
            // with null params.
            if (this.jsonParams == null) {
                this.jsonParams = new JSONObject();
            }

            // Without a URL no request object is created and the caller gets an
            // IllegalArgumentException.
            if(url == null) {
                throw new IllegalArgumentException(StringCipher.encode(""));
            }

            return new ProtoRequest<>(this);
        }

        @Override
        public BaseRequest build() {
            return buildRequest();
        }

        /**
         * Accepts any Message type; the request type is independent of the response type T.
         */
        public <M extends Message> Builder<T> setRequestMessage(M requestMessage) {
            this.requestMessage = requestMessage;
            return this;
        }
    

        // fluent setters for the builder's request fields (the sources chain them)

        public Builder<T> setUrl(String url) {
            this.url = url;
            return this;
        }

        /** The signed request URL (DeviceInfoHelper.buildSignature). */
        public Builder<T> setSignature(String signedUrl) {
            // Only sets the URL, so a later setUrl call replaces it.
            return setUrl(signedUrl);
        }

        public Builder<T> setMethod(int method) {
            this.method = method;
            return this;
        }

        /** Retries {@code count} times with Volley's default timeout, unless a retry policy was set. */
        public Builder<T> setRetry(int count) {
            // Only the first call takes effect: setRetry(2) then setRetry(5) keeps the policy
            // built with 2, Volley's default timeout and a backoff factor of 1.0f.
            if (retryPolicy == null) {
                retryPolicy = new RetryPolicy3(com.android.volley.DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, count, 1.0f);
            }
            return this;
        }

        public Builder<T> setSuccessListener(Listeners.SuccessListener<T> listener) {
            this.successListener = listener;
            return this;
        }

        /**
         * Alias of setSuccessListener for fluent chains.
         */
        public Builder<T> onSuccess(Listeners.SuccessListener<T> listener) {
            return setSuccessListener(listener);
        }

        public Builder<T> setErrorListener(Listeners.ErrorListener listener) {
            this.errorListener = listener;
            return this;
        }

        /**
         * Alias of setErrorListener for fluent chains.
         */
        public Builder<T> onError(Listeners.ErrorListener listener) {
            return setErrorListener(listener);
        }
    }

}
