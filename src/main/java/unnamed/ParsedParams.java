package unnamed;

import android.text.TextUtils;

import java.util.Map;

/**
 * The answer of an Alipay auth call: its status, memo and result text, and the values carried inside the result
 * text ("key=value" pairs joined by "&"); {@code removeBrackets} strips the quotes Alipay puts around values.
 */
public class ParsedParams {
    private String status;
    private String memo;
    private String result;
    private String code;
    private String authCode;
    private String openId;

    public ParsedParams(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) return;
        status = rawResult.get(StringCipher.encode(""));
        memo = rawResult.get(StringCipher.encode(""));
        result = rawResult.get(StringCipher.encode(""));
        if (TextUtils.isEmpty(result)) return;
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            if (key.equals(StringCipher.encode(""))) {
                code = value;
            } else if (key.equals(StringCipher.encode(""))) {
                authCode = value;
            } else if (key.equals(StringCipher.encode(""))) {
                openId = value;
            }
        }
    }

    /** The status of the call. */
    public String getNonce() {
        return status;
    }

    /** The memo Alipay gives with the status. */
    public String getSignature() {
        return memo;
    }

    /** The whole result text. */
    public String getPayload() {
        return result;
    }

    /** The auth code inside the result. */
    public String getHeaderValue() {
        return authCode;
    }

    /** The user's id inside the result. */
    public String getTimestamp() {
        return openId;
    }

    /** The result code inside the result. */
    public String getCode() {
        return code;
    }
}
