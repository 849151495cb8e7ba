// Stand-in for Play services Api (obfuscated): c = Api.AnyClient, the bound of ApiMethod.
package unnamed;

public final class dm0 {
    public interface c {}
}
