// Stand-in for the Vimeo networking client's AuthCallback.
package com.vimeo.networking.callbacks;

import com.vimeo.networking.model.error.VimeoError;

public abstract class AuthCallback {
    public abstract void success();

    public abstract void failure(VimeoError error);
}
