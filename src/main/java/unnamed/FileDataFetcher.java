/*
 * Holds a File unchanged as the ValueHolder's value.
 */
package unnamed;

import java.io.File;

public class FileDataFetcher extends ValueHolder<File> {

  public FileDataFetcher(File data) {
    value = data;
  }
}
