/*
 * A static entry point that takes an enter and an exit animation resource id.
 */
package sjlx.com.util;

/**
 * 界面切换动画: callers name an enter/exit anim pair before startActivity; nothing reads it back.
 */
public class AnimationUtil {

	public static void setLayout(int enter, int exit) {
	}
}
