package lib.json.tree;

import com.google.gson.JsonObject;

/** A JSON object of string values, null ones included, in the order they were put. */
public class JsonMap {
    private final JsonObject object = new JsonObject();

    public void put(String key, String value) {
        // A repeated key replaces its value and keeps its first position.
        object.addProperty(key, value);
    }

    @Override
    public String toString() {
        return object.toString();
    }
}
