package kr.pelvara.drugchat;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * Launcher screen: shows the warning, and its button moves on to the chat.
 */
public class WarningActivity extends RxAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warning);
        ButterKnife.bind(this);
    }

    /**
     * Opens the chat and closes the warning, so back from the chat leaves the app.
     */
    void startChatting() {
        startActivity(new Intent(this, ChattingActivity.class));
        finish();
    }
}
