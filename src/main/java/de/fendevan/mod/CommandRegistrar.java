/*
 * Registers the client-side /fendevan command tree with Brigadier when Fabric fires the
 * registration callback. Each literal gets its own Command object, and "settings" and "menu" both
 * run SettingsCommand. The pair literal has no executor of its own, so "/fendevan pair" only runs
 * when a code follows it.
 */
package de.fendevan.mod;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_7157;

public final class CommandRegistrar implements ClientCommandRegistrationCallback {
    @Override
    public void register(CommandDispatcher<FabricClientCommandSource> dispatcher, class_7157 registryAccess) {
        // With no subcommand, "/fendevan" runs RootCommand.
        var root = ClientCommandManager.literal("fendevan");
        root.executes(new RootCommand());
        root.then(ClientCommandManager.literal("status").executes(new StatusCommand()));
        var pair = ClientCommandManager.literal("pair");
        // word() accepts only an unquoted token of letters, digits and _ - . +, so a code
        // containing spaces or other symbols fails to parse.
        pair.then(ClientCommandManager.argument("code", StringArgumentType.word()).executes(new PairCommand()));
        root.then(pair);
        root.then(ClientCommandManager.literal("settings").executes(new SettingsCommand()));
        root.then(ClientCommandManager.literal("menu").executes(new SettingsCommand()));
        root.then(ClientCommandManager.literal("disconnect").executes(new DisconnectCommand()));
        // Registering after all children are attached puts the whole tree in the dispatcher at
        // once.
        dispatcher.register(root);
    }
}
