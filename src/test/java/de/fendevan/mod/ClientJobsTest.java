/*
 * Drives the mod through the console client in Game, typing commands and button numbers, reading
 * what the game printed after each line and checking the stored properties files. Screens are
 * opened by a command or the mod list and left with button 11 or esc, so the next test starts with
 * no open screen. Settings that a test switches off are switched back, because all tests share one
 * loaded client, one config folder and the static NotificationPreferences state.
 */
package de.fendevan.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class ClientJobsTest {
    @Test
    void loadsAndAnswersCommands() throws Exception {
        String stored = Game.config("mod.properties");
        // The device id is stored as 36 hex digits and hyphens followed by a line break, and the
        // sound key exists before any setting is touched.
        assertTrue(stored.matches("(?s).*device_id=[0-9a-f-]{36}\\R.*") && stored.contains("notify_sound="), stored);
        assertTrue(Game.type("/fendevan", "[Chat]").contains("/fendevan pair LB-XXXX-XXXX"));
        assertTrue(Game.type("/fendevan pair abc", "Ungültiger").contains("Ungültiger Pairing-Code"));
        // This text comes from the dispatcher's syntax error, which the console client prints, not
        // from the mod.
        assertTrue(Game.type("/fendevan nope", "nope").contains("Unknown or invalid command"));
    }

    @Test
    void settingsButtonsSwitchAndStoreEachSetting() throws Exception {
        // Waiting for [11] Fertig, the last button, returns only once the whole screen is printed;
        // a fresh config shows the toast as on.
        assertTrue(Game.type("/fendevan settings", "[11] Fertig").contains("[1] Toast rechts oben: AN"));
        // Each press moves one setting on from its default: volume wraps from 100% to 25%, title
        // color goes from 6 to 7 (Grau) and the sound index from 0 to 1.
        String[][] presses = {{"1", "Toast rechts oben: AUS"}, {"2", "Große Bildschirmmeldung: AN"}, {"3", "Bildschirmfarbe: Grau"}, {"4", "Chatmeldung: AN"}, {"6", "Sound wählen: Level-Up"}, {"7", "Lautstärke: 25%"}};
        for (String[] press : presses) {
            assertTrue(Game.type(press[0], press[1]).contains(press[1]), press[1]);
        }
        String stored = Game.config("mod.properties");
        for (String value : new String[] {"notify_toast=false", "notify_title=true", "notify_title_color=7", "notify_chat=true", "notify_sound_index=1", "notify_volume=25"}) {
            assertTrue(stored.contains(value), value);
        }

        // Button 10 sends a test notification through each enabled channel: no toast since it is
        // off, the title uses color code §7, and the sound plays at 25%, printed as volume 0.25.
        String shown = Game.type("10", "[Sound]");
        assertFalse(shown.contains("[Toast]"), shown);
        assertTrue(shown.contains("[Title] §7Fendevan · Test"), shown);
        assertTrue(shown.contains("[Chat] §6[Fendevan] §fFendevan · Test"), shown);
        assertTrue(shown.contains("[Sound] minecraft:entity.player.levelup 0.25"), shown);
        // With sound switched off, the same test notification prints no [Sound] line.
        Game.type("5", "Sound: AUS");
        assertFalse(Game.type("10", "[Chat]").contains("[Sound]"));
        // The other tests look for toasts.
        Game.type("1", "Toast rechts oben: AN");
        // An empty expected text matches at once, so type returns right after the button closes
        // the screen.
        Game.type("11", "");
    }

    @Test
    void notificationTypesSwitchOnAndOff() throws Exception {
        Game.type("/fendevan menu", "[11] Fertig");
        // Button numbers on this screen are toggleIndex plus one, so [2] is index 1 and [11] is
        // index 10.
        assertTrue(Game.type("8", "[12] Zurück").contains("[11] Allgemeine Meldungen: AN"));
        Game.type("2", "[2] 30-Minuten-Warnung: AUS");
        // Each switch is written at once, under an event_ key in its own file.
        assertTrue(Game.config("notification-types.properties").contains("event_loan_30min=false"));
        Game.type("2", "[2] 30-Minuten-Warnung: AN");
        assertTrue(Game.config("notification-types.properties").contains("event_loan_30min=true"));
        // Button 12 goes back to the settings screen instead of closing it.
        assertTrue(Game.type("12", "[11] Fertig").contains("Mod-Einstellungen"));
        Game.type("11", "");
    }

    @Test
    void modMenuOpensTheSettingsOverTheModList() throws Exception {
        // The mod list's only button opens the config screen with that list as its parent.
        Game.type("modmenu", "[1] Fendevan Mod konfigurieren");
        assertTrue(Game.type("1", "[11] Fertig").contains("Mod-Einstellungen"));
        // Fertig reopens the parent, so the mod list is drawn again.
        assertTrue(Game.type("11", "== Mods ==").contains("[1] Fendevan Mod konfigurieren"));
        Game.type("esc", "");
    }

    @Test
    void storedSettingsAreClampedAndCycled() throws Exception {
        // Reading Game.CONFIG initializes Game, which loads the mod; the first test shows that
        // loading leaves mod.properties in place.
        Path file = Game.CONFIG.resolve("mod.properties");
        byte[] before = Files.readAllBytes(file);
        try {
            // A stored volume of 10 lies below the lowest step and is read as 25; cycling then
            // gives 50, 75, 100 and back to 25.
            Files.writeString(file, "notify_volume=10\nnotify_sound_index=7\nnotify_title_color=15\n");
            TokenStore store = new TokenStore();
            assertEquals(25, store.volumePercent());
            for (int expected : new int[] {50, 75, 100, 25}) {
                store.cycleVolume();
                assertEquals(expected, store.volumePercent());
            }
            // Indexes stored out of range, 7 and 15, come to 0 after one cycle.
            store.cycleSound();
            store.cycleTitleColor();
            assertEquals(0, store.soundIndex());
            assertEquals(0, store.titleColorIndex());

            // 300 is capped at 100, and a color that is not a number falls back to 6, the start
            // that the settings test moves to 7.
            Files.writeString(file, "notify_volume=300\nnotify_title_color=abc\n");
            store = new TokenStore();
            assertEquals(100, store.volumePercent());
            assertEquals(6, store.titleColorIndex());
        } finally {
            // The old bytes go back so the file is as the other tests expect.
            Files.write(file, before);
        }
    }

    @Test
    void typesWithoutASwitchOfTheirOwnShareOne() {
        // Index 7 covers both reservation types; a type without a switch of its own is not
        // affected by it.
        NotificationPreferences.toggleIndex(7);
        try {
            assertFalse(NotificationPreferences.isEnabled("reservation_confirmed"));
            assertFalse(NotificationPreferences.isEnabled("reservation_refunded"));
            assertTrue(NotificationPreferences.isEnabled("something_new"));
        } finally {
            // Toggling again restores the switch, which the other tests share.
            NotificationPreferences.toggleIndex(7);
        }
        // Index 10 covers types without a switch of their own, such as something_new;
        // reservation_refunded still follows index 7, and minecraft_mod_test and a blank type stay
        // shown.
        NotificationPreferences.toggleIndex(10);
        try {
            assertFalse(NotificationPreferences.isEnabled("something_new"));
            assertTrue(NotificationPreferences.isEnabled("reservation_refunded"));
            assertTrue(NotificationPreferences.isEnabled("minecraft_mod_test"));
            assertTrue(NotificationPreferences.isEnabled(" "));
        } finally {
            NotificationPreferences.toggleIndex(10);
        }
    }
}
