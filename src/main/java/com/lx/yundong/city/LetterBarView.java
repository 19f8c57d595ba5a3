/*
 * Draws 26 letters in equal-height cells over the view's full height, and maps a touch's y
 * coordinate to the same cells, so drawing and hit testing stay in step. selected remembers the
 * last letter reported during a gesture, which stops repeats while the finger stays in one cell.
 * It is reset when the gesture ends, so the next touch reports again.
 */
package com.lx.yundong.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical A-Z bar beside the city list. Touching or sliding over a letter reports it once per
 * letter reached.
 */
public class LetterBarView extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no letter has been reported in the current gesture.
     */
    private int selected = -1;
    private OnLetterSelectListener onLetterSelectListener;

    public LetterBarView(Context context) {
        this(context, null);
    }

    public LetterBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#757575"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setOnLetterSelectListener(OnLetterSelectListener onLetterSelectListener) {
        this.onLetterSelectListener = onLetterSelectListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, a view 520 px tall gives 20 px per letter.
        float cell = (float) getHeight() / LETTERS.length;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Centres each letter vertically in its cell. Ascent is negative, so subtracting half of
        // ascent plus descent puts the baseline below the cell's middle by about half the glyph
        // height.
        float baseline = cell / 2 - (fm.ascent + fm.descent) / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The same cell math as drawing: with height 520, y = 45 gives 45 / 520 * 26 =
                // 2.25, cast to 2, so C. A y past the bottom edge gives 26 or more, which the
                // check drops. The cast truncates toward zero, so a y just above the top still
                // maps to A.
                int i = (int) (event.getY() / getHeight() * LETTERS.length);
                if (i >= 0 && i < LETTERS.length && i != selected) {
                    selected = i;
                    if (onLetterSelectListener != null) {
                        onLetterSelectListener.onLetterSelect(LETTERS[i]);
                    }
                }
                // Returning true on DOWN keeps the following MOVE and UP events coming to this
                // view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing selected lets the next touch on the same letter report it again.
                selected = -1;
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnLetterSelectListener {
        void onLetterSelect(String letter);
    }
}
