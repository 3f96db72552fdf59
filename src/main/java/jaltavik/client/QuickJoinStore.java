/*
 * Keeps a default server address and a list of scheduled join entries in a pretty-printed
 * quickjoin.json in the Fabric config directory. Every public method is synchronized and calls
 * load first, so the file is read lazily once, and each successful change rewrites the whole file.
 * Reads hand out copies sorted by target time, so stored entries change only through setPaused,
 * removeEntry and addEntry. Entries pass through sanitizeEntry on load and add: text is trimmed,
 * missing id, mode and creation time are filled in, and entries without an address are rejected.
 */
package jaltavik.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public final class QuickJoinStore {
    private static final Logger LOGGER = LoggerFactory.getLogger("quickjoin");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("quickjoin.json");

    /**
     * Replaced wholesale by load. addEntry and sanitize keep entries sorted by targetEpochMs.
     */
    private static ConfigState state = new ConfigState();
    private static boolean loaded;

    private QuickJoinStore() {
    }

    public static synchronized void load() {
        if (loaded) {
            return;
        }

        // Set before reading, so a failed read is not retried on later calls.
        loaded = true;
        // A missing file is created by writing the current default state.
        if (!Files.exists(CONFIG_PATH)) {
            save();
            return;
        }

        try (BufferedReader reader = Files.newBufferedReader(CONFIG_PATH, StandardCharsets.UTF_8)) {
            ConfigState parsed = GSON.fromJson(reader, ConfigState.class);
            // sanitize turns a null parse result into defaults and drops invalid entries.
            state = sanitize(parsed);
        } catch (IOException | JsonParseException exception) {
            // On an unreadable file or malformed JSON, state resets to empty and save overwrites
            // the file, discarding its previous content.
            LOGGER.error("Failed to load quick join config from {}", CONFIG_PATH, exception);
            state = new ConfigState();
            save();
        }
    }

    public static synchronized String getDefaultServerIp() {
        load();
        return state.quickJoinIp;
    }

    public static synchronized void setDefaultServerIp(String ip) {
        load();
        // A null address is stored as an empty string.
        state.quickJoinIp = sanitizeIp(ip);
        save();
    }

    public static synchronized List<QuickJoinEntry> getEntries() {
        load();
        List<QuickJoinEntry> entries = new ArrayList<>(state.entries.size());
        for (QuickJoinEntry entry : state.entries) {
            // Copies are returned so callers cannot change the stored objects.
            entries.add(entry.copy());
        }
        entries.sort(Comparator.comparingLong(QuickJoinEntry::targetEpochMs));
        return entries;
    }

    public static synchronized void addEntry(QuickJoinEntry entry) {
        load();
        // A null entry or one with a blank address throws IllegalArgumentException to the caller,
        // and nothing is stored or saved.
        QuickJoinEntry clean = sanitizeEntry(entry);
        state.entries.add(clean);
        // List.sort is stable, so entries with equal targets keep their insertion order.
        state.entries.sort(Comparator.comparingLong(QuickJoinEntry::targetEpochMs));
        save();
    }

    public static synchronized boolean removeEntry(String id) {
        load();
        // Removes every entry with this id. Loaded ids are not deduplicated, so more than one
        // entry can match.
        boolean removed = state.entries.removeIf(entry -> Objects.equals(entry.id(), id));
        if (removed) {
            save();
        }
        return removed;
    }

    public static synchronized boolean setPaused(String id, boolean paused) {
        load();
        // Only the first entry with this id is changed.
        Optional<QuickJoinEntry> match = state.entries.stream()
            .filter(entry -> Objects.equals(entry.id(), id))
            .findFirst();
        if (match.isEmpty()) {
            return false;
        }

        // This changes the stored object, not a copy, then persists it.
        match.get().setPaused(paused);
        save();
        return true;
    }

    public static synchronized List<QuickJoinEntry> getDueEntries(long nowEpochMs) {
        load();
        List<QuickJoinEntry> due = new ArrayList<>();
        for (QuickJoinEntry entry : state.entries) {
            // An entry is due when it is unpaused and its target is at or before now; a target
            // clamped to 0 is due at once.
            if (!entry.paused() && entry.targetEpochMs() <= nowEpochMs) {
                due.add(entry.copy());
            }
        }
        due.sort(Comparator.comparingLong(QuickJoinEntry::targetEpochMs));
        return due;
    }

    /**
     * Write failures are logged and not thrown, so the in-memory state can differ from the file.
     */
    private static synchronized void save() {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            try (BufferedWriter writer = Files.newBufferedWriter(CONFIG_PATH, StandardCharsets.UTF_8)) {
                GSON.toJson(state, writer);
            }
        } catch (IOException exception) {
            LOGGER.error("Failed to save quick join config to {}", CONFIG_PATH, exception);
        }
    }

    private static ConfigState sanitize(ConfigState parsed) {
        if (parsed == null) {
            return new ConfigState();
        }

        ConfigState clean = new ConfigState();
        clean.quickJoinIp = sanitizeIp(parsed.quickJoinIp);
        if (parsed.entries != null) {
            for (QuickJoinEntry entry : parsed.entries) {
                // A bad entry is skipped while the rest of the file still loads.
                try {
                    clean.entries.add(sanitizeEntry(entry));
                } catch (IllegalArgumentException ignored) {
                    // Invalid entries are dropped
                }
            }
        }
        clean.entries.sort(Comparator.comparingLong(QuickJoinEntry::targetEpochMs));
        return clean;
    }

    private static QuickJoinEntry sanitizeEntry(QuickJoinEntry entry) {
        if (entry == null) {
            throw new IllegalArgumentException("entry is null");
        }

        // A missing or blank id is replaced with a random UUID; any other id is trimmed.
        String id = entry.id() == null || entry.id().isBlank() ? UUID.randomUUID().toString() : entry.id().trim();
        String serverIp = sanitizeIp(entry.serverIp());
        if (serverIp.isBlank()) {
            throw new IllegalArgumentException("server IP is blank");
        }

        TriggerMode mode = entry.triggerMode() == null ? TriggerMode.SCHEDULE : entry.triggerMode();
        String label = entry.label() == null ? "" : entry.label().trim();
        // Negative targets are clamped to 0.
        long targetEpochMs = Math.max(0L, entry.targetEpochMs());
        // A zero or negative creation time is replaced with the current time.
        long createdEpochMs = entry.createdEpochMs() <= 0L ? System.currentTimeMillis() : entry.createdEpochMs();
        boolean paused = entry.paused();
        return new QuickJoinEntry(id, serverIp, mode, label, targetEpochMs, createdEpochMs, paused);
    }

    private static String sanitizeIp(String ip) {
        if (ip == null) {
            return "";
        }
        return ip.trim();
    }

    @Environment(EnvType.CLIENT)
    private static final class ConfigState {
        private String quickJoinIp = "";
        private List<QuickJoinEntry> entries = new ArrayList<>();
    }

    @Environment(EnvType.CLIENT)
    public enum TriggerMode {
        /**
         * The mode is stored and copied, but the due and warning checks here use only
         * targetEpochMs.
         */
        SCHEDULE,
        SET_TIME_TODAY,
        TIMER
    }

    @Environment(EnvType.CLIENT)
    public static final class QuickJoinEntry {
        private String id;
        private String serverIp;
        private TriggerMode triggerMode;
        private String label;
        private long targetEpochMs;
        private long createdEpochMs;
        private boolean paused;

        /**
         * The no-argument constructor gives Gson a way to create instances when reading the file.
         */
        private QuickJoinEntry() {
        }

        public QuickJoinEntry(String id, String serverIp, TriggerMode triggerMode, String label, long targetEpochMs, long createdEpochMs, boolean paused) {
            this.id = id;
            this.serverIp = serverIp;
            this.triggerMode = triggerMode;
            this.label = label;
            this.targetEpochMs = targetEpochMs;
            this.createdEpochMs = createdEpochMs;
            this.paused = paused;
        }

        public QuickJoinEntry copy() {
            return new QuickJoinEntry(id, serverIp, triggerMode, label, targetEpochMs, createdEpochMs, paused);
        }

        public String id() {
            return id;
        }

        public String serverIp() {
            return serverIp;
        }

        public TriggerMode triggerMode() {
            return triggerMode;
        }

        public String label() {
            return label;
        }

        public long targetEpochMs() {
            return targetEpochMs;
        }

        public long createdEpochMs() {
            return createdEpochMs;
        }

        public boolean paused() {
            return paused;
        }

        public void setPaused(boolean paused) {
            this.paused = paused;
        }
    }
}
