// Stand-in for Net (com.drake.net), not served by the registry: only the members this app calls.
package com.drake.net.request;

import okhttp3.Request;
import okhttp3.RequestBody;

/** A POST request to a URL. */
public class BodyRequest {

    private final String url;

    public BodyRequest(String url) {
        this.url = url;
    }

    /** The OkHttp request to send. */
    public Request buildRequest() {
        return new Request.Builder().url(url).post(RequestBody.create(new byte[0])).build();
    }
}
