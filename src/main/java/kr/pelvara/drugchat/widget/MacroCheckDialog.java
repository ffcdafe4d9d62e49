/*
 * A non-cancelable dialog that asks the user to retype a random 4-digit code on every 15th chat,
 * counted in preferences under CHAT_COUNT. show() decides whether to display anything. Between
 * checkpoints it counts the chat and reports valid at once. On a checkpoint it adds the fragment,
 * and the listener hears only after the user enters the code correctly or presses the finish
 * button. The listener should be set before show(), or no outcome is reported.
 */
package kr.pelvara.drugchat.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.trello.rxlifecycle.components.support.RxDialogFragment;

import java.util.Random;

import kr.pelvara.drugchat.R;
import kr.pelvara.drugchat.utils.SrPreference;
import kr.pelvara.drugchat.utils.StringUtils;

/**
 * 매크로를 방지하기 위해 숫자를 입력받는 다이얼로그
 */
public class MacroCheckDialog extends RxDialogFragment {

    /**
     * The count starts at 1, so the chats counted 1 to 14 pass silently and the count of 15 brings
     * up the dialog; after a success the count is 16.
     */
    private static final int MACRO_DIALOG_CYCLE = 15;

    @BindView(R.id.textViewMacroCode)
    TextView textViewMacroCode;
    @BindView(R.id.editTextMacroCodeCheck)
    EditText editTextMacroCodeCheck;
    @BindView(R.id.buttonFinish)
    Button buttonFinish;

    private OnMacroValidListener onMacroValidListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_macro_check, null);
        ButterKnife.bind(this, view);

        // random 4-digit code
        Random random = new Random();
        StringBuilder builder = new StringBuilder();
        // Each digit is drawn separately from 0–9, so the code may have leading zeros, for example
        // "0472".
        builder.append(random.nextInt(10))
                .append(random.nextInt(10))
                .append(random.nextInt(10))
                .append(random.nextInt(10));
        textViewMacroCode.setText(builder.toString());

        // Without a cancel path, the only ways out are a correct code or the finish button.
        setCancelable(false);

        return view;
    }

    @SuppressWarnings("unused")
    @OnTextChanged(R.id.editTextMacroCodeCheck)
    void onTextChanged(CharSequence text) {
        // The code is checked only at exactly four characters. Clearing the field on a mismatch
        // fires this method again with length 0, and that call is ignored.
        if (text.length() == 4) {
            if (StringUtils.isEquals(text.toString(), textViewMacroCode.getText().toString())) {
                // With no listener, a correct code changes nothing: no count, no dismiss.
                if (onMacroValidListener != null) {
                    // Disabled so that finish cannot report false during the 300 ms delay after a
                    // correct code.
                    buttonFinish.setClickable(false);
                    buttonFinish.setEnabled(false);

                    // delay valid
                    editTextMacroCodeCheck.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Reports valid, counts the chat, then dismisses, so the count moves
                            // past the checkpoint and the next show() passes without the dialog.
                            onMacroValidListener.valid(true);
                            increaseChatCount();
                            dismiss();
                        }
                    }, 300);
                }
            } else {
                editTextMacroCodeCheck.setText("");
                Toast.makeText(getContext(), R.string.input_correct_numbers, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.buttonFinish)
    void finish() {
        // Reports false without counting or dismissing, so CHAT_COUNT stays on the checkpoint and
        // the next show() needs the code again.
        if (onMacroValidListener != null) {
            onMacroValidListener.valid(false);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Reads the stored count; for example, a count of 7 passes, becomes 8 and reports true
        // without any UI.
        if (!needDialog()) {
            increaseChatCount();

            if (onMacroValidListener != null) {
                onMacroValidListener.valid(true);
            }
        } else {
            // Ignores the tag argument. commitAllowingStateLoss lets the add go through even after
            // the activity has saved its state.
            manager.beginTransaction().add(this, "MacroCheckDialog").commitAllowingStateLoss();
        }
    }

    private boolean needDialog() {
        // Falls back to 1 when nothing is stored, which matches the starting value used by
        // increaseChatCount.
        int chatCount = SrPreference.getInteger(SrPreference.CHAT_COUNT, 1);
        return chatCount % MACRO_DIALOG_CYCLE == 0;
    }

    private void increaseChatCount() {
        // A read followed by a write, adding one to the stored value or to 1 if none is stored.
        SrPreference.putInteger(SrPreference.CHAT_COUNT, SrPreference.getInteger(SrPreference.CHAT_COUNT, 1) + 1);
    }

    public void setOnMacroValidListener(OnMacroValidListener onMacroValidListener) {
        this.onMacroValidListener = onMacroValidListener;
    }

    /**
     * Receives true when the chat may go ahead and false when the user leaves through the finish
     * button.
     */
    public interface OnMacroValidListener {
        void valid(boolean result);
    }

}
