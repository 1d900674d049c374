// Stand-in for Minecraft's sound manager (class_1144): prints the sounds it plays.
package net.minecraft;

public final class class_1144 {
    public void method_4873(class_1109 sound) {
        System.out.println("[Sound] " + sound.sound().id() + " " + sound.volume());
    }
}
