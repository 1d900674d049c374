/*
 * Gives Mod Menu a SettingsScreen that keeps the screen it was opened from as its parent.
 */
package de.fendevan.mod;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;

import net.minecraft.class_437;

public final class FendevanConfigFactory implements ConfigScreenFactory {
    @Override
    public class_437 create(class_437 parent) {
        return new SettingsScreen(parent);
    }
}
