// Stand-in for Brigadier's CommandSyntaxException: input that matches no command.
package com.mojang.brigadier.exceptions;

public final class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
