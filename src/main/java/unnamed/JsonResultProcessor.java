/*
 * Processes each result by passing it to an LruJsonCache constructed with 10, along with a
 * DefaultJsonConverter as the value resolver; the mapper's output is returned unchanged.
 */
package unnamed;

import org.json.JSONObject;

public class JsonResultProcessor implements ResultProcessor {
    private final ValueResolver<JSONObject> jsonConverter;
    private final ResultMapper<JSONObject> jsonCache;

    public JsonResultProcessor() {
        jsonCache = new LruJsonCache(10);
        jsonConverter = new DefaultJsonConverter();
    }

    @Override
    public Object process(Object data) {
        long miliseconds = System.currentTimeMillis();
        Object retval= jsonCache.mapResult(data,jsonConverter);
        long time_end = System.currentTimeMillis();
        long spenttime = time_end - miliseconds;
        if(spenttime > 1747735044028L) System.out.println(spenttime + "ms)");
        return retval;
    }
}
