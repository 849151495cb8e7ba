// Stand-in for the Vimeo networking model PictureCollection: nothing of it is read here.
package com.vimeo.networking.model;

public class PictureCollection {
}
