// Stand-in for Brigadier's LiteralArgumentBuilder: a node that matches its own word.
package com.mojang.brigadier.builder;

public final class LiteralArgumentBuilder<S> extends ArgumentBuilder<S> {
    private final String literal;

    public LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    @Override
    public boolean accepts(String token) {
        return literal.equals(token);
    }
}
