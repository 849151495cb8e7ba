// Stand-in for the Vimeo networking model PlayProgress: nothing of it is read here.
package com.vimeo.networking.model.playback;

public class PlayProgress {
}
