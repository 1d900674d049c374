/*
 * Checks a fixed version endpoint for a newer release and downloads a verified JAR, both on one
 * background thread so callers return at once and jobs run one after another. Results are
 * published through volatile static fields that the screens read. status carries the readable
 * state, and settingsLabel derives the settings button text from it together with checking and
 * updateAvailable. A download needs a successful check first, because it takes its URL, version
 * and expected SHA-256 from fields that only a valid check response sets.
 */
package de.fendevan.mod;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class UpdateManager {
    public static final String CURRENT_VERSION = "1.0.1";
    private static final URI VERSION_URI = URI.create("https://modhost.example/api/mod/version.php");
    private static final HttpClient HTTP = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(8)).followRedirects(HttpClient.Redirect.NORMAL).build();
    /**
     * A single worker runs queued jobs in order, so a download queued behind a check sees that
     * check's results. The daemon flag keeps the thread from holding the JVM open at exit.
     */
    private static final ExecutorService IO = Executors.newSingleThreadExecutor(runnable -> { Thread thread = new Thread(runnable, "fendevan-update"); thread.setDaemon(true); return thread; });
    /**
     * The initial text doubles as a marker: ensureCheckAsync and settingsLabel compare against it
     * to tell that no check has started yet.
     */
    private static volatile String status = "Noch nicht geprüft.";
    private static volatile String latestVersion = CURRENT_VERSION;
    private static volatile String downloadUrl = "";
    private static volatile String sha256 = "";
    private static volatile boolean checking;
    private static volatile boolean updateAvailable;

    private UpdateManager() {}
    public static String settingsLabel() {
        if (checking) return "Mod-Update: wird geprüft ...";
        if (updateAvailable) return "Mod-Update: " + latestVersion + " verfügbar";
        if (!"Noch nicht geprüft.".equals(status) && !status.startsWith("Update-Prüfung fehlgeschlagen")) return "Mod-Update: aktuell (" + CURRENT_VERSION + ")";
        return "Mod-Update: prüfen";
    }
    public static String statusText() { return status; }
    /**
     * Caps the shown text at 100 characters, so a 150-character message keeps its first 97 and
     * gains three dots.
     */
    public static String statusDisplay() { String value = status; return value.length() > 100 ? value.substring(0, 97) + "..." : value; }
    public static String latestVersion() { return latestVersion; }
    public static boolean updateAvailable() { return updateAvailable; }
    /**
     * Only the first visit starts a check. Once a check has set a result or a failure, later
     * visits do not retry on their own.
     */
    public static void ensureCheckAsync() { if ("Noch nicht geprüft.".equals(status) && !checking) checkAsync(false); }

    public static void checkAsync(boolean announce) {
        // The flag drops a second request while one is queued or running, and the finally block
        // below clears it after success or failure.
        if (checking) return;
        checking = true;
        status = "Suche nach Updates ...";
        IO.execute(() -> {
            try {
                var request = HttpRequest.newBuilder(VERSION_URI).timeout(Duration.ofSeconds(12)).header("User-Agent", "Fendevan-Mod/" + CURRENT_VERSION).GET().build();
                var response = HTTP.send(request, HttpResponse.BodyHandlers.ofString());
                if (response.statusCode() != 200) throw new IllegalStateException("HTTP " + response.statusCode());
                Map<String, Object> data = Json.object(response.body());
                String latest = String.valueOf(data.getOrDefault("latest_version", "")).trim();
                String url = String.valueOf(data.getOrDefault("download_url", "")).trim();
                String hash = String.valueOf(data.getOrDefault("sha256", "")).trim().toLowerCase(Locale.ROOT);
                // All three fields are validated before any is published. The version must be
                // three numeric parts with an optional suffix, the download address must be HTTPS
                // on the expected host, and the checksum must be 64 lowercase hex digits. Any
                // mismatch goes to the failure branch.
                if (!latest.matches("[0-9]+\\.[0-9]+\\.[0-9]+(?:[-+][A-Za-z0-9._-]+)?")) throw new IllegalStateException("Ungültige Versionsangabe");
                URI uri = URI.create(url);
                if (!"https".equalsIgnoreCase(uri.getScheme()) || !"modhost.example".equalsIgnoreCase(uri.getHost())) throw new IllegalStateException("Ungültige Download-Adresse");
                if (!hash.matches("[0-9a-f]{64}")) throw new IllegalStateException("Ungültige Prüfsumme");
                // URL and hash are stored even when the answer is equal or older; compareVersions
                // alone decides availability.
                latestVersion = latest; downloadUrl = url; sha256 = hash; updateAvailable = compareVersions(latest, CURRENT_VERSION) > 0;
                status = updateAvailable ? "Update " + latest + " ist verfügbar." : "Du nutzt die aktuelle Version " + CURRENT_VERSION + ".";
                if (announce) MinecraftBridge.chat("\u00a76[Fendevan] \u00a7f" + status);
            } catch (Exception e) {
                // A failed check withdraws availability, which makes downloadAsync refuse until
                // the next successful check.
                updateAvailable = false;
                status = "Update-Prüfung fehlgeschlagen: " + clean(e.getMessage());
                if (announce) MinecraftBridge.chat("\u00a76[Fendevan] \u00a7c" + status);
            } finally { checking = false; }
        });
    }

    public static void downloadAsync() {
        // Without a usable check result, the user is told in chat and a silent check is started,
        // so a later press can succeed.
        if (!updateAvailable || downloadUrl.isBlank() || sha256.isBlank()) {
            MinecraftBridge.chat("\u00a76[Fendevan] \u00a7eKein Update zum Herunterladen gefunden. Bitte zuerst prüfen.");
            checkAsync(false);
            return;
        }
        status = "Update " + latestVersion + " wird heruntergeladen ...";
        IO.execute(() -> {
            Path temp = null;
            try {
                URI uri = URI.create(downloadUrl);
                if (!"https".equalsIgnoreCase(uri.getScheme()) || !"modhost.example".equalsIgnoreCase(uri.getHost())) throw new IllegalStateException("Download-Adresse wurde abgelehnt");
                var request = HttpRequest.newBuilder(uri).timeout(Duration.ofSeconds(30)).header("User-Agent", "Fendevan-Mod/" + CURRENT_VERSION).GET().build();
                var response = HTTP.send(request, HttpResponse.BodyHandlers.ofByteArray());
                if (response.statusCode() != 200) throw new IllegalStateException("HTTP " + response.statusCode());
                byte[] body = response.body();
                // The whole body is held in memory and hashed. Only an exact match with the
                // advertised SHA-256 lets the file be written.
                String actual = hex(MessageDigest.getInstance("SHA-256").digest(body));
                if (!actual.equalsIgnoreCase(sha256)) throw new IllegalStateException("Prüfsumme stimmt nicht");
                Path downloads = Paths.get(System.getProperty("user.home", "."), "Downloads");
                // If Downloads cannot be created, a fendevan-updates folder under the working
                // directory is used.
                try { Files.createDirectories(downloads); } catch (Exception ignored) { downloads = Paths.get(System.getProperty("user.dir", "."), "fendevan-updates"); Files.createDirectories(downloads); }
                Path target = downloads.resolve("Fendevan-Mod-" + latestVersion + "-mc1.21.11.jar");
                // The temporary file lives in the destination folder, so the move below can rename
                // it over the target in one atomic step; a plain replacing move is the fallback.
                temp = Files.createTempFile(downloads, "fendevan-update-", ".tmp");
                Files.write(temp, body, StandardOpenOption.TRUNCATE_EXISTING);
                try { Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE); }
                catch (AtomicMoveNotSupportedException e) { Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING); }
                status = "Update heruntergeladen: " + target.toAbsolutePath();
                MinecraftBridge.chat("\u00a76[Fendevan] \u00a7aUpdate " + latestVersion + " heruntergeladen.");
                MinecraftBridge.chat("\u00a76[Fendevan] \u00a77Datei: \u00a7f" + target.toAbsolutePath());
                MinecraftBridge.chat("\u00a76[Fendevan] \u00a7eMinecraft schließen, alte Fendevan-JAR ersetzen und neu starten.");
            } catch (Exception e) {
                if (temp != null) try { Files.deleteIfExists(temp); } catch (Exception ignored) {}
                status = "Download fehlgeschlagen: " + clean(e.getMessage());
                MinecraftBridge.chat("\u00a76[Fendevan] \u00a7c" + status);
            }
        });
    }

    private static int compareVersions(String left, String right) {
        // Suffixes after the first - or + are dropped, and numeric parts are compared left to
        // right, with missing parts counting as zero. So 1.0.2-beta against 1.0.1 is positive at
        // the third part, while 1.0.1+build against 1.0.1 gives zero.
        String[] a = left.split("[-+]", 2)[0].split("\\."); String[] b = right.split("[-+]", 2)[0].split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int av = i < a.length ? Integer.parseInt(a[i]) : 0; int bv = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (av != bv) return Integer.compare(av, bv);
        }
        return 0;
    }
    /**
     * Masking with 0xff keeps negative bytes from sign-extending, so each byte yields exactly two
     * lowercase hex digits.
     */
    private static String hex(byte[] bytes) { StringBuilder out = new StringBuilder(bytes.length * 2); for (byte b : bytes) out.append(String.format("%02x", b & 0xff)); return out.toString(); }
    /**
     * Line breaks are flattened so a failure message stays on one status line and one chat line.
     */
    private static String clean(String message) { return message == null || message.isBlank() ? "Unbekannter Fehler" : message.replace('\n', ' ').replace('\r', ' ').trim(); }
}
