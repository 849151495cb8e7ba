// Stand-in for the Vimeo networking model VideoFile: quality and link.
package com.vimeo.networking.model;

public class VideoFile {
    public String quality, link;

    public String getQuality() {
        return quality;
    }

    public String getLink() {
        return link;
    }
}
