// Stand-in for the Vimeo networking model Channel: nothing of it is read here.
package com.vimeo.networking.model;

public class Channel {
}
