/* Stand-in for zip4j's FileHeader (renamed in this code): one entry of a ZipExtractor. */
package unnamed;

import net.lingala.zip4j.model.FileHeader;

public class ZipEntry {
    public final FileHeader header;

    public ZipEntry(FileHeader header) {
        this.header = header;
    }
}
