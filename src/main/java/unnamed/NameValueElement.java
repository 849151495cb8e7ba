/*
 * Immutable holder of a required name, an optional value and an array of qk1 elements, exposed
 * through the xj1 accessors. The elements array is never null, so indexed access, lookup and the
 * equality, hash and text forms can all iterate it without checks.
 */
package unnamed;

public class NameValueElement implements xj1, Cloneable {
    public final String name;
    public final qk1[] elements;
    public final String value;

    public NameValueElement(String str, String str2) {
        this(str, str2, null);
    }

    public NameValueElement(String str, String str2, qk1[] elementArr) {
        cx1.a((Object) str, "Name");
        this.name = str;
        this.value = str2;
        // A null array becomes an empty one, so a() returns 0 instead of failing.
        if (elementArr != null) {
            this.elements = elementArr;
        } else {
            this.elements = new qk1[0];
        }
    }

    @Override
    public int a() {
        return this.elements.length;
    }

    @Override
    public qk1 a(int i) {
        return this.elements[i];
    }

    /**
     * Scans the elements in order and compares names ignoring case. When names repeat, the first
     * match wins, and null means nothing matched.
     */
    @Override
    public qk1 a(String str) {
        cx1.a((Object) str, "Name");
        for (qk1 element : this.elements) {
            if (element.getName().equalsIgnoreCase(str)) {
                return element;
            }
        }
        return null;
    }

    @Override
    public qk1[] b() {
        // Returns a copy of the array so callers cannot swap entries in this element's own array;
        // the qk1 objects themselves are shared.
        return this.elements.clone();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NameValueElement)) {
            return false;
        }
        NameValueElement other = (NameValueElement) obj;
        return this.name.equals(other.name) && ix1.a(this.value, other.value) && ix1.a(this.elements, other.elements);
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    @Override
    public int hashCode() {
        int hash = ix1.a(17, this.name);
        int hash2 = ix1.a(hash, this.value);
        for (qk1 element : this.elements) {
            hash2 = ix1.a(hash2, element);
        }
        return hash2;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.name);
        if (this.value != null) {
            sb.append("=");
            sb.append(this.value);
        }
        // Name a, value 1 and elements x and y give a=1; x; y, and a null value drops the =1 part.
        for (qk1 element : this.elements) {
            sb.append("; ");
            sb.append(element);
        }
        return sb.toString();
    }
}
