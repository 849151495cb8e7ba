/*
 * Immutable holder of a required name, an optional value and an array of parameters, exposed
 * through the HeaderElement accessors. The elements array is never null, so indexed access, lookup and the
 * equality, hash and text forms can all iterate it without checks.
 */
package unnamed;

import org.apache.http.HeaderElement;
import org.apache.http.NameValuePair;
import org.apache.http.util.Args;
import org.apache.http.util.LangUtils;

public class NameValueElement implements HeaderElement, Cloneable {
    public final String name;
    public final NameValuePair[] elements;
    public final String value;

    public NameValueElement(String name, String value) {
        this(name, value, null);
    }

    public NameValueElement(String name, String value, NameValuePair[] elementArr) {
        Args.notNull(name, "Name");
        this.name = name;
        this.value = value;
        // A null array becomes an empty one, so getParameterCount() returns 0 instead of failing.
        if (elementArr != null) {
            this.elements = elementArr;
        } else {
            this.elements = new NameValuePair[0];
        }
    }

    @Override
    public int getParameterCount() {
        return this.elements.length;
    }

    @Override
    public NameValuePair getParameter(int index) {
        return this.elements[index];
    }

    /**
     * Scans the elements in order and compares names ignoring case. When names repeat, the first
     * match wins, and null means nothing matched.
     */
    @Override
    public NameValuePair getParameterByName(String name) {
        Args.notNull(name, "Name");
        for (NameValuePair element : this.elements) {
            if (element.getName().equalsIgnoreCase(name)) {
                return element;
            }
        }
        return null;
    }

    @Override
    public NameValuePair[] getParameters() {
        // Returns a copy of the array so callers cannot swap entries in this element's own array;
        // the NameValuePair objects themselves are shared.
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
        return this.name.equals(other.name) && LangUtils.equals(this.value, other.value) && LangUtils.equals(this.elements, other.elements);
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
        int hash = LangUtils.hashCode(LangUtils.HASH_SEED, this.name);
        int hash2 = LangUtils.hashCode(hash, this.value);
        for (NameValuePair element : this.elements) {
            hash2 = LangUtils.hashCode(hash2, element);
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
        for (NameValuePair element : this.elements) {
            sb.append("; ");
            sb.append(element);
        }
        return sb.toString();
    }
}
