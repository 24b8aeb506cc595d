package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the stand-in servers: an HTTP server on loopback that keeps every request it received
 * and answers it through the route whose path prefix matches.
 */
public class StubServer {
    /** A request as received. */
    public static class Request {
        public final String method;
        public final String path;
        public final String query;
        public final String body;
        public final HttpExchange exchange;

        Request(HttpExchange exchange, String body) {
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.query = exchange.getRequestURI().getRawQuery();
            this.body = body;
            this.exchange = exchange;
        }
    }

    /** An answer: status, content type and body. */
    public static class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public Response(int status, String contentType, String body) {
            this(status, contentType, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Answers the requests of one path prefix. */
    public interface Route {
        Response answer(Request request) throws IOException;
    }

    public final List<Request> requests = new CopyOnWriteArrayList<>();
    private final HttpServer http;

    /** Listens on 127.0.0.1 at the port, or at a free one when it is 0. */
    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    protected void route(String pathPrefix, Route route) {
        http.createContext(pathPrefix, exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                Request request = new Request(exchange, body.toString(StandardCharsets.UTF_8));
                requests.add(request);
                Response response = route.answer(request);
                if (response.contentType != null) {
                    exchange.getResponseHeaders().set("Content-Type", response.contentType);
                }
                exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(response.body);
                }
            } catch (IOException | RuntimeException e) {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            }
        });
    }

    public void stop() {
        http.stop(0);
    }
}
