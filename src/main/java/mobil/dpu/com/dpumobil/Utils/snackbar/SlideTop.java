package mobil.dpu.com.dpumobil.Utils.snackbar;

import android.animation.ObjectAnimator;
import android.view.View;

public class SlideTop extends BaseEffects {

	public SlideTop() {
	}

	@Override
	protected void setupAnimation(View view) {
		int height = view.getMeasuredHeight();
		// Fall back to a default offset when the view has not been measured yet
		if (height == 0)
			height = 300;

		// The view starts one full height above its resting place, so it slides down into view
		// from off its own top edge.
		ObjectAnimator oa1 = ObjectAnimator.ofFloat(view, "translationY", -(height), 0).setDuration(mDuration);
		// The fade runs 1.5 times as long as the slide, so the view is still partly transparent
		// after it stops moving.
		ObjectAnimator oa2 = ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(mDuration * 3L / 2L);
		getAnimatorSet().playTogether(oa1,oa2);
	}
}
