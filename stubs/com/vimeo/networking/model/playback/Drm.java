// Stand-in for the Vimeo networking model Drm: nothing of it is read here.
package com.vimeo.networking.model.playback;

public class Drm {
}
