// Stand-in for Minecraft 1.20.1's CommandOutput (class_2165): where a command source sends its feedback.
package net.minecraft;

/** Receives the chat feedback of commands and says which kinds of feedback it wants. */
public interface class_2165 {

    /** An output that takes nothing: its messages go nowhere and it wants no feedback. */
    class_2165 field_17395 = new class_2165() {
        @Override
        public void method_43496(class_2561 message) {
            // Discarding is this output's whole job: sources built on it run silently.
        }

        @Override
        public boolean method_9200() {
            return false;
        }

        @Override
        public boolean method_9201() {
            return false;
        }

        @Override
        public boolean method_9202() {
            return false;
        }
    };

    /** sendMessage: delivers one feedback line. */
    void method_43496(class_2561 message);

    /** shouldReceiveFeedback: whether ordinary command feedback is sent here. */
    boolean method_9200();

    /** shouldTrackOutput: whether error messages are sent here. */
    boolean method_9202();

    /** shouldBroadcastConsoleToOps: whether feedback marked for ops is also shown to operators. */
    boolean method_9201();
}
