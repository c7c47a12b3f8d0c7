// Stand-in for Minecraft's Component: literal or translatable text; a translation comes from the loaded lang
// file, else the key is shown with its arguments.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class Component {
    /** The loaded language file, filled by the stand-in game. */
    public static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String text;
    private final Object[] args;

    private Component(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, null);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    public String getString() {
        if (args == null) {
            return text;
        }
        String format = LANGUAGE.get(text);
        return format != null ? String.format(format, args) : text + (args.length > 0 ? Arrays.toString(args) : "");
    }

    @Override
    public String toString() {
        return getString();
    }
}
