package unnamed;

import org.json.JSONObject;

/** Reads a value (a JSON object or its text) as a JSON object. */
public class DefaultJsonConverter implements ValueResolver<JSONObject> {
    @Override
    public JSONObject convert(Object value, Class<?> valueType) throws Exception {
        if (value instanceof JSONObject) return (JSONObject) value;
        return new JSONObject(String.valueOf(value));
    }

    @Override
    public boolean isSupported(Class<?> clazz) {
        return JSONObject.class.equals(clazz);
    }
}
