/*
 * Answers the bare command with ModCore.helpText's command list and reports success.
 */
package de.fendevan.mod;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;

public final class RootCommand implements Command{@Override public int run(CommandContext context){CommandUi.feedback(context,ModCore.helpText());return Command.SINGLE_SUCCESS;}}
