/*
 * A TextView whose show() wraps each character in its own colour span, starts every span
 * transparent and runs one ValueAnimator that raises each span's alpha from its own random start.
 * The text and colour are read when show() is called, so the text has to be set first.
 */
package mobil.dpu.com.dpumobil.Utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Random;

/**
 * Shows its text letter by letter: each letter fades in from a random moment of its own within
 * DURATION.
 */
public class SecretTextView extends TextView {
    private static final int DURATION = 2500;

    public SecretTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        final int color = getCurrentTextColor();
        final SpannableString text = new SpannableString(getText());
        final MutableForegroundColorSpan[] spans = new MutableForegroundColorSpan[text.length()];
        // each letter fades in over half of DURATION, starting somewhere in its first half
        final float[] starts = new float[text.length()];
        Random random = new Random();
        for (int i = 0; i < text.length(); i++) {
            spans[i] = new MutableForegroundColorSpan();
            // Masking off the alpha byte keeps the letter's RGB but starts it fully transparent.
            spans[i].setColor(color & 0x00FFFFFF);
            text.setSpan(spans[i], i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A start in [0, 0.5) plus a fade of half the run means every letter is opaque by
            // fraction 1.
            starts[i] = random.nextFloat() / 2;
        }
        setText(text);

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                for (int i = 0; i < spans.length; i++) {
                    // For a start of 0.2 at fraction 0.45, (0.45 - 0.2) * 2 gives alpha 0.5; it
                    // reaches 1 at fraction 0.7 and stays clamped there.
                    float alpha = Math.max(0, Math.min(1, (fraction - starts[i]) * 2));
                    // The alpha is scaled by the colour's own alpha, so semi-transparent text ends
                    // at its original transparency.
                    spans[i].setColor(Color.argb((int) (alpha * Color.alpha(color)), Color.red(color), Color.green(color), Color.blue(color)));
                }
                // Changing a span's colour does not redraw the view by itself.
                invalidate();
            }
        });
        animator.start();
    }
}
