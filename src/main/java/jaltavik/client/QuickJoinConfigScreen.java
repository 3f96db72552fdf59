/*
 * Builds a client-side form for scheduling a timed server join. The user picks a mode, fills in
 * either a clock time for today or a countdown, and enters a server address. A button then
 * validates the input and hands a new entry to QuickJoinStore. method_25426 creates every widget
 * at fixed offsets around a centred 336-pixel column and sorts the schedule widgets into two
 * lists, one per mode, so that only one set is shown at a time. The mode field decides which list
 * is visible, which labels and hints are painted each frame, and which builder onSetQuickJoin
 * calls. Validation errors travel as IllegalArgumentException messages into a status line drawn
 * above the action buttons, and SCHEDULE is treated throughout as SET_TIME_TODAY.
 */
package jaltavik.client;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class QuickJoinConfigScreen extends class_437 {
    /**
     * Gives weekday, month abbreviation, day of month, then h:mm and an AM/PM marker; no zone is
     * printed, so the text reads as local time.
     */
    private static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern("EEE, MMM d h:mm a");
    private static final int LABEL_COLOR = 0xFFE0E0E0;
    private static final int SUB_LABEL_COLOR = 0xFFAFAFAF;
    private static final int HINT_COLOR = 0xFF7B7B7B;
    private static final int STATUS_OK_COLOR = 0xFF9BE38F;
    private static final int STATUS_FAIL_COLOR = 0xFFFF7777;
    private static final int SCREEN_TINT = 0x65000000;
    private static final int PANEL_BG = 0x64000000;
    private static final int OUTLINE_BLACK = 0xBF000000;
    private static final int OUTLINE_WHITE = 0x33FFFFFF;
    /**
     * TOP_LINE_Y is the y of the header rule and FOOTER_OFFSET is the distance of the footer rule
     * above the bottom edge; drawFrame draws a second, lighter line one pixel below each.
     */
    private static final int TOP_LINE_Y = 25;
    private static final int FOOTER_OFFSET = 28;
    /**
     * Grey hint texts that drawPlaceholders paints over empty fields; they are never put into the
     * field, so an empty field still fails validation.
     */
    private static final String HINT_SERVER_IP = "example.us:25565";
    private static final String HINT_HOUR = "12";
    private static final String HINT_MINUTE = "30";
    private static final String HINT_TIMER_DAYS = "0";
    private static final String HINT_TIMER_HOURS = "1";
    private static final String HINT_TIMER_MINUTES = "30";
    private static final String HINT_TIMER_SECONDS = "0";

    /**
     * Done and method_25419 return here; ActiveQuickJoinsScreen is given this screen instead, so
     * it can come back to the form.
     */
    private final class_437 parent;
    /**
     * Widgets for each mode, refilled on every method_25426 call; applyModeVisibility switches a
     * whole list at once.
     */
    private final List<class_339> todayWidgets = new ArrayList<>();
    private final List<class_339> timerWidgets = new ArrayList<>();

    /**
     * Kept across method_25426 calls on the same instance, but a new screen starts in
     * SET_TIME_TODAY with AM selected.
     */
    private QuickJoinStore.TriggerMode mode = QuickJoinStore.TriggerMode.SET_TIME_TODAY;
    private boolean todayPm;

    private class_4185 modeButton;
    private class_4185 todayAmPmButton;

    private class_342 serverIpField;

    private class_342 todayHourField;
    private class_342 todayMinuteField;

    private class_342 timerDaysField;
    private class_342 timerHoursField;
    private class_342 timerMinutesField;
    private class_342 timerSecondsField;

    /**
     * Left x and width of the centred column, set in method_25426 and reused by the draw methods
     * for panels and labels.
     */
    private int layoutLeft;
    private int layoutWidth;

    /**
     * An empty message means no status line is drawn; fail and onSetQuickJoin set the message and
     * the color together.
     */
    private String statusMessage = "";
    private int statusColor = STATUS_FAIL_COLOR;

    public QuickJoinConfigScreen(class_437 parent) {
        super(class_2561.method_43470("Quick Join"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // method_25426 can run again on the same instance, so both lists are emptied first;
        // otherwise they would keep widgets from an earlier layout.
        this.todayWidgets.clear();
        this.timerWidgets.clear();

        this.layoutWidth = 336;
        // Centres the column: with field_22789 = 480, layoutLeft = 240 - 168 = 72.
        this.layoutLeft = this.field_22789 / 2 - this.layoutWidth / 2;
        int rowHeight = 20;

        // Fixed rows for the mode, schedule and server sections; the draw methods later read
        // positions back from the widgets, not from these locals.
        int modeY = 62;
        int scheduleY = 106;
        int serverY = 152;

        // Starts with empty text because updateButtonMessages needs both buttons to exist; the
        // button starts 110 px in and is 218 wide, ending 8 px before the column edge and leaving
        // room for the Mode Selection label.
        this.modeButton = this.method_37063(class_4185.method_46430(class_2561.method_43473(), button -> {
            this.cycleMode();
            this.applyModeVisibility();
        }).method_46434(this.layoutLeft + 110, modeY, this.layoutWidth - 118, rowHeight).method_46431());

        this.serverIpField = this.method_37063(new class_342(
                this.field_22793,
                this.layoutLeft + 8,
                serverY,
                this.layoutWidth - 16,
                rowHeight,
                class_2561.method_43470("Quick Join IP")
        ));
        // Allows up to 255 characters and is prefilled with the last saved address.
        this.serverIpField.method_1880(255);
        this.serverIpField.method_1852(QuickJoinStore.getDefaultServerIp());
        this.styleField(this.serverIpField);

        // Both modes put their widgets on scheduleY in overlapping x slots (8, 90, 172, 254, each
        // 74 wide with 8-pixel gaps), so only applyModeVisibility keeps them from showing
        // together.
        this.todayHourField = this.addTodayWidget(this.numberField(this.layoutLeft + 8, scheduleY, 74, rowHeight, 2));
        this.todayMinuteField = this.addTodayWidget(this.numberField(this.layoutLeft + 90, scheduleY, 74, rowHeight, 2));
        this.todayAmPmButton = this.addTodayWidget(class_4185.method_46430(class_2561.method_43470("AM"), button -> {
            this.todayPm = !this.todayPm;
            this.updateButtonMessages();
        }).method_46434(this.layoutLeft + 172, scheduleY, 156, rowHeight).method_46431());

        // Days takes four digits because buildTimer accepts up to 3650; the other timer fields
        // take two.
        this.timerDaysField = this.addTimerWidget(this.numberField(this.layoutLeft + 8, scheduleY, 74, rowHeight, 4));
        this.timerHoursField = this.addTimerWidget(this.numberField(this.layoutLeft + 90, scheduleY, 74, rowHeight, 2));
        this.timerMinutesField = this.addTimerWidget(this.numberField(this.layoutLeft + 172, scheduleY, 74, rowHeight, 2));
        this.timerSecondsField = this.addTimerWidget(this.numberField(this.layoutLeft + 254, scheduleY, 74, rowHeight, 2));

        // The action row sits 60 px above the bottom; each button is (336 - 8) / 2 = 164 wide and
        // the second starts 172 in, leaving an 8-pixel gap.
        int actionY = this.field_22790 - 60;
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Set Quick Join"), button -> this.onSetQuickJoin())
                .method_46434(this.layoutLeft, actionY, (this.layoutWidth - 8) / 2, rowHeight)
                .method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Active Quick Joins"), button -> this.field_22787.method_1507(new ActiveQuickJoinsScreen(this)))
                .method_46434(this.layoutLeft + (this.layoutWidth - 8) / 2 + 8, actionY, (this.layoutWidth - 8) / 2, rowHeight)
                .method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Done"), button -> this.field_22787.method_1507(this.parent))
                .method_46434(this.layoutLeft, this.field_22790 - 34, this.layoutWidth, rowHeight)
                .method_46431());

        // Order matters: the labels need both buttons created, and visibility needs both widget
        // lists filled.
        this.updateButtonMessages();
        this.applyModeVisibility();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Paint order: tint, frame, panels and labels first; then super.method_25394 draws the
        // widgets over them; placeholders come last so hint text lands on top of the empty fields.
        context.method_25294(0, 0, this.field_22789, this.field_22790, SCREEN_TINT);
        this.drawFrame(context);
        this.drawPanels(context);
        this.drawLabels(context);

        switch (this.mode) {
            case SET_TIME_TODAY -> this.drawTodayLabels(context);
            case TIMER -> this.drawTimerLabels(context);
            case SCHEDULE -> this.drawTodayLabels(context);
        }

        if (!this.statusMessage.isEmpty()) {
            // Centred 74 px above the bottom, which is 14 px above the action row.
            context.method_27534(this.field_22793, class_2561.method_43470(this.statusMessage), this.field_22789 / 2, this.field_22790 - 74, this.statusColor);
        }

        super.method_25394(context, mouseX, mouseY, delta);
        this.drawPlaceholders(context);
    }

    @Override
    public void method_25419() {
        // Goes back to parent rather than simply closing, and does nothing when field_22787 is
        // null.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(this.parent);
        }
    }

    /**
     * Creates an empty numeric field whose predicate, passed to method_1890, accepts only empty
     * text or text made entirely of digits; range checks wait until submit in parseLong.
     */
    private class_342 numberField(int x, int y, int width, int height, int maxLength) {
        class_342 field = new class_342(this.field_22793, x, y, width, height, class_2561.method_43473());
        field.method_1880(maxLength);
        field.method_1890(text -> text.isEmpty() || text.chars().allMatch(Character::isDigit));
        field.method_1852("");
        this.styleField(field);
        return field;
    }

    /**
     * Shared setup for the IP field and every numeric field.
     */
    private void styleField(class_342 field) {
        field.method_1858(true);
        field.method_1868(0xFFE7E7E7);
        field.method_1860(0xFF999999);
        field.method_71503(false);
    }

    /**
     * Registers the widget with the screen and also records it in todayWidgets; the generic type
     * lets the caller keep the concrete field or button type.
     */
    private <T extends class_339> T addTodayWidget(T widget) {
        this.method_37063(widget);
        this.todayWidgets.add(widget);
        return widget;
    }

    private <T extends class_339> T addTimerWidget(T widget) {
        this.method_37063(widget);
        this.timerWidgets.add(widget);
        return widget;
    }

    /**
     * Flips between the two shown modes; SCHEDULE also goes to SET_TIME_TODAY, so this never
     * yields SCHEDULE; callers must then run applyModeVisibility, as the button handler does.
     */
    private void cycleMode() {
        this.mode = switch (this.mode) {
            case SET_TIME_TODAY -> QuickJoinStore.TriggerMode.TIMER;
            case TIMER -> QuickJoinStore.TriggerMode.SET_TIME_TODAY;
            case SCHEDULE -> QuickJoinStore.TriggerMode.SET_TIME_TODAY;
        };

        this.updateButtonMessages();
    }

    private void updateButtonMessages() {
        // Coerces SCHEDULE to SET_TIME_TODAY before labelling, so later checks only see the two
        // modes that have widgets.
        if (this.mode == QuickJoinStore.TriggerMode.SCHEDULE) {
            this.mode = QuickJoinStore.TriggerMode.SET_TIME_TODAY;
        }

        this.modeButton.method_25355(class_2561.method_43470(modeLabel(this.mode)));
        this.todayAmPmButton.method_25355(class_2561.method_43470(this.todayPm ? "PM" : "AM"));
    }

    private void applyModeVisibility() {
        this.toggle(this.todayWidgets, this.mode == QuickJoinStore.TriggerMode.SET_TIME_TODAY);
        this.toggle(this.timerWidgets, this.mode == QuickJoinStore.TriggerMode.TIMER);
    }

    /**
     * Sets both flags on each widget to the same value, so a hidden widget is also disabled;
     * drawPlaceholder reads field_22764 to skip hidden fields.
     */
    private void toggle(List<class_339> widgets, boolean enabled) {
        for (class_339 widget : widgets) {
            widget.field_22764 = enabled;
            widget.field_22763 = enabled;
        }
    }

    private void drawTodayLabels(class_332 context) {
        // Labels sit 12 px above the field tops; both modes use scheduleY, so this falls inside
        // the panel that drawPanels starts 16 px above.
        int labelY = this.todayHourField.method_46427() - 12;
        this.drawCenteredLabel(context, "Hour", this.todayHourField, labelY);
        this.drawCenteredLabel(context, "Minute", this.todayMinuteField, labelY);
        this.drawCenteredText(context, "AM / PM", this.todayAmPmButton.method_46426(), this.todayAmPmButton.method_25368(), labelY, SUB_LABEL_COLOR);
    }

    private void drawTimerLabels(class_332 context) {
        int labelY = this.timerDaysField.method_46427() - 12;
        this.drawCenteredLabel(context, "Days", this.timerDaysField, labelY);
        this.drawCenteredLabel(context, "Hours", this.timerHoursField, labelY);
        this.drawCenteredLabel(context, "Minutes", this.timerMinutesField, labelY);
        this.drawCenteredLabel(context, "Seconds", this.timerSecondsField, labelY);
    }

    /**
     * The IP hint is drawn in every mode; schedule hints are drawn only for the visible set.
     */
    private void drawPlaceholders(class_332 context) {
        this.drawPlaceholder(context, this.serverIpField, HINT_SERVER_IP);

        if (this.mode == QuickJoinStore.TriggerMode.SET_TIME_TODAY) {
            this.drawPlaceholder(context, this.todayHourField, HINT_HOUR);
            this.drawPlaceholder(context, this.todayMinuteField, HINT_MINUTE);
        } else if (this.mode == QuickJoinStore.TriggerMode.TIMER) {
            this.drawPlaceholder(context, this.timerDaysField, HINT_TIMER_DAYS);
            this.drawPlaceholder(context, this.timerHoursField, HINT_TIMER_HOURS);
            this.drawPlaceholder(context, this.timerMinutesField, HINT_TIMER_MINUTES);
            this.drawPlaceholder(context, this.timerSecondsField, HINT_TIMER_SECONDS);
        }
    }

    private static boolean hasText(class_342 field) {
        return field != null && !field.method_1882().isEmpty();
    }

    private void drawPlaceholder(class_332 context, class_342 field, String placeholder) {
        // Skips null or hidden fields, fields for which method_25370 is true, and fields that
        // already hold text.
        if (field == null || !field.field_22764 || field.method_25370() || hasText(field)) {
            return;
        }

        // Centres the hint vertically plus one pixel: with height 20 and field_2000 of 9, textY =
        // y + 5 + 1 = y + 6; x is inset 4 pixels.
        int textY = field.method_46427() + (field.method_25364() - this.field_22793.field_2000) / 2 + 1;
        context.method_27535(this.field_22793, class_2561.method_43470(placeholder), field.method_46426() + 4, textY, HINT_COLOR);
    }

    private void onSetQuickJoin() {
        // Trimmed, so whitespace-only input counts as empty and stored addresses carry no
        // surrounding spaces.
        String serverIp = this.serverIpField.method_1882().trim();
        if (serverIp.isEmpty()) {
            this.fail("Enter a Quick Join IP first.");
            return;
        }

        // Saved before the schedule is checked, so the address becomes the default even when the
        // time input is then rejected.
        QuickJoinStore.setDefaultServerIp(serverIp);

        try {
            // The builders throw IllegalArgumentException with a message for the user; the catch
            // below turns it into the red status line, and nothing is added to QuickJoinStore.
            ScheduledResult scheduled = switch (this.mode) {
                case SET_TIME_TODAY -> this.buildToday(serverIp);
                case TIMER -> this.buildTimer(serverIp);
                case SCHEDULE -> this.buildToday(serverIp);
            };

            QuickJoinStore.addEntry(scheduled.entry());
            // Uses displayTime, which is the formatted target without the Today: or Timer: prefix
            // stored in the entry label.
            this.statusMessage = "Quick join set for " + scheduled.displayTime();
            this.statusColor = STATUS_OK_COLOR;
        } catch (IllegalArgumentException exception) {
            this.fail(exception.getMessage());
        }
    }

    private ScheduledResult buildToday(String serverIp) {
        // Parses 1-12 and 0-59, then converts with todayPm: for example, hour 12, minute 30, AM
        // gives 00:30, which is usually already past and so rejected.
        int hour = parseInt(this.todayHourField.method_1882(), 1, 12, "Hour");
        int minute = parseInt(this.todayMinuteField.method_1882(), 0, 59, "Minute");
        int hour24 = to24Hour(hour, this.todayPm);

        LocalDate today = LocalDate.now();
        // Combines today's date with the time in the system zone, so the target is a wall-clock
        // time on the local machine.
        ZonedDateTime scheduled = ZonedDateTime.of(today, LocalTime.of(hour24, minute), ZoneId.systemDefault());
        long targetEpochMs = scheduled.toInstant().toEpochMilli();
        // No rollover to tomorrow: a time equal to or before now fails instead of being moved to
        // the next day.
        if (targetEpochMs <= System.currentTimeMillis()) {
            throw new IllegalArgumentException("That time already passed today.");
        }

        String label = "Today: " + DATE_TIME_FORMATTER.format(scheduled);
        // Entry arguments in order: a fresh random UUID string, server, mode, label, target epoch
        // ms, creation time in ms, and false.
        return new ScheduledResult(
                new QuickJoinStore.QuickJoinEntry(
                        UUID.randomUUID().toString(),
                        serverIp,
                        QuickJoinStore.TriggerMode.SET_TIME_TODAY,
                        label,
                        targetEpochMs,
                        System.currentTimeMillis(),
                        false
                ),
                DATE_TIME_FORMATTER.format(scheduled)
        );
    }

    private ScheduledResult buildTimer(String serverIp) {
        // Days are capped at 3650, so the largest duration is about 3.2e11 ms, and adding it to
        // the current time stays far inside long range.
        long days = parseLong(this.timerDaysField.method_1882(), 0L, 3650L, "Timer days");
        long hours = parseLong(this.timerHoursField.method_1882(), 0L, 23L, "Timer hours");
        long minutes = parseLong(this.timerMinutesField.method_1882(), 0L, 59L, "Timer minutes");
        long seconds = parseLong(this.timerSecondsField.method_1882(), 0L, 59L, "Timer seconds");

        // A zero duration would target the current instant, so it is rejected; any one nonzero
        // part is enough.
        if (days == 0L && hours == 0L && minutes == 0L && seconds == 0L) {
            throw new IllegalArgumentException("Timer cannot be all zeros.");
        }

        Duration duration = Duration.ZERO
                .plusDays(days)
                .plusHours(hours)
                .plusMinutes(minutes)
                .plusSeconds(seconds);

        // The target is counted from this moment; the creation time below is read a moment later,
        // so it can be a few ms after the instant the timer starts from.
        long targetEpochMs = System.currentTimeMillis() + duration.toMillis();
        ZonedDateTime scheduled = Instant.ofEpochMilli(targetEpochMs).atZone(ZoneId.systemDefault());

        // For example, 1 day, 0 hours, 30 minutes and 0 seconds gives the label "Timer: 1d 30m ->
        // " followed by the formatted target.
        String summary = formatDuration(days, hours, minutes, seconds);
        String label = "Timer: " + summary + " -> " + DATE_TIME_FORMATTER.format(scheduled);

        return new ScheduledResult(
                new QuickJoinStore.QuickJoinEntry(
                        UUID.randomUUID().toString(),
                        serverIp,
                        QuickJoinStore.TriggerMode.TIMER,
                        label,
                        targetEpochMs,
                        System.currentTimeMillis(),
                        false
                ),
                DATE_TIME_FORMATTER.format(scheduled)
        );
    }

    private static int parseInt(String raw, int min, int max, String fieldName) {
        // The cast cannot lose data, because min and max are ints and parseLong rejects anything
        // outside them.
        return (int) parseLong(raw, min, max, fieldName);
    }

    private static long parseLong(String raw, long min, long max, String fieldName) {
        // Blank input is reported as required; the trim below then allows surrounding spaces.
        if (raw == null || raw.isBlank()) {
            throw new IllegalArgumentException(fieldName + " is required.");
        }

        try {
            long value = Long.parseLong(raw.trim());
            // The NumberFormatException handler does not catch this IllegalArgumentException,
            // because NumberFormatException is the subclass, so the range message reaches the
            // caller unchanged.
            if (value < min || value > max) {
                throw new IllegalArgumentException(fieldName + " must be between " + min + " and " + max + ".");
            }
            return value;
        } catch (NumberFormatException exception) {
            // Replaces the parser's message with one that names the field.
            throw new IllegalArgumentException(fieldName + " must be a number.");
        }
    }

    private static int to24Hour(int hour12, boolean pm) {
        // 12 is the special case: 12 AM is hour 0 and 12 PM is hour 12; other hours gain 12 in PM,
        // so 7 PM becomes 19.
        if (hour12 == 12) {
            return pm ? 12 : 0;
        }

        return pm ? hour12 + 12 : hour12;
    }

    /**
     * SCHEDULE shows the same label as SET_TIME_TODAY.
     */
    private static String modeLabel(QuickJoinStore.TriggerMode mode) {
        return switch (mode) {
            case SET_TIME_TODAY -> "Set Time";
            case TIMER -> "Timer";
            case SCHEDULE -> "Set Time";
        };
    }

    private static String formatDuration(long days, long hours, long minutes, long seconds) {
        // Zero parts are left out, and trim removes the trailing space when seconds are zero: (0,
        // 2, 5, 0) gives "2h 5m".
        StringBuilder builder = new StringBuilder();
        if (days > 0L) {
            builder.append(days).append("d ");
        }
        if (hours > 0L) {
            builder.append(hours).append("h ");
        }
        if (minutes > 0L) {
            builder.append(minutes).append("m ");
        }
        if (seconds > 0L) {
            builder.append(seconds).append("s");
        }
        return builder.toString().trim();
    }

    /**
     * Only stores the message and color; the next render draws them.
     */
    private void fail(String message) {
        this.statusMessage = message;
        this.statusColor = STATUS_FAIL_COLOR;
    }

    private void drawFrame(class_332 context) {
        // Each rule is a dark line with a faint light line one pixel below it, across the full
        // width.
        context.method_51738(0, this.field_22789, TOP_LINE_Y, OUTLINE_BLACK);
        context.method_51738(0, this.field_22789, TOP_LINE_Y + 1, OUTLINE_WHITE);
        context.method_51738(0, this.field_22789, this.field_22790 - FOOTER_OFFSET, OUTLINE_BLACK);
        context.method_51738(0, this.field_22789, this.field_22790 - FOOTER_OFFSET + 1, OUTLINE_WHITE);

        // The title box is the title text width plus 21 pixels on each side, centred and drawn
        // without fill.
        int titleWidth = this.field_22793.method_27525(this.field_22785) + 42;
        int titleX = this.field_22789 / 2 - titleWidth / 2;
        drawOutlinedPanel(context, titleX, 4, titleWidth, 20, false);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 10, 0xFFFFFFFF);

        // General divider under top frame
        String section = "General";
        int sectionTextWidth = this.field_22793.method_1727(section);
        int sectionY = 40;
        int gap = 12;
        int lineLength = 120;
        int center = this.field_22789 / 2;
        // Two 120-pixel lines flank the word with 12-pixel gaps: for a 40-pixel word at center
        // 240, the left line runs from 88 to 208 and the right from 272 to 392, both at sectionY +
        // 5.
        context.method_51738(center - sectionTextWidth / 2 - gap - lineLength, center - sectionTextWidth / 2 - gap, sectionY + 5, OUTLINE_WHITE);
        context.method_51738(center + sectionTextWidth / 2 + gap, center + sectionTextWidth / 2 + gap + lineLength, sectionY + 5, OUTLINE_WHITE);
        context.method_27534(this.field_22793, class_2561.method_43470(section), center, sectionY, LABEL_COLOR);
    }

    private void drawPanels(class_332 context) {
        // Each panel reaches above its widget to leave room for the label drawn there; the mode
        // panel pads 6 px above and below the button.
        drawOutlinedPanel(context, this.layoutLeft, this.modeButton.method_46427() - 6, this.layoutWidth, this.modeButton.method_25364() + 12, true);

        // Reads the y of the visible set; both sets share scheduleY, and the 42-px panel starts 16
        // px above it to cover the label row and the 20-px widgets.
        int scheduleY = this.mode == QuickJoinStore.TriggerMode.SET_TIME_TODAY ? this.todayHourField.method_46427() : this.timerDaysField.method_46427();
        drawOutlinedPanel(context, this.layoutLeft, scheduleY - 16, this.layoutWidth, 42, true);

        drawOutlinedPanel(context, this.layoutLeft, this.serverIpField.method_46427() - 16, this.layoutWidth, this.serverIpField.method_25364() + 22, true);
    }

    private void drawLabels(class_332 context) {
        context.method_27535(this.field_22793, class_2561.method_43470("Mode Selection"), this.layoutLeft + 8, this.modeButton.method_46427() + 6, LABEL_COLOR);
        context.method_27535(this.field_22793, class_2561.method_43470("Quick Join IP"), this.layoutLeft + 8, this.serverIpField.method_46427() - 12, LABEL_COLOR);
    }

    private void drawCenteredLabel(class_332 context, String label, class_342 field, int y) {
        this.drawCenteredText(context, label, field.method_46426(), field.method_25368(), y, SUB_LABEL_COLOR);
    }

    private void drawCenteredText(class_332 context, String text, int x, int width, int y, int color) {
        // Centres text over a span: start x plus half the width minus half the text width; integer
        // division can shift it left by one pixel.
        int textX = x + width / 2 - this.field_22793.method_1727(text) / 2;
        context.method_27535(this.field_22793, class_2561.method_43470(text), textX, y, color);
    }

    /**
     * Fill is optional so the title box in drawFrame stays unfilled; the light outline sits on the
     * box edge and the dark one a pixel outside it.
     */
    private static void drawOutlinedPanel(class_332 context, int x, int y, int width, int height, boolean fill) {
        if (fill) {
            context.method_25294(x, y, x + width, y + height, PANEL_BG);
        }

        drawOutline(context, x, y, width, height, OUTLINE_WHITE);
        drawOutline(context, x - 1, y - 1, width + 2, height + 2, OUTLINE_BLACK);
    }

    private static void drawOutline(class_332 context, int x, int y, int width, int height, int color) {
        int x2 = x + width;
        int y2 = y + height;
        // Draws four one-pixel strips along the top, bottom, left and right inside the box, so x2
        // and y2 are exclusive bounds.
        context.method_25294(x, y, x2, y + 1, color);
        context.method_25294(x, y2 - 1, x2, y2, color);
        context.method_25294(x, y, x + 1, y2, color);
        context.method_25294(x2 - 1, y, x2, y2, color);
    }

    @Environment(EnvType.CLIENT)
    private record ScheduledResult(QuickJoinStore.QuickJoinEntry entry, String displayTime) {
    }
}
