/*
 * Exposes the settings screen to Mod Menu by supplying a FendevanConfigFactory.
 */
package de.fendevan.mod;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class FendevanModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return new FendevanConfigFactory();
    }
}
