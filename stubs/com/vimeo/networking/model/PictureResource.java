// Stand-in for the Vimeo networking model PictureResource: nothing of it is read here.
package com.vimeo.networking.model;

public class PictureResource {
}
