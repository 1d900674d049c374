/*
 * Opens the settings screen through MinecraftBridge and reports success without any chat reply.
 */
package de.fendevan.mod;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;

public final class SettingsCommand implements Command{@Override public int run(CommandContext context){MinecraftBridge.openSettings();return Command.SINGLE_SUCCESS;}}
