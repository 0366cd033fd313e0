// Stand-in for Minecraft 1.20.1's Text (class_2561): a chat component tree (literal or translatable, styled, with siblings).
package net.minecraft;

import java.util.List;

import com.mojang.brigadier.Message;

public interface class_2561 extends Message, class_5348 {
    /** getStyle. */
    class_2583 method_10866();

    List<class_2561> getSiblings();

    /** This component's own text (translated), without siblings. */
    String stubs_ownString();

    /** Own text then every sibling's, translations resolved recursively. */
    @Override
    default String getString() {
        StringBuilder sb = new StringBuilder(stubs_ownString());
        for (class_2561 sibling : getSiblings()) {
            sb.append(sibling.getString());
        }
        return sb.toString();
    }

    /** translatable(key, args). */
    static class_5250 method_43469(String key, Object... args) {
        return class_5250.translatable(key, args);
    }

    /** literal. */
    static class_5250 method_43470(String string) {
        return class_5250.literal(string);
    }

    /** translatable(key). */
    static class_5250 method_43471(String key) {
        return class_5250.translatable(key);
    }

    /** empty. */
    static class_5250 method_43473() {
        return class_5250.literal("");
    }
}
