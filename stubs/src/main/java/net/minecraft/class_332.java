// Stand-in for Minecraft's draw context (class_332): prints the texts a screen draws.
package net.minecraft;

public final class class_332 {
    public void method_25300(class_327 renderer, String text, int centerX, int y, int color) {
        System.out.println("  " + text);
    }
}
