// Stand-in for Minecraft 1.20.1's Language: en_us translations merged from every assets/*/lang/en_us.json on the classpath.
package stubs.data;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3298;

/**
 * Translation of keys with {@code %s} / {@code %1$s} arguments. The minecraft namespace is read
 * first so mods can override vanilla keys; a missing key translates to itself.
 */
public final class Language {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");
    private static volatile Map<String, String> translations;

    private Language() {
    }

    /** Translates a key, formatting the arguments (Text arguments by their getString()). */
    public static String translate(String key, Object... args) {
        String format = get().get(key);
        return format == null ? key : format(format, args);
    }

    private static Map<String, String> get() {
        Map<String, String> loaded = translations;
        if (loaded == null) {
            synchronized (Language.class) {
                loaded = translations;
                if (loaded == null) {
                    loaded = load();
                    translations = loaded;
                }
            }
        }
        return loaded;
    }

    private static Map<String, String> load() {
        Map<class_2960, class_3298> files = ClasspathResources.assets()
                .findResources("lang", id -> id.method_12832().equals("lang/en_us.json"));
        Map<String, String> merged = new HashMap<>();
        // Vanilla first, then the others, so a mod file wins over vanilla for the same key.
        files.forEach((id, resource) -> {
            if (id.method_12836().equals("minecraft")) {
                read(resource, merged);
            }
        });
        files.forEach((id, resource) -> {
            if (!id.method_12836().equals("minecraft")) {
                read(resource, merged);
            }
        });
        return merged;
    }

    private static void read(class_3298 resource, Map<String, String> into) {
        try (Reader reader = resource.method_43039()) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                into.put(entry.getKey(), entry.getValue().getAsString());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Fills {@code %s} (next argument), {@code %n$s} (argument n, 1-based) and {@code %%}. A
     * placeholder without a matching argument stays as written.
     */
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
                out.append(argString(args[index]));
            } else {
                out.append(matcher.group());
            }
        }
        return out.append(format.substring(last)).toString();
    }

    private static String argString(Object arg) {
        return arg instanceof class_2561 text ? text.getString() : String.valueOf(arg);
    }
}
