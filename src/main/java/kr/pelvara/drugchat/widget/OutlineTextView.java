/*
 * Draws text with an outline by painting the text layout twice. The first pass strokes it in the
 * outline colour at the outline width, and the second fills it in the current text colour on top.
 * The colour, width and on/off state default to opaque black, 4 and on. Each setter calls
 * invalidate so the change is redrawn, and text colour is forced to white at construction.
 */
package kr.pelvara.drugchat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class OutlineTextView extends AppCompatTextView {
    private static final int DEFAULT_OUTLINE_SIZE = 4;
    private static final int DEFAULT_OUTLINE_COLOR = 0xFF000000;
    private static final boolean DEFAULT_OUTLINE_STATE = true;

    private int outlineColor;
    private int outlineSize;
    private boolean outlineState;

    public OutlineTextView(Context context) {
        this(context, null);
    }

    public OutlineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OutlineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // This overrides any text colour given in XML attributes, because init runs after the
        // super constructor has applied them.
        this.setTextColor(Color.WHITE);
        outlineColor = DEFAULT_OUTLINE_COLOR;
        outlineSize = DEFAULT_OUTLINE_SIZE;
        outlineState = DEFAULT_OUTLINE_STATE;
    }

    public void setOutlineColor(int outlineColor) {
        this.outlineColor = outlineColor;

        invalidate();
    }

    public int getOutlineColor() {
        return outlineColor;
    }

    public int getOutlineSize() {
        return outlineSize;
    }

    public void setOutlineSize(int outlineSize) {
        this.outlineSize = outlineSize;

        invalidate();
    }

    public boolean getOutlineState() {
        return outlineState;
    }

    public void setOutlineState(boolean outlineState) {
        this.outlineState = outlineState;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(outlineState) {
            // getPaint is the same paint that super.onDraw uses, so the stroke settings made here
            // must be undone before the fill pass.
            getPaint().setColor(outlineColor);
            getPaint().setStyle(Paint.Style.STROKE);
            getPaint().setStrokeWidth(outlineSize);
            // save and restore keep this pass's translation from shifting the fill pass.
            canvas.save();
            // The stroke pass offsets for padding itself, while super.onDraw applies padding on its
            // own. With left padding 10 and size 4, both passes start at x = 14.
            canvas.translate(getCompoundPaddingLeft() + outlineSize, getCompoundPaddingTop());
            getLayout().draw(canvas);
            canvas.restore();
        }
        getPaint().setColor(getCurrentTextColor());
        // Resetting the style to FILL is what keeps the second pass from also drawing hollow text.
        getPaint().setStyle(Paint.Style.FILL);
        canvas.save();
        // This shifts the fill right by outlineSize so that it lines up with the stroke pass. For
        // example, a size of 4 moves both passes 4 pixels past the padding.
        canvas.translate(outlineSize, 0);
        super.onDraw(canvas);
        canvas.restore();
    }
}
