/*
 * Spawns agents through GameFixture calls under session ids "v" and "s", then checks what the
 * screenshot and get_state tools return for them. Screenshots are decoded from base64 into pixel
 * arrays, so options such as fov and from can be shown to change the image, while invalid options
 * and unreachable agents are checked by the prefix of their ERROR text. Each test removes the
 * agents it spawned, so later tests start without them.
 */
package k4k.claudecraft;

import static k4k.claudecraft.GameFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonArray;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/** screenshot and get_state, on the host's client, which tool calls unpause first. */
class ViewToolsTest {
    /**
     * Caption expected for view1; it mirrors the spawn arguments in screenshots(), so both must
     * change together.
     */
    private static final String AGENT = "agent 'view1' at 0.5 -58.0 8.5 (yaw 180, pitch 20)";
    private static final String PLAYER = "host player's view";

    /** A screenshot's pixels, its MIME type and caption (ending in its size) checked. */
    private static int[] shot(String args, String caption) throws Exception {
        // content[0] holds the image and content[1] the caption text.
        JsonArray content = result("v", "screenshot", args).getAsJsonArray("content");
        // Only arguments containing "png" expect PNG; everything else expects JPEG.
        assertEquals(args.contains("png") ? "image/png" : "image/jpeg", content.get(0).getAsJsonObject().get("mimeType").getAsString());
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(content.get(0).getAsJsonObject().get("data").getAsString())));
        // The caption ends with the decoded image's own size, e.g. ", 64x36".
        assertEquals(caption + ", " + image.getWidth() + "x" + image.getHeight(), content.get(1).getAsJsonObject().get("text").getAsString());
        // Packed ARGB pixels row by row, width × height entries long.
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }

    @Test
    void screenshots() throws Exception {
        call("v", "agent_spawn", "'name':'view1','x':0.5,'y':-58,'z':8.5,'yaw':180,'pitch':20");
        long start = System.currentTimeMillis();
        // A 64-wide shot must hold 64 × 36 = 2304 pixels, so its height comes out as 36.
        assertEquals(64 * 36, shot("'width':64,'warmup_ms':300", AGENT).length);
        // warmup_ms of 300 must delay the reply by at least that long.
        assertTrue(System.currentTimeMillis() - start >= 300);
        // PNG is lossless, so any difference in the comparisons below comes from the view, not
        // from compression.
        int[] own = shot("'width':64,'format':'png'", AGENT);
        // A 30 degree fov from the same spot must give different pixels.
        assertFalse(Arrays.equals(own, shot("'width':64,'format':'png','fov':30", AGENT)));
        // from 'player' shoots the host's view, which carries the PLAYER caption.
        assertFalse(Arrays.equals(own, shot("'width':64,'format':'png','from':'player'", PLAYER)));
        // 171 is one past the upper bound of 170.
        assertTrue(call("v", "screenshot", "'fov':171").startsWith("ERROR fov must be between 10 and 170"));
        assertTrue(call("v", "screenshot", "'include_hud':true").startsWith("ERROR include_hud only works"));
        call("v", "agent_spawn", "'name':'view2','x':0,'y':-58,'z':0,'dimension':'minecraft:the_nether'");
        // With no arguments the shot targets view2, just spawned, which fails because it is in the
        // nether.
        assertTrue(call("v", "screenshot", "").startsWith("ERROR The agent is in minecraft:the_nether but"));
        call("v", "agent_spawn", "'name':'view3','x':500.5,'y':-58,'z':0.5");
        // view3 at x 500.5 is reported as 500 blocks from the host, and the shot is refused.
        assertTrue(call("v", "screenshot", "").startsWith("ERROR The agent is 500 blocks from the host player"));
        for (String name : new String[] {"view1", "view2", "view3"}) {
            call("v", "agent_remove", "'name':'" + name + "'");
        }
    }

    @Test
    void stateAfterUnpausingTheHost() throws Exception {
        // Pitch 90 looks straight down onto the ground below.
        call("s", "agent_spawn", "'name':'state1','x':0.5,'y':-58,'z':3.5,'pitch':90");
        // Pauses the host; the "game paused: false" expected below shows get_state unpaused it
        // first.
        run("!pause");
        String state = call("s", "get_state", "");
        // Parentheses are escaped for the regex, and the host's position, day and time are left as
        // wildcards.
        assertTrue(state.matches("agent: state1 at 0.5 -58.0 3.5 in minecraft:overworld \\(yaw 0, pitch 90\\), permission level 2\n"
                + "  looking at: minecraft:grass_block at 0 -61 3 \\(up face, 2.3 blocks away\\)\nhost player: Player at .*, creative\n"
                + "world: day \\d+, time \\d+, weather clear, players online 1\ngame paused: false, open screen on host: none\n"), state);
        // Looking up, the ray hits nothing.
        call("s", "agent_spawn", "'name':'state2','x':0.5,'y':-58,'z':3.5,'pitch':-90");
        // This now reports state2, the agent just spawned at the same spot looking straight up.
        state = call("s", "get_state", "");
        assertTrue(state.contains("\n  looking at: nothing within 64 blocks\n"), state);
        // Removes both agents so later tests do not see them.
        call("s", "agent_remove", "'name':'state1'");
        call("s", "agent_remove", "'name':'state2'");
    }
}
