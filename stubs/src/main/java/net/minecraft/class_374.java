// Stand-in for Minecraft's toast manager (class_374); class_370 prints the toasts.
package net.minecraft;

public final class class_374 {}
