package server;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the Mobvista ad server: unit settings (/setting), campaigns (/openapi/ad), their
 * videos (/video/NAME), the tracking and report hits (/track/..., /report) and redirect chains
 * (/redirect/NAME, ending in /landing/), answered from the files under stubs/server/data/mobvista;
 * every hit is kept in requests. A request that carries its parameters encoded in p (obsadex's
 * Codec: URL-safe Base64) is answered encoded the same way.
 */
public class MobvistaServer extends StubServer {
    static final Path DATA = Paths.get("stubs/server/data/mobvista");

    public MobvistaServer(int port) throws IOException {
        super(port);
        route("/setting", r -> {
            Path unit = DATA.resolve("setting/" + query(r).get("unit_id") + ".json");
            return json(new String(Files.readAllBytes(Files.exists(unit) ? unit : DATA.resolve("setting/default.json")), StandardCharsets.UTF_8));
        });
        route("/openapi/ad", r -> {
            Map<String, String> q = query(r);
            return q.containsKey("p") ? json(encode(campaigns(params(r)).toString())) : json(campaigns(q).toString());
        });
        route("/video/", r -> {
            Path file = DATA.resolve("video").resolve(Paths.get(r.path).getFileName());
            return Files.exists(file) ? new Response(200, "video/mp4", Files.readAllBytes(file)) : new Response(404, null, "");
        });
        route("/track/", r -> new Response(200, null, ""));
        route("/report", r -> {
            Map<String, String> params = params(r);
            if (params.isEmpty()) {
                return new Response(200, null, "");
            }
            // A clever report names its page: one without is refused.
            if ("1".equals(params.get("is_clever")) && !decodeBase64(params.get("clever")).matches("(?s).*\"p\":\"[^\"]+\".*")) {
                return new Response(400, null, "");
            }
            return json(encode("{\"status\":1,\"msg\":\"received " + String.join(",", params.keySet()) + "\"}"));
        });
        route("/redirect/", r -> {
            String to;
            try {
                to = new JSONObject(new String(Files.readAllBytes(DATA.resolve("redirects.json")), StandardCharsets.UTF_8)).optString(r.path, null);
            } catch (org.json.JSONException e) {
                throw new IOException(e);
            }
            if (to == null) {
                return new Response(404, null, "");
            }
            r.exchange.getResponseHeaders().set("Location", url() + to);
            return new Response(302, null, "");
        });
        route("/landing/", r -> new Response(200, "text/html", "<html>" + r.path + "</html>"));
    }

    /** The data's campaigns for the unit, leaving out exclude_ids, at most ad_num. */
    JSONObject campaigns(Map<String, String> q) throws IOException {
        String template = new String(Files.readAllBytes(DATA.resolve("campaigns.json")), StandardCharsets.UTF_8);
        try {
            JSONArray all = new JSONArray(template.replace("{server}", url()).replace("{unit}", String.valueOf(q.get("unit_id"))));
            List<String> excluded = Arrays.asList(q.getOrDefault("exclude_ids", "").split(","));
            int adNum = Integer.parseInt(q.getOrDefault("ad_num", "1"));
            JSONArray ads = new JSONArray();
            for (int i = 0; i < all.length() && ads.length() < adNum; i++) {
                if (!excluded.contains(all.getJSONObject(i).getString("id"))) {
                    ads.put(all.getJSONObject(i));
                }
            }
            return ads.length() == 0 ? new JSONObject().put("status", 0).put("msg", "no ads")
                    : new JSONObject().put("status", 1).put("data", new JSONObject().put("ads", ads));
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    public static String encode(String s) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    public static String decode(String s) {
        return new String(Base64.getUrlDecoder().decode(s.trim()), StandardCharsets.UTF_8);
    }

    /** A Base64 parameter value (the clever lists), decoded. */
    public static String decodeBase64(String s) {
        return s == null ? "" : new String(Base64.getDecoder().decode(s), StandardCharsets.UTF_8);
    }

    /** The parameters of a request: its query and form body, with the ones encoded in p decoded. */
    public static Map<String, String> params(Request r) {
        Map<String, String> all = query(r.query);
        all.putAll(query(r.body));
        String p = all.remove("p");
        if (p != null) {
            all.putAll(query(decode(p)));
        }
        return all;
    }

    static Response json(String body) {
        return new Response(200, "application/json", body);
    }

    public static Map<String, String> query(Request r) {
        return query(r.query);
    }

    static Map<String, String> query(String query) {
        Map<String, String> map = new HashMap<>();
        for (String pair : query == null || query.isEmpty() ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** The paths (with query) of the hits received so far under the prefix. */
    public List<String> hits(String prefix) {
        return requests.stream().filter(r -> r.path.startsWith(prefix))
                .map(r -> r.path + (r.query != null ? "?" + r.query : "")).collect(java.util.stream.Collectors.toList());
    }
}
