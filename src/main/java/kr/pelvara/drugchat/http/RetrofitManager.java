/*
 * Builds one shared Retrofit client for the chat server API and runs RxJava observables with
 * optional progress, error and retry dialogs. getChattingServerApi creates the static adapter on
 * its first call under the class lock and then returns a fresh API proxy on every call. The
 * process and processWithProgress overloads all end in the seven-argument process. That method
 * subscribes on the IO scheduler and delivers results on the main thread. On failure it first lets
 * handleSpecificCode handle codes 400, 401 and 426, then either shows a retry dialog, which calls
 * process again, or calls onError.
 */
package kr.pelvara.drugchat.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;

import com.google.gson.GsonBuilder;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import kr.pelvara.drugchat.R;
import kr.pelvara.drugchat.chatting.http.ChattingServerApi;
import kr.pelvara.drugchat.common.Common;
import kr.pelvara.drugchat.common.UserContext;
import kr.pelvara.drugchat.utils.SrPreference;
import kr.pelvara.drugchat.utils.VersionUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.HttpException;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RetrofitManager {


    /**
     * Null until the first getChattingServerApi call; only initChatAdapter assigns it, and only
     * that synchronized method calls initChatAdapter.
     */
    private static Retrofit chattingAdapter;

    /**
     * Connect, read and write timeouts are each 15 seconds, so a stalled call fails with a timeout
     * exception that getMessage maps to a network message.
     */
    private static void initChatAdapter() {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .readTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(chain -> {  // custom header
                    // Every outgoing request is rebuilt with identifying headers: app version
                    // code, the user's unique key, device and manufacturer from Build, and the
                    // preferred language, with "none" passed as the default.
                    Request original = chain.request();
                    Request.Builder requestBuilder = original.newBuilder();
                    requestBuilder.addHeader("USER-VERSION",String.valueOf(VersionUtils.getVersionCode()));
                    requestBuilder.addHeader("USER-UNIQUE-KEY", UserContext.getUserUniqueKey());
                    requestBuilder.addHeader("USER-DEVICE", Build.DEVICE);
                    requestBuilder.addHeader("USER-MANUFACTURER", Build.MANUFACTURER);
                    requestBuilder.addHeader("USER-LANGUAGE", SrPreference.getString(SrPreference.PRIORITY_LANGUAGE, "none"));
                    // header() removes existing values of the name before setting it, so the
                    // request ends up with one USER-VERSION header instead of the two that
                    // addHeader would leave.
                    requestBuilder.header("USER-VERSION", String.valueOf(VersionUtils.getVersionCode()));
                    Request request = requestBuilder.build();
                    return chain.proceed(request);
                });
        // Debug builds log full request and response bodies; this interceptor is added after the
        // header one, so the logged requests include those headers.
        if (Common.isDebug()) {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            client.addInterceptor(httpLoggingInterceptor);
        }
        // The base URL comes from the system property when set, else the built-in default; Gson
        // reads and writes dates with milliseconds and a numeric zone such as +0900.
        chattingAdapter = new Retrofit.Builder()
                .baseUrl(System.getProperty("ranchat.server.url", "https://chat-server.example/api/"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create()))
                .client(client.build())
                .build();
    }

    /**
     * Synchronized so concurrent first callers build the adapter only once; each call still
     * creates a new proxy from the shared adapter.
     */
    public static synchronized ChattingServerApi getChattingServerApi() {
        if (chattingAdapter == null) {
            initChatAdapter();
        }
        return chattingAdapter.create(ChattingServerApi.class);
    }

    /**
     * With no onError, a failure still shows the retry dialog, but cancelling it does nothing
     * further: this call becomes process(ctx, obs, ok, null, true, true, true).
     */
    public static <T> Subscription processWithProgress(Context context, Observable<T> observable, Action1<T> onSuccess) {
        return processWithProgress(context, observable, onSuccess, null);
    }

    public static <T> Subscription processWithProgress(Context context, Observable<T> observable, Action1<T> onSuccess, Action0 onError) {
        return processWithProgress(context, observable, onSuccess, onError, true);
    }

    /**
     * showAlertDialog is passed for both the alert flag and the retry flag, with the progress
     * dialog switched on.
     */
    public static <T> Subscription processWithProgress(Context context, Observable<T> observable, Action1<T> onSuccess, Action0 onError, boolean showAlertDialog) {
        return process(context, observable, onSuccess, onError, showAlertDialog, true, showAlertDialog);
    }

    /**
     * The same chain without a progress dialog: process(ctx, obs, ok) becomes process(ctx, obs,
     * ok, null, true, false, true).
     */
    public static <T> Subscription process(Context context, Observable<T> observable, Action1<T> onSuccess) {
        return process(context, observable, onSuccess, null);
    }

    public static <T> Subscription process(Context context, Observable<T> observable, Action1<T> onSuccess, Action0 onError) {
        return process(context, observable, onSuccess, onError, true);
    }

    public static <T> Subscription process(Context context, Observable<T> observable, Action1<T> onSuccess, Action0 onError, boolean showAlertDialog) {
        return process(context, observable, onSuccess, onError, showAlertDialog, false, showAlertDialog);
    }

    /**
     * The progress dialog is created even when it is not shown, so the callbacks can check
     * isShowing without a null test. The work runs on an IO thread, and every callback runs on the
     * main thread, where dialogs can be shown.
     */
    public static <T> Subscription process(Context context, Observable<T> observable, Action1<T> onSuccess, Action0 onError, boolean showAlertDialog, boolean showProgressDialog, boolean showRetryDialog) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        if (showProgressDialog) {
            progressDialog.setMessage(context.getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {
                        // The dialog is dismissed only on completion or error, not after each
                        // item, so it stays up until the stream ends.
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Dismissed first so the non-cancelable progress dialog doesn't stay on
                        // screen under the error or retry dialog that follows.
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            // Codes 400, 401 and 426 show their own dialog and end here, skipping
                            // retry. Like the retry dialog, they need a window.
                            if (isAvailable(context) && handleSpecificCode(context, httpException, onError))
                                return;
                        }
                        // When both retry and onError are given, onError runs only if the user
                        // cancels the retry dialog. A finishing activity gets no dialog and goes
                        // straight to onError.
                        if (showRetryDialog && isAvailable(context)) {
                            retryDialog(context, observable, onSuccess, onError, showProgressDialog, (Exception) e);
                        } else if (onError != null) {
                            onError.call();
                        }
                    }

                    @Override
                    public void onNext(T t) {
                        // A null onSuccess drops items; a stream that emits several items calls it
                        // once per item.
                        if (onSuccess != null) {
                            onSuccess.call(t);
                        }
                    }
                });
    }

    /**
     * Shows a non-cancelable error dialog whose confirm button only closes it.
     */
    private static void alertDialog(Context context, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(R.string.error);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(R.string.confirm, null);
        alertDialog.show();
    }

    /**
     * Retry calls process again with the same observable, which subscribes to it anew, keeping the
     * caller's progress choice and turning alert and retry on. A further failure opens another
     * retry dialog, so the loop continues until a call succeeds or the user cancels, which calls
     * onError.
     */
    private static <T> void retryDialog(Context context, Observable<T> observable, Action1<T> onSuccess, final Action0 onError, boolean showProgressDialog, Exception e) {
        AlertDialog.Builder retryDialog = new AlertDialog.Builder(context);
        retryDialog.setTitle(R.string.request_retry);
        retryDialog.setMessage(getMessage(e));
        retryDialog.setCancelable(false);
        retryDialog.setPositiveButton(R.string.retry, (dialog, which) -> process(context, observable, onSuccess, onError, true, showProgressDialog, true));
        retryDialog.setNegativeButton(R.string.cancel, (dialog, which) -> {
            if (onError != null) {
                onError.call();
            }
        });
        retryDialog.show();
    }

    /**
     * Returns true for 400, 401 and 426, so the caller stops there; any other code returns false
     * and the caller goes on to retry or onError. Only the 400 dialog calls onError.
     */
    private static boolean handleSpecificCode(Context context, HttpException httpException, final Action0 onError) {
        boolean isHandled = true;
        switch (httpException.code()) {
            case 400: {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setTitle(R.string.bad_request);
                try {
                    // The server's error body is shown as the message; if reading it throws, the
                    // exception's own message is used instead.
                    alertDialog.setMessage(httpException.response().errorBody().string());
                } catch (IOException e) {
                    alertDialog.setMessage(httpException.message());
                    e.printStackTrace();
                }
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton(R.string.confirm, (dialog, which) -> {
                    if (onError != null) {
                        onError.call();
                    }
                });
                alertDialog.show();
            }
            break;
            case 401: {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setTitle(R.string.banned_user);
                alertDialog.setMessage(R.string.banned_user_description);
                alertDialog.setCancelable(false);
                // Confirming closes the current activity. The cast requires the context to be an
                // RxAppCompatActivity, and onError is not called.
                alertDialog.setPositiveButton(R.string.confirm, (dialog, which) -> ((RxAppCompatActivity) context).finish());
                alertDialog.show();
            }
            break;
            case 426: {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setTitle(R.string.need_upgrade);
                alertDialog.setMessage(R.string.need_upgrade_descrption);
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton(R.string.upgrade, (dialog, which) -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Opens the app's store listing via a market URI built from its own package
                    // name; cancel only closes the dialog.
                    intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
                    context.startActivity(intent);
                });
                alertDialog.setNegativeButton(R.string.cancel, null);
                alertDialog.show();
            }
            break;
            default: {
                isHandled = false;
            }
        }
        return isHandled;
    }

    /**
     * Picks the retry dialog text from the kind of failure: a connect or unknown-host error shows
     * the check-network text, and a socket timeout shows the network-unavailable text. An HTTP 404
     * shows page_not_found, while a code with no case, such as 503, falls back to the exception's
     * own message.
     */
    private static String getMessage(Exception e) {
        String message;
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            message = Common.getString(R.string.check_network);
        } else if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            switch (httpException.code()) {
                case 400:
                    message = Common.getString(R.string.bad_request);
                    break;
                case 404:
                    message = Common.getString(R.string.page_not_found);
                    break;
                case 500:
                    message = Common.getString(R.string.server_error);
                    break;
                default:
                    message = e.getMessage();
            }
        } else if (e instanceof SocketTimeoutException) {
            message = Common.getString(R.string.network_unavailable);
        } else {
            message = e.getMessage();
        }
        return message;
    }

    private static boolean isAvailable(Context context) {
        // Any context that is not an RxAppCompatActivity counts as available; an activity counts
        // only while it isn't finishing.
        return !(context instanceof RxAppCompatActivity) || !((RxAppCompatActivity) context).isFinishing();
    }

}
