// Stand-in for Minecraft 1.20.1's Language: en_us translations merged from every assets/*/lang/en_us.json on the classpath.
package stubs.data;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;

import net.minecraft.class_2561;
import net.minecraft.class_3298;

/** Translation of keys with {@code %s} / {@code %1$s} arguments; a missing key translates to itself. */
public final class Language {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");

    private Language() {
    }

    /** Loaded on first use, so the classpath is complete by then. */
    private static final class Holder {
        static final Map<String, String> TRANSLATIONS = load();
    }

    /** Translates a key, formatting the arguments (Text arguments by their getString()). */
    public static String translate(String key, Object... args) {
        String format = Holder.TRANSLATIONS.get(key);
        return format == null ? key : format(format, args);
    }

    private static Map<String, String> load() {
        Map<String, String> merged = new HashMap<>();
        // Vanilla first, so a mod file wins over vanilla for the same key.
        ClasspathResources.assets().findResources("lang", id -> id.method_12832().equals("lang/en_us.json")).entrySet()
                .stream().sorted(Map.Entry.comparingByKey((a, b) -> Boolean.compare(
                        !a.method_12836().equals("minecraft"), !b.method_12836().equals("minecraft"))))
                .forEach(file -> read(file.getValue(), merged));
        return merged;
    }

    private static void read(class_3298 resource, Map<String, String> into) {
        try {
            for (Map.Entry<String, JsonElement> entry : ClasspathResources.readJson(resource).getAsJsonObject().entrySet()) {
                into.put(entry.getKey(), entry.getValue().getAsString());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Fills %s (next argument), %n$s (argument n) and %%; a placeholder without its argument stays as written. */
    static String format(String format, Object[] args) {
        Matcher matcher = ARG.matcher(format);
        StringBuilder out = new StringBuilder();
        int next = 0;
        int last = 0;
        while (matcher.find()) {
            out.append(format, last, matcher.start());
            last = matcher.end();
            if (matcher.group(2).equals("%")) {
                out.append('%');
                continue;
            }
            int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
            if (index >= 0 && index < args.length) {
                out.append(args[index] instanceof class_2561 text ? text.getString() : String.valueOf(args[index]));
            } else {
                out.append(matcher.group());
            }
        }
        return out.append(format.substring(last)).toString();
    }
}
