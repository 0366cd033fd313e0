// Stand-in for Fabric Loader's mod discovery and entrypoint loading (its FabricLoader implementation).
package stubs.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.metadata.ModMetadata;

/**
 * Finds every {@code fabric.mod.json} on the classpath and runs their entrypoints. There is no
 * special class loader: mods are plain classpath entries (mixins are woven at build time).
 */
public final class ModLoader implements FabricLoader {
    /** The one loader of this process. */
    public static final ModLoader INSTANCE = new ModLoader();

    private volatile Path gameDir = Path.of("run").toAbsolutePath();
    /** Mods by id, in classpath order; filled on first use. */
    private Map<String, Mod> mods;
    private boolean entrypointsRun;

    private ModLoader() {
    }

    /** Sets the game directory; the start calls this before anything reads the config dir. */
    public void setGameDir(Path dir) {
        this.gameDir = dir.toAbsolutePath().normalize();
    }

    @Override
    public Path getGameDir() {
        return gameDir;
    }

    @Override
    public Path getConfigDir() {
        Path dir = gameDir.resolve("config");
        try {
            // Created here because mods write their config files straight into it.
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot create " + dir, e);
        }
        return dir;
    }

    @Override
    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods().get(id));
    }

    @Override
    public boolean isModLoaded(String id) {
        return mods().containsKey(id);
    }

    /**
     * Instantiates and runs every {@code main} entrypoint, then every {@code client} one. Runs once
     * per process: mods register into global registries, which cannot take the same id twice.
     *
     * @return false when the entrypoints had already run
     */
    public synchronized boolean runEntrypoints() {
        if (entrypointsRun) {
            return false;
        }
        entrypointsRun = true;
        for (Mod mod : mods().values()) {
            for (String name : mod.mainEntrypoints) {
                instantiate(name, ModInitializer.class).onInitialize();
            }
        }
        for (Mod mod : mods().values()) {
            for (String name : mod.clientEntrypoints) {
                instantiate(name, ClientModInitializer.class).onInitializeClient();
            }
        }
        return true;
    }

    private static <T> T instantiate(String className, Class<T> type) {
        try {
            Class<?> cls = Class.forName(className, true, ModLoader.class.getClassLoader());
            return type.cast(cls.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("Cannot create entrypoint " + className + " as " + type.getSimpleName(), e);
        }
    }

    private synchronized Map<String, Mod> mods() {
        if (mods == null) {
            mods = discover();
        }
        return mods;
    }

    /** Reads every fabric.mod.json the class loader can see. */
    private static Map<String, Mod> discover() {
        Map<String, Mod> found = new LinkedHashMap<>();
        try {
            Enumeration<URL> urls = ModLoader.class.getClassLoader().getResources("fabric.mod.json");
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    Mod mod = Mod.parse(JsonParser.parseReader(reader).getAsJsonObject());
                    // The first copy on the classpath wins, as a duplicate jar would be ignored.
                    found.putIfAbsent(mod.id, mod);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read fabric.mod.json files", e);
        }
        return found;
    }

    /** One fabric.mod.json. */
    private record Mod(String id, String name, String version, List<String> mainEntrypoints,
                       List<String> clientEntrypoints) implements ModContainer, ModMetadata, Version {
        static Mod parse(JsonObject json) {
            String id = json.get("id").getAsString();
            String name = json.has("name") ? json.get("name").getAsString() : id;
            String version = json.has("version") ? json.get("version").getAsString() : "0.0.0";
            JsonObject entrypoints = json.has("entrypoints") ? json.getAsJsonObject("entrypoints") : new JsonObject();
            return new Mod(id, name, version, entrypoints(entrypoints, "main"), entrypoints(entrypoints, "client"));
        }

        /** An entrypoint is a class name, or an object whose "value" is one. */
        private static List<String> entrypoints(JsonObject entrypoints, String key) {
            List<String> names = new ArrayList<>();
            if (entrypoints.has(key)) {
                JsonArray array = entrypoints.getAsJsonArray(key);
                for (JsonElement element : array) {
                    names.add(element.isJsonObject()
                            ? element.getAsJsonObject().get("value").getAsString()
                            : element.getAsString());
                }
            }
            return names;
        }

        @Override
        public ModMetadata getMetadata() {
            return this;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public Version getVersion() {
            return this;
        }

        @Override
        public String getFriendlyString() {
            return version;
        }
    }
}
