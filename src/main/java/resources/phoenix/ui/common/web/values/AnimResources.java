package resources.phoenix.ui.common.web.values;

/**
 * Animation ids of {@link com.yahoo.harmony.R.anim}, under the names the classes of this package read.
 */
public final class AnimResources {
    public static final int phoenix_slide_down = com.yahoo.harmony.R.anim.phoenix_slide_down;
    public static final int phoenix_slide_up = com.yahoo.harmony.R.anim.phoenix_slide_up;

    private AnimResources() {
    }
}
