/*
 * Replies at once with the locally known status, then starts an asynchronous status fetch and
 * reports success.
 */
package de.fendevan.mod;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;

public final class StatusCommand implements Command {
    @Override public int run(CommandContext context) {
        CommandUi.feedback(context, ModCore.localStatus());
        ModCore.statusAsync();
        return Command.SINGLE_SUCCESS;
    }
}
