// Stand-in for androidx.appcompat.app.AppCompatActivity, riding on android.app.Activity.
package androidx.appcompat.app;

import android.app.ActionBar;
import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

import unnamed.FragmentManagerRef;

public class AppCompatActivity extends Activity {

    private FragmentManagerRef fragments;

    public FragmentManagerRef getSupportFragmentManager() {
        if (fragments == null) {
            fragments = new FragmentManagerRef(getFragmentManager());
        }
        return fragments;
    }

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** Null when the window has no action bar, as with AppCompat. */
    public SupportActionBar getSupportActionBar() {
        ActionBar bar = getActionBar();
        // Each call wraps the platform bar in a new object, whereas AppCompat returns the same
        // ActionBar instance each time.
        return bar == null ? null : new SupportActionBar(bar);
    }

    /** androidx.appcompat.app.ActionBar. */
    public static class SupportActionBar {
        private final ActionBar bar;

        SupportActionBar(ActionBar bar) {
            this.bar = bar;
        }

        public void setTitle(CharSequence title) {
            bar.setTitle(title);
        }

        public void setDisplayHomeAsUpEnabled(boolean homeAsUp) {
            bar.setDisplayHomeAsUpEnabled(homeAsUp);
        }

        public void setDisplayShowHomeEnabled(boolean showHome) {
            bar.setDisplayShowHomeEnabled(showHome);
        }

        public void hide() {
            bar.hide();
        }
    }
}
