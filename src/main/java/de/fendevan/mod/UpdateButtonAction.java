/*
 * Press handler that remembers one UpdateScreen and a number, and on each press passes that number
 * to the screen's handleAction.
 */
package de.fendevan.mod;

import net.minecraft.class_4185;

public final class UpdateButtonAction implements class_4185.class_4241 {
    private final UpdateScreen screen; private final int action;
    public UpdateButtonAction(UpdateScreen screen, int action) { this.screen = screen; this.action = action; }
    @Override public void onPress(class_4185 button) { screen.handleAction(action); }
}
