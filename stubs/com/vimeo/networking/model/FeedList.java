// Stand-in for the Vimeo networking model FeedList: nothing of it is read here.
package com.vimeo.networking.model;

public class FeedList {
}
