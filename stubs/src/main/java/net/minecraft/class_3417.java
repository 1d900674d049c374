// Stand-in for Minecraft's sound events (class_3417): the eight the mod plays.
package net.minecraft;

/**
 * Bare id records here, unlike Minecraft, which registers each sound event in its registry.
 */
public final class class_3417 {
    public static final class_3414 field_15195 = new class_3414("minecraft:ui.toast.challenge_complete");
    public static final class_3414 field_14709 = new class_3414("minecraft:entity.player.levelup");
    public static final class_3414 field_14627 = new class_3414("minecraft:entity.experience_orb.pickup");
    public static final class_3414 field_17265 = new class_3414("minecraft:block.bell.use");
    public static final class_3414 field_14703 = new class_3414("minecraft:block.beacon.activate");
    public static final class_3414 field_14917 = new class_3414("minecraft:entity.firework_rocket.launch");
    public static final class_3414 field_14561 = new class_3414("minecraft:ui.toast.in");
    public static final class_3414 field_48796 = new class_3414("minecraft:block.vault.open_shutter");

    private class_3417() {}
}
