/* Stand-in for zip4j's ZipFile (renamed in this code); hands on to net.lingala.zip4j.ZipFile. */
package unnamed;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import java.util.ArrayList;
import java.util.List;

public class ZipExtractor {
    public final ZipFile zipFile;

    public ZipExtractor(String path) {
        zipFile = new ZipFile(path);
    }

    public void extractAll(String destination) throws ZipException {
        try {
            zipFile.extractAll(destination);
        } catch (Exception e) {
            throw new ZipException(e);
        }
    }

    public void extractTo(String destination) throws ZipException {
        extractAll(destination);
    }

    public List<ZipEntry> getEntries() throws ZipException {
        try {
            List<ZipEntry> entries = new ArrayList<>();
            for (FileHeader header : zipFile.getFileHeaders()) {
                entries.add(new ZipEntry(header));
            }
            return entries;
        } catch (Exception e) {
            throw new ZipException(e);
        }
    }

    public void extractEntry(ZipEntry entry, String destination) throws ZipException {
        try {
            zipFile.extractFile(entry.header, destination);
        } catch (Exception e) {
            throw new ZipException(e);
        }
    }
}
