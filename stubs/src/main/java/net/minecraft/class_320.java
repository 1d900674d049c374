// Stand-in for Minecraft's session (class_320): the player's name and UUID.
package net.minecraft;

import java.util.UUID;

public final class class_320 {
    private final String name;
    private final UUID uuid;

    class_320(String name, UUID uuid) {
        this.name = name;
        this.uuid = uuid;
    }

    public String method_1676() {
        return name;
    }

    public UUID method_44717() {
        return uuid;
    }
}
