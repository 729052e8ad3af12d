/*
 * Shows a two-page journal screen built from the client's snapshot tag. init places five tab
 * buttons and two page buttons, then rebuild asks the selected tab's content method for a list of
 * components and wraps them to the column width. render draws those lines fourteen per column, two
 * columns per spread. The symbols tab has no line content and draws a grid directly instead. The
 * spread index is shared state that is clamped on every rebuild and flip, and refresh rebuilds
 * only once the screen has a font.
 */
package com.zalvalor.client;

import com.zalvalor.entity.NpcKind;
import com.zalvalor.story.Memories;
import com.zalvalor.story.Puzzles;
import com.zalvalor.world.AreaDef;
import com.zalvalor.world.Areas;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.FormattedCharSequence;
import org.lwjgl.glfw.GLFW;

/**
 * The journal. A two-page book with five tabs. The progress, memories,
 * characters and places tabs only list what has actually been discovered.
 *
 * All content is split into lines and pages client-side from the snapshot.
 */
public class JournalScreen extends Screen {

    /**
     * Book size in GUI pixels; init centres this rectangle, and every other coordinate is an
     * offset from left and top.
     */
    private static final int W = 320;
    private static final int H = 200;
    private static final int COL_W = 132;
    private static final int COL_LINES = 14;  // lines per column
    /**
     * Row height used by renderLines, so one column of 14 rows is 140 pixels tall.
     */
    private static final int LH = 10;

    private static final int HEAD = 0x6B3E1E;
    private static final int OK = 0x2F6B3A;
    private static final int WARN = 0x8A5A1E;
    private static final int DIM = 0x8A7F6A;
    private static final int TEXT = 0x3B2F2F;

    /**
     * The array index is the tab number used by rebuild's switch and by the tab == 4 checks, so
     * index 4 (symbols) must stay last.
     */
    private static final String[] TABS = {
            "lr.ui.tab.progress", "lr.ui.tab.memories", "lr.ui.tab.characters",
            "lr.ui.tab.places", "lr.ui.tab.symbols"
    };

    private int left;
    private int top;
    private int tab = 0;
    /**
     * Zero-based index of the two-page spread; each spread shows COL_LINES * 2 = 28 wrapped lines.
     */
    private int spread = 0;
    /**
     * Starts empty, so spreads() returns 1 before the first rebuild.
     */
    private List<FormattedCharSequence> lines = List.of();
    private Button prev;
    private Button next;

    public JournalScreen() {
        super(Component.translatable("lr.ui.title"));
    }

    @Override
    protected void init() {
        left = (width - W) / 2;
        top = (height - H) / 2;

        for (int i = 0; i < TABS.length; i++) {
            // The lambda needs an effectively final copy of the loop index.
            int idx = i;
            // Tabs are 60 wide on a 62 pitch above the book, so the fifth tab ends at 6 + 4 * 62 +
            // 60 = 314, inside W.
            addRenderableWidget(Button.builder(Component.translatable(TABS[i]), b -> {
                tab = idx;
                // Switching tabs always returns to the first spread.
                spread = 0;
                rebuild();
            }).bounds(left + 6 + i * 62, top - 20, 60, 16).build());
        }

        prev = addRenderableWidget(Button.builder(Component.literal("<"), b -> flip(-1))
                .bounds(left + 10, top + H - 22, 24, 14).build());
        next = addRenderableWidget(Button.builder(Component.literal(">"), b -> flip(1))
                .bounds(left + W - 34, top + H - 22, 24, 14).build());
        // Runs after prev and next are assigned, so updateButtons can set their state.
        rebuild();
    }

    public void refresh() {
        if (font != null) rebuild();
    }

    private void flip(int dir) {
        // Clamps to the valid range, e.g. with 30 lines spreads() is 2, so flip(1) on spread 1
        // stays at 1.
        spread = Math.max(0, Math.min(spreads() - 1, spread + dir));
        updateButtons();
    }

    private int spreads() {
        int perSpread = COL_LINES * 2;
        // Ceiling division with a floor of one: 0 lines gives 1 spread, 28 gives 1, 29 gives (29 +
        // 27) / 28 = 2.
        return Math.max(1, (lines.size() + perSpread - 1) / perSpread);
    }

