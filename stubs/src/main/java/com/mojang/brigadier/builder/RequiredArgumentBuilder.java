// Stand-in for Brigadier's RequiredArgumentBuilder: a named argument node.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.StringArgumentType;

public final class RequiredArgumentBuilder<S> extends ArgumentBuilder<S> {
    private final String name;
    private final StringArgumentType type;

    /**
     * Public here; Brigadier keeps it private behind static argument().
     */
    public RequiredArgumentBuilder(String name, StringArgumentType type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean accepts(String token) {
        return type.accepts(token);
    }
}
