// Stand-in for the Vimeo networking model Video: the download files the code reads (JSON "download").
package com.vimeo.networking.model;

import java.util.ArrayList;

public class Video {
    public String uri, name, link;
    public int duration;
    public ArrayList<VideoFile> download;

    public ArrayList<VideoFile> getDownload() {
        return download;
    }
}