    private void updateButtons() {
        // Both page buttons are disabled on the symbols tab, which has a single fixed layout.
        if (prev != null) prev.active = spread > 0 && tab != 4;
        if (next != null) next.active = spread < spreads() - 1 && tab != 4;
    }

    private CompoundTag snap() {
        // An empty tag makes every lookup below return its default (0, empty list or array) until
        // a snapshot arrives.
        return ClientState.snapshot == null ? new CompoundTag() : ClientState.snapshot;
    }

    private static MutableComponent t(String key, Object... args) {
        return Component.translatable(key, args);
    }

    private static MutableComponent col(MutableComponent c, int rgb) {
        return c.withStyle(s -> s.withColor(rgb));
    }

    /**
     * Duplicates in the list collapse into one entry, and a missing key yields an empty set.
     */
    private static Set<String> strings(CompoundTag data, String key) {
        Set<String> out = new HashSet<>();
        ListTag list = data.getList(key, Tag.TAG_STRING);
        for (int i = 0; i < list.size(); i++) out.add(list.getString(i));
        return out;
    }

    private static Set<Integer> ints(CompoundTag data, String key) {
        Set<Integer> out = new HashSet<>();
        for (int v : data.getIntArray(key)) out.add(v);
        return out;
    }

    private void rebuild() {
        List<Component> src = switch (tab) {
            case 0 -> progress();
            case 1 -> memories();
            case 2 -> characters();
            case 3 -> places();
            default -> List.of();
        };
        List<FormattedCharSequence> out = new ArrayList<>();
        for (Component c : src) {
            // Empty components are kept as one explicit blank line, so section gaps survive
            // wrapping.
            if (c.getString().isEmpty()) {
                out.add(FormattedCharSequence.EMPTY);
                continue;
            }
            out.addAll(font.split(c, COL_W));
        }
        lines = out;
        // Keeps the current spread valid when refreshed content is shorter than before.
        spread = Math.max(0, Math.min(spread, spreads() - 1));
        updateButtons();
    }

    // --- Content -------------------------------------------------------------

