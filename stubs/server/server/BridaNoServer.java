package server;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the BridaNo ad server: server info and settings per app, campaigns per placement,
 * their files (videos, thumbnails, link pages) and events, from stubs/server/data/bridano.
 */
public class BridaNoServer extends StubServer {
    private static final Path DATA = Path.of("stubs/server/data/bridano");

    public BridaNoServer(int port) throws IOException {
        super(port);
        on("/serverinfo", request -> {
            JSONObject app = app(request);
            return app == null ? notFound() : json(new JSONObject().put("url", url())
                    .put("enabled", app.getBoolean("enabled")).put("testMode", app.getBoolean("testMode")));
        });
        on("/settings", request -> {
            if (app(request) == null) {
                return notFound();
            }
            JSONObject texts = read("settings.json");
            String lang = query(request).get("lang");
            return json(new JSONObject()
                    .put("viewUrl", url() + "/events/view")
                    .put("errorUrl", url() + "/events/error")
                    .put("requestUrl", url() + "/campaigns?app=" + query(request).get("app"))
                    .put("texts", texts.has(lang) ? texts.getJSONObject(lang) : texts.getJSONObject("en")));
        });
        // The first campaign of each placement, or of the asked placement, leaving out the excluded id.
        on("/campaigns", request -> {
            if (app(request) == null) {
                return notFound();
            }
            Map<String, String> query = query(request);
            JSONArray all = new JSONArray(Files.readString(DATA.resolve("campaigns.json")));
            JSONArray answer = new JSONArray();
            Set<String> placements = new HashSet<>();
            for (int i = 0; i < all.length(); i++) {
                JSONObject campaign = all.getJSONObject(i);
                String placement = campaign.getString("placement");
                if ((query.containsKey("placement") && !placement.equals(query.get("placement")))
                        || campaign.getString("id").equals(query.get("exclude")) || !placements.add(placement)) {
                    continue;
                }
                campaign.put("video", url() + "/files/" + campaign.getString("video"));
                if (campaign.has("thumbnail")) {
                    campaign.put("thumbnail", url() + "/files/" + campaign.getString("thumbnail"));
                }
                JSONObject link = campaign.getJSONObject("link");
                link.put("url", url() + "/files/" + link.getString("url"));
                answer.put(campaign);
            }
            return new Response(200, "application/json", answer.toString());
        });
        on("/files/", request -> {
            Path file = DATA.resolve("files").resolve(request.path.substring("/files/".length())).normalize();
            if (!file.startsWith(DATA.resolve("files")) || !Files.isRegularFile(file)) {
                return notFound();
            }
            return new Response(200, Files.probeContentType(file), Files.readAllBytes(file));
        });
        // An event is taken when it is JSON with a type; the answer names the type received.
        on("/events/", request -> json(new JSONObject().put("received", new JSONObject(request.body).getString("type"))));
    }

    private interface JsonRoute {
        Response answer(Request request) throws IOException, JSONException;
    }

    /** A route whose malformed JSON (in the request or the data) is answered with 400. */
    private void on(String pathPrefix, JsonRoute route) {
        route(pathPrefix, request -> {
            try {
                return route.answer(request);
            } catch (JSONException e) {
                return new Response(400, "text/plain", String.valueOf(e.getMessage()));
            }
        });
    }

    private static JSONObject read(String name) throws IOException, JSONException {
        return new JSONObject(Files.readString(DATA.resolve(name)));
    }

    private static JSONObject app(Request request) throws IOException, JSONException {
        return read("apps.json").optJSONObject(String.valueOf(query(request).get("app")));
    }

    private static Map<String, String> query(Request request) {
        Map<String, String> params = new HashMap<>();
        if (request.query != null) {
            for (String pair : request.query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private static Response json(JSONObject json) {
        return new Response(200, "application/json", json.toString());
    }

    private static Response notFound() {
        return new Response(404, "text/plain", "not found");
    }
}
