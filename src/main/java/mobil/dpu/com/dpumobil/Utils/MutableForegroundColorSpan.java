/*
 * A text span whose color is read at each draw, so calling setColor and redrawing recolors the
 * text without replacing the span.
 */
package mobil.dpu.com.dpumobil.Utils;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

public class MutableForegroundColorSpan extends CharacterStyle implements UpdateAppearance  {

    public static final String TAG = "MutableForegroundColorSpan";
    /**
     * Starts at 0, fully transparent.
     */
    private int mColor;

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setColor(mColor);
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

}