    private List<Component> progress() {
        CompoundTag data = snap();
        List<Component> out = new ArrayList<>();
        // Defaults to chapter 1 because a missing key would read as 0 and show every chapter as
        // locked.
        int ch = data.contains("chapter") ? data.getInt("chapter") : 1;

        out.add(col(t("lr.ui.sec.chapters"), HEAD));
        // For ch = 2: chapter 1 is completed, 2 is in progress, and 3 and 4 show ??? as locked.
        for (int i = 1; i <= 4; i++) {
            Component name = i <= ch ? t("lr.chapter." + i) : Component.literal("???");
            out.add(col(t("lr.ui.chapter", i, name), i <= ch ? TEXT : DIM));
            String st = i < ch ? "completed" : i == ch ? "progress" : "locked";
            out.add(col(t("lr.ui.state." + st), i < ch ? OK : i == ch ? WARN : DIM));
        }
        out.add(Component.empty());

        out.add(col(t("lr.ui.sec.areas"), HEAD));
        CompoundTag areas = data.getCompound("areas");
        for (AreaDef area : Areas.ALL) {
            int st = areas.getInt(area.id);
            // State 0 always hides an area; unlisted areas also stay hidden at states 1 and 2. A
            // shown area is coloured OK at 5, TEXT at 3 or 4, and DIM below.
            boolean hide = st == 0 || (!area.listed && st <= 2);
            if (hide) {
                out.add(col(Component.literal("???"), DIM));
            } else {
                out.add(col(t("lr.ui.dash", t("lr.area." + area.id),
                        t("lr.ui.area." + st)), st == 5 ? OK : st >= 3 ? TEXT : DIM));
            }
        }
        out.add(Component.empty());

        out.add(col(t("lr.ui.sec.puzzles"), HEAD));
        Set<String> done = strings(data, "puzzlesDone");
        Set<String> seen = strings(data, "puzzlesSeen");
        out.add(t("lr.ui.puzzles_done", done.size(), Puzzles.ALL.size()));
        // All puzzles not yet seen collapse into a single ??? line rather than one per puzzle.
        int unseen = 0;
        for (Puzzles.P p : Puzzles.ALL) {
            // A finished puzzle is listed even if it was never recorded as seen.
            if (seen.contains(p.id()) || done.contains(p.id())) {
                boolean d = done.contains(p.id());
                out.add(col(t("lr.ui.puzzle_line", d ? "[x]" : "[ ]",
                        t("lr.puzzle." + p.id())), d ? OK : TEXT));
            } else {
                unseen++;
            }
        }
        if (unseen > 0) out.add(col(Component.literal("???"), DIM));
        out.add(Component.empty());

        out.add(col(t("lr.ui.sec.memories"), HEAD));
        Set<Integer> mem = ints(data, "memories");
        out.add(t("lr.ui.memories_count", mem.size(), Memories.TOTAL));
        for (int id = 1; id <= Memories.TOTAL; id++) {
            boolean have = mem.contains(id);
            // KEY takes precedence over optional, so id 7 in KEY prints as "07 *  ".
            String star = Memories.KEY.contains(id) ? " *"
                    : Memories.optional(id) ? " ~" : "";
            out.add(col(Component.literal(String.format("%02d%s  ", id, star))
                    .append(have ? t("lr.ui.found") : Component.literal("???")),
                    have ? TEXT : DIM));
        }
        out.add(Component.empty());

        out.add(col(t("lr.ui.sec.characters"), HEAD));
        CompoundTag talks = data.getCompound("talks");
        for (NpcKind k : NpcKind.values()) {
            int n = talks.getInt(k.id);
            if (n > 0) {
                // The talk count is capped at the kind's line total, e.g. 9 talks with 6 lines
                // shows 6 of 6.
                out.add(col(t("lr.ui.character_line", t("lr.npc." + k.id),
                        Math.min(n, k.lines), k.lines), TEXT));
            } else {
                out.add(col(Component.literal("???"), DIM));
            }
        }
        out.add(Component.empty());

        out.add(col(t("lr.ui.sec.secrets"), HEAD));
        int rooms = data.getInt("secretRooms");
        int hidden = data.getInt("hiddenEvents");
        int syms = data.getIntArray("symbols").length;
        int opt = 0;
        // Only found memories are counted, so opt is the number of optional memories discovered.
        for (int id : mem) if (Memories.optional(id)) opt++;
        int endings = data.getList("endings", Tag.TAG_STRING).size();
        boolean anySecret = rooms + hidden + syms + opt + endings > 0;
        // The secrets section opens from chapter 3 on, or earlier once any counter is nonzero; the
        // totals passed beside each counter are fixed literals.
        if (ch >= 3 || anySecret) {
            out.add(t("lr.ui.secret_rooms", rooms, 6));
            out.add(t("lr.ui.hidden_events", hidden, 8));
            out.add(t("lr.ui.symbols_count", syms, 12));
            out.add(t("lr.ui.optional_memories", opt, 10));
            out.add(t("lr.ui.endings_count", endings, 4));
        } else {
            out.add(col(Component.literal("???"), DIM));
        }
        out.add(Component.empty());
        out.add(col(t("lr.ui.soon"), DIM));
        out.add(Component.empty());
        // The overall percentage is shown as stored in the snapshot, not computed here.
        out.add(col(t("lr.ui.overall", data.getInt("pct")), HEAD));
        return out;
    }

    private List<Component> memories() {
        CompoundTag data = snap();
        List<Component> out = new ArrayList<>();
        // Unlike ints(), this keeps snapshot order and would list a repeated id twice.
        int[] ids = data.getIntArray("memories");
        if (ids.length == 0) {
            out.add(col(Component.literal("???"), DIM));
            return out;
        }
        for (int id : ids) {
            String star = Memories.KEY.contains(id) ? " *" : "";
            out.add(col(Component.literal(String.format("No. %02d%s", id, star)), HEAD));
            out.add(t("lr.memory." + id));
            out.add(Component.empty());
        }
        return out;
    }

    private List<Component> characters() {
        CompoundTag data = snap();
        List<Component> out = new ArrayList<>();
        CompoundTag talks = data.getCompound("talks");
        CompoundTag last = data.getCompound("last");
        boolean any = false;
        for (NpcKind k : NpcKind.values()) {
            if (talks.getInt(k.id) > 0) {
                any = true;
                out.add(col(t("lr.npc." + k.id), HEAD));
                out.add(col(t("lr.npc.desc." + k.id), DIM));
                // last stores a translation key per kind; an empty string means no line was
                // recorded, and it is skipped.
                String line = last.getString(k.id);
                if (!line.isEmpty()) out.add(t(line));
                out.add(Component.empty());
            }
        }
        if (!any) out.add(col(Component.literal("???"), DIM));
        return out;
    }

