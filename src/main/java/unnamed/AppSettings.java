package unnamed;

import java.util.List;

/** Settings from the server: the allowed, the blocked and the known domains. */
public class AppSettings {
    public List<String> whitelist;
    public List<String> blacklist;
    public List<String> domains;
}
