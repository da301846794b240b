package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/** A failed server call: the server's error code (or the HTTP status, or -1) and its message. */
public class ApiError {
    private final int code;
    private final String message;

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** The error of a failed Volley request: its HTTP status when there was an answer, else -1. */
    public static ApiError fromVolleyError(VolleyError error) {
        if (error == null) return new ApiError(-1, null);
        NetworkResponse response = error.networkResponse;
        return new ApiError(response != null ? response.statusCode : -1, error.getMessage());
    }
}
