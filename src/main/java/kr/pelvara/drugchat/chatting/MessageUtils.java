/*
 * Sends text, image, audio and video chat messages, plus typing and location notices, to a chat
 * server through one lazily created API client. Each request is addressed with the sender token,
 * the recipient token and the recipient client type read from UserContext. The four message
 * senders first check that a recipient token exists. Without one they show an alert, mark the
 * message failed and run the error callback, with no request made. Otherwise they hand an
 * observable to RetrofitManager.process, and on completion clear the message's progress flag, set
 * or clear its error flag, stamp the sent time on success, and run the matching callback.
 */
package kr.pelvara.drugchat.chatting;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import java.io.File;
import java.util.Date;

import kr.pelvara.drugchat.R;
import kr.pelvara.drugchat.chatting.http.ChatForm;
import kr.pelvara.drugchat.chatting.http.ChattingServerApi;
import kr.pelvara.drugchat.common.UserContext;
import kr.pelvara.drugchat.http.RetrofitManager;
import kr.pelvara.drugchat.photo.MediaEntity;
import kr.pelvara.drugchat.utils.StringUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class MessageUtils {
    /**
     * Cached client, null until the first getApi call, then shared by every send in this class.
     */
    private static ChattingServerApi chattingServerApi;

    /**
     * Sends message.getContent() as a plain form. Callbacks run only after the message flags are
     * updated, so a listener can redraw straight from the message.
     */
    public static void sendTextMessage(Context context,
                                       Message message,
                                       Action0 onSuccess,
                                       Action0 onError) {
        // validOtherToken has already shown the alert here, so this branch only marks the message
        // failed and reports the error.
        if (!validOtherToken(context)) {
            message.setProgress(false);
            message.setError(true);
            onError.call();
        } else {
            ChatForm chatForm = ChatForm.builder()
                    .fcmMeToken(UserContext.getMeToken())
                    .fcmOtherToken(UserContext.getOtherToken())
                    .message(message.getContent())
                    .otherClientType(UserContext.getOtherClientType())
                    .build();
            // On success sentAt is set from the device clock when the response arrives, not from
            // any server time.
            RetrofitManager.process(context, getApi().sendTextMessage(chatForm), aVoid -> {
                message.setProgress(false);
                message.setError(false);
                message.setSentAt(new Date());
                onSuccess.call();
            }, () -> {
                message.setProgress(false);
                message.setError(true);
                onError.call();
            }, true);
        }
    }

    /**
     * Sends an ordinary image, with no timeout, by passing isTimeout as false.
     */
    public static void sendImageMessage(Context context,
                                        Message message,
                                        Action0 onSuccess,
                                        Action0 onError) {
        sendImageMessage(context, message, false, onSuccess, onError);
    }

    /**
     * isTimeout picks the endpoint. The timed one adds message.getTimeout(); every other field is
     * the same in both calls.
     */
    public static void sendImageMessage(Context context,
                                        Message message,
                                        boolean isTimeout,
                                        Action0 onSuccess,
                                        Action0 onError) {
        if (!validOtherToken(context)) {
            message.setProgress(false);
            message.setError(true);
            onError.call();
        } else {
            MediaEntity entity = message.getMediaEntity();
            // Resizing and request building run on the computation scheduler, off the caller's
            // thread. The upload reads the file, width and height from entity, not from the value
            // resizeImage returns, so the resize must take effect on entity itself for the resized
            // data to be sent.
            Observable<Void> imageSendObservable = Observable.just(entity)
                    .subscribeOn(Schedulers.computation())
                    .map(mediaEntity -> mediaEntity.resizeImage())
                    .flatMap(photoEntity -> {
                        // The file goes as a part named "image" under its own file name. The
                        // tokens and client type go as separate text/plain parts.
                        RequestBody image = RequestBody.create(MediaType.parse("multipart/form-data"), entity.getFile());
                        return isTimeout ?
                                getApi().sendImageTimeoutMessage(
                                        RequestBody.create(MediaType.parse("text/plain"), UserContext.getMeToken()),
                                        RequestBody.create(MediaType.parse("text/plain"), UserContext.getOtherToken()),
                                        MultipartBody.Part.createFormData("image", entity.getFile().getName(), image),
                                        message.getTimeout(),
                                        entity.getWidth(),
                                        entity.getHeight(),
                                        RequestBody.create(MediaType.parse("text/plain"), UserContext.getOtherClientType())) :
                                getApi().sendImageMessage(
                                        RequestBody.create(MediaType.parse("text/plain"), UserContext.getMeToken()),
                                        RequestBody.create(MediaType.parse("text/plain"), UserContext.getOtherToken()),
                                        MultipartBody.Part.createFormData("image", entity.getFile().getName(), image),
                                        entity.getWidth(),
                                        entity.getHeight(),
                                        RequestBody.create(MediaType.parse("text/plain"), UserContext.getOtherClientType()));
                    });
            // The same success and failure handling as text, but with extra flags passed to
            // process.
            RetrofitManager.process(context, imageSendObservable, aVoid -> {
                message.setProgress(false);
                message.setError(false);
                message.setSentAt(new Date());
                onSuccess.call();
            }, () -> {
                message.setProgress(false);
                message.setError(true);
                onError.call();
            }, true, false, false);
        }
    }

    /**
     * Unlike image and video, the audio request is built on the calling thread, with no scheduler
     * switch and no resize step.
     */
    public static void sendAudioMessage(Context context,
                                        Message message,
                                        Action0 onSuccess,
                                        Action0 onError) {
        if (!validOtherToken(context)) {
            message.setProgress(false);
            message.setError(true);
            onError.call();
        } else {
            // The path must be non-null, since new File(null) throws a NullPointerException before
            // any request is made.
            File file = new File(message.getMediaEntity().getPath());
            RequestBody audio = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            Observable<Void> observable = getApi().sendAudioMessage(
                    RequestBody.create(MediaType.parse("text/plain"), UserContext.getMeToken()),
                    RequestBody.create(MediaType.parse("text/plain"), UserContext.getOtherToken()),
                    MultipartBody.Part.createFormData("audio", file.getName(), audio),
                    RequestBody.create(MediaType.parse("text/plain"), UserContext.getOtherClientType()));
            RetrofitManager.process(context, observable, aVoid -> {
                message.setProgress(false);
                message.setError(false);
                message.setSentAt(new Date());
                onSuccess.call();
            }, () -> {
                message.setProgress(false);
                message.setError(true);
                onError.call();
            }, true, false, false);
        }
    }

    /**
     * Uploads the video file and its thumbnail in one request, as the parts "video" and
     * "thumbImage". Width and height come straight from the entity, with no resizing.
     */
    public static void sendVideoMessage(Context context,
                                        Message message,
                                        Action0 onSuccess,
                                        Action0 onError) {
        if (!validOtherToken(context)) {
            message.setProgress(false);
            message.setError(true);
            onError.call();
        } else {
            MediaEntity entity = message.getMediaEntity();
            Observable<Void> videoSendObservable = Observable.just(entity)
                    .subscribeOn(Schedulers.computation())
                    .flatMap(videoEntity -> {
                        // Both files are read from entity, the captured outer variable, not from
                        // the videoEntity lambda parameter, which is the same object here.
                        RequestBody video = RequestBody.create(MediaType.parse("multipart/form-data"), entity.getFile());
                        RequestBody thumbnail = RequestBody.create(MediaType.parse("multipart/form-data"), entity.getThumbFile());
                        return getApi().sendVideoMessage(
                                RequestBody.create(MediaType.parse("text/plain"), UserContext.getMeToken()),
                                RequestBody.create(MediaType.parse("text/plain"), UserContext.getOtherToken()),
                                MultipartBody.Part.createFormData("video", entity.getFile().getName(), video),
                                MultipartBody.Part.createFormData("thumbImage", entity.getThumbFile().getName(), thumbnail),
                                entity.getWidth(),
                                entity.getHeight(),
                                RequestBody.create(MediaType.parse("text/plain"), UserContext.getOtherClientType()));
                    });
            RetrofitManager.process(context, videoSendObservable, aVoid -> {
                message.setProgress(false);
                message.setError(false);
                message.setSentAt(new Date());
                onSuccess.call();
            }, () -> {
                message.setProgress(false);
                message.setError(true);
                onError.call();
            }, true, false, false);
        }
    }

    /**
     * A fire-and-forget typing notice. It skips the token check and passes null callbacks, so
     * success and failure leave no trace. Tokens go as plain values, not as request bodies.
     */
    public static void infoTyping(Context context) {
        Observable<Void> observable = getApi().infoTyping(
                UserContext.getMeToken(),
                UserContext.getOtherToken(),
                UserContext.getOtherClientType());
        RetrofitManager.process(context, observable, null, null, false);
    }

    /**
     * Like infoTyping, this has no token check and no callbacks. Latitude and longitude are passed
     * as boxed Doubles to infoLocation.
     */
    public static void sendLocation(Context context, Double latitude, Double longitude) {
        Observable<Void> observable = getApi().infoLocation(
                UserContext.getMeToken(),
                UserContext.getOtherToken(),
                latitude, longitude,
                UserContext.getOtherClientType());
        RetrofitManager.process(context, observable, null, null, false);
    }

    /**
     * Synchronized because the image and video senders call this from a computation thread, so two
     * first calls at once still create only one client.
     */
    private static synchronized ChattingServerApi getApi() {
        if (chattingServerApi == null)
            chattingServerApi = RetrofitManager.getChattingServerApi();
        return chattingServerApi;
    }

    /**
     * Returns true only when the recipient token is non-empty. When it is empty this shows a
     * dialog, which Android requires on the UI thread, so callers must reach it from there. The
     * dialog's confirm button has no listener and only dismisses it.
     */
    private static boolean validOtherToken(Context context) {
        boolean valid = false;
        if (StringUtils.isEmpty(UserContext.getOtherToken()))
            new AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.sendding_warning))
                    .setMessage(context.getString(R.string.stranger_out))
                    .setPositiveButton(context.getString(R.string.confirm), null)
                    .show();
        else
            valid = true;
        return valid;
    }
}
