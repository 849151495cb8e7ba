// Stand-in for androidx.fragment.app.DialogFragment (obfuscated name aa), riding on android.app.DialogFragment.
package unnamed;

import android.app.DialogFragment;

public class aa extends DialogFragment {

    /** setStyle */
    public void a(int style, int theme) {
        setStyle(style, theme);
    }

    public void setDialogStyle(int style, int theme) {
        setStyle(style, theme);
    }

    /** show in a transaction */
    public int a(na transaction, String tag) {
        return show(transaction.tx, tag);
    }

    public int show(na transaction, String tag) {
        return show(transaction.tx, tag);
    }

    /** show through a fragment manager */
    public void a(FragmentManagerRef manager, String tag) {
        show(manager.manager, tag);
    }

    /** dismiss */
    public void b() {
        dismiss();
    }

    /** getDialog */
    public android.app.Dialog c() {
        return getDialog();
    }
}
