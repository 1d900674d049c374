// Stand-in for Brigadier's CommandDispatcher: a small working dispatcher over the registered tree.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S>> roots = new ArrayList<>();

    /**
     * Returns nothing here; Brigadier's register returns the built literal node.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /**
     * Walks the tree one space-separated token at a time and runs the command of the node reached.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        List<ArgumentBuilder<S>> level = roots;
        ArgumentBuilder<S> node = null;
        Map<String, Object> arguments = new HashMap<>();
        for (String token : input.trim().split(" +")) {
            node = null;
            for (ArgumentBuilder<S> child : level) {
                // The first accepting child in registration order wins; Brigadier prefers a
                // matching literal over argument siblings.
                if (child.accepts(token)) {
                    node = child;
                    break;
                }
            }
            if (node == null) {
                throw new CommandSyntaxException("Unknown or invalid command at '" + token + "': " + input);
            }
            if (node instanceof RequiredArgumentBuilder<S> argument) {
                arguments.put(argument.getName(), token);
            }
            level = node.getArguments();
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
