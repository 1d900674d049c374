// Stand-in for Minecraft's screen (class_437): drawn to the console as title, texts and numbered buttons.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    private final class_2561 title;
    final List<class_4185> buttons = new ArrayList<>();
    protected int field_22789;
    protected final class_327 field_22793 = new class_327();

    protected class_437(class_2561 title) {
        this.title = title;
    }

    protected void method_25426() {}

    public void method_25419() {
        class_310.method_1551().method_1507(null);
    }

    protected <T extends class_4185> T method_37063(T button) {
        buttons.add(button);
        return button;
    }

    /**
     * Lists buttons as numbered console lines, unlike Minecraft, whose screen draws every added
     * widget.
     */
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        for (int i = 0; i < buttons.size(); i++) {
            System.out.println("  [" + (i + 1) + "] " + buttons.get(i).message);
        }
    }

    void init(int width) {
        field_22789 = width;
        buttons.clear();
        method_25426();
    }

    void draw() {
        System.out.println("== " + title + " ==");
        method_25394(new class_332(), 0, 0, 0f);
    }
}
