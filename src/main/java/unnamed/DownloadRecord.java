/*
 * An immutable record of one download: its player init parameters, its size in bytes and its cache
 * key.
 */
package unnamed;

public class DownloadRecord {
   public final PlayerController.PlayerInitParams source;
   public final long sizeBytes;
   public final String cacheKey;

   public DownloadRecord(PlayerController.PlayerInitParams source, long sizeBytes, String cacheKey) {
      this.source = source;
      this.sizeBytes = sizeBytes;
      this.cacheKey = cacheKey;
   }
}
