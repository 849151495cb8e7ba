/*
 * Holds a File, passing it unchanged to the ValueHolder constructor.
 */
package unnamed;

import java.io.File;

public class FileDataFetcher extends ValueHolder<File> {

  public FileDataFetcher(File data) {
    super(data);
  }
}
