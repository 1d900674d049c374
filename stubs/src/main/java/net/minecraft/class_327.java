// Stand-in for Minecraft's text renderer (class_327); the console needs no font.
package net.minecraft;

public final class class_327 {}
