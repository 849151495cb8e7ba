// Stand-in for the Vimeo networking model ChannelList: nothing of it is read here.
package com.vimeo.networking.model;

public class ChannelList {
}
