// Stand-in for the Vimeo networking model VideosPreference: nothing of it is read here.
package com.vimeo.networking.model;

public class VideosPreference {
}
