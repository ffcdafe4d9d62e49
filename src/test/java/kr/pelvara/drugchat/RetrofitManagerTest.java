/*
 * Calls RetrofitManager.process directly on failing Observables and checks its dialogs and
 * callbacks, using a bare WarningActivity as the screen. It is not based on AppTestBase. The fail
 * helper passes no success callback and an error callback that bumps errors, which counts how
 * often onError ran. 400, 401 and 426 get dialogs of their own, even when showAlertDialog is false
 * for 400. Other failures get a retry dialog whose cancel goes to onError and whose retry
 * subscribes again. The last test calls the application's onCreate again to check that the chat
 * count is reset only after a version change.
 */
package kr.pelvara.drugchat;

import android.app.Dialog;
import android.content.DialogInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import kr.pelvara.drugchat.common.RanchatApplication;
import kr.pelvara.drugchat.http.RetrofitManager;
import kr.pelvara.drugchat.utils.SrPreference;
import kr.pelvara.drugchat.utils.VersionUtils;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;
import rx.Observable;

import static kr.pelvara.drugchat.AppTestBase.waitUntil;
import static kr.pelvara.drugchat.ConnectTest.clickDialog;
import static kr.pelvara.drugchat.ConnectTest.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * RetrofitManager's answers to failures (400 body, 401 banned, 426 upgrade, the retry dialog and
 * its messages) and RanchatApplication's start-up.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrofitManagerTest {

    private WarningActivity activity;
    /**
     * A new test instance, and so a zero count, comes with each test.
     */
    private int errors;

    @Before
    public void screen() {
        activity = Robolectric.buildActivity(WarningActivity.class).setup().get();
    }

    @Test
    public void codesWithTheirOwnDialogs() throws Exception {
        // showAlertDialog is false, yet a 400 still shows its body as the message under the
        // bad_request title.
        fail(http(400, "nickName is missing"), false);
        waitUntil(() -> "nickName is missing".equals(dialogText(android.R.id.message)));
        assertEquals(activity.getString(R.string.bad_request), dialogText(R.id.alertTitle));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, errors);

        // 426 asks for an upgrade; its button opens the app's store page.
        fail(http(426, ""), true);
        waitUntil(() -> activity.getString(R.string.need_upgrade).equals(dialogText(R.id.alertTitle)));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=kr.pelvara.drugchat", shadowOf(activity).getNextStartedActivity().getDataString());

        // 401 marks a banned user; its button finishes the screen. errors is still 1, so neither
        // 426 nor 401 called onError.
        fail(http(401, ""), true);
        waitUntil(() -> activity.getString(R.string.banned_user).equals(dialogText(R.id.alertTitle)));
        assertFalse(activity.isFinishing());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertEquals(1, errors);

        // A finishing screen has no window for the dialog: the failure goes to onError.
        Dialog banned = ShadowDialog.getLatestDialog();
        // Once the screen is finishing, the 400 reaches onError (errors becomes 2) and the banned
        // dialog stays the latest one shown.
        fail(http(400, "late"), true);
        waitUntil(() -> errors == 2);
        assertSame(banned, ShadowDialog.getLatestDialog());
    }

    @Test
    public void retryDialogNamesTheFailureAndRetries() throws Exception {
        // An Integer second entry is a string resource; the String one is the exception's own
        // message, used for a 503 that has no text of its own.
        Object[][] cases = {{http(404, ""), R.string.page_not_found}, {http(500, ""), R.string.server_error},
                {new SocketTimeoutException(), R.string.network_unavailable}, {http(503, ""), "HTTP 503 Response.error()"}};
        for (Object[] c : cases) {
            String text = c[1] instanceof String ? (String) c[1] : activity.getString((Integer) c[1]);
            fail((Throwable) c[0], true);
            waitUntil(() -> text.equals(dialogText(android.R.id.message)));
            assertEquals(activity.getString(R.string.request_retry), dialogText(R.id.alertTitle));
            // The negative button cancels the retry; each case then ends in onError, so errors
            // equals cases.length.
            clickDialog(DialogInterface.BUTTON_NEGATIVE);
        }
        assertEquals(cases.length, errors);

        // Without dialogs the failure goes straight to onError.
        fail(http(500, ""), false);
        waitUntil(() -> errors == cases.length + 1);

        // Retry subscribes again.
        int[] calls = {0};
        String[] result = {null};
        // defer runs its lambda on each subscription: the first one fails with ConnectException,
        // and the second, made by the retry, emits "ok" to the callback.
        RetrofitManager.process(activity, Observable.defer(() -> calls[0]++ == 0
                ? Observable.<String>error(new ConnectException()) : Observable.just("ok")), s -> result[0] = s);
        waitUntil(() -> activity.getString(R.string.check_network).equals(dialogText(android.R.id.message)));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> "ok".equals(result[0]));
    }

    @Test
    public void startUpResetsChatCountOnlyOnANewVersion() {
        RanchatApplication app = (RanchatApplication) activity.getApplication();
        // With the stored version left as the app keeps it, onCreate leaves the count at 14.
        SrPreference.putInteger("chat.count", 14);
        app.onCreate();
        assertEquals(14, SrPreference.getInteger("chat.count", 1));

        // A stored version one below the current code counts as a new version, and the count reads
        // 1 afterwards.
        SrPreference.putInteger("last.version", VersionUtils.getVersionCode() - 1);
        app.onCreate();
        assertEquals(1, SrPreference.getInteger("chat.count", 1));
    }

    private void fail(Throwable e, boolean showAlertDialog) {
        RetrofitManager.process(activity, Observable.error(e), null, () -> errors++, showAlertDialog);
    }

    private static HttpException http(int code, String body) {
        // The body is the text that the 400 dialog shows as its message.
        return new HttpException(Response.error(code, ResponseBody.create(MediaType.parse("text/plain"), body)));
    }
}
