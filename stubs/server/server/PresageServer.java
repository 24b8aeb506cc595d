package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stands in for the Presage ad server: answers a unit's ads from stubs/server/data/presage/ads.json
 * (at most the count asked for, their format and link addresses made absolute on this server), serves the
 * formats' pages from data/presage/formats, and takes video-tracking events.
 */
public class PresageServer extends StubServer {
    private static final Path DATA = Paths.get("stubs/server/data/presage");

    public PresageServer(int port) throws IOException {
        super(port);
        route("/ads", request -> {
            JsonObject content = JsonParser.parseString(request.body).getAsJsonObject().getAsJsonObject("content");
            JsonObject units = JsonParser.parseString(Files.readString(DATA.resolve("ads.json"))).getAsJsonObject();
            JsonArray unitAds = units.has(content.get("id").getAsString())
                    ? units.getAsJsonArray(content.get("id").getAsString()) : new JsonArray();
            JsonArray ads = new JsonArray();
            for (int i = 0; i < Math.min(content.get("count").getAsInt(), unitAds.size()); i++) {
                JsonObject ad = unitAds.get(i).getAsJsonObject().deepCopy();
                JsonObject format = ad.getAsJsonObject("format");
                format.addProperty("url", url() + format.get("url").getAsString());
                ad.addProperty("link_url", url() + ad.get("link_url").getAsString());
                ads.add(ad);
            }
            JsonObject answer = new JsonObject();
            answer.add("ads", ads);
            return new Response(200, "application/json", answer.toString());
        });
        route("/formats/", request -> {
            Path page = DATA.resolve(request.path.substring(1));
            return Files.isRegularFile(page) ? new Response(200, "text/html", Files.readAllBytes(page))
                    : new Response(404, null, "");
        });
        route("/videotracking", request -> {
            JsonObject content = JsonParser.parseString(request.body).getAsJsonObject().getAsJsonObject("content");
            JsonObject answer = new JsonObject();
            answer.addProperty("status", "ok");
            answer.add("event", content.get("event"));
            return new Response(200, "application/json", answer.toString());
        });
    }
}
