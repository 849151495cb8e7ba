/* Stand-in for zip4j's ZipFile (obfuscated name d22): a(destination) = extractAll. */
package unnamed;

import net.lingala.zip4j.ZipFile;

public class d22 {
    public final ZipFile zipFile;

    public d22(String path) {
        zipFile = new ZipFile(path);
    }

    public void a(String destination) throws n22 {
        try {
            zipFile.extractAll(destination);
        } catch (Exception e) {
            throw new n22(e);
        }
    }
}
