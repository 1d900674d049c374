/*
 * Runs the mod against the service that Game starts in the same JVM: pairing by code, status,
 * disconnect, delivered events and the update check with its download. Each test pairs anew with a
 * fresh code, and Game.restartService makes the service forget pairings and releases. Answers
 * arrive through client tasks, so every check waits with Game.type or Game.until until the
 * expected text is printed.
 */
package de.fendevan.mod;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class ServiceJobsTest {
    private static final Path DOWNLOADS = Path.of(System.getProperty("user.home"), "Downloads");

    private static String pair() throws Exception {
        String code = Game.service.newCode();
        // The code is typed in lower case, and pairing still succeeds with it.
        String shown = Game.type("/fendevan pair " + code.toLowerCase(Locale.ROOT), "[Toast] Fendevan verbunden");
        assertTrue(shown.contains("[Toast] Fendevan verbunden | Minecraft ist jetzt mit deinem Fendevan-Konto verbunden."), shown);
        assertTrue(Game.config("mod.properties").contains("minecraft_name=Tester"));
        return code;
    }

    @Test
    void pairsOnceWithACode() throws Exception {
        String code = pair();
        // §c starts the red error line, so the wait ends on the first error shown.
        String shown = Game.type("/fendevan pair " + code, "§c");
        assertTrue(shown.contains("Dieser Pairing-Code wurde bereits verwendet."), shown);
    }

    @Test
    void statusIsActiveUntilTheServiceForgetsThePairing() throws Exception {
        pair();
        String shown = Game.type("/fendevan status", "ist aktiv");
        assertTrue(shown.contains("Lokal verbunden als §fTester") && shown.contains("Verbindung zum Fendevan-Konto ist aktiv."), shown);
        // After the restart the service no longer knows the token, so status reports it invalid
        // and token= is dropped from mod.properties.
        Game.restartService();
        shown = Game.type("/fendevan status", "§c");
        assertTrue(shown.contains("Diese Verbindung ist nicht mehr gültig. Bitte neu pairen."), shown);
        assertFalse(Game.config("mod.properties").contains("token="));
    }

    @Test
    void disconnectClearsThePairing() throws Exception {
        pair();
        assertTrue(Game.type("/fendevan disconnect", "getrennt.").contains("Minecraft wurde von Fendevan getrennt."));
        assertFalse(Game.config("mod.properties").contains("token="));
        // A second disconnect finds no stored token.
        assertTrue(Game.type("/fendevan disconnect", "gespeichert").contains("Es ist keine Verbindung gespeichert."));
    }

    @Test
    void eventsShowOnceAndSwitchedOffTypesNot() throws Exception {
        pair();
        // Index 1 is the 30-minute warning, button [2] on the types screen, so loan_30min events
        // are held back.
        NotificationPreferences.toggleIndex(1);
        try {
            int mark = Game.mark();
            Game.service.event("loan_30min", "Noch 30 Minuten", "Deine Leihe endet bald.");
            Game.service.event("loan_started", "Leihe gestartet", "Raum 3 bis 18:00.");
            assertTrue(Game.until(mark, "[Toast] Leihe gestartet | Raum 3 bis 18:00.", 25).contains("[Toast] Leihe gestartet"));
            // "another poll" never appears, so until runs the full 18 seconds and later polls have
            // the chance to show the event again.
            String shown = Game.until(mark, "another poll", 18);
            // Splitting with limit -1 keeps trailing parts, so the part count minus one is the
            // number of toasts.
            assertEquals(1, shown.split("\\[Toast\\] Leihe gestartet", -1).length - 1, shown);
            assertFalse(shown.contains("Noch 30 Minuten"), shown);
        } finally {
            NotificationPreferences.toggleIndex(1);
        }
    }

    @Test
    void updateCheckComparesVersionsAndDownloadsVerifiedJars() throws Exception {
        Path release = Files.createTempFile("fendevan", ".jar");
        Files.writeString(release, "jar 1.0.10");
        Game.service.release("1.0.10", release);
        // A press while the check from loading still runs is ignored.
        while (UpdateManager.settingsLabel().endsWith("wird geprüft ...")) {
            Thread.sleep(100);
        }
        Game.type("/fendevan settings", "[11] Fertig");
        // Button 9 opens the update screen: 1 checks, 2 downloads, 3 goes back.
        Game.type("9", "[3] Zurück");
        String shown = Game.type("1", "[Chat]");
        assertTrue(shown.contains("Update 1.0.10 ist verfügbar."), shown);
        shown = Game.type("2", "Datei:");
        assertTrue(shown.contains("Update 1.0.10 heruntergeladen."), shown);
        // The jar lands in the user's Downloads folder, named with the release version and
        // 1.21.11, byte for byte as served.
        assertArrayEquals(Files.readAllBytes(release), Files.readAllBytes(DOWNLOADS.resolve("Fendevan-Mod-1.0.10-mc1.21.11.jar")));

        Game.service.release("1.0.11", release);
        Game.type("1", "Update 1.0.11 ist verfügbar.");
        // The service now serves other bytes than those of the check.
        Files.writeString(release, "changed after the check");
        Game.service.release("1.0.11", release);
        // The checksum comes from the check, so the new bytes fail it; no jar is kept and no .tmp
        // file is left.
        shown = Game.type("2", "§c");
        assertTrue(shown.contains("Download fehlgeschlagen: Prüfsumme stimmt nicht"), shown);
        assertFalse(Files.exists(DOWNLOADS.resolve("Fendevan-Mod-1.0.11-mc1.21.11.jar")));
        try (var files = Files.list(DOWNLOADS)) {
            assertEquals(0, files.filter(file -> file.toString().endsWith(".tmp")).count());
        }

        Game.service.release("1.0.1-beta", release);
        // A 1.0.1-beta release is not offered as an update; the answer names version 1.0.1.
        assertTrue(Game.type("1", "[Chat]").contains("Du nutzt die aktuelle Version 1.0.1."));
        // A failed check does not count as up to date.
        Game.restartService();
        // After the restart no release is known, so the check gets HTTP 404.
        assertTrue(Game.type("1", "[Chat]").contains("Update-Prüfung fehlgeschlagen: HTTP 404"));
        shown = Game.type("3", "[11] Fertig");
        // Back on the settings screen the update button reads prüfen, not an up-to-date state.
        assertTrue(shown.contains("[9] Mod-Update: prüfen"), shown);
        Game.type("11", "");
    }
}
