// Stand-in for Brigadier's ArgumentBuilder: a command node with its children and command.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;

import java.util.ArrayList;
import java.util.List;

public abstract class ArgumentBuilder<S> {
    private final List<ArgumentBuilder<S>> arguments = new ArrayList<>();
    private Command<S> command;

    public ArgumentBuilder<S> then(ArgumentBuilder<S> argument) {
        arguments.add(argument);
        return this;
    }

    public ArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    /**
     * Gives the live list of child builders; Brigadier's getArguments gives built nodes.
     */
    public List<ArgumentBuilder<S>> getArguments() {
        return arguments;
    }

    public Command<S> getCommand() {
        return command;
    }

    public abstract boolean accepts(String token);
}
