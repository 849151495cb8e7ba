// Stand-in for the fragment inflation of AndroidX's <fragment> tag for the VdoCipher player's VdoPlayerSupportFragment:
// the platform fragment the layout names, carrying a new VdoPlayerSupportFragment (found through FragmentManagerRef).
package unnamed;

import androidx.fragment.app.Fragment;

import com.ralronia.aegis.player.VdoPlayerSupportFragment;

public class VdoPlayerHost extends Fragment.Host {
    public VdoPlayerHost() {
        super(new VdoPlayerSupportFragment());
    }
}
