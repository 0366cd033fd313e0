package k4k.claudecraft;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Persisted as {@code config/claudecraft.json}, created with defaults on first
 * launch.
 */
public final class ClaudeCraftConfig {

    /**
     * Pretty-printed so the file stays easy to edit by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Holds the defaults until load() replaces it.
     */
    private static ClaudeCraftConfig instance = new ClaudeCraftConfig();

    public int port = 8765;

    public String token = "";

    public List<String> blockedCommands = new ArrayList<>(List.of("stop"));

    public int defaultPermissionLevel = 2;

    /** How long an agent may wait for the host's permission decision. */
    public int permissionRequestTimeoutSeconds = 120;

    public int maxAgents = 8;

    /** Also send command feedback to other ops, not just the issuer. */
    public boolean broadcastFeedbackToOps = true;

    public int screenshotWidth = 1024;

    /** Time to let the scene render before a screenshot is captured. */
    public int screenshotWarmupMillis = 1000;

    public float jpegQuality = 0.85F;

    public int toolTimeoutSeconds = 15;

    public static ClaudeCraftConfig get() {
        return instance;
    }

    /**
     * A missing, empty or unreadable file leaves the defaults in place. Keys missing from the file
     * keep their field defaults, because Gson builds the object with the no-arg constructor.
     */
    public static void load() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve("claudecraft.json");
        if (Files.exists(path)) {
            try (Reader reader = Files.newBufferedReader(path)) {
                ClaudeCraftConfig loaded = GSON.fromJson(reader, ClaudeCraftConfig.class);
                // Gson returns null for an empty file.
                if (loaded != null) {
                    instance = loaded;
                }
            } catch (IOException | JsonParseException e) {
                ClaudeCraft.LOGGER.error("Failed to read {}, using defaults", path, e);
                // The file is left as it is, so a hand edit with a mistake can be fixed, not lost.
                return;
            }
        }
        // Written back unless reading failed. This creates the file on first launch and adds any
        // keys the file lacks, filled with their current values.
        try (Writer writer = Files.newBufferedWriter(path)) {
            GSON.toJson(instance, writer);
        } catch (IOException e) {
            ClaudeCraft.LOGGER.error("Failed to write {}", path, e);
        }
    }
}
