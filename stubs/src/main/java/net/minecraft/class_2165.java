// Stand-in for Minecraft 1.20.1's CommandOutput (class_2165): where a command source sends its feedback.
package net.minecraft;

public interface class_2165 {

    /** DUMMY: discards messages and wants no feedback. */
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

    /** sendMessage. */
    void method_43496(class_2561 message);

    /** shouldReceiveFeedback. */
    boolean method_9200();

    /** shouldTrackOutput: whether errors are sent here. */
    boolean method_9202();

    /** shouldBroadcastConsoleToOps. */
    boolean method_9201();
}
