// Stand-in for the Fendevan service (pairing, polling, disconnect, mod updates), in memory, on
// 127.0.0.1:443 for both of the mod's host names. Its key is the trust store handed to the JVM.
package service;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class FendevanService {
    private static final String USAGE = "Eingaben: code | event TYPE TITEL | TEXT | release VERSION DATEI";
    private static final String CODE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpsServer server;
    /** Issued pairing codes; true once used. */
    private final Map<String, Boolean> codes = new HashMap<>();
    /** Paired tokens with their device id. */
    private final Map<String, String> devices = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> events = new HashMap<>();
    private int eventCount;
    private String releaseVersion;
    private String releaseName;
    private byte[] releaseBytes;
    private String releaseHash;

    private FendevanService() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore key = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(System.getProperty("javax.net.ssl.trustStore")))) {
            key.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(key, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
    }

    public static FendevanService start() throws Exception {
        FendevanService service = new FendevanService();
        service.server.start();
        return service;
    }

    public void stop() {
        server.stop(0);
    }

    /** Lines on standard input: code, event TYPE TITLE | MESSAGE, release VERSION FILE. */
    public static void main(String[] args) throws Exception {
        FendevanService service = start();
        System.out.println("Fendevan-Dienst läuft. " + USAGE);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            String[] words = line.trim().split(" +", 3);
            try {
                if (words[0].equals("code")) {
                    System.out.println(service.newCode());
                } else if (words[0].equals("event") && words.length == 3 && words[2].contains("|")) {
                    String[] text = words[2].split("\\|", 2);
                    System.out.println("Eingereiht: " + service.event(words[1], text[0].trim(), text[1].trim()));
                } else if (words[0].equals("release") && words.length == 3) {
                    System.out.println("Veröffentlicht: " + service.release(words[1], Path.of(words[2])));
                } else if (!words[0].isEmpty()) {
                    System.out.println("Unbekannt. " + USAGE);
                }
            } catch (IOException e) {
                System.out.println("Fehler: " + e);
            }
        }
        service.stop();
    }

    public synchronized String newCode() {
        StringBuilder code = new StringBuilder("LB-");
        for (int i = 0; i < 8; i++) {
            if (i == 4) {
                code.append('-');
            }
            code.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
        }
        codes.put(code.toString(), false);
        return code.toString();
    }

    /** Queues the event with a new key for every paired token and returns the key. */
    public synchronized String event(String type, String title, String message) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("key", "event-" + ++eventCount);
        event.put("type", type);
        event.put("title", title);
        event.put("message", message);
        for (List<Map<String, Object>> queue : events.values()) {
            queue.add(event);
        }
        return (String) event.get("key");
    }

    /** Publishes the file as the given version and returns its download address. */
    public synchronized String release(String version, Path file) throws IOException {
        releaseBytes = Files.readAllBytes(file);
        try {
            releaseHash = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(releaseBytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        releaseName = file.getFileName().toString();
        releaseVersion = version;
        return "https://modhost.example/downloads/" + releaseName;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<?, ?> fields = gson.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), Map.class);
        Map<String, Object> answer = new LinkedHashMap<>();
        byte[] body;
        int status;
        synchronized (this) {
            if (releaseName != null && path.equals("/downloads/" + releaseName)) {
                status = 200;
                body = releaseBytes;
            } else {
                status = answer(path, fields == null ? Map.of() : fields, answer);
                body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private int answer(String path, Map<?, ?> fields, Map<String, Object> answer) {
        String token = String.valueOf(fields.get("token"));
        boolean paired = devices.containsKey(token) && devices.get(token).equals(fields.get("device_id"));
        switch (path) {
            case "/api/mod/pair.php": {
                String code = String.valueOf(fields.get("code"));
                if (!codes.containsKey(code)) {
                    return fail(answer, 404, "Dieser Pairing-Code ist unbekannt.");
                }
                if (codes.get(code)) {
                    return fail(answer, 409, "Dieser Pairing-Code wurde bereits verwendet.");
                }
                codes.put(code, true);
                byte[] bytes = new byte[24];
                random.nextBytes(bytes);
                String newToken = HexFormat.of().formatHex(bytes);
                devices.put(newToken, String.valueOf(fields.get("device_id")));
                events.put(newToken, new ArrayList<>());
                answer.put("ok", true);
                answer.put("token", newToken);
                answer.put("minecraft_name", fields.get("minecraft_name"));
                answer.put("minecraft_uuid", fields.get("minecraft_uuid"));
                answer.put("message", "Minecraft ist jetzt mit deinem Fendevan-Konto verbunden.");
                return 200;
            }
            case "/api/mod/poll.php":
                if (!paired) {
                    return fail(answer, 401, "Diese Verbindung ist nicht mehr gültig. Bitte neu pairen.");
                }
                answer.put("ok", true);
                answer.put("events", events.get(token));
                return 200;
            case "/api/mod/disconnect.php":
                if (!paired) {
                    return fail(answer, 401, "Diese Verbindung ist nicht mehr gültig.");
                }
                devices.remove(token);
                events.remove(token);
                answer.put("ok", true);
                return 200;
            case "/api/mod/version.php":
                if (releaseVersion == null) {
                    return fail(answer, 404, "Es ist kein Release veröffentlicht.");
                }
                answer.put("latest_version", releaseVersion);
                answer.put("download_url", "https://modhost.example/downloads/" + releaseName);
                answer.put("sha256", releaseHash);
                return 200;
            default:
                return fail(answer, 404, "Nicht gefunden.");
        }
    }

    private static int fail(Map<String, Object> answer, int status, String message) {
        answer.put("ok", false);
        answer.put("message", message);
        return status;
    }
}
