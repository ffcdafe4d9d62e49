/*
 * Shows the user's nickname and lets it be changed. onCreate requests the user from the chatting
 * server and passes the result to initialize, which stores it, fills the nickname text and hides
 * the progress bar. The nickname dialog opened by changeNickName reports its result back through
 * initialize as well, so the shown name and the stored user stay in step.
 */
package kr.pelvara.drugchat.board;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import kr.pelvara.drugchat.R;
import kr.pelvara.drugchat.chatting.http.ChattingServerApi;
import kr.pelvara.drugchat.http.RetrofitManager;
import kr.pelvara.drugchat.user.UserDto;
import kr.pelvara.drugchat.user.UserNickNameChangeDialog;

import rx.Observable;

public class BoardSettingActivity extends RxAppCompatActivity {
    @BindView(R.id.textViewNickName) TextView textViewNickName;
    @BindView(R.id.progressBarLoading) View progressBar;

    /**
     * Null until the server reply arrives, so taps on change nickname before loading finishes do
     * nothing.
     */
    private UserDto userDto;
    private ChattingServerApi chattingServerApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board_setting);
        ButterKnife.bind(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(0);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.board_menu_setting);

        chattingServerApi = RetrofitManager.getChattingServerApi();
        Observable<UserDto> observable = chattingServerApi.user();

        RetrofitManager.process(this, observable, o -> initialize(o));
    }

    @OnClick(R.id.textViewChangeNickName) void changeNickName() {
        if (userDto == null) return;

        // When the fetched user is marked not changeable, only a toast is shown and no dialog
        // opens.
        if (!userDto.getChangeable()) {
            Toast.makeText(this, R.string.nickname_not_changeable, Toast.LENGTH_SHORT).show();
            return;
        }

        Bundle args = new Bundle();
        args.putSerializable(UserNickNameChangeDialog.KEY_USER_DTO, userDto);
        UserNickNameChangeDialog dialog = new UserNickNameChangeDialog();
        // The dialog hands back the updated user, so the nickname text refreshes without another
        // server request.
        dialog.setOnNicknameChangedListener(userDto -> initialize(userDto));
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "UserNickNameChangeDialog");
    }

    final void initialize(UserDto dto) {
        userDto = dto;

        textViewNickName.setText(userDto.getNickName());
        textViewNickName.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow just closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
