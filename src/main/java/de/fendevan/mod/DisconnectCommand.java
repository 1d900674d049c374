/*
 * Handles "/fendevan disconnect" by printing a notice and starting ModCore.disconnectAsync. It
 * returns success at once, without waiting for the outcome.
 */
package de.fendevan.mod;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;

import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;

public final class DisconnectCommand implements Command<FabricClientCommandSource> {
    @Override
    public int run(CommandContext<FabricClientCommandSource> ctx) {
        CommandUi.feedback(ctx, "§6[Fendevan] §eVerbindung wird getrennt ...");
        ModCore.disconnectAsync();
        return Command.SINGLE_SUCCESS;
    }
}
