/*
 * Builds a menu of eleven buttons that toggle or cycle notification settings held by ModCore, open
 * the notification or update sub-screens, send a test notification, or go back. Each button
 * carries a SettingsButtonAction with a fixed number, and a press routes that number into
 * handleAction, which dispatches on it. Button labels are read from ModCore and UpdateManager only
 * when the buttons are built. For that reason, actions that change a setting replace this screen
 * with a fresh instance with the same parent, which rebuilds the buttons.
 */
package de.fendevan.mod;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class SettingsScreen extends class_437 {
    /**
     * Screen shown again on close and by the last button. The no-argument constructor leaves it
     * null, and it is passed on unchanged.
     */
    private final class_437 parent;

    public SettingsScreen() { this(null); }
    public SettingsScreen(class_437 parent) { super(class_2561.method_43470("Fendevan Einstellungen")); this.parent = parent; }

    @Override public void method_25419() { class_310.method_1551().method_1507(parent); }

    @Override
    protected void method_25426() {
        // Nine full-width rows, each 280 wide and centred by starting 140 left of the middle,
        // stacked 22 apart from y 46 to 222. The number given to each SettingsButtonAction must
        // match a case in handleAction.
        this.method_37063(class_4185.method_46430(class_2561.method_43470(ModCore.toastButtonLabel()), new SettingsButtonAction(this, 1)).method_46434(this.field_22789 / 2 - 140, 46, 280, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470(ModCore.titleButtonLabel()), new SettingsButtonAction(this, 2)).method_46434(this.field_22789 / 2 - 140, 68, 280, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470(ModCore.titleColorButtonLabel()), new SettingsButtonAction(this, 3)).method_46434(this.field_22789 / 2 - 140, 90, 280, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470(ModCore.chatButtonLabel()), new SettingsButtonAction(this, 4)).method_46434(this.field_22789 / 2 - 140, 112, 280, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470(ModCore.soundButtonLabel()), new SettingsButtonAction(this, 5)).method_46434(this.field_22789 / 2 - 140, 134, 280, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470(ModCore.soundChoiceButtonLabel()), new SettingsButtonAction(this, 6)).method_46434(this.field_22789 / 2 - 140, 156, 280, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470(ModCore.volumeButtonLabel()), new SettingsButtonAction(this, 7)).method_46434(this.field_22789 / 2 - 140, 178, 280, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Welche Meldungen?"), new SettingsButtonAction(this, 8)).method_46434(this.field_22789 / 2 - 140, 200, 280, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470(UpdateManager.settingsLabel()), new SettingsButtonAction(this, 9)).method_46434(this.field_22789 / 2 - 140, 222, 280, 20).method_46431());

        // The bottom row is split in two halves, each 135 wide. One ends 5 left of the middle and
        // the other starts 5 right of it, so with the 10 gap they span the same 280 as the rows
        // above.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Testmeldung"), new SettingsButtonAction(this, 10)).method_46434(this.field_22789 / 2 - 140, 248, 135, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Fertig"), new SettingsButtonAction(this, 11)).method_46434(this.field_22789 / 2 + 5, 248, 135, 20).method_46431());
    }

    /**
     * Numbers outside 1 to 11 do nothing. Only 1 to 7 trigger the rebuild below, since 8, 9 and 11
     * already switch to another screen and 10 changes no label.
     */
    public void handleAction(int action) {
        switch (action) {
            case 1 -> ModCore.toggleToastSetting();
            case 2 -> ModCore.toggleTitleSetting();
            case 3 -> ModCore.cycleTitleColorSetting();
            case 4 -> ModCore.toggleChatSetting();
            case 5 -> ModCore.toggleSoundSetting();
            case 6 -> ModCore.cycleSoundSetting();
            case 7 -> ModCore.cycleVolumeSetting();
            case 8 -> class_310.method_1551().method_1507(new NotificationSettingsScreen(this));
            case 9 -> class_310.method_1551().method_1507(new UpdateScreen(this));
            case 10 -> ModCore.testNotification();
            case 11 -> class_310.method_1551().method_1507(parent);
        }
        // Rebuild the screen so the toggled labels are refreshed
        if (action >= 1 && action <= 7) class_310.method_1551().method_1507(new SettingsScreen(parent));
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        graphics.method_25300(this.field_22793, "Fendevan · Mod-Einstellungen", this.field_22789 / 2, 18, 0xFFD45A);
        graphics.method_25300(this.field_22793, "Anzeige, Meldungen und Updates nach deinem Geschmack.", this.field_22789 / 2, 32, 0xAAB3BD);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
    }
}
