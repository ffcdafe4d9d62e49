/*
 * Shows a dialog where the user types a new nickname and sends it to the chatting server. onCreate
 * reads the current UserDto from the arguments, and onCreateDialog then uses it as the hint.
 * Typing strips whitespace and turns the change button on or off. Pressing the button closes the
 * dialog at once when the name is unchanged. Otherwise it calls the server, and on the callback it
 * hands the result to the listener, posts a board reload event and closes.
 */
package kr.pelvara.drugchat.user;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.trello.rxlifecycle.components.support.RxDialogFragment;

import kr.pelvara.drugchat.R;
import kr.pelvara.drugchat.board.event.BoardReLoadEvent;
import kr.pelvara.drugchat.eventbus.RxBus;
import kr.pelvara.drugchat.http.RetrofitManager;
import kr.pelvara.drugchat.utils.StringUtils;

import rx.Observable;
import rx.functions.Action1;

public class UserNickNameChangeDialog extends RxDialogFragment {

    public static final String KEY_USER_DTO = "key.userDto";

    @BindView(R.id.buttonChange) Button buttonChange;
    @BindView(R.id.editTextNewNickname) EditText editTextNewNickname;
    private OnNicknameChangedListener onNicknameChangedListener;
    private UserDto userDto;

    @OnTextChanged(R.id.editTextNewNickname)
    void onTextChanged(CharSequence text) {
        // Removes every run of whitespace. If anything was removed, the text is rewritten and the
        // cursor moved to the end; that rewrite fires this handler again with text that is already
        // clean, so it does not loop.
        String result = text.toString().replaceAll("\\s+","");
        if (!text.toString().equals(result)) {
            editTextNewNickname.setText(result);
            editTextNewNickname.setSelection(result.length());
        }
        // Enabled only when something is left after whitespace is stripped, so input of only
        // spaces keeps the button disabled.
        buttonChange.setEnabled(result.length() > 0);
    }

    @OnClick(R.id.buttonChange)
    void change() {
        String newNickname = editTextNewNickname.getText().toString();
        // The comparison goes through getNickName, so a user without a nickname is compared with
        // the fallback derived from the key. An unchanged name closes the dialog without a server
        // call.
        if (StringUtils.isEquals(userDto.getNickName(), newNickname)) {
            dismiss();
        }
        else {
            Observable<UserDto> changeNickName = RetrofitManager.getChattingServerApi().changeNickName(newNickname);
            RetrofitManager.processWithProgress(getActivity(), changeNickName, new Action1<UserDto>() {
                @Override
                public void call(UserDto changedUserDto) {
                    // The listener is called without a null check, so setOnNicknameChangedListener
                    // must be called before a change can reach this point.
                    onNicknameChangedListener.changed(changedUserDto);

                    /**
                     * 게시판 리로드
                     */
                    RxBus.getInstance().post(new BoardReLoadEvent());

                    dismiss();
                }
            });
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(null);
        dialog.setContentView(R.layout.dialog_user_nickname_change);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Binding must come after setContentView, because the bound views are looked up inside the
        // dialog's content.
        ButterKnife.bind(this, dialog);

        buttonChange.setEnabled(false);
        // userDto is already set here because the framework calls onCreate before onCreateDialog.
        editTextNewNickname.setHint(userDto.getNickName());
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments must hold a UserDto under KEY_USER_DTO, or later uses of userDto fail.
        userDto = (UserDto) getArguments().getSerializable(KEY_USER_DTO);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Ignores the given tag and adds the fragment under a fixed tag. commitAllowingStateLoss
        // lets the dialog be shown even after the host has saved its state.
        manager.beginTransaction().add(this, "UserNickNameChangeDialog").commitAllowingStateLoss();
    }

    public void setOnNicknameChangedListener(OnNicknameChangedListener onNicknameChangedListener) {
        this.onNicknameChangedListener = onNicknameChangedListener;
    }

    public static interface OnNicknameChangedListener {
        void changed(UserDto changedUserDto);
    }
}
