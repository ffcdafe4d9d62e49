/*
 * Only the XML-inflation constructor is declared, so it can't be built in code from a Context
 * alone.
 */
package kr.pelvara.drugchat.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The chat input field.
 */
public class PreImeEditText extends AppCompatEditText {

    public PreImeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
