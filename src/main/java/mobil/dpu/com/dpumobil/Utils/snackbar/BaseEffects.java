/*
 * Each effect owns one AnimatorSet: setupAnimation(view) must fill it before
 * getAnimatorSet().start(), as TopSnackBarMessage does with SlideTop.
 */
package mobil.dpu.com.dpumobil.Utils.snackbar;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * An animation of a snack bar's view: subclasses add their animators to getAnimatorSet().
 */
public abstract class BaseEffects {
	/**
	 * Subclasses can read or change this default duration.
	 */
	protected long mDuration = SnackBarConfig.ANIMATION;
	private final AnimatorSet mAnimatorSet = new AnimatorSet();

	protected abstract void setupAnimation(View view);

	public AnimatorSet getAnimatorSet() {
		return mAnimatorSet;
	}
}
