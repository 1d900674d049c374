// Stand-in for Minecraft's sound event (class_3414): its id.
package net.minecraft;

public record class_3414(String id) {}
