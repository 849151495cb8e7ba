// Stand-in for androidx.fragment.app.FragmentTransaction as returned by beginTransaction(); alias of na.
package unnamed;

public class FragmentTransactionCompat extends FragmentTransaction {

    FragmentTransactionCompat(android.app.FragmentTransaction tx) {
        super(tx);
    }
}
