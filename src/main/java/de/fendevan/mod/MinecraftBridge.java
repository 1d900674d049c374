/*
 * Static helpers linking the mod to the game client: they read the player's name and UUID, show
 * notifications, write chat lines and open SettingsScreen. Apart from the two getters, each helper
 * queues its work through class_310.method_1551().execute instead of acting at once.
 * NotificationTask reads the ModCore settings when it runs, so settings changed after queueing
 * still apply.
 */
package de.fendevan.mod;

import net.minecraft.class_1109;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_370;
import net.minecraft.class_746;

public final class MinecraftBridge {
    public static String getPlayerName() {
        return class_310.method_1551().method_1548().method_1676();
    }

    public static String getPlayerUuid() {
        return class_310.method_1551().method_1548().method_44717().toString();
    }

    /** Notifications may come from background threads, so they are run on the client thread. */
    public static void toast(String title, String message) {
        class_310.method_1551().execute(new NotificationTask(title, message));
    }

    public static void chat(String message) {
        class_310.method_1551().execute(new Runnable() {
            @Override
            public void run() {
                // The player is looked up when the task runs; if there is none, the message is
                // dropped, not retained.
                class_746 player = class_310.method_1551().field_1724;
                if (player != null) {
                    player.method_7353(class_2561.method_43470(message), false);
                }
            }
        });
    }

    public static void openSettings() {
        class_310.method_1551().execute(new Runnable() {
            @Override
            public void run() {
                class_310.method_1551().method_1507(new SettingsScreen());
            }
        });
    }

    /**
     * Fixed-form notification: it always shows the toast, title and subtitle and plays
     * field_15195, ignoring every ModCore setting and title color.
     */
    private static final class ToastTask implements Runnable {
        private final String title;
        private final String message;

        ToastTask(String title, String message) {
            this.title = title;
            this.message = message;
        }

        @Override
        public void run() {
            class_370.method_27024(class_310.method_1551().method_1566(), class_370.class_9037.field_47588, class_2561.method_43470(title), class_2561.method_43470(message));
            class_310.method_1551().field_1705.method_34001(10, 100, 20);
            class_310.method_1551().field_1705.method_34004(class_2561.method_43470(title));
            class_310.method_1551().field_1705.method_34002(class_2561.method_43470(message.substring(0, Math.min(message.length(), 90))));
            class_310.method_1551().method_1483().method_4873(class_1109.method_4757(class_3417.field_15195, 1.0f, 1.0f));
        }
    }

    /**
     * Each of the four outputs (toast, title, chat, sound) is gated by its own setting, so any
     * combination can appear, or none.
     */
    private record NotificationTask(String title, String message) implements Runnable {
        @Override
        public void run() {
            if (ModCore.settingToast()) {
                class_370.method_27024(class_310.method_1551().method_1566(), class_370.class_9037.field_47588, class_2561.method_43470(title), class_2561.method_43470(message));
            }
            if (ModCore.settingTitle()) {
                class_310.method_1551().field_1705.method_34001(10, 100, 20);
                class_310.method_1551().field_1705.method_34004(class_2561.method_43470(ModCore.applyTitleColor(title)));
                // Title and subtitle go through ModCore.applyTitleColor, unlike the toast and chat
                // line. The subtitle is capped at 90 characters: a 120-character message shows its
                // first 90, and a 40-character one shows whole. Math.min avoids an out-of-range
                // substring on short messages.
                class_310.method_1551().field_1705.method_34002(class_2561.method_43470(ModCore.applyTitleColor(message.substring(0, Math.min(message.length(), 90)))));
            }
            if (ModCore.settingChat()) {
                class_746 p = class_310.method_1551().field_1724;
                if (p != null) {
                    p.method_7353(class_2561.method_43470("§6[Fendevan] §f" + title + "§7: §f" + message), false);
                }
            }
            if (ModCore.settingSound()) {
                // Indexes 1 to 7 pick specific sounds. Any other value, including 0, a negative
                // number or one above 7, falls back to field_15195.
                var sound = switch (ModCore.settingSoundIndex()) {
                    case 1 -> class_3417.field_14709;
                    case 2 -> class_3417.field_14627;
                    case 3 -> class_3417.field_17265;
                    case 4 -> class_3417.field_14703;
                    case 5 -> class_3417.field_14917;
                    case 6 -> class_3417.field_14561;
                    case 7 -> class_3417.field_48796;
                    default -> class_3417.field_15195;
                };
                // The third argument comes from ModCore.settingVolume, where ToastTask passes a
                // fixed 1.0f.
                class_310.method_1551().method_1483().method_4873(class_1109.method_4757(sound, 1.0f, ModCore.settingVolume()));
            }
        }
    }
}
