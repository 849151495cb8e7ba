/* Stand-in for Glide 3's Key (obfuscated name fj): a(digest) = updateDiskCacheKey. */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public interface fj {
    void a(MessageDigest messageDigest) throws UnsupportedEncodingException;
}
