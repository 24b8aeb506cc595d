package server;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the SafeDK server: takes the active-device reports at
 * POST {base}/api/v1/reports/devices/{deviceId} (a JSON object with an "app" object), answers 200
 * and keeps them (in requests); other methods get 405, a report without a device or app 400.
 */
public class SafeDKServer extends StubServer {
    public static final String REPORT_PATH = "/api/v1/reports/devices/";

    public SafeDKServer(int port) throws IOException {
        super(port);
        route(REPORT_PATH, request -> {
            if (!"POST".equals(request.method)) {
                return new Response(405, null, "");
            }
            String deviceId = request.path.substring(REPORT_PATH.length());
            try {
                JSONObject app = new JSONObject(request.body).getJSONObject("app");
                if (deviceId.isEmpty()) {
                    return new Response(400, "application/json", "{\"error\":\"no device\"}");
                }
                return new Response(200, "application/json",
                        new JSONObject().put("device", deviceId).put("version", app.opt("version")).toString());
            } catch (JSONException e) {
                return new Response(400, "application/json", "{\"error\":\"no app report\"}");
            }
        });
    }
}
