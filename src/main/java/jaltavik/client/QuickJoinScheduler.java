/*
 * Schedules automatic server joins and shows a countdown for them, driven by calls to tick and
 * renderHud. A sweep runs at most once per second. It first updates the countdown warning for the
 * soonest unpaused entry whose time is still ahead. Then, if any entry is due, it removes the
 * earliest one from QuickJoinStore and starts a connection to its address. The static fields are
 * shared between calls: lastSweepEpochMs throttles sweeps, and lastRemainingSecondsByEntry lets a
 * threshold warn once rather than on every sweep. warningText and warningExpiresAtMs are written
 * during sweeps and read by renderHud, which draws the text until it expires.
 */
package jaltavik.client;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_412;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_500;
import net.minecraft.class_639;
import net.minecraft.class_642;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public final class QuickJoinScheduler {
    private static final Logger LOGGER = LoggerFactory.getLogger("quickjoin");
    /**
     * Checked by crossedMajorWarning. If several thresholds are passed in one sweep, the last
     * match in this descending order wins, which is the smallest; e.g. previous 1801 and now 590
     * crosses 1800, 900 and 600, giving 600.
     */
    private static final long[] MAJOR_WARNING_SECONDS = {1800L, 900L, 600L, 300L, 60L, 30L};
    private static final int HUD_MARGIN = 8;
    private static final int HUD_BOTTOM_OFFSET = 28;
    private static final int HUD_BG_PAD_X = 4;
    private static final int HUD_BG_PAD_Y = 3;

    /**
     * Starts at 0, so the first tick with a current clock passes the throttle.
     */
    private static long lastSweepEpochMs;
    /**
     * Maps entry id to the remaining seconds seen at the previous sweep, so each sweep can tell
     * which thresholds were just crossed.
     */
    private static final Map<String, Long> lastRemainingSecondsByEntry = new HashMap<>();
    private static String warningText = "";
    private static long warningExpiresAtMs;

    private QuickJoinScheduler() {
    }

    public static void tick(class_310 client) {
        if (client == null) {
            return;
        }
        long nowEpochMs = System.currentTimeMillis();
        // Ticks within 1000 ms of the last sweep do nothing. If the clock moves backward the
        // difference is negative, and sweeps stop until time passes the stored value again.
        if (nowEpochMs - lastSweepEpochMs < 1000L) {
            return;
        }
        lastSweepEpochMs = nowEpochMs;
        processWarnings(nowEpochMs);

        List<QuickJoinStore.QuickJoinEntry> dueEntries = QuickJoinStore.getDueEntries(nowEpochMs);
        if (dueEntries.isEmpty()) {
            return;
        }

        // Due entries come back sorted by target time, so this is the most overdue one. Only one
        // is joined per sweep, and it is removed before connecting, so a failed connect is not
        // retried.
        QuickJoinStore.QuickJoinEntry next = dueEntries.getFirst();
        QuickJoinStore.removeEntry(next.id());
        connect(client, next.serverIp());
    }

    public static void renderHud(class_332 context) {
        // Nothing is drawn before any warning has been set or once its expiry time has passed.
        if (warningText.isEmpty() || System.currentTimeMillis() > warningExpiresAtMs) {
            return;
        }

        class_310 client = class_310.method_1551();
        if (client == null || client.field_1772 == null) {
            return;
        }

        int textWidth = client.field_1772.method_1727(warningText);
        int textHeight = client.field_1772.field_2000;
        // The right end of the text sits HUD_MARGIN short of method_51421(), and its bottom sits
        // HUD_BOTTOM_OFFSET above method_51443().
        int x = context.method_51421() - HUD_MARGIN - textWidth;
        int y = context.method_51443() - HUD_BOTTOM_OFFSET - textHeight;

        // The padded box is filled before the text is drawn, so the text appears on top of it.
        context.method_25294(x - HUD_BG_PAD_X, y - HUD_BG_PAD_Y, x + textWidth + HUD_BG_PAD_X, y + textHeight + HUD_BG_PAD_Y, 0xAA000000);
        context.method_27535(client.field_1772, class_2561.method_43470(warningText), x, y, 0xFFFFFFFF);
    }

    private static void processWarnings(long nowEpochMs) {
        var entries = QuickJoinStore.getEntries();
        Set<String> activeIds = new HashSet<>();
        QuickJoinStore.QuickJoinEntry nextUpcoming = null;

        for (QuickJoinStore.QuickJoinEntry entry : entries) {
            if (entry.paused()) {
                continue;
            }
            activeIds.add(entry.id());
            // Only targets strictly in the future count. Because getEntries sorts by target time
            // and the test is strict, ties keep the earlier entry.
            if (entry.targetEpochMs() > nowEpochMs && (nextUpcoming == null || entry.targetEpochMs() < nextUpcoming.targetEpochMs())) {
                nextUpcoming = entry;
            }
        }

        // Forgets removed or paused entries, so an entry that is unpaused later starts with no
        // previous value.
        lastRemainingSecondsByEntry.keySet().retainAll(activeIds);
        if (nextUpcoming == null) {
            return;
        }

        // Remaining time rounded up to whole seconds
        long remainingSeconds = Math.max(0L, (nextUpcoming.targetEpochMs() - nowEpochMs + 999L) / 1000L);
        Long previousRemaining = lastRemainingSecondsByEntry.get(nextUpcoming.id());
        // With no record, previous is set one above current. A value inside the last ten seconds
        // then warns at once, and a value exactly on a threshold counts as crossing it: at 300,
        // 301 > 300 and 300 <= 300.
        if (previousRemaining == null) {
            previousRemaining = remainingSeconds + 1L;
        }

        // Last ten seconds: warn every second; otherwise only when a major threshold is crossed
        if (remainingSeconds >= 1L && remainingSeconds <= 10L) {
            // The rounded value here is at least 1 because the target is strictly ahead. The 1200
            // ms display outlasts the one-second sweep, so the next number replaces the text
            // before it disappears.
            if (remainingSeconds != previousRemaining) {
                showWarning(remainingSeconds, nextUpcoming.serverIp(), nowEpochMs, 1200L);
            }
        } else {
            // Returns -1 when no threshold lies between the previous value (exclusive) and the
            // current one (inclusive), so no warning is shown.
            long crossedMajor = crossedMajorWarning(previousRemaining, remainingSeconds);
            if (crossedMajor > 0L) {
                showWarning(crossedMajor, nextUpcoming.serverIp(), nowEpochMs, 4200L);
            }
        }

        lastRemainingSecondsByEntry.put(nextUpcoming.id(), remainingSeconds);
    }

    private static long crossedMajorWarning(long previousRemaining, long remainingSeconds) {
        long crossed = -1L;
        for (long warning : MAJOR_WARNING_SECONDS) {
            if (previousRemaining > warning && remainingSeconds <= warning) {
                crossed = warning;
            }
        }
        return crossed;
    }

    /**
     * Replaces any warning currently shown, whatever its remaining time.
     */
    private static void showWarning(long remainingSeconds, String serverIp, long nowEpochMs, long durationMs) {
        warningText = formatWarningText(remainingSeconds, serverIp);
        warningExpiresAtMs = nowEpochMs + durationMs;
    }

    private static String formatWarningText(long remainingSeconds, String serverIp) {
        return formatTimeLabel(remainingSeconds) + " before it quickjoins " + serverIp + "!";
    }

    /**
     * Minutes are truncated, not rounded: 90 gives "1 minute" and 1800 gives "30 minutes".
     */
    private static String formatTimeLabel(long seconds) {
        if (seconds >= 60L) {
            long minutes = seconds / 60L;
            return minutes + " minute" + (minutes == 1L ? "" : "s");
        }
        return seconds + " second" + (seconds == 1L ? "" : "s");
    }

    private static void connect(class_310 client, String serverIp) {
        // The entry has already been removed by tick, so a blank address simply drops it.
        if (serverIp == null || serverIp.isBlank()) {
            return;
        }

        try {
            class_639 address = class_639.method_2950(serverIp);
            if (address == null) {
                LOGGER.warn("Skipping quick join because the IP is invalid: {}", serverIp);
                return;
            }

            if (client.field_1724 != null) {
                client.field_1724.method_7353(class_2561.method_43470("QuickJoin: joining " + serverIp), false);
            }

            if (client.field_1687 != null || client.method_1562() != null) {
                client.method_73360(class_2561.method_43470("QuickJoin"));
            }

            class_437 parent = client.field_1755;
            // When field_1755 is null, a new class_500 wrapping a new class_442 is used as the
            // parent.
            if (parent == null) {
                parent = new class_500(new class_442());
            }

            class_642 serverInfo = new class_642("QuickJoin Target", serverIp, class_642.class_8678.field_45611);
            serverInfo.method_2995(class_642.class_643.field_3768);
            class_412.method_36877(parent, client, address, serverInfo, false, null);
            LOGGER.info("QuickJoin connecting to {}", serverIp);
        } catch (Exception exception) {
            LOGGER.error("QuickJoin failed to connect to {}", serverIp, exception);
        }
    }
}
