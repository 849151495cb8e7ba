/*
 * Base for drawables that can be started and stopped, adding a playing check and a jump to a frame
 * index.
 */
package unnamed;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public abstract class AnimatedDrawable extends Drawable implements Animatable {

  public abstract boolean isPlaying();

  public abstract void setFrameIndex(int frameIndex);

}
