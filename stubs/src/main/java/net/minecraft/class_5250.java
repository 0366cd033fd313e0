// Stand-in for Minecraft 1.20.1's MutableText (class_5250): a text component that can be styled and appended to.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import stubs.data.Language;

/** A literal or translatable component; translations resolve at getString() time, so later language files apply. */
public class class_5250 implements class_2561 {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.EMPTY;

    private class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public static class_5250 literal(String text) {
        return new class_5250(text == null ? "null" : text, null, new Object[0]);
    }

    /** Text arguments keep their own styles and translations. */
    public static class_5250 translatable(String key, Object... args) {
        return new class_5250(null, key, args == null ? new Object[0] : args.clone());
    }

    @Override
    public String stubs_ownString() {
        return key == null ? literal : Language.translate(key, args);
    }

    @Override
    public class_2583 method_10866() {
        return style;
    }

    @Override
    public List<class_2561> getSiblings() {
        return siblings;
    }

    /** append(Text). */
    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    /** formatted: applies a formatting colour to this component's style. */
    public class_5250 method_27692(class_124 formatting) {
        return method_27694(style -> style.method_10977(formatting));
    }

    /** append(String): appends a literal. */
    public class_5250 method_27693(String text) {
        return method_10852(literal(text));
    }

    /** styled: replaces the style with the operator's result. */
    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        style = styleUpdater.apply(style);
        return this;
    }
}
