/*
 * A cache key that puts a string identifier in front of a wrapped fj key. a() feeds the
 * identifier's UTF-8 bytes into the digest and then the wrapped key's own bytes. Equality and
 * hashing both combine the two parts, so equal pairs yield the same digest.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class StringKeyPair implements fj {

    public final String identifier;
    public final fj wrapped;

    public StringKeyPair(String identifier, fj wrapped) {
        this.identifier = identifier;
        this.wrapped = wrapped;
    }

    @Override
    public void a(MessageDigest messageDigest) throws UnsupportedEncodingException {
        messageDigest.update(identifier.getBytes("UTF-8"));
        wrapped.a(messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The classes must match exactly, so a subclass instance never equals a StringKeyPair.
        if (o == null || StringKeyPair.class != o.getClass()) return false;

        StringKeyPair that = (StringKeyPair) o;

        if (!identifier.equals(that.identifier)) return false;
        return wrapped.equals(that.wrapped);
    }

    @Override
    public int hashCode() {
        int result = identifier.hashCode();
        result = 31 * result + wrapped.hashCode();
        return result;
    }
}
