/*
 * Lists the stored quick joins four per page, with Pause or Resume and Cancel buttons on each row,
 * Prev and Next paging, and a Back button. Initialization reads every entry from QuickJoinStore,
 * clamps the page, copies that page's slice and places the buttons, while rendering draws the rows
 * from the same slice with the same x and y arithmetic, so the two must stay in step. Each button
 * that changes the store or the page opens a freshly built instance of this screen instead of
 * editing fields in place. Closing returns to the parent screen.
 */
package jaltavik.client;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class ActiveQuickJoinsScreen extends class_437 {

    /**
     * Rows sit on a 50-pixel pitch (44 plus a 6 gap) starting at y 38, so the fourth row ends at y
     * 232.
     */
    private static final int ENTRIES_PER_PAGE = 4;
    private static final int LIST_WIDTH = 344;
    private static final int ROW_HEIGHT = 44;
    private static final int ROW_GAP = 6;
    private static final int BUTTON_WIDTH = 54;
    private static final int BUTTON_GAP = 6;
    private static final int ROW_TEXT_PAD = 8;
    /**
     * Colors are ARGB ints whose high byte is alpha, so the tint, panel and outlines are
     * translucent.
     */
    private static final int SCREEN_TINT = 0x65000000;
    private static final int PANEL_BG = 0x64000000;
    private static final int OUTLINE_BLACK = 0xBF000000;
    private static final int OUTLINE_WHITE = 0x33FFFFFF;
    private static final int TOP_LINE_Y = 25;
    private static final int FOOTER_OFFSET = 28;

    private final class_437 parent;
    private int page;
    /**
     * Holds only the current page's entries and is read by render; totalEntries is the full count,
     * used for the empty message, the page count and whether Next appears.
     */
    private List<QuickJoinStore.QuickJoinEntry> visibleEntries = new ArrayList<>();
    private int totalEntries = 0;

    public ActiveQuickJoinsScreen(class_437 parent) {
        this(parent, 0);
    }

    private ActiveQuickJoinsScreen(class_437 parent, int page) {
        super(class_2561.method_43470("Active Quick Joins"));
        this.parent = parent;
        // Negative pages become 0 here; the upper bound can only be clamped in init, once the
        // entry count is known.
        this.page = Math.max(0, page);
    }

    @Override
    protected void method_25426() {
        List<QuickJoinStore.QuickJoinEntry> all = QuickJoinStore.getEntries();
        this.totalEntries = all.size();
        // Nine entries give ceil(2.25) = 3 pages; zero entries still give one page, so the page
        // clamps to 0 and subList(0, 0) is empty.
        int pageCount = Math.max(1, (int) Math.ceil(totalEntries / (double) ENTRIES_PER_PAGE));
        // Needed when entries were removed after the page number was chosen; otherwise start could
        // pass the list size and subList would throw.
        this.page = Math.min(this.page, pageCount - 1);

        int start = this.page * ENTRIES_PER_PAGE;
        int end = Math.min(start + ENTRIES_PER_PAGE, this.totalEntries);
        // The slice is copied into a new list so the buttons built below and the rows drawn in
        // render use the same entries until the screen is rebuilt.
        this.visibleEntries = new ArrayList<>(all.subList(start, end));

        int listWidth = getListWidth();
        int x = this.field_22789 / 2 - listWidth / 2;
        int y = 38;
        // 8 + 2 * 54 + 6 = 122, so the Pause button starts 122 pixels left of the list's right
        // edge, matching buttonStart in render.
        int spaceForButtons = ROW_TEXT_PAD + (BUTTON_WIDTH * 2) + BUTTON_GAP;
        int rightButtonsX = x + listWidth - spaceForButtons;

        for (QuickJoinStore.QuickJoinEntry entry : this.visibleEntries) {
            // Captured as locals so each lambda acts on the entry and paused state shown when the
            // button was built; the toggle writes the opposite of that state.
            String id = entry.id();
            boolean paused = entry.paused();
            this.method_37063(class_4185.method_46430(
                    class_2561.method_43470(paused ? "Resume" : "Pause"),
                    button -> {
                        QuickJoinStore.setPaused(id, !paused);
                        // Rebuilding on the same page rereads the store, so the label flips
                        // between Pause and Resume.
                        this.field_22787.method_1507(new ActiveQuickJoinsScreen(this.parent, this.page));
                    }).method_46434(rightButtonsX, y + 12, BUTTON_WIDTH, 20).method_46431());

            this.method_37063(class_4185.method_46430(
                    class_2561.method_43470("Cancel"),
                    button -> {
                        // The new screen's init clamps the page if this removal empties the
                        // current page.
                        QuickJoinStore.removeEntry(id);
                        this.field_22787.method_1507(new ActiveQuickJoinsScreen(this.parent, this.page));
                    }).method_46434(rightButtonsX + BUTTON_WIDTH + BUTTON_GAP, y + 12, BUTTON_WIDTH, 20).method_46431());

            // Must use the same step as render so each button pair lines up with its row.
            y += ROW_HEIGHT + ROW_GAP;
        }

        // The footer buttons sit on the lower separator line that drawFrame draws at the same
        // offset.
        int bottomY = this.field_22790 - FOOTER_OFFSET;
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Back"),
                button -> this.field_22787.method_1507(this.parent)).method_46434(this.field_22789 / 2 - 50, bottomY, 100, 20).method_46431());

        if (this.page > 0) {
            this.method_37063(class_4185.method_46430(
                    class_2561.method_43470("< Prev"),
                    button -> this.field_22787.method_1507(new ActiveQuickJoinsScreen(this.parent, this.page - 1))).method_46434(x, bottomY, 70, 20).method_46431());
        }

        // Shown only when entries remain past this page: with 8 entries, page 0 has end 4 < 8,
        // page 1 has end 8 and gets no Next.
        if (end < this.totalEntries) {
            this.method_37063(class_4185.method_46430(
                    class_2561.method_43470("Next >"),
                    button -> this.field_22787.method_1507(new ActiveQuickJoinsScreen(this.parent, this.page + 1))).method_46434(this.field_22789 / 2 + 100, bottomY, 70, 20).method_46431());
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        // Tint, frame and rows are drawn before the super call so the buttons paint on top of
        // them.
        context.method_25294(0, 0, this.field_22789, this.field_22790, SCREEN_TINT);
        drawFrame(context);

        if (this.totalEntries == 0) {
            context.method_27534(
                    this.field_22793,
                    class_2561.method_43470("No active quick joins."),
                    this.field_22789 / 2,
                    this.field_22790 / 2 - 10,
                    0xFFAAAAAA);
        } else {
            int listWidth = getListWidth();
            int x = this.field_22789 / 2 - listWidth / 2;
            int textX = x + ROW_TEXT_PAD;
            int buttonsWidth = (BUTTON_WIDTH * 2) + BUTTON_GAP;
            int buttonStart = x + listWidth - ROW_TEXT_PAD - buttonsWidth;
            // With the full 344 width, buttonStart is x + 222 and textX is x + 8, leaving 206
            // pixels of text before the buttons.
            int textWidth = buttonStart - textX - ROW_TEXT_PAD;

            // Countdowns are recomputed from the wall clock on every frame, so nothing needs
            // storing between frames.
            long now = System.currentTimeMillis();
            int y = 38;

            for (QuickJoinStore.QuickJoinEntry entry : this.visibleEntries) {
                drawOutlinedPanel(context, x, y, listWidth, ROW_HEIGHT, true);

                String timeText = entry.paused() ? "Paused" : formatRemaining(entry.targetEpochMs() - now);
                String line1 = entry.serverIp() + " | " + modeLabel(entry.triggerMode()) + " | " + timeText;
                String line2 = entry.label();

                context.method_27535(this.field_22793, class_2561.method_43470(fitText(line1, textWidth)), textX, y + 8, 0xFFE0E0E0);
                context.method_27535(this.field_22793, class_2561.method_43470(fitText(line2, textWidth)), textX, y + 22, 0xFFA0A0A0);
                y += ROW_HEIGHT + ROW_GAP;
            }

            // Same formula as in init; both must change together.
            int pageCount = Math.max(1, (int) Math.ceil(this.totalEntries / (double) ENTRIES_PER_PAGE));
            context.method_27534(
                    this.field_22793,
                    class_2561.method_43470("Page " + (this.page + 1) + " / " + pageCount),
                    this.field_22789 / 2,
                    this.field_22790 - 42,
                    0xFFAAAAAA);
        }

        super.method_25394(context, mouseX, mouseY, deltaTicks);
    }

    @Override
    public void method_25419() {
        // Skipped when the screen has no client to switch screens with.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(this.parent);
        }
    }

    private static String modeLabel(QuickJoinStore.TriggerMode mode) {
        return switch (mode) {
            case SCHEDULE -> "Schedule";
            case SET_TIME_TODAY -> "Today";
            case TIMER -> "Timer";
        };
    }

    /**
     * 90061000 ms is 90061 s, which gives "1d 1h 1m 1s"; a larger unit forces the smaller ones to
     * show, so 3600000 ms gives "1h 0m 0s", and seconds always appear.
     */
    private static String formatRemaining(long remainingMs) {
        // Zero or overdue targets show "Due now" instead of a negative countdown.
        if (remainingMs <= 0) {
            return "Due now";
        }

        long totalSeconds = remainingMs / 1000;
        long days = totalSeconds / 86400;
        long hours = (totalSeconds % 86400) / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;

        StringBuilder builder = new StringBuilder();
        if (days > 0) {
            builder.append(days).append("d ");
        }
        if (hours > 0 || days > 0) {
            builder.append(hours).append("h ");
        }
        if (minutes > 0 || hours > 0 || days > 0) {
            builder.append(minutes).append("m ");
        }
        builder.append(seconds).append("s");
        return builder.toString();
    }

    private int getListWidth() {
        // Keeps a 32-pixel total margin, so a 300-wide window gives a 268-wide list.
        return Math.min(LIST_WIDTH, this.field_22789 - 32);
    }

    /**
     * Returns the text unchanged if it fits; otherwise drops one character at a time from the end
     * until the rest plus "..." fits, and returns "" for null text, a non-positive width or a
     * width narrower than the ellipsis.
     */
    private String fitText(String text, int maxWidth) {
        if (text == null || maxWidth <= 0) {
            return "";
        }
        if (this.field_22793.method_1727(text) <= maxWidth) {
            return text;
        }

        String ellipsis = "...";
        int ellipsisWidth = this.field_22793.method_1727(ellipsis);
        if (ellipsisWidth > maxWidth) {
            return "";
        }

        String cut = text;
        // The loop can empty the string, leaving just "...".
        while (!cut.isEmpty() && this.field_22793.method_1727(cut) + ellipsisWidth > maxWidth) {
            cut = cut.substring(0, cut.length() - 1);
        }
        return cut + ellipsis;
    }

    private void drawFrame(class_332 context) {
        // Header and footer lines.
        context.method_51738(0, this.field_22789, TOP_LINE_Y, OUTLINE_BLACK);
        context.method_51738(0, this.field_22789, TOP_LINE_Y + 1, OUTLINE_WHITE);
        context.method_51738(0, this.field_22789, this.field_22790 - FOOTER_OFFSET, OUTLINE_BLACK);
        context.method_51738(0, this.field_22789, this.field_22790 - FOOTER_OFFSET + 1, OUTLINE_WHITE);

        int textWidth = this.field_22793.method_27525(this.field_22785);
        // Adds 21 pixels of padding on each side of the title.
        int panelW = textWidth + 42;
        int panelH = 20;
        int panelX = this.field_22789 / 2 - panelW / 2;
        int panelY = 4;
        drawOutlinedPanel(context, panelX, panelY, panelW, panelH, false);
        // Text at y 10 sits inside the title panel spanning y 4 to 24.
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 10, 0xFFFFFFFF);
    }

    /**
     * A light outline on the given bounds and a dark one a pixel outside give a two-tone border
     * that reaches one pixel beyond x, y, w, h.
     */
    private static void drawOutlinedPanel(class_332 context, int x, int y, int w, int h, boolean fill) {
        if (fill) {
            context.method_25294(x, y, x + w, y + h, PANEL_BG);
        }
        drawOutline(context, x, y, w, h, OUTLINE_WHITE);
        drawOutline(context, x - 1, y - 1, w + 2, h + 2, OUTLINE_BLACK);
    }

    private static void drawOutline(class_332 context, int x, int y, int w, int h, int color) {
        int right = x + w;
        int bottom = y + h;
        // Four one-pixel fills for the top, bottom, left and right edges; the corners are painted
        // twice.
        context.method_25294(x, y, right, y + 1, color);
        context.method_25294(x, bottom - 1, right, bottom, color);
        context.method_25294(x, y, x + 1, bottom, color);
        context.method_25294(right - 1, y, right, bottom, color);
    }
}
