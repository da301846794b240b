package unnamed;

import java.util.List;

/** A server answer about the user's configuration, as {@link JsonDataParser} reads it. */
public class Result2 extends BaseResponse {
    public String message;
    public boolean success;
    public int code;
    public int level;
    public StatusInfo status;
    public boolean enabled;
    public String channel;
    public boolean debug;
    public List<String> tags;
    public long timestamp;
}
