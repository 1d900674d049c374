// Console stand-in for the game and Fabric Loader: loads the mod from fabric.mod.json, feeds typed
// lines to the command dispatcher and shows screens as text. Its game directory is the working one.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;

public final class ConsoleClient {
    private final class_310 client;
    private final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
    private final FabricClientCommandSource source;
    private String modName;
    private ModMenuApi modMenu;
    private volatile boolean running = true;

    private ConsoleClient(class_310 client) {
        this.client = client;
        this.source = message -> client.field_1724.method_7353(message, false);
    }

    public static void main(String[] args) throws Exception {
        ConsoleClient console = start(args.length > 0 ? args[0] : "Player");
        Thread reader = new Thread(() -> {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            try {
                for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
                    String typed = line;
                    console.client.execute(() -> console.handle(typed));
                }
            } catch (IOException ignored) {
            }
            console.client.execute(() -> console.running = false);
        }, "Console-Reader");
        reader.setDaemon(true);
        reader.start();
        console.runTasks(Long.MAX_VALUE);
    }

    /**
     * Loads the mod as the game does: the "client" entrypoints are initialized, then the
     * registered command listeners get the dispatcher. The UUID is the offline-mode one.
     */
    public static ConsoleClient start(String playerName) throws Exception {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + playerName).getBytes(StandardCharsets.UTF_8));
        ConsoleClient console = new ConsoleClient(new class_310(new class_320(playerName, uuid)));
        JsonObject mod;
        try (Reader reader = new InputStreamReader(ConsoleClient.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(reader).getAsJsonObject();
        }
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        console.modName = mod.get("name").getAsString();
        for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(entrypoint)).onInitializeClient();
        }
        for (JsonElement entrypoint : entrypoints.getAsJsonArray("modmenu")) {
            console.modMenu = (ModMenuApi) create(entrypoint);
        }
        for (ClientCommandRegistrationCallback listener : ClientCommandRegistrationCallback.EVENT.listeners()) {
            listener.register(console.dispatcher, new class_7157());
        }
        return console;
    }

    private static Object create(JsonElement entrypoint) throws Exception {
        return Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance();
    }

    /** Runs the client thread's tasks until none comes within the given time or the client quits. */
    public void runTasks(long millis) throws InterruptedException {
        for (Runnable task = client.tasks.poll(millis, TimeUnit.MILLISECONDS); task != null; task = client.tasks.poll(millis, TimeUnit.MILLISECONDS)) {
            task.run();
            if (!running) {
                return;
            }
        }
    }

    /** One typed line: a command, "modmenu", or on an open screen a button number, "esc" or nothing. */
    public void handle(String line) {
        String text = line.trim();
        class_437 screen = client.screen;
        int button = text.matches("[0-9]{1,9}") ? Integer.parseInt(text) : 0;
        if (text.startsWith("/")) {
            try {
                dispatcher.execute(text.substring(1), source);
            } catch (CommandSyntaxException e) {
                System.out.println(e.getMessage());
            }
        } else if (text.equals("modmenu")) {
            client.method_1507(new ModList());
        } else if (screen == null) {
            System.out.println("Befehle beginnen mit /, die Mod-Liste öffnet modmenu, quit beendet.");
        } else if (text.isEmpty()) {
            screen.draw();
        } else if (text.equals("esc")) {
            screen.method_25419();
        } else if (button >= 1 && button <= screen.buttons.size()) {
            screen.buttons.get(button - 1).press();
        } else {
            System.out.println("Knopfnummer, esc oder eine leere Zeile zum Neuzeichnen.");
        }
    }

    /** Stand-in for Mod Menu's mod list: one button opens the mod's config screen over it. */
    private final class ModList extends class_437 {
        ModList() {
            super(class_2561.method_43470("Mods"));
        }

        @Override
        protected void method_25426() {
            method_37063(class_4185.method_46430(class_2561.method_43470(modName + " konfigurieren"), button -> client.method_1507(modMenu.getModConfigScreenFactory().create(this))).method_46431());
        }
    }
}
