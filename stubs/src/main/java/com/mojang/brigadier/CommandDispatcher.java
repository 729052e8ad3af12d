// Stand-in of brigadier's API, written from this mod's calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

/** Holds the command tree; parses, executes and completes space-separated input. */
public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command";
    private static final String INCORRECT = "Incorrect argument for command";

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public CommandDispatcher() { }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /** Adds the literal under the root, merging into an existing literal of the same name. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return (LiteralCommandNode<S>) root.getChild(node.getName());
    }

    /**
     * Walks the tree word by word, literal children first, then argument children. Nodes the source
     * cannot use are skipped. A failure is kept in the result and thrown by execute.
     */
    public ParseResults<S> parse(String input, S source) {
        ParseResults<S> result = new ParseResults<>(input, source);
        StringReader reader = new StringReader(input);
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) reader.skip(); // the space after the previous word
            int start = reader.getCursor();
            String word = reader.readWord();
            CommandNode<S> next = null;
            CommandSyntaxException error = null;
            if (!word.isEmpty()) {
                for (CommandNode<S> child : node.getChildren()) {
                    if (child instanceof LiteralCommandNode && child.canUse(source) && child.getName().equals(word)) {
                        next = child;
                        break;
                    }
                }
                for (CommandNode<S> child : node.getChildren()) {
                    if (next != null) break;
                    if (!(child instanceof ArgumentCommandNode<S, ?> arg) || !child.canUse(source)) continue;
                    reader.setCursor(start);
                    try {
                        Object value = arg.getType().parse(reader);
                        if (reader.canRead() && reader.peek() != ' ') {
                            throw new CommandSyntaxException("Expected a space after argument '" + arg.getName() + "'");
                        }
                        result.arguments.put(arg.getName(), value);
                        next = child;
                    } catch (CommandSyntaxException e) {
                        if (error == null) error = e;
                    }
                }
            }
            if (next == null) {
                result.error = error != null ? error : new CommandSyntaxException(node == root ? UNKNOWN : INCORRECT);
                return result;
            }
            result.nodes.add(next);
            result.ends.add(reader.getCursor());
            node = next;
        }
        return result;
    }

    /** Runs the command of the deepest parsed node and returns its result. */
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.error != null) throw parse.error;
        Command<S> command = parse.nodes.isEmpty() ? null : parse.nodes.get(parse.nodes.size() - 1).getCommand();
        if (command == null) throw new CommandSyntaxException(UNKNOWN);
        return command.run(parse.context());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    /**
     * Suggestions for the last (possibly empty) word of the input, taken from the children of the
     * node parsed just before it and filtered by what was typed of that word.
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        int start = parse.input.lastIndexOf(' ') + 1;
        CommandNode<S> parent = start == 0 ? root : null;
        for (int i = 0; i < parse.nodes.size() && parent == null; i++) {
            if (parse.ends.get(i) == start - 1) parent = parse.nodes.get(i);
        }
        if (parent == null) return Suggestions.empty();
        CommandContext<S> context = parse.context();
        SuggestionsBuilder all = new SuggestionsBuilder(parse.input, start);
        Set<String> texts = new LinkedHashSet<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(parse.source)) continue;
            try {
                for (Suggestion s : child.listSuggestions(context, new SuggestionsBuilder(parse.input, start)).join().getList()) {
                    if (s.getText().toLowerCase(Locale.ROOT).startsWith(all.getRemainingLowerCase())) texts.add(s.getText());
                }
            } catch (CommandSyntaxException e) {
                // a provider that fails contributes nothing
            }
        }
        for (String text : texts) all.suggest(text);
        return all.buildFuture();
    }
}
