// Stand-in for androidx.collection.ArrayMap (obfuscated name e4); a HashMap does the same job here.
package unnamed;

import java.util.HashMap;

public class e4<K, V> extends HashMap<K, V> {
}
