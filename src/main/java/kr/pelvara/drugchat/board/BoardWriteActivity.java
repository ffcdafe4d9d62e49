/*
 * Lets the user write a new board post for a country code passed in the launching intent. The
 * menu's done action checks the title and content, sends them to the chatting server, then posts a
 * BoardReLoadEvent on the bus and closes the screen. Both back and up go through isDirty, so any
 * typed text brings up a confirmation dialog before leaving.
 */
package kr.pelvara.drugchat.board;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.Date;

import kr.pelvara.drugchat.R;
import kr.pelvara.drugchat.board.event.BoardReLoadEvent;
import kr.pelvara.drugchat.chatting.http.ChattingServerApi;
import kr.pelvara.drugchat.eventbus.RxBus;
import kr.pelvara.drugchat.http.RetrofitManager;
import kr.pelvara.drugchat.utils.StringUtils;
import kr.pelvara.drugchat.utils.ViewUtils;

import rx.Observable;

public class BoardWriteActivity extends RxAppCompatActivity {
    /**
     * Intent extra key under which the caller passes the country code the post belongs to.
     */
    public static final String KEY_COUNTRY_CODE = "key.country.code";

    @BindView(R.id.editTextBoardTitle) EditText editTextBoardTitle;
    @BindView(R.id.editTextBoardContent) EditText editTextBoardContent;

    /**
     * Read from the intent in onCreate and sent as the post's board country code; it is null if
     * the extra is absent.
     */
    private String countryCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board_write);
        ButterKnife.bind(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(0);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        countryCode = intent.getStringExtra(KEY_COUNTRY_CODE);
        setTitle(R.string.write_new_board);

        // Opens the keyboard on the title field so typing can start at once.
        ViewUtils.showKeyboard(editTextBoardTitle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_board_write, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items handled here return true; only unrecognized ones defer to the superclass.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                if (isDirty()) {
                    showCheckDialog();
                } else {
                    finish();
                }
                break;
            case R.id.action_menu_done:
                writeDone();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    private void writeDone() {
        String title = editTextBoardTitle.getText().toString();
        String content = editTextBoardContent.getText().toString();

        // An empty title or content only shows a toast, and nothing is sent.
        if (StringUtils.isEmpty(title) || StringUtils.isEmpty(content)) {
            Toast.makeText(BoardWriteActivity.this, R.string.write_new_board_empty, Toast.LENGTH_SHORT).show();
            return;
        } else if (title.length() > 250 || content.length() > 2000) {
            Toast.makeText(BoardWriteActivity.this, R.string.over_character_limit, Toast.LENGTH_SHORT).show();
            return;
        }

        ChattingServerApi chattingServerApi = RetrofitManager.getChattingServerApi();
        Observable<Void> observable = chattingServerApi.writeBoard(BoardForm.builder()
                .boardCountryCode(countryCode)
                .title(title)
                .message(content)
                .currentAt(new Date())
                .build());

        // The callback posts a reload event for listeners of the board list, then closes this
        // screen.
        RetrofitManager.processWithProgress(this, observable, aVoid -> {
            RxBus.getInstance().post(new BoardReLoadEvent());
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        if (isDirty()) {
            showCheckDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showCheckDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Confirm calls the superclass onBackPressed directly, skipping this class's override so
        // the dialog is not shown again; cancel only dismisses.
        builder.setMessage(R.string.alert_cancel_write_dialog_message)
                .setPositiveButton(R.string.confirm, (dialogInterface, i) -> BoardWriteActivity.super.onBackPressed())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * True when either field holds text; back and up use it to decide whether to ask before
     * discarding the draft.
     */
    private boolean isDirty() {
        return StringUtils.isNotEmpty(editTextBoardTitle.getText().toString()) ||
                StringUtils.isNotEmpty(editTextBoardContent.getText().toString());
    }
}
