package k4k.claudecraft.command;

import java.util.ArrayList;
import java.util.List;

import k4k.claudecraft.ClaudeCraftConfig;

import net.minecraft.class_124;
import net.minecraft.class_2165;
import net.minecraft.class_2561;
import net.minecraft.class_5251;

/**
 * A command output that records command feedback into a buffer as plain
 * strings.
 *
 * <p>Messages whose style color is red are counted and recorded as errors.
 */
public final class CapturingCommandOutput implements class_2165 {

	/** The red color that marks error feedback. */
	private static final class_5251 ERROR_COLOR = class_5251.method_27718(class_124.field_1061);

	/**
	 * The list is returned as is, so callers see later messages and can change it.
	 */
	private final List<String> messages = new ArrayList<>();
	private int errorCount;

	public List<String> getMessages() {
		return messages;
	}

	public int getErrorCount() {
		return errorCount;
	}

	@Override
	public void method_43496(class_2561 message) {
		// Only the message's own top-level color is checked, so red set on a child component is
		// recorded as plain text. Errors get an "error: " prefix.
		if (ERROR_COLOR.equals(message.method_10866().method_10973())) {
			errorCount++;
			messages.add("error: " + message.getString());
		} else {
			messages.add(message.getString());
		}
	}

	@Override
	public boolean method_9200() {
		return true;
	}

	@Override
	public boolean method_9202() {
		return true;
	}

	@Override
	public boolean method_9201() {
		// Controlled by configuration rather than fixed like the other two flags.
		return ClaudeCraftConfig.get().broadcastFeedbackToOps;
	}
}
