package io.presage.model;

/** A parameter the ad overrides: its name and value. */
public class Parameter {
    private final String name;
    private final String value;

    /**
     * Both fields are fixed at construction; the class has no setters.
     */
    public Parameter(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
