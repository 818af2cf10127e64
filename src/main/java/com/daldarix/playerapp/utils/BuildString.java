package com.daldarix.playerapp.utils;

/**
 * Small fluent wrapper over StringBuilder for the pojos' toString methods.
 */
public class BuildString {
    private final StringBuilder builder;

    private BuildString(String start) {
        builder = new StringBuilder(start);
    }

    public static BuildString init(String start) {
        return new BuildString(start);
    }

    public BuildString append(Object value) {
        builder.append(value);
        return this;
    }

    public String get() {
        return builder.toString();
    }
}
