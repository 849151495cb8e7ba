// Stand-in for the Vimeo networking client's ModelCallback: the model class the answer is parsed into.
package com.vimeo.networking.callbacks;

import com.vimeo.networking.model.error.VimeoError;

public abstract class ModelCallback<T> {
    public final Class<T> type;

    public ModelCallback(Class<T> type) {
        this.type = type;
    }

    public abstract void success(T t);

    public abstract void failure(VimeoError error);
}
