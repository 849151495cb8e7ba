/* Stand-in for Glide 3's GifBitmapWrapper (renamed in this code): a bitmap or a GIF resource. */
package unnamed;

import android.graphics.Bitmap;

public class ImageVideoResource {
    private final Resource<Bitmap> bitmapResource;
    private final Resource<GifData> gifResource;

    public ImageVideoResource(Resource<Bitmap> bitmapResource, Resource<GifData> gifResource) {
        this.bitmapResource = bitmapResource;
        this.gifResource = gifResource;
    }

    public Resource<Bitmap> getBitmapResource() {
        return bitmapResource;
    }

    public Resource<GifData> getGifResource() {
        return gifResource;
    }
}
