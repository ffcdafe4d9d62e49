/*
 * A single shared event bus: post pushes any object into one serialized publish relay, and listen
 * returns that stream filtered to one event type.
 */
package kr.pelvara.drugchat.eventbus;

import com.jakewharton.rxrelay.PublishRelay;
import com.jakewharton.rxrelay.Relay;
import com.jakewharton.rxrelay.SerializedRelay;

import rx.Observable;

public class RxBus {

    private static RxBus instance = new RxBus();

    public static RxBus getInstance() {
        return instance;
    }

    private RxBus() {
    }

    /**
     * Serialized so posts from several threads reach subscribers one at a time; a publish relay
     * only delivers to subscribers already listening when the event is posted.
     */
    private final Relay<Object, Object> relay = new SerializedRelay<>(PublishRelay.create());

    public void post(Object obj) {
        relay.call(obj);
    }

    public <T> Observable<T> listen(Class<T> eventType) {
        return relay.asObservable().ofType(eventType);
    }
}
