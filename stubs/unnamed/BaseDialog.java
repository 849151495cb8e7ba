// Stand-in for androidx.appcompat.app.AppCompatDialog (alias), riding on android.app.Dialog.
package unnamed;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }
}
