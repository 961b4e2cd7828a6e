package sjlx.com.util;

/**
 * 界面切换动画: keeps the enter/exit anim pair for the next activity switch.
 */
public class AnimationUtil {

	private static int enterAnim;
	private static int exitAnim;

	public static void setLayout(int enter, int exit) {
		enterAnim = enter;
		exitAnim = exit;
	}
}
