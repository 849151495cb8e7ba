// Stand-in for the Vimeo networking model VideoList: nothing of it is read here.
package com.vimeo.networking.model;

public class VideoList {
}
