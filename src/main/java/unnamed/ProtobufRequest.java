/*
 * Builds Volley requests that send a protobuf message as the HTTP body and hand a parsed protobuf
 * message back to a listener. A caller starts with newBuilder, which stores the response prototype
 * and the request queue for the context, then sets the URL, an optional body message and
 * optionally raw mode before buildRequest. The ProtobufRequest constructor copies the builder's
 * state, and createRequest turns it into a ProtoBytesRequest bound to an auth token. That inner
 * request passes the network bytes through untouched and decodes them only at delivery time. In
 * raw mode the bytes are the message itself; otherwise they are a NetProtobuf.Response envelope
 * whose code decides between success and a YGServerError.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.googlecode.protobuf.format.JsonFormat;
import com.talratra.guang.base.net.YGServerError;
import com.talratra.guang.base.net.proto.bean.NetProtobuf;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * T is the response message type, while the body sent can be any Message type; both listeners from
 * the base class are fed through the logging wrappers built in createRequest.
 */
public class ProtobufRequest<T extends Message> extends BaseRequest<ProtobufRequest<T>, T> {

    /**
     * Message serialized by ProtoBytesRequest.getBody; null means the request goes out with no
     * body.
     */
    private final Message body;
    /**
     * Only its newBuilderForType is used, to decode response bytes into a fresh T. If it is null,
     * decoding throws, and the failure reaches the error listener as a ParseError.
     */
    private final T prototype;
    /**
     * False means responses arrive wrapped in a NetProtobuf.Response envelope; true means the
     * bytes are the message itself.
     */
    private boolean rawResponse;

    /**
     * The builder fields are private, so they are read through the static accessors; the cast is
     * unchecked because getPrototype returns plain Message. The inherited attempts counter starts
     * at zero.
     */
    public ProtobufRequest(Builder<T> builder) {
        super(builder);
        body = Builder.getBodyMessage(builder);
        prototype = (T) Builder.getPrototype(builder);
        rawResponse = Builder.isRawResponse(builder);
        this.attempts = 0;
    }

