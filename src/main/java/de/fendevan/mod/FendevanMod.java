/*
 * Client entry point: hooks CommandRegistrar into Fabric's command registration event, then runs
 * ModCore.initialize.
 */
package de.fendevan.mod;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;

public final class FendevanMod implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ClientCommandRegistrationCallback.EVENT.register(new CommandRegistrar());
        ModCore.initialize();
    }
}
