package com.lorderel.tube.pro;

/**
 * A search result: link is the thumbnail address, name the title, id the video id.
 */
public class Video {

    private final String link;
    private final String name;
    private final String id;

    /**
     * Keeps the three strings as given; none is checked for null or empty.
     */
    public Video(String link, String name, String id) {
        this.link = link;
        this.name = name;
        this.id = id;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