    private List<Component> places() {
        CompoundTag data = snap();
        List<Component> out = new ArrayList<>();
        CompoundTag areas = data.getCompound("areas");
        boolean any = false;
        for (AreaDef a : Areas.ALL) {
            // Places require state 3 or higher, the same threshold at which progress() shows an
            // area in TEXT colour.
            if (areas.getInt(a.id) < 3) continue;
            any = true;
            out.add(col(t("lr.area." + a.id), HEAD));
            out.add(t("lr.place." + a.id));
            out.add(Component.empty());
        }
        if (!any) out.add(col(Component.literal("???"), DIM));
        return out;
    }

    // --- Rendering -----------------------------------------------------------

    @Override
    public void renderBackground(GuiGraphics g, int mx, int my, float partial) {
        // Layers are painted in order: the frame 4 pixels larger than the page, then the paper,
        // then the spine over its centre.
        super.renderBackground(g, mx, my, partial);
        // Page shadow and paper.
        g.fill(left - 4, top - 4, left + W + 4, top + H + 4, 0xFF2B1D14);
        g.fill(left, top, left + W, top + H, 0xFFE8DDC0);
        // Spine.
        g.fill(left + W / 2 - 1, top, left + W / 2 + 1, top + H, 0xFFB9A883);
        // Stitch marks every 14 pixels down the spine, stopping 8 pixels short of each edge.
        for (int y = top + 8; y < top + H - 8; y += 14) {
            g.fill(left + W / 2 - 3, y, left + W / 2 + 3, y + 3, 0xFF5A4636);
        }
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float partial) {
        // Widgets are drawn by the superclass first, and the title and page text go on top.
        super.render(g, mx, my, partial);

        g.drawString(font, title, left + 10, top + 5, HEAD, false);
        // Pulsing rule under the title.
        int ph = 110 + (int) (60 * Math.sin(Util.getMillis() / 500.0));
        g.fill(left + 10, top + 15, left + 80, top + 16, (ph << 24) | 0x7A5A3A);

        if (tab == 4) {
            renderSymbols(g);
        } else {
            renderLines(g);
            // The page indicator is 1-based, e.g. "2 / 3".
            String page = (spread + 1) + " / " + spreads();
            g.drawCenteredString(font, page, left + W / 2, top + H - 18, DIM);
        }
    }

    private void renderLines(GuiGraphics g) {
        int y0 = top + 22;
        for (int col = 0; col < 2; col++) {
            int x = left + (col == 0 ? 12 : W / 2 + 10);
            for (int i = 0; i < COL_LINES; i++) {
                // Maps spread, column and row to a flat index, e.g. spread 1, right column, row 0
                // gives 28 + 14 + 0 = 42.
                int idx = spread * COL_LINES * 2 + col * COL_LINES + i;
                if (idx >= lines.size()) break;
                g.drawString(font, lines.get(idx), x, y0 + i * LH, TEXT, false);
            }
        }
    }

    private void renderSymbols(GuiGraphics g) {
        Set<Integer> have = ints(snap(), "symbols");
        g.drawCenteredString(font, t("lr.ui.symbols_count", have.size(), 12),
                left + W / 2, top + 22, HEAD);
        for (int i = 0; i < 12; i++) {
            // Symbol ids 0 to 11 fill a 4 × 3 grid of cells on a 74 × 50 pitch.
            int cx = left + 18 + (i % 4) * 74;
            int cy = top + 40 + (i / 4) * 50;
            g.fill(cx, cy, cx + 62, cy + 42, 0x22000000);
            if (have.contains(i)) {
                SymbolArt.draw(g, i, cx + 19, cy + 9, 5, 0xFF3B2F2F);
            } else {
                g.drawCenteredString(font, "?", cx + 31, cy + 17, DIM);
            }
        }
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // The key that opens the journal also closes it, and is checked before the arrow keys.
        if (ClientModEvents.JOURNAL.matches(keyCode, scanCode)) {
            onClose();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_LEFT) { flip(-1); return true; }
        if (keyCode == GLFW.GLFW_KEY_RIGHT) { flip(1); return true; }
        // Any other key, such as Escape, falls through to the default screen handling.
        return super.keyPressed(keyCode, scanCode, modifiers);
    }
}
