/*
 * Holds pairing data, a device id and notification preferences in one Properties object that is
 * loaded once and rewritten in full after every change. The constructor loads, then creates a
 * device id if needed, then fills in missing notification defaults, and each step may persist.
 * Getters trim, lowercase, clamp or fall back, so malformed values yield defaults instead of
 * exceptions. Setters read the current value through those getters before writing the next one.
 */
package de.fendevan.mod;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Properties;
import java.util.UUID;

/**
 * Pairing data and notification settings, kept in config/fendevan/mod.properties under the working
 * directory. Every accessor locks the instance.
 */
final class TokenStore {
    /**
     * Resolved once when the class loads, against the working directory current at that time.
     */
    private static final Path FILE = Paths.get(System.getProperty("user.dir", "."), "config", "fendevan", "mod.properties");
    private final Properties properties = new Properties();

    TokenStore() { load(); ensureDeviceId(); ensureNotificationDefaults(); }

    synchronized String token() { return properties.getProperty("token", "").trim(); }
    synchronized String playerName() { return properties.getProperty("minecraft_name", "").trim(); }
    /**
     * Lowercased on read as well as on save, so values edited by hand in any case come back
     * uniform.
     */
    synchronized String playerUuid() { return properties.getProperty("minecraft_uuid", "").trim().toLowerCase(); }
    synchronized String deviceId() { return properties.getProperty("device_id", "").trim().toLowerCase(); }
    synchronized boolean notifyToast() { return bool("notify_toast", true); }
    synchronized boolean notifyTitle() { return bool("notify_title", false); }
    synchronized boolean notifyChat() { return bool("notify_chat", false); }
    synchronized boolean notifySound() { return bool("notify_sound", true); }
    synchronized int soundIndex() { return intRange("notify_sound_index", 0, 0, 7); }
    /**
     * Stored values are clamped, so 150 reads as 100 and 10 reads as 25, while a non-number reads
     * as the fallback 100.
     */
    synchronized int volumePercent() { return intRange("notify_volume", 100, 25, 100); }
    synchronized int titleColorIndex() { return intRange("notify_title_color", 6, 0, 15); }

    synchronized void toggleToast() { properties.setProperty("notify_toast", Boolean.toString(!notifyToast())); persist(); }
    synchronized void toggleTitle() { properties.setProperty("notify_title", Boolean.toString(!notifyTitle())); persist(); }
    synchronized void toggleChat() { properties.setProperty("notify_chat", Boolean.toString(!notifyChat())); persist(); }
    synchronized void toggleSound() { properties.setProperty("notify_sound", Boolean.toString(!notifySound())); persist(); }
    /**
     * Wraps after the last of the eight indices: 7 becomes (7 + 1) % 8 = 0. The colour cycle below
     * does the same over sixteen.
     */
    synchronized void cycleSound() { properties.setProperty("notify_sound_index", Integer.toString((soundIndex() + 1) % 8)); persist(); }
    synchronized void cycleTitleColor() { properties.setProperty("notify_title_color", Integer.toString((titleColorIndex() + 1) % 16)); persist(); }
    synchronized void cycleVolume() {
        int volume = volumePercent();
        // Steps 25, 50, 75, 100 and back to 25. A hand-edited 80 becomes 105, which volumePercent
        // reads as 100, so the next press returns to 25.
        int next = volume >= 100 ? 25 : volume + 25;
        properties.setProperty("notify_volume", Integer.toString(next));
        persist();
    }

    synchronized void save(String token, String name, String uuid) {
        // A blank token is ignored entirely, leaving any earlier pairing in place. Name and uuid
        // may be null and are stored as empty strings.
        if (token == null || token.isBlank()) return;
        properties.setProperty("token", token.trim().toLowerCase());
        properties.setProperty("minecraft_name", name == null ? "" : name.trim());
        properties.setProperty("minecraft_uuid", uuid == null ? "" : uuid.trim().toLowerCase());
        properties.setProperty("mod_version", ModCore.VERSION);
        persist();
    }

    /**
     * Removes only the pairing keys; the device id and notification settings remain, and the
     * version stamp is refreshed.
     */
    synchronized void clear() {
        properties.remove("token");
        properties.remove("minecraft_name");
        properties.remove("minecraft_uuid");
        properties.setProperty("mod_version", ModCore.VERSION);
        persist();
    }

    private boolean bool(String key, boolean fallback) { String value = properties.getProperty(key); return value == null ? fallback : Boolean.parseBoolean(value.trim()); }

    private int intRange(String key, int fallback, int min, int max) {
        // A missing key parses the fallback. A parse failure returns the fallback without
        // clamping, so each fallback must already lie within min and max.
        try { return Math.max(min, Math.min(max, Integer.parseInt(properties.getProperty(key, Integer.toString(fallback)).trim()))); }
        catch (Exception ignored) { return fallback; }
    }

    private void load() {
        // A missing or unreadable file leaves the properties empty, and the constructor's later
        // steps then fill in the device id and defaults.
        try (Reader reader = Files.newBufferedReader(FILE, StandardCharsets.UTF_8)) { properties.load(reader); }
        catch (IOException ignored) {}
    }

    private synchronized void ensureDeviceId() {
        String device = properties.getProperty("device_id", "").trim();
        // A blank value is routed into the same catch as an unparsable one, so either case gets a
        // fresh random UUID that is saved immediately.
        try { if (device.isBlank()) throw new IllegalArgumentException(); UUID.fromString(device); }
        catch (IllegalArgumentException e) { properties.setProperty("device_id", UUID.randomUUID().toString().toLowerCase()); persist(); }
    }

    private synchronized void ensureNotificationDefaults() {
        boolean changed = false;
        changed |= setDefault("notify_toast", "true");
        changed |= setDefault("notify_title", "false");
        changed |= setDefault("notify_chat", "false");
        changed |= setDefault("notify_sound", "true");
        changed |= setDefault("notify_sound_index", "0");
        changed |= setDefault("notify_volume", "100");
        changed |= setDefault("notify_title_color", "6");
        // setDefault reports whether it wrote, so the file is rewritten only when at least one key
        // was missing.
        if (changed) persist();
    }

    private boolean setDefault(String key, String value) { if (properties.containsKey(key)) return false; properties.setProperty(key, value); return true; }

    private void persist() {
        try {
            Files.createDirectories(FILE.getParent());
            // Truncating replaces the whole file with the current properties. A failure is only
            // logged, and the in-memory change is kept.
            try (Writer writer = Files.newBufferedWriter(FILE, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING)) {
                properties.store(writer, "Fendevan Minecraft Mod - lokale Einstellungen und Pairing");
            }
        } catch (IOException e) { System.err.println("[Fendevan] Konfiguration konnte nicht gespeichert werden: " + e.getMessage()); }
    }
}
