// Stand-in for Minecraft's client player (class_746): prints the messages it is sent.
package net.minecraft;

public final class class_746 {
    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println((overlay ? "[Actionbar] " : "[Chat] ") + message);
    }
}
