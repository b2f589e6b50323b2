/*
 * A text span that puts a fixed Typeface on the paint for both measuring and drawing, so the
 * spanned text is laid out and drawn in the same face; the family name only goes to the
 * TypefaceSpan parent.
 */
package isid.andreibai.mp3player;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * A span that draws its text in the given Typeface.
 */
public class ObjectSpan extends TypefaceSpan {
    private final Typeface typeface;

    public ObjectSpan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        paint.setTypeface(typeface);
    }
}
