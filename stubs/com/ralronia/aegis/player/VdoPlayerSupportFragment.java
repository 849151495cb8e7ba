// Stand-in for the VdoCipher player SDK's VdoPlayerSupportFragment: hosts a VdoPlayerView and initializes it.
package com.ralronia.aegis.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import unnamed.PlayerController;
import unnamed.PlayerError;

public class VdoPlayerSupportFragment extends Fragment {
    public VdoPlayerView playerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        playerView = new VdoPlayerView(inflater.getContext());
        return playerView;
    }

    public void initialize(PlayerController.InitializationListener listener) {
        if (playerView == null) listener.onInitializationFailure(null, new PlayerError(1, "player view not created"));
        else playerView.init(listener);
    }

    @Override
    public void onDestroy() {
        if (playerView != null) playerView.release();
        super.onDestroy();
    }
}
