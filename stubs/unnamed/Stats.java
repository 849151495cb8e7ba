/* Stand-in for Picasso's Stats (renamed in this code): counts downloaded bytes. */
package unnamed;

public class Stats {
    public long totalDownloadSize;
    public int downloadCount;

    public synchronized void recordDownloadSize(long size) {
        downloadCount++;
        totalDownloadSize += size;
    }
}
