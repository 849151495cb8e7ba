/*
 * One entry of the navigation drawer: an optional title, an optional icon drawable and an
 * optional loader that puts the icon into the row's image view instead.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class DrawerItem {
    public CharSequence title;
    public Drawable icon;
    public IconLoader iconLoader;

    public interface IconLoader {
        void loadInto(ImageView view);
    }

    public boolean hasTitle() {
        return title != null;
    }

    public CharSequence getTitle() {
        return title;
    }

    public boolean hasIcon() {
        return icon != null;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean hasIconLoader() {
        return iconLoader != null;
    }

    public IconLoader getIconLoader() {
        return iconLoader;
    }
}
