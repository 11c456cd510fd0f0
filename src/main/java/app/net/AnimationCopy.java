package app.net;

import com.zaltevel.accountant369.framework.loader.RecycledAnimationDrawable;

/** Frame animation whose frame bitmaps can be recycled (framework.loader.RecycledAnimationDrawable). */
public class AnimationCopy extends RecycledAnimationDrawable {
}
