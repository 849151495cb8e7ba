// Stand-in for the Vimeo networking model FeedItem: nothing of it is read here.
package com.vimeo.networking.model;

public class FeedItem {
}
