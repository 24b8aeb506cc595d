package http;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The headers of a request, in the order they were added. */
public class HttpHeaders {
    private final Map<String, String> headers;

    private HttpHeaders(Map<String, String> headers) {
        this.headers = Collections.unmodifiableMap(headers);
    }

    public Map<String, String> toMap() {
        return headers;
    }

    public static class Builder {
        private final Map<String, String> headers = new LinkedHashMap<>();

        public Builder add(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public HttpHeaders build() {
            return new HttpHeaders(new LinkedHashMap<>(headers));
        }
    }
}
