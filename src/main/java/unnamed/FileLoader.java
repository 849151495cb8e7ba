/*
 * Adapts a Uri-based loader to File models by turning each file into a file Uri and passing width
 * and height through unchanged.
 */
package unnamed;

import android.net.Uri;

import java.io.File;

public class FileLoader<T> implements kl<File, T> {
  public final kl<Uri, T> uriLoader;
  public FileLoader(kl<Uri, T> uriLoader) {
    this.uriLoader = uriLoader;
  }
  @Override
  public mj<T> a(File model, int width, int height) {
    return uriLoader.a(Uri.fromFile(model), width, height);
  }
}
