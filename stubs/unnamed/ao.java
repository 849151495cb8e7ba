/* Stand-in for Glide 3's ResourceTranscoder (obfuscated name ao): a(resource) = transcode, a() = getId. */
package unnamed;

public interface ao<Z, R> {
    dk<R> a(dk<Z> resource);

    String a();
}
