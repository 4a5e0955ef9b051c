package com.obberex.chapulinanimado.objects;

import java.io.Serializable;
import java.util.List;

/**
 * The videos of a feed under one name. Serializable so it can travel inside a Bundle.
 */
public class Library implements Serializable {
    private String name;
    private List<Video> videos;

    public Library(String name, List<Video> videos) {
        this.name = name;
        this.videos = videos;
    }

    public List<Video> getVideos() {
        return videos;
    }
}
