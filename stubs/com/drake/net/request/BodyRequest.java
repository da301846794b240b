// Stand-in for Net (com.drake.net), not served by the registry: only the members this app calls.
package com.drake.net.request;

import com.google.gson.Gson;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/** A POST request to a URL. */
public class BodyRequest {

    private final String url;
    private String json = "";

    public BodyRequest(String url) {
        this.url = url;
    }

    /** Sends body, written as JSON, as the request body. */
    public void json(Object body) {
        json = new Gson().toJson(body);
    }

    /** The OkHttp request to send. */
    public Request buildRequest() {
        return new Request.Builder().url(url).post(RequestBody.create(json, MediaType.get("application/json; charset=utf-8"))).build();
    }
}
