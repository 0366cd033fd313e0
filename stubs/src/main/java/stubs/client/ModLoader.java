// Stand-in for Fabric Loader's mod discovery and entrypoint loading (its FabricLoader implementation).
package stubs.client;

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
import java.util.Collections;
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

/** Mods are the {@code fabric.mod.json} files on the classpath; no special class loader (mixins are woven at build time). */
public final class ModLoader implements FabricLoader {
    public static final ModLoader INSTANCE = new ModLoader();

    private volatile Path gameDir;
    /** Mods by id, in classpath order. */
    private final Map<String, Mod> mods = new LinkedHashMap<>();
    private boolean entrypointsRun;

    private ModLoader() {
        try {
            for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    Mod mod = Mod.parse(JsonParser.parseReader(reader).getAsJsonObject());
                    // The first copy on the classpath wins, as a duplicate jar would be ignored.
                    mods.putIfAbsent(mod.id, mod);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read fabric.mod.json files", e);
        }
    }

    /** The start calls this before anything reads the config dir. */
    public void setGameDir(Path dir) {
        this.gameDir = dir.toAbsolutePath().normalize();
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
        return Optional.ofNullable(mods.get(id));
    }

    /**
     * Runs every {@code main} entrypoint, then every {@code client} one, once per process: mods register
     * into global registries and events, which cannot take them twice (a later game keeps their state).
     */
    public synchronized void runEntrypoints() {
        if (!entrypointsRun) {
            entrypointsRun = true;
            mods.values().forEach(mod -> mod.main.forEach(name -> instantiate(name, ModInitializer.class).onInitialize()));
            mods.values().forEach(mod -> mod.client.forEach(name -> instantiate(name, ClientModInitializer.class).onInitializeClient()));
        }
    }

    private static <T> T instantiate(String className, Class<T> type) {
        try {
            return type.cast(Class.forName(className).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("Cannot create entrypoint " + className + " as " + type.getSimpleName(), e);
        }
    }

    /** One fabric.mod.json. */
    private record Mod(String id, String version, List<String> main, List<String> client)
            implements ModContainer, ModMetadata, Version {
        static Mod parse(JsonObject json) {
            JsonObject entrypoints = json.has("entrypoints") ? json.getAsJsonObject("entrypoints") : new JsonObject();
            return new Mod(json.get("id").getAsString(), json.get("version").getAsString(), entrypoints(entrypoints, "main"),
                    entrypoints(entrypoints, "client"));
        }

        private static List<String> entrypoints(JsonObject entrypoints, String key) {
            List<String> names = new ArrayList<>();
            if (entrypoints.has(key)) {
                entrypoints.getAsJsonArray(key).forEach(element -> names.add(element.getAsString()));
            }
            return names;
        }

        @Override
        public ModMetadata getMetadata() {
            return this;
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
