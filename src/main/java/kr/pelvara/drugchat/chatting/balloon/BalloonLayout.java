/*
 * Base for one balloon variant of a chat row. The constructor finds the variant's container by id
 * and binds the subclass's annotated views; process shows that container only for the matching
 * message type, then fills it.
 */
package kr.pelvara.drugchat.chatting.balloon;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import kr.pelvara.drugchat.chatting.Message;

import rx.functions.Action0;

public abstract class BalloonLayout {
    protected ViewGroup layout;
    protected Message message;
    protected Action0 notifyDataSetChanged;

    public BalloonLayout(View view, int layoutId, Action0 notifyDataSetChanged) {
        layout = ButterKnife.findById(view, layoutId);
        this.notifyDataSetChanged = notifyDataSetChanged;
        ButterKnife.bind(this, view);
    }

    public void process(Message message) {
        boolean visible = visible(message.getType());
        layout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            loadView(message);
            // Stored only after loadView, so loadView must use its argument, while click handlers
            // read this field.
            this.message = message;
        }
    }

    abstract void loadView(Message message);

    abstract boolean visible(Message.MessageType type);
}
