// Stand-in for the Minecraft client (class_310): the parts the mod reaches, printed to the console.
package net.minecraft;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class class_310 {
    private static class_310 instance;
    final BlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();
    private final class_320 session;
    private final class_374 toasts = new class_374();
    private final class_1144 sounds = new class_1144();
    public class_746 field_1724 = new class_746();
    public final class_329 field_1705 = new class_329();
    class_437 screen;

    class_310(class_320 session) {
        this.session = session;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_320 method_1548() {
        return session;
    }

    public class_374 method_1566() {
        return toasts;
    }

    public class_1144 method_1483() {
        return sounds;
    }

    /** Hands the task to the client thread. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Sets the screen up as the game does and draws it; null closes it. */
    public void method_1507(class_437 screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(854);
            screen.draw();
        }
    }
}
