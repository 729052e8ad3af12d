// Stand-in of brigadier's API, written from this mod's calls.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The outcome of a parse: the nodes matched (with the input position each ends at), the arguments and any error. */
public class ParseResults<S> {
    final String input;
    final S source;
    final List<CommandNode<S>> nodes = new ArrayList<>();
    final List<Integer> ends = new ArrayList<>();
    final Map<String, Object> arguments = new LinkedHashMap<>();
    CommandSyntaxException error;

    ParseResults(String input, S source) {
        this.input = input;
        this.source = source;
    }

    CommandContext<S> context() {
        return new CommandContext<>(source, input, Collections.unmodifiableMap(new LinkedHashMap<>(arguments)));
    }
}
