// Stand-in for androidx.fragment.app.Fragment (obfuscated name ba); the same as BaseFragment2.
package unnamed;

public class ba extends BaseFragment2 {
}
