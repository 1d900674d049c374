// Stand-in for Minecraft's HUD (class_329): prints the big title and subtitle.
package net.minecraft;

public final class class_329 {
    /** Fade and stay times only matter on a real screen. */
    public void method_34001(int fadeIn, int stay, int fadeOut) {}

    public void method_34004(class_2561 title) {
        System.out.println("[Title] " + title);
    }

    public void method_34002(class_2561 subtitle) {
        System.out.println("[Subtitle] " + subtitle);
    }
}
