/*
 * Subscribes an activity to RxBus events of one class: onEvent runs on the Android main thread,
 * and bindToLifecycle ends the subscription at the activity's matching lifecycle event.
 */
package kr.pelvara.drugchat.board.event;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import kr.pelvara.drugchat.eventbus.RxBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BoardEventActivityListener {

    public static <T> void listen(RxAppCompatActivity activity, Class<T> klass, Action1<T> onEvent) {

        RxBus.getInstance()
                .listen(klass)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle())
                .subscribe(onEvent);

    }

}
