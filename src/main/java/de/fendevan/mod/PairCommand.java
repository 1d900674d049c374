/*
 * Reads the "code" argument, replies at once, and passes the code with the current player's name
 * and UUID to ModCore.pairAsync. The outcome arrives later in chat.
 */
package de.fendevan.mod;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

public final class PairCommand implements Command{@Override public int run(CommandContext context){String code=StringArgumentType.getString(context,"code");CommandUi.feedback(context,"§6[Fendevan] §ePairing wird geprüft ...");ModCore.pairAsync(code,MinecraftBridge.getPlayerName(),MinecraftBridge.getPlayerUuid());return Command.SINGLE_SUCCESS;}}
