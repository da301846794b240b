package unnamed;

import android.content.Context;

/** Context of one ad load: the position, its listener and the values the load reports. */
public class AdContext {

    private AdManager2 handle;
    private String title;
    private AdListener3 listener;
    private Context context;
    private AdContainer provider;
    private String label;
    private int version;
    private String token;
    private int priority;

    public void setHandle(AdManager2 handle) {
        this.handle = handle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setListener(AdListener3 listener) {
        this.listener = listener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setProvider(AdContainer provider) {
        this.provider = provider;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

}
