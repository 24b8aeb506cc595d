package lib.json.tree;

import com.google.gson.Gson;

/** Writes an object's fields as JSON; null gives "null". */
public class JsonSerializer {
    public String serialize(Object object) {
        // Gson leaves null fields out by default, so they are absent from the output.
        return new Gson().toJson(object);
    }
}
