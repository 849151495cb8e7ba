// Stand-in for the fragment inflation of AndroidX's <fragment> tag for the VdoCipher player's VdoPlayerSupportFragment:
// the platform fragment the layout names, carrying a new VdoPlayerSupportFragment (found through FragmentManagerRef).
package unnamed;

import com.ralronia.aegis.player.VdoPlayerSupportFragment;

public class VdoPlayerHost extends BaseFragment2.Host {
    public VdoPlayerHost() {
        super(new VdoPlayerSupportFragment());
    }
}
