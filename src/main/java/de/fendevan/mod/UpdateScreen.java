/*
 * Shows the installed version and the current update status, with buttons to check, download or go
 * back. Building the buttons also starts the first automatic check. Presses arrive as
 * UpdateButtonAction numbers that handleAction maps to UpdateManager calls.
 */
package de.fendevan.mod;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class UpdateScreen extends class_437 {
    private final class_437 parent;

    public UpdateScreen() { this(null); }
    public UpdateScreen(class_437 parent) { super(class_2561.method_43470("Fendevan Einstellungen")); this.parent = parent; }

    @Override public void method_25419() { class_310.method_1551().method_1507(parent); }

    @Override
    protected void method_25426() {
        UpdateManager.ensureCheckAsync();
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Auf Updates prüfen"), new UpdateButtonAction(this, 1)).method_46434(this.field_22789 / 2 - 140, 100, 280, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Update herunterladen"), new UpdateButtonAction(this, 2)).method_46434(this.field_22789 / 2 - 140, 128, 280, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Zurück"), new UpdateButtonAction(this, 3)).method_46434(this.field_22789 / 2 - 140, 168, 280, 20).method_46431());
    }

    /**
     * Any number other than 1 or 2, including the back button's 3, returns to the parent.
     */
    public void handleAction(int action) {
        if (action == 1) UpdateManager.checkAsync(true);
        else if (action == 2) { UpdateManager.downloadAsync(); }
        else class_310.method_1551().method_1507(parent);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        graphics.method_25300(this.field_22793, "Fendevan · Mod-Update", this.field_22789 / 2, 20, 0xFFD45A);
        graphics.method_25300(this.field_22793, "Installiert: " + UpdateManager.CURRENT_VERSION, this.field_22789 / 2, 45, 0xFFFFFF);
        // Read again each time this method draws, so status text set by the background thread
        // appears without rebuilding the screen.
        graphics.method_25300(this.field_22793, UpdateManager.statusDisplay(), this.field_22789 / 2, 68, 0xAAB3BD);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
    }
}
