package io.presage.model;

/** The advertiser of an ad. */
public class Advertiser {
    private final String id;
    private final String name;

    /**
     * NewAd builds one even for an ad without an advertiser object.
     */
    public Advertiser(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
