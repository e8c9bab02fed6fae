// Stand-in for Brigadier's CommandDispatcher (see README): literal command trees and their execution.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> roots = new LinkedHashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.put(command.getLiteral(), command);
    }

    /**
     * Walks the words of the line from the root, checking each node's requirement against the
     * source, and runs the last node's command. An unknown, incomplete or not permitted command
     * fails as in Minecraft.
     */
    public int execute(String input, S source) {
        Map<String, LiteralArgumentBuilder<S>> children = roots;
        LiteralArgumentBuilder<S> node = null;
        for (String word : input.strip().split(" +")) {
            node = children.get(word);
            if (node == null || !node.getRequirement().test(source)) {
                throw new IllegalArgumentException("Unknown or incomplete command");
            }
            children = node.getChildren();
        }
        if (node.getCommand() == null) {
            throw new IllegalArgumentException("Unknown or incomplete command");
        }
        return node.getCommand().run(new CommandContext<>(source));
    }
}
