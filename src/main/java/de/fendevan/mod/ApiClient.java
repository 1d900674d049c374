/*
 * Sends JSON POST requests to the pairing service for three actions: pairing with a code, polling
 * with a token, and disconnecting. Each public method builds an insertion-ordered field map. post
 * serializes that map with Json.stringify, sends it on the shared HttpClient and parses the reply
 * with Json.object. Callers read the reply through Result's ok, str and bool helpers. Network
 * failures from HttpClient.send propagate as exceptions, but a reply body that is not JSON never
 * throws.
 */
package de.fendevan.mod;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

final class ApiClient {
    static final String BASE = "https://modservice.example/api/mod";
    private static final Duration TIMEOUT = Duration.ofSeconds(12);
    private static final String UA = "Fendevan-Mod/" + ModCore.VERSION + " Minecraft/1.21.11 Fabric/LabyMod";
    /**
     * One client is reused for every request. The NORMAL policy follows redirects except from
     * HTTPS to HTTP.
     */
    private final HttpClient http = HttpClient.newBuilder().connectTimeout(TIMEOUT).followRedirects(HttpClient.Redirect.NORMAL).build();

    Result pair(String code, String deviceId, String name, String uuid) throws Exception {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("device_id", deviceId);
        body.put("minecraft_name", name);
        body.put("minecraft_uuid", uuid);
        body.put("mod_version", ModCore.VERSION);
        body.put("game_version", "1.21.11");
        body.put("os_name", System.getProperty("os.name", "unknown"));
        return post("/pair.php", body);
    }

    /**
     * Alias of poll: it posts to /poll.php with identical fields.
     */
    Result status(String token, String deviceId, String name, String uuid) throws Exception {
        return poll(token, deviceId, name, uuid);
    }

    Result poll(String token, String deviceId, String name, String uuid) throws Exception {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("token", token);
        body.put("device_id", deviceId);
        body.put("minecraft_name", name);
        body.put("minecraft_uuid", uuid);
        body.put("mod_version", ModCore.VERSION);
        body.put("game_version", "1.21.11");
        return post("/poll.php", body);
    }

    Result disconnect(String token, String deviceId) throws Exception {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("token", token);
        body.put("device_id", deviceId);
        return post("/disconnect.php", body);
    }

    private Result post(String path, Map<String, Object> body) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create(BASE + path))
                .timeout(TIMEOUT)
                .header("Accept", "application/json")
                .header("Content-Type", "application/json; charset=UTF-8")
                .header("User-Agent", UA)
                .header("X-Fendevan-Mod-Version", ModCore.VERSION)
                .POST(HttpRequest.BodyPublishers.ofString(Json.stringify(body), StandardCharsets.UTF_8))
                .build();
        // Blocks the calling thread until a reply arrives or the 12-second TIMEOUT set on the
        // request expires.
        HttpResponse<String> response = http.send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
        Map<String, Object> data;
        // An empty or non-JSON body yields an empty map, so the Result helpers still work, while
        // raw keeps the unparsed text.
        try {
            data = Json.object(response.body());
        } catch (Exception e) {
            data = new LinkedHashMap<>();
        }
        return new Result(response.statusCode(), response.body(), data);
    }

    static final class Result {
        final int status;
        final String raw;
        final Map<String, Object> data;

        Result(int status, String raw, Map<String, Object> data) {
            this.status = status;
            this.raw = raw;
            this.data = data;
        }

        /**
         * Example: status 404 gives false whatever the body says, and 200 with {"ok":false} gives
         * false. 200 with no "ok" key, or with "ok":"no", gives true, because only a Boolean false
         * rejects.
         */
        boolean ok() {
            if (status < 200 || status >= 300) {
                return false;
            }
            Object flag = data.get("ok");
            return !(flag instanceof Boolean value) || value;
        }

        /**
         * Returns the first listed key whose value is non-null and non-blank, as text. For
         * example, str("token","t") on {"token":" ","t":"abc"} returns "abc", and it returns "" if
         * none match.
         */
        String str(String... names) {
            for (String name : names) {
                Object value = data.get(name);
                if (value != null && !String.valueOf(value).isBlank()) {
                    return String.valueOf(value);
                }
            }
            return "";
        }

        /**
         * The first Boolean found decides at once, even when it is false. Other values count only
         * if they are "1", "true" or "yes" (case-insensitive); otherwise the next key is tried.
         * Example: {"a":"no","b":"YES"} gives true.
         */
        boolean bool(String... names) {
            for (String name : names) {
                Object value = data.get(name);
                if (value instanceof Boolean flag) {
                    return flag;
                }
                if (value != null) {
                    String text = String.valueOf(value);
                    if ("1".equals(text) || "true".equalsIgnoreCase(text) || "yes".equalsIgnoreCase(text)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
