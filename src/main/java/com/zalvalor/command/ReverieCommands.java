/*
 * Registers the operator-only /reverie command tree and implements each subcommand as a static
 * handler that reads or edits the server-wide StoryData or acts on the calling player. Brigadier
 * parses and range-checks the arguments, then calls a handler that returns 1 on success, or 0
 * after sending a failure message for an unknown id. Every handler except progress calls
 * getPlayerOrException, so those subcommands throw a syntax exception when the source is not a
 * player, such as the server console. Tab completions for areas and events are rebuilt on each
 * request from Areas.ALL and DreamEvents.values().
 */
package com.zalvalor.command;

import com.zalvalor.Reverie;
import com.zalvalor.entity.LiminalNpc;
import com.zalvalor.story.DreamEvents;
import com.zalvalor.story.Endings;
import com.zalvalor.story.Memories;
import com.zalvalor.story.Puzzles;
import com.zalvalor.story.StoryData;
import com.zalvalor.story.StoryManager;
import com.zalvalor.world.AreaDef;
import com.zalvalor.world.Areas;
import com.zalvalor.world.BuildManager;
import com.zalvalor.world.Transit;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class ReverieCommands {
    private ReverieCommands() { }

    /**
     * Builds the teleport suggestions from every id in Areas.ALL, then adds overworld. teleport
     * checks for overworld before it looks anything up in Areas.
     */
    private static List<String> areaIds() {
        List<String> ids = new ArrayList<>();
        for (AreaDef a : Areas.ALL) ids.add(a.id);
        ids.add("overworld");
        return ids;
    }

    /**
     * Collects the id of each DreamEvents constant, in declaration order, for the event
     * subcommand's suggestions.
     */
    private static List<String> eventIds() {
        List<String> ids = new ArrayList<>();
        for (DreamEvents e : DreamEvents.values()) ids.add(e.id);
        return ids;
    }

    /**
     * Permission level 2 on the root node covers every subcommand at once. Suggestions are only
     * hints, because word() accepts any single token, so teleport, event and ending still check
     * the id themselves.
     */
    public static void register(CommandDispatcher<CommandSourceStack> d) {
        // The integer bounds reject chapter numbers outside 1 to 5 and memory ids outside 1 to
        // Memories.TOTAL during parsing, so the handlers never receive such values.
        d.register(Commands.literal("reverie")
                .requires(src -> src.hasPermission(2))
                .then(Commands.literal("progress")
                        .executes(c -> progress(c.getSource())))
                .then(Commands.literal("chapter")
                        .then(Commands.argument("number", IntegerArgumentType.integer(1, 5))
                                .executes(c -> chapter(c, IntegerArgumentType.getInteger(c, "number")))))
                .then(Commands.literal("teleport")
                        .then(Commands.argument("area", StringArgumentType.word())
                                .suggests((c, b) -> SharedSuggestionProvider.suggest(areaIds(), b))
                                .executes(c -> teleport(c, StringArgumentType.getString(c, "area")))))
                .then(Commands.literal("memory")
                        .then(Commands.argument("id", IntegerArgumentType.integer(1, Memories.TOTAL))
                                .executes(c -> memory(c, IntegerArgumentType.getInteger(c, "id")))))
                .then(Commands.literal("event")
                        .then(Commands.argument("id", StringArgumentType.word())
                                .suggests((c, b) -> SharedSuggestionProvider.suggest(eventIds(), b))
                                .executes(c -> event(c, StringArgumentType.getString(c, "id")))))
                .then(Commands.literal("reset")
                        .executes(c -> reset(c)))
                .then(Commands.literal("ending")
                        .then(Commands.argument("id", StringArgumentType.word())
                                .suggests((c, b) -> SharedSuggestionProvider.suggest(Endings.ids(), b))
                                .executes(c -> ending(c, StringArgumentType.getString(c, "id")))))
        );
    }

    /**
     * Needs no player, so it also works from the console. It joins the chapter,
     * StoryManager.percent, and the counts of memories, finished puzzles and symbols against their
     * totals into one line, for example "Chapter 2 | 40% | memories 5/32 | puzzles 3/8 | symbols
     * 1/12 | endings ". The endings field is appended in its string form.
     */
    private static int progress(CommandSourceStack src) {
        StoryData d = StoryData.get(src.getServer());
        String msg = "Chapter " + d.chapter
                + " | " + StoryManager.percent(d) + "%"
                + " | memories " + d.memories.size() + "/32"
                + " | puzzles " + d.puzzlesDone.size() + "/" + Puzzles.ALL.size()
                + " | symbols " + d.symbols.size() + "/12"
                + " | endings " + d.endings;
        // false keeps this read-only report from being broadcast to other operators. The
        // subcommands that change state pass true.
        src.sendSuccess(() -> Component.literal(msg), false);
        return 1;
    }

    private static int chapter(CommandContext<CommandSourceStack> c, int n)
            throws CommandSyntaxException {
        ServerPlayer sp = c.getSource().getPlayerOrException();
        StoryData d = StoryData.get(sp.server);
        // The chapter is written straight into the shared StoryData, and finish gets that same
        // object, so it sees the new number.
        d.chapter = n;
        StoryManager.finish(sp, d);
        c.getSource().sendSuccess(() -> Component.literal("Chapter set to " + n), true);
        return 1;
    }

    private static int teleport(CommandContext<CommandSourceStack> c, String id)
            throws CommandSyntaxException {
        ServerPlayer sp = c.getSource().getPlayerOrException();
        // overworld is handled first through Transit.toOverworld, so it never reaches the Areas
        // lookup.
        if (id.equals("overworld")) {
            Transit.toOverworld(sp);
            return 1;
        }
        // A null result means the id matched no AreaDef. The player is not moved, and 0 is
        // returned.
        AreaDef a = Areas.byId(id);
        if (a == null) {
            c.getSource().sendFailure(Component.literal("Unknown area: " + id));
            return 0;
        }
        Transit.force(sp, a);
        return 1;
    }

    private static int memory(CommandContext<CommandSourceStack> c, int id)
            throws CommandSyntaxException {
        ServerPlayer sp = c.getSource().getPlayerOrException();
        // collectMemory returns false when the player already held the memory. Both outcomes
        // return 1, and only the message differs.
        boolean added = StoryManager.collectMemory(sp, id);
        c.getSource().sendSuccess(() -> Component.literal(
                added ? "Memory " + id + " added" : "Already had memory " + id), true);
        return 1;
    }

    private static int event(CommandContext<CommandSourceStack> c, String id)
            throws CommandSyntaxException {
        ServerPlayer sp = c.getSource().getPlayerOrException();
        DreamEvents ev = DreamEvents.byId(id);
        if (ev == null) {
            c.getSource().sendFailure(Component.literal("Unknown event: " + id));
            return 0;
        }
        ev.trigger(sp);
        return 1;
    }

    private static int reset(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer sp = c.getSource().getPlayerOrException();
        // StoryData is fetched first, but resetAll runs only after pending builds are aborted and
        // the NPC entities are gone.
        StoryData d = StoryData.get(sp.server);
        //대기 중인 빌드 중단 후 생성된 NPC 정리
        BuildManager.abortAll(sp.server);
        ServerLevel rl = Reverie.level(sp.server);
        // If Reverie.level returns null, the NPC cleanup is skipped, but the story data and
        // effects are still reset.
        if (rl != null) {
            // Matching entities are gathered first and discarded afterwards, so nothing is removed
            // while getAllEntities is still being iterated.
            List<Entity> doomed = new ArrayList<>();
            for (Entity e : rl.getAllEntities()) {
                if (e instanceof LiminalNpc) doomed.add(e);
            }
            for (Entity e : doomed) e.discard();
        }
        d.resetAll();
        // Clears effects only from the player who ran the command. Other players keep theirs.
        sp.removeAllEffects();
        // Pushes the reset state with false, whereas the client's journal request passes true to
        // sendJournal.
        StoryManager.sendJournal(sp, false);
        c.getSource().sendSuccess(() -> Component.literal(
                "Story reset. Areas will be rebuilt on next entry "
                        + "(phase edits from before may remain)."), true);
        return 1;
    }

    private static int ending(CommandContext<CommandSourceStack> c, String id)
            throws CommandSyntaxException {
        ServerPlayer sp = c.getSource().getPlayerOrException();
        // Unknown ending ids are rejected here with 0, so Endings.play only receives ids that
        // Endings.valid accepts.
        if (!Endings.valid(id)) {
            c.getSource().sendFailure(Component.literal("Unknown ending: " + id));
            return 0;
        }
        Endings.play(sp, id);
        return 1;
    }
}
