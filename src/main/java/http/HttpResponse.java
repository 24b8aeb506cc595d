package http;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/** A successful response, its body read whole. */
public class HttpResponse {
    private final Body body;

    public HttpResponse(byte[] body) {
        this.body = new Body(body);
    }

    public Body getBody() {
        return body;
    }

    public static class Body {
        private final byte[] bytes;

        Body(byte[] bytes) {
            this.bytes = bytes;
        }

        public InputStream getInputStream() {
            return new ByteArrayInputStream(bytes);
        }
    }
}
