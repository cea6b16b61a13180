// Small stand-in written for this project for the smiley-rating library, which no registry serves.
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of five faces, from TERRIBLE (0) to GREAT (4), each drawn as a circle with its name
 * below. Tapping a face selects it, shows it in its own colour and tells the listener.
 */
public class SmileRating extends LinearLayout {

    public static final int NONE = -1;
    public static final int TERRIBLE = 0;
    public static final int BAD = 1;
    public static final int OKAY = 2;
    public static final int GOOD = 3;
    public static final int GREAT = 4;

    private static final int[] FACE_COLORS = {
            0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF7CB342, 0xFF43A047};
    private static final String[] DEFAULT_NAMES = {"Terrible", "Bad", "Okay", "Good", "Great"};

    public interface OnSmileySelectionListener {
        void onSmileySelected(int smiley, boolean reselected);
    }

    private final View[] faces = new View[5];
    private final TextView[] names = new TextView[5];
    private final Paint linePaint = new Paint();
    private int placeHolderColor = Color.LTGRAY;
    private int textNonSelectedColor = Color.GRAY;
    private boolean showLine = true;
    private int selected = NONE;
    private OnSmileySelectionListener listener;

    public SmileRating(Context context) {
        this(context, null);
    }

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        int faceSize = Math.round(40 * density);
        linePaint.setStrokeWidth(2 * density);
        for (int i = 0; i < 5; i++) {
            final int smiley = i;
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            faces[i] = new View(context);
            // Each face is only a plain oval filled with one colour, unlike the library, which
            // draws an animated smiley face with eyes and a mouth.
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            faces[i].setBackground(circle);
            cell.addView(faces[i], new LayoutParams(faceSize, faceSize));
            names[i] = new TextView(context);
            names[i].setGravity(Gravity.CENTER);
            names[i].setText(DEFAULT_NAMES[i]);
            cell.addView(names[i], new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            faces[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(smiley);
                }
            });
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        refresh();
    }

    public void setNameForSmile(int smiley, String name) {
        names[smiley].setText(name);
    }

    public void setPlaceHolderSmileColor(int color) {
        placeHolderColor = color;
        refresh();
    }

    public void setTextNonSelectedColor(int color) {
        textNonSelectedColor = color;
        refresh();
    }

    /** Whether a line is drawn through the faces, behind them. */
    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        for (TextView name : names) {
            name.setTypeface(typeface);
        }
    }

    public void setOnSmileySelectionListener(OnSmileySelectionListener listener) {
        this.listener = listener;
    }

    private void select(int smiley) {
        boolean reselected = smiley == selected;
        selected = smiley;
        refresh();
        if (listener != null) {
            listener.onSmileySelected(smiley, reselected);
        }
    }

    private void refresh() {
        for (int i = 0; i < 5; i++) {
            boolean on = i == selected;
            ((GradientDrawable) faces[i].getBackground()).setColor(on ? FACE_COLORS[i] : placeHolderColor);
            names[i].setTextColor(on ? Color.BLACK : textNonSelectedColor);
        }
        linePaint.setColor(placeHolderColor);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (showLine) {
            View first = faces[0];
            View last = faces[4];
            float y = getChildAt(0).getTop() + first.getTop() + first.getHeight() / 2f;
            canvas.drawLine(getChildAt(0).getLeft() + first.getRight(), y,
                    getChildAt(4).getLeft() + last.getLeft(), y, linePaint);
        }
        super.dispatchDraw(canvas);
    }
}
