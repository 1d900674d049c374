// Stand-in for Minecraft's command registry access (class_7157); the mod's commands need none.
package net.minecraft;

public final class class_7157 {}
