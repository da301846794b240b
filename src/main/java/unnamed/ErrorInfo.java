/*
 * Holds error details as public fields that fastjson reads and writes by name.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class ErrorInfo extends DetailInfo {
    public boolean valid;
    public String errorMessage;
    public String errorCode;
    public String errorTitle;
    public String errorDetail;
    public boolean retryable;
    public boolean fatal;
    public long errorTime;
    public boolean handled;
    public String action;
    public String url;
    public java.util.List<String> extras;
    public String source;
    public String hint;
    public java.util.List<String> reportTypes;

    /**
     * The annotations bind these two fields to the snake_case JSON keys instead of the field
     * names.
     */
    @JSONField(name = "result_info")
    public String resultInfo;

    @JSONField(name = "error_type")
    public String errorType;
}
