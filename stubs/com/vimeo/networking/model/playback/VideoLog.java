// Stand-in for the Vimeo networking model VideoLog: nothing of it is read here.
package com.vimeo.networking.model.playback;

public class VideoLog {
}
