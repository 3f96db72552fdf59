// Stand-in for the game's launcher and window: it loads the mod from fabric.mod.json the way the
// Fabric loader does, shows the title screen, and lets a person drive the client by typed commands.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public final class ConsoleClient {
    private static final String USAGE = "Commands: modmenu | show | click LABEL [N] | type N TEXT | escape | wait SECONDS | quit";

    private final class_310 client = new class_310();
    private final PrintStream out;
    private final List<ModMenuApi> modMenuEntrypoints;
    private String lastHud = "";

    public ConsoleClient(PrintStream out) throws ReflectiveOperationException {
        this.out = out;
        this.client.out = out;
        JsonObject entrypoints;
        // This reads only the first fabric.mod.json on the class path, whereas the Fabric loader
        // gathers the metadata of every mod it finds.
        try (var reader = new InputStreamReader(ConsoleClient.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
        } catch (IOException exception) {
            throw new IllegalStateException("Cannot read fabric.mod.json", exception);
        }
        for (ModInitializer entrypoint : entrypoints(entrypoints, "main", ModInitializer.class)) {
            entrypoint.onInitialize();
        }
        for (ClientModInitializer entrypoint : entrypoints(entrypoints, "client", ClientModInitializer.class)) {
            entrypoint.onInitializeClient();
        }
        this.modMenuEntrypoints = entrypoints(entrypoints, "modmenu", ModMenuApi.class);
        this.client.method_1507(null);
    }

    public static void main(String[] args) throws Exception {
        ConsoleClient console = new ConsoleClient(System.out);
        console.out.println(USAGE);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && console.run(line.trim())) {
        }
    }

    private static <T> List<T> entrypoints(JsonObject entrypoints, String key, Class<T> type) throws ReflectiveOperationException {
        List<T> instances = new ArrayList<>();
        if (entrypoints.has(key)) {
            for (JsonElement name : entrypoints.getAsJsonArray(key)) {
                // Each entrypoint is taken as a plain class name and built with its no-argument
                // constructor. The Fabric loader also accepts objects that name a language
                // adapter, and the Class::member form, neither of which this stub reads.
                instances.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
            }
        }
        return instances;
    }

    /**
     * Runs one typed command; false once the player quits.
     */
    public boolean run(String line) throws InterruptedException {
        String[] words = line.split(" ", 2);
        String argument = words.length > 1 ? words[1].trim() : "";
        try {
            switch (words[0]) {
                case "modmenu" -> this.client.method_1507(this.modMenuEntrypoints.getFirst().getModConfigScreenFactory().create(this.client.field_1755));
                case "show" -> this.show();
                case "click" -> this.click(argument);
                case "type" -> this.type(argument);
                case "escape" -> this.escape();
                case "wait" -> this.waitSeconds(Integer.parseInt(argument));
                case "quit" -> {
                    return false;
                }
                case "" -> {
                }
                default -> this.out.println(USAGE);
            }
        } catch (NumberFormatException exception) {
            this.out.println(USAGE);
        }
        return true;
    }

    private void show() {
        class_437 screen = this.client.field_1755;
        if (screen == null) {
            this.out.println("No screen open: in the world of " + this.client.field_1687.address());
        } else {
            this.out.println("== " + screen.field_22785 + " ==");
            class_332 context = new class_332(class_310.WIDTH, class_310.HEIGHT);
            // The screen is rendered with the mouse fixed at 0, 0 and a delta of 1.0, where the
            // game passes the cursor position and the partial tick.
            screen.method_25394(context, 0, 0, 1.0F);
            // Texts are grouped into rows by height, left to right, as they stand on the screen.
            Map<Integer, Map<Integer, String>> rows = new TreeMap<>();
            for (class_332.DrawnText text : context.texts) {
                rows.computeIfAbsent(text.y(), y -> new TreeMap<>()).merge(text.x(), text.text(), (a, b) -> a + " " + b);
            }
            for (Map<Integer, String> row : rows.values()) {
                String line = String.join("   ", row.values());
                if (!line.isBlank()) {
                    this.out.println("  " + line);
                }
            }
            StringBuilder widgets = new StringBuilder();
            int fieldNumber = 0;
            for (class_339 widget : this.visibleWidgets()) {
                if (widget instanceof class_342 field) {
                    widgets.append(" field ").append(++fieldNumber).append(": \"").append(field.method_1882()).append("\"");
                } else {
                    widgets.append(" [").append(widget.message).append("]");
                }
            }
            if (!widgets.isEmpty()) {
                this.out.println("Widgets:" + widgets);
            }
        }
        String hud = this.drawHud();
        if (!hud.isEmpty()) {
            this.out.println("HUD: " + hud);
        }
    }

    /**
     * Clicks the n-th visible button with this label, the first when no number follows it.
     */
    private void click(String argument) {
        String label = argument;
        int index = 1;
        int space = argument.lastIndexOf(' ');
        if (space > 0 && argument.substring(space + 1).matches("\\d+")) {
            label = argument.substring(0, space);
            index = Integer.parseInt(argument.substring(space + 1));
        }
        List<class_4185> matches = new ArrayList<>();
        for (class_339 widget : this.visibleWidgets()) {
            if (widget instanceof class_4185 button && button.message.toString().equals(label)) {
                matches.add(button);
            }
        }
        if (index < 1 || index > matches.size()) {
            this.out.println("No button [" + label + "] " + index);
        } else {
            matches.get(index - 1).press();
        }
    }

    /**
     * Replaces the n-th visible text field's text, typed key by key, and focuses that field.
     */
    private void type(String argument) {
        String[] parts = argument.split(" ", 2);
        int index = Integer.parseInt(parts[0]);
        List<class_342> fields = this.visibleFields();
        if (index < 1 || index > fields.size()) {
            this.out.println("No text field " + index);
            return;
        }
        for (class_342 field : fields) {
            field.focused = false;
        }
        class_342 field = fields.get(index - 1);
        field.focused = true;
        field.method_1852("");
        field.type(parts.length > 1 ? parts[1] : "");
    }

    private void escape() {
        if (this.client.field_1755 != null) {
            this.client.field_1755.method_25419();
        }
    }

    /**
     * Runs twenty client ticks a second with the HUD drawn after each, printing the HUD when its
     * text changes.
     */
    private void waitSeconds(int seconds) throws InterruptedException {
        long start = System.nanoTime();
        for (int tick = 1; tick <= seconds * 20; tick++) {
            // Ticks keep to a fixed rate, so a slow tick does not push back the ones after it.
            long sleepNanos = start + tick * 50_000_000L - System.nanoTime();
            if (sleepNanos > 0) {
                Thread.sleep(sleepNanos / 1_000_000L, (int) (sleepNanos % 1_000_000L));
            }
            for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) {
                listener.onEndTick(this.client);
            }
            // The HUD is drawn here once per tick, with a fixed tick delta of 1.0, while the game
            // draws it every rendered frame with the real partial tick.
            String hud = this.drawHud();
            if (!hud.isEmpty() && !hud.equals(this.lastHud)) {
                this.out.println("[hud] " + hud);
            }
            this.lastHud = hud;
        }
    }

    private String drawHud() {
        class_332 context = new class_332(class_310.WIDTH, class_310.HEIGHT);
        for (HudRenderCallback listener : HudRenderCallback.EVENT.listeners()) {
            listener.onHudRender(context, 1.0F);
        }
        List<String> texts = new ArrayList<>();
        for (class_332.DrawnText text : context.texts) {
            texts.add(text.text());
        }
        return String.join(" ", texts);
    }

    private List<class_339> visibleWidgets() {
        List<class_339> visible = new ArrayList<>();
        if (this.client.field_1755 != null) {
            for (class_339 widget : this.client.field_1755.widgets) {
                if (widget.field_22764) {
                    visible.add(widget);
                }
            }
        }
        return visible;
    }

    private List<class_342> visibleFields() {
        List<class_342> fields = new ArrayList<>();
        for (class_339 widget : this.visibleWidgets()) {
            if (widget instanceof class_342 field) {
                fields.add(field);
            }
        }
        return fields;
    }
}
