// Stand-in for Play services tasks TaskCompletionSource<T> (obfuscated name).
package unnamed;

public class k51<T> extends TaskSource<T> {
}