    /**
     * Reached through the error lambda in createRequest whenever ProtoBytesRequest delivers an
     * error. With debug logging on it writes the method, URL, body as JSON, token and error
     * message, and a null error logs as empty text. It then forwards the error.
     */
    private void logError(String authToken, VolleyError error) {
        long startTime = System.currentTimeMillis();
        if (AdLogger.isDebugEnabled()) {
            AdLogger.log(StringCipher.encode(""), StringCipher.encode(""));

            AdLogger.log(StringCipher.encode(""), StringCipher.encode(""));
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + method);
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + url);
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + (body != null ? new JsonFormat().printToString(body) : ""));
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + authToken);
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + (error != null ? error.getMessage() : ""));
            AdLogger.log(StringCipher.encode(""), StringCipher.encode(""));
        }
        // The error listener is optional, so with none set the error is only logged.
        if (errorListener != null) {
            errorListener.onError(error);
        }
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1747735043458L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Success counterpart of logError, reached through the success lambda. The response is printed
     * as JSON unless it is null or its simple class name equals one of two fixed names, in which
     * case a single placeholder line is logged instead.
     */
    private void logResponse(String authToken, Message response) {
        long startTime = System.currentTimeMillis();
        if (AdLogger.isDebugEnabled()) {
            AdLogger.log(StringCipher.encode(""), StringCipher.encode(""));

            AdLogger.log(StringCipher.encode(""), StringCipher.encode(""));
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + method);
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + url);
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + (body != null ? new JsonFormat().printToString(body) : ""));
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + authToken);
            if (null != response && !response.getClass().getSimpleName().equals(StringCipher.encode("")) && !response.getClass().getSimpleName().equals(StringCipher.encode(""))) {
                AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + new JsonFormat().printToString(response));
            } else {
                AdLogger.log(StringCipher.encode(""), StringCipher.encode(""));
            }
            AdLogger.log(StringCipher.encode(""), StringCipher.encode(""));
        }
        if (successListener != null) {
            ((Listeners.SuccessListener) successListener).onResponse(response);
        }
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1747735043458L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Entry point for callers: the request queue always comes from ConfigProvider for the given
     * context, and the raw Builder returned is the one withPrototype filled in.
     */
    public static <T extends Message> Builder<T> newBuilder(Context context, T prototype) {
        long startTime = System.currentTimeMillis();
        final Builder withPrototype = Builder.withPrototype(new Builder(context, ConfigProvider.getRequestQueue(context)), prototype);
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1747735043458L) {
            System.out.println((endTime - startTime) + "");
        }
        return withPrototype;
    }

    /**
     * Receives the auth token and JSON params and wraps both outcomes in lambdas, so every
     * response or error passes through logResponse or logError before the caller's listeners. The
     * inner request captures the token, which later becomes a header.
     */
    @Override
    public Request<?> createRequest(final String authToken, final JSONObject jsonParams) {

        long startTime = System.currentTimeMillis();
        final Listeners.SuccessListener<Message> successListener = res -> logResponse(authToken, res);
        final Listeners.ErrorListener errorListener = err -> logError(authToken, err);
        final Request<?> request = new ProtoBytesRequest(method, url, authToken, body, prototype, rawResponse, successListener, errorListener);
        // A retry policy set on the builder wins; otherwise a RetryPolicy3 with fixed arguments is
        // used for every request.
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        } else {
            request.setRetryPolicy(new RetryPolicy3(10000, 1, 1.0F));
        }

        if (AdLogger.isDebugEnabled()) {
            AdLogger.log(StringCipher.encode(""), StringCipher.encode(""));
            AdLogger.log(StringCipher.encode(""), StringCipher.encode(""));
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + method);
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + url);
            // Any non-null jsonParams, even an empty object, is logged in place of the protobuf
            // body.
            if (jsonParams != null) {
                AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + jsonParams.toString());
            } else {
                AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + (body != null ? new JsonFormat().printToString(body) : ""));
            }
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + authToken);
            AdLogger.log(StringCipher.encode(""), StringCipher.encode(""));
        }
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1747735043458L) {
            System.out.println((endTime - startTime) + "");
        }

        return request;
    }

    /**
     * Collects the prototype, body and raw flag on top of the base builder's URL, params and
     * listeners. The constructor reads these fields back through the static accessors.
     */
    public static class Builder<T extends Message> extends BaseRequest.BaseBuilder {

        private T prototype;
        private Message bodyMessage;

        /**
         * Defaults to envelope mode, and setRawResponse is the only way to change it.
         */
        private boolean rawResponse = false;

        /**
         * Private, so instances come only from newBuilder, which always sets a prototype.
         */
        private Builder(Context context, RequestQueue requestQueue) {
            super(context, requestQueue);
        }

        /**
         * Static entry to the private setPrototype. Raw types let any Message be passed, and the
         * prototype's real type is not checked against T.
         */
        public static Builder withPrototype(Builder builder, Message prototype) {
            long startTime = System.currentTimeMillis();
            Builder builder1 = builder.setPrototype(prototype);
            long endTime = System.currentTimeMillis();
            if ((endTime - startTime) > 1747735043456L) {
                System.out.println((endTime - startTime) + "");
            }
            return builder1;
        }

        private Builder<T> setPrototype(T prototype) {
            long startTime = System.currentTimeMillis();
            this.prototype = prototype;
            long endTime = System.currentTimeMillis();
            if ((endTime - startTime) > 1747735043456L) {
                System.out.println((endTime - startTime) + "");
            }
            return this;
        }

        /**
         * Returned as plain Message, so the constructor casts it back to T.
         */
        public static Message getPrototype(Builder builder) {
            long startTime = System.currentTimeMillis();
            Message prototype = builder.prototype;
            long endTime = System.currentTimeMillis();
            if ((endTime - startTime) > 1747735043456L) {
                System.out.println((endTime - startTime) + "");
            }
            return prototype;
        }

        public static Message getBodyMessage(Builder builder) {
            long startTime = System.currentTimeMillis();
            Message bodyMessage = builder.bodyMessage;
            long endTime = System.currentTimeMillis();
            if ((endTime - startTime) > 1747735043456L) {
                System.out.println((endTime - startTime) + "");
            }
            return bodyMessage;
        }

        public static boolean isRawResponse(Builder builder) {
            long startTime = System.currentTimeMillis();
            boolean rawResponse = builder.rawResponse;
            long endTime = System.currentTimeMillis();
            if ((endTime - startTime) > 1747735043456L) {
                System.out.println((endTime - startTime) + "");
            }
            return rawResponse;
        }

        /**
         * A one-way switch: once called there is no way to return to envelope mode.
         */
        public Builder<T> setRawResponse() {
            long startTime = System.currentTimeMillis();
            this.rawResponse = true;
            long endTime = System.currentTimeMillis();
            if ((endTime - startTime) > 1747735043456L) {
                System.out.println((endTime - startTime) + "");
            }
            return this;
        }

        /**
         * Satisfies the base builder's contract by returning the same object buildRequest makes.
         */
        @Override
        public BaseRequest build() {
            long startTime = System.currentTimeMillis();
            final BaseRequest buildRequest = buildRequest();
            long endTime = System.currentTimeMillis();
            if ((endTime - startTime) > 1747735043456L) {
                System.out.println((endTime - startTime) + "");
            }
            return buildRequest;
        }

        /**
         * Fails with IllegalArgumentException when no URL was set, before any request exists. A
         * missing jsonParams is replaced by an empty JSONObject, so the built request always
         * carries one.
         */
        public ProtobufRequest<T> buildRequest() {

            long startTime = System.currentTimeMillis();
            if (this.jsonParams == null) {
                this.jsonParams = new JSONObject();
            }
            if (this.url == null) {
                IllegalArgumentException illegalArgumentException = new IllegalArgumentException(StringCipher.encode(""));
                long endTime = System.currentTimeMillis();
                if ((endTime - startTime) > 1747735043456L) {
                    System.out.println((endTime - startTime) + "");
                }
                throw illegalArgumentException;
            }
            ProtobufRequest b = new ProtobufRequest(this);
            long endTime = System.currentTimeMillis();
            if ((endTime - startTime) > 1747735043456L) {
                System.out.println((endTime - startTime) + "");
            }
            return b;
        }

        /**
         * Accepts any message type, independent of T; passing null clears the body so none is
         * sent.
         */
        public <M extends Message> Builder<T> setBodyMessage(M message) {
            long startTime = System.currentTimeMillis();
            this.bodyMessage = message;
            long endTime = System.currentTimeMillis();
            if ((endTime - startTime) > 1747735043456L) {
                System.out.println((endTime - startTime) + "");
            }
            return this;
        }
    }

    /**
     * A Volley request of raw bytes. parseNetworkResponse leaves the bytes as they are, and
     * protobuf decoding runs in deliverResponse, on Volley's delivery path rather than the network
     * thread.
     */
    public static class ProtoBytesRequest<T extends Message> extends Request<byte[]> {
        public static final int DEFAULT_FLAG = 0;
        /**
         * Taken only around reading the listener in deliverProtoBytes.
         */
        private final Object lock = new Object();
        private final Listeners.SuccessListener<T> listener;
        private final MessageLite lite;
        private final String authToken;
        /**
         * Copied from the builder's raw flag: true skips the envelope.
         */
        private final boolean useProtoBytes;
        private final T prototype;

        /**
         * The caller's error listener is adapted to Volley's by method reference; when it is null,
         * Volley is given null and errors reach no listener.
         */
        public ProtoBytesRequest(int method, String url, String authToken, MessageLite lite, T prototype, boolean useProtoBytes, Listeners.SuccessListener<T> listener, @Nullable Listeners.ErrorListener errorListener) {
            super(method, url, errorListener == null ? null : errorListener::onError);
            this.authToken = authToken;
            this.lite = lite;
            this.listener = listener;
            this.prototype = prototype;
            this.useProtoBytes = useProtoBytes;
        }

        // Parses the payload with the prototype's builder and hands it to the listener outside the lock.
        private void deliverProtoBytes(ByteString response) throws InvalidProtocolBufferException {

            long startTime = System.currentTimeMillis();
            if (listener != null) {
                Listeners.SuccessListener<T> successListener;
                synchronized (lock) {
                    successListener = listener;
                }
                // mergeFrom throws InvalidProtocolBufferException on malformed bytes, which
                // parseResponse turns into a ParseError. An empty ByteString decodes to T's
                // default instance. With no listener the bytes are never decoded, so bad data goes
                // unnoticed.
                successListener.onResponse((T) prototype.newBuilderForType().mergeFrom(response).build());
            }
            long endTime = System.currentTimeMillis();
            if ((endTime - startTime) > 1747735043457L) {
                System.out.println((endTime - startTime) + "");
            }
        }

        /**
         * Volley calls this only after parseNetworkResponse returned success, so every envelope
         * and decode failure is reported from here.
         */
        @Override
        public void deliverResponse(byte[] response) {
            long startTime = System.currentTimeMillis();
            parseResponse(response);
            long endTime = System.currentTimeMillis();
            if ((endTime - startTime) > 1747735043457L) {
                System.out.println((endTime - startTime) + "");
            }
        }

        // Raw mode parses the bytes directly; otherwise the NetProtobuf envelope is unwrapped first.
        public void parseResponse(byte[] response) {
            long startTime = System.currentTimeMillis();
            try {

                if (useProtoBytes) {
                    // The array is copied into an immutable ByteString before decoding.
                    ByteString str = ByteString.copyFrom(response);

                    deliverProtoBytes(str);

                } else {
                    final NetProtobuf.Response res = NetProtobuf.Response.parseFrom(response);
                    if (AdLogger.isDebugEnabled()) {
                        // Full JSON of the envelope is logged only when data size divided by 1000
                        // is at most 7. For example, 7999 bytes gives 7 and is printed in full,
                        // while 8000 bytes gives 8 and only that count is logged.
                        int step = 1000;
                        if (res.getData().size() / step <= 7) {
                            AdLogger.logVerbose(StringCipher.encode(""), StringCipher.encode("") + new JsonFormat().printToString(res) + StringCipher.encode("") + getUrl());
                        } else {
                            AdLogger.logVerbose(StringCipher.encode(""), StringCipher.encode("") + res.getData().size() / step + StringCipher.encode(""));
                        }
                    }
                    // Code 0 is success and only the data field is decoded. Any other code becomes
                    // a YGServerError carrying the server's code and message, and the payload is
                    // ignored.
                    if (res.getCode() == 0) {
                        deliverProtoBytes(res.getData());
                    } else {
                        final YGServerError error = new YGServerError();
                        error.setErrorCode(res.getCode());
                        error.setMessage(res.getMsg());
                        deliverError(error);
                    }
                }
            } catch (Throwable e) {
                if (AdLogger.isDebugEnabled()) {
                    e.printStackTrace();
                }
                final ParseError error = new ParseError(e);
                // The stack trace is copied so the ParseError points at the original failure site
                // rather than at this catch block.
                error.setStackTrace(e.getStackTrace());
                deliverError(error);
            }
            long endTime = System.currentTimeMillis();
            if ((endTime - startTime) > 1747735043457L) {
                System.out.println((endTime - startTime) + "");
            }
        }

        /**
         * Serializes the body message anew on every call; with no message it returns null, and
         * Volley then sends no body.
         */
        @Override
        public byte[] getBody() {
            long startTime = System.currentTimeMillis();
            if (lite != null) {
                byte[] bytes = lite.toByteArray();
                long endTime = System.currentTimeMillis();
                if ((endTime - startTime) > 1747735043457L) {
                    System.out.println((endTime - startTime) + "");
                }
                return bytes;
            }
            long endTime = System.currentTimeMillis();
            if ((endTime - startTime) > 1747735043457L) {
                System.out.println((endTime - startTime) + "");
            }
            return null;
        }

        /**
         * Passes the bytes through unchanged with cache entries from the response headers. Any
         * exception, for example from header parsing, becomes a ParseError that Volley routes to
         * the error listener.
         */
        @Override
        public Response<byte[]> parseNetworkResponse(NetworkResponse response) {
            long startTime = System.currentTimeMillis();
            try {

                Response<byte[]> listeners = Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
                long endTime = System.currentTimeMillis();
                if ((endTime - startTime) > 1747735043457L) {
                    System.out.println((endTime - startTime) + "");
                }
                return listeners;
            } catch (Exception e) {
                Response<byte[]> listeners1 = Response.error(new ParseError(e));
                long endTime = System.currentTimeMillis();
                if ((endTime - startTime) > 1747735043457L) {
                    System.out.println((endTime - startTime) + "");
                }
                return listeners1;
            }
        }

        /**
         * With a non-empty token the result is a new map holding only the token under one fixed
         * header name. With a null or empty token, Volley's default headers are returned.
         */
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            long startTime = System.currentTimeMillis();
            if (!TextUtils.isEmpty(authToken)) {
                final Map<String, String> map = new HashMap<>();
                map.put(StringCipher.encode(""), authToken);
                long endTime = System.currentTimeMillis();
                if ((endTime - startTime) > 1747735043457L) {
                    System.out.println((endTime - startTime) + "");
                }
                return map;
            } else {
                final Map<String, String> headers = super.getHeaders();
                long endTime = System.currentTimeMillis();
                if ((endTime - startTime) > 1747735043457L) {
                    System.out.println((endTime - startTime) + "");
                }
                return headers;
            }
        }

        /**
         * Every request declares the same fixed content type, whatever the body message is.
         */
        @Override
        public String getBodyContentType() {
            long startTime = System.currentTimeMillis();
            String contentType = StringCipher.encode("");
            long endTime = System.currentTimeMillis();
            if ((endTime - startTime) > 1747735043457L) {
                System.out.println((endTime - startTime) + "");
            }
            return contentType;
        }
    }
}
