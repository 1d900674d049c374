package de.fendevan.mod;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import net.minecraft.ConsoleClient;
import service.FendevanService;

/**
 * The mod as the console client loads it, with the service stand-in in this JVM. The game's
 * output is captured; each check reads what was shown after a mark.
 */
final class Game {
    static final Path CONFIG = Path.of(System.getProperty("user.dir"), "config", "fendevan");
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    static FendevanService service;
    static final ConsoleClient CLIENT;

    static {
        System.setOut(new PrintStream(OUT, true, StandardCharsets.UTF_8));
        try {
            // Each run starts from a new game folder, as a first start of the game does.
            for (Path dir : new Path[] {CONFIG, Path.of(System.getProperty("user.home"), "Downloads")}) {
                if (Files.isDirectory(dir)) {
                    try (Stream<Path> files = Files.list(dir)) {
                        for (Path file : (Iterable<Path>) files::iterator) {
                            Files.delete(file);
                        }
                    }
                }
            }
            service = FendevanService.start();
            CLIENT = ConsoleClient.start("Tester");
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private Game() {}

    static int mark() {
        return OUT.size();
    }

    /** Types a line as the player and runs the client until the expected text is shown, 25 s at most. */
    static String type(String line, String expected) throws InterruptedException {
        int mark = mark();
        CLIENT.handle(line);
        return until(mark, expected, 25);
    }

    static String until(int mark, String expected, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        String shown = shown(mark);
        while (!shown.contains(expected) && System.currentTimeMillis() < end) {
            CLIENT.runTasks(100);
            shown = shown(mark);
        }
        return shown;
    }

    private static String shown(int mark) {
        byte[] all = OUT.toByteArray();
        return new String(all, mark, all.length - mark, StandardCharsets.UTF_8);
    }

    static String config(String file) throws Exception {
        return Files.readString(CONFIG.resolve(file));
    }

    /** A restart of the service forgets all it had. */
    static void restartService() throws Exception {
        service.stop();
        service = FendevanService.start();
    }
}
