/*
 * Sends msg back to the command's source as feedback, wrapped with class_2561.method_43470.
 */
package de.fendevan.mod;

import com.mojang.brigadier.context.CommandContext;

import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2561;

public final class CommandUi {
    public static void feedback(CommandContext<FabricClientCommandSource> ctx, String msg) {
        ctx.getSource().sendFeedback(class_2561.method_43470(msg));
    }
}
