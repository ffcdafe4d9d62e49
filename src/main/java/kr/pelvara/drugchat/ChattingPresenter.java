/*
 * Drives the chat screen: it turns user actions from the activity (sending text, image, video or
 * audio, rematching, reporting, leaving) into server calls and view updates, and turns push
 * broadcasts into view state through handleMessage. Each outgoing message is added to the view
 * with progress set, then handed to MessageUtils with a callback that refreshes the list and logs
 * an analytics event, plus a second callback that only refreshes the list. Matching always goes
 * through a macro-check dialog before the connect request, and rechatting may show an interstitial
 * first, whose close handler then connects. Construction starts the location flow: permissions
 * first, then a Google API client whose first fix is stored in UserContext, sent to the partner
 * when one exists, and then the client is disconnected.
 */
package kr.pelvara.drugchat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.Date;
import java.util.List;

import kr.pelvara.drugchat.audio.AudioRecordDialog;
import kr.pelvara.drugchat.chatting.Message;
import kr.pelvara.drugchat.chatting.Message.MessageType;
import kr.pelvara.drugchat.chatting.MessageUtils;
import kr.pelvara.drugchat.chatting.http.ChattingServerApi;
import kr.pelvara.drugchat.chatting.http.ConnectForm;
import kr.pelvara.drugchat.chatting.http.DisconnectForm;
import kr.pelvara.drugchat.common.Common;
import kr.pelvara.drugchat.common.UserContext;
import kr.pelvara.drugchat.country.CountryDto;
import kr.pelvara.drugchat.fcm.FcmType;
import kr.pelvara.drugchat.fcm.RanchatInstanceIDListenerService;
import kr.pelvara.drugchat.fcm.dto.AbstractFcmDto;
import kr.pelvara.drugchat.fcm.dto.NoticeFcmDto;
import kr.pelvara.drugchat.http.RetrofitManager;
import kr.pelvara.drugchat.photo.MediaEntity;
import kr.pelvara.drugchat.utils.CollectionUtils;
import kr.pelvara.drugchat.utils.DistanceUtils;
import kr.pelvara.drugchat.utils.FileUtils;
import kr.pelvara.drugchat.utils.SrPreference;
import kr.pelvara.drugchat.utils.StringUtils;
import kr.pelvara.drugchat.utils.VersionUtils;
import kr.pelvara.drugchat.widget.BaseListDialog;
import kr.pelvara.drugchat.widget.MacroCheckDialog;

import rx.functions.Action0;

/**
 * Implements the connection callbacks and the location listener so the same object receives both
 * the client connection that getLocation starts and the updates that onConnected registers.
 */
public class ChattingPresenter implements GoogleApiClient.ConnectionCallbacks, LocationListener {

    /**
     * Holds the same object as chattingView; this reference is used for Android context, dialogs
     * and the fragment manager, while chattingView is used for view updates.
     */
    private ChattingActivity activity;
    private ChattingView chattingView;
    private ChattingServerApi chattingServerApi;
    private RxPermissions permissions;
    private FirebaseAnalytics firebaseAnalytics;
    private InterstitialAd interstitialAd;
    /**
     * Stays null until location permission is granted in getLocation; onConnected and
     * handleLocation use it only after that point.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Set by the two crop starters in opposite pairs; only the timeout flag is read, by the
     * one-argument sendImageMessage and by the getter.
     */
    private boolean isStandardImageCropped;
    private boolean isTimeoutImageCropped;

    /**
     * Order matters: the interstitial is built and preloaded first, then the location permission
     * flow starts, then the banner loads.
     */
    public ChattingPresenter(ChattingActivity activity) {
        this.activity = activity;
        this.chattingView = activity;
        this.chattingServerApi = RetrofitManager.getChattingServerApi();
        this.permissions = new RxPermissions(activity);
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(activity);

        this.interstitialAd = new InterstitialAd(activity);
        this.interstitialAd.setAdUnitId(Common.getString(R.string.admob_id_full));
        // Closing the ad both preloads the next one and continues the match that rechatting held
        // back in order to show it.
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                requestNewInterstitial();
                connect();
            }
        });

        // Preloading here gives isLoaded a chance to be true by the time rechatting first checks
        // it.
        requestNewInterstitial();
        loadLocation(activity);
        chattingView.loadBannerAd();
    }

    private void requestNewInterstitial() {
        AdRequest.Builder adRequest = new AdRequest.Builder();

        // Debug builds register a test device so ad requests from them are served as test ads.
        if (Common.isDebug()) {
            adRequest.addTestDevice("YOUR_TEST_DEVICE_ID");
        }

        this.interstitialAd.loadAd(adRequest.build());
    }

    /**
     * If both location permissions are already held, getLocation is called directly. Otherwise,
     * when the system advises explaining, a dialog with only a confirm button leads to the
     * request; dismissing it another way skips the request.
     */
    private void loadLocation(Activity context) {
        if (permissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION) && permissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            getLocation(context);
        } else {
            permissions.shouldShowRequestPermissionRationale(context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(need -> {
                if (need) {
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.request_permission)
                            .setMessage(R.string.request_permission_description)
                            .setPositiveButton(R.string.confirm, (dialog, which) -> getLocation(context)).show();
                } else {
                    getLocation(context);
                }
            });
        }
    }

    /**
     * RxPermissions emits a single true only when both permissions are granted, so a partial grant
     * takes the denial branch.
     */
    private void getLocation(Activity context) {
        permissions.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(grant -> {
                    if (grant) {
                        // The client calls back into onConnected once the asynchronous connect
                        // finishes.
                        googleApiClient = new GoogleApiClient.Builder(context)
                                .addConnectionCallbacks(this)
                                .addApi(LocationServices.API).build();
                        googleApiClient.connect();
                    } else {
                        // A denial re-enters loadLocation while the system still advises explaining,
                        // so the user is asked again until both location permissions are granted. A
                        // denial for good ("never ask again") ends the flow.
                        permissions.shouldShowRequestPermissionRationale(context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                                .filter(need -> need).subscribe(need -> loadLocation(context));
                    }
                });
    }

    /**
     * Nothing is sent unless StringUtils.isEmpty reports false for the raw text, the trimmed text
     * and the partner token together. The 2000 limit applies after trimming: 2001 trimmed
     * characters show a toast and keep the input, while 2000 characters plus surrounding spaces
     * are sent.
     */
    public void sendTextMessage(String message) {
        if (!StringUtils.isEmpty(message, message.trim(), UserContext.getOtherToken())) {
            if (message.trim().length() > 2000) {
                Toast.makeText(activity, R.string.text_size_limit, Toast.LENGTH_SHORT).show();
            } else {
                Message myMessage = Message.builder()
                        .type(MessageType.ME_TEXT).content(message.trim()).progress(true).build();

                // Added before the send so the user sees the message at once with its progress
                // state; the callbacks only refresh the list so it reflects changes MessageUtils
                // makes to the message.
                chattingView.addMessage(myMessage);

                MessageUtils.sendTextMessage(activity, myMessage, () -> {
                    chattingView.notifyDataSetChanged().call();
                    firebaseAnalytics.logEvent("text_message", new Bundle());
                }, chattingView.notifyDataSetChanged());

                // Cleared as soon as the send is handed off, without waiting for its outcome.
                chattingView.clearEditView();
            }
        }
    }

    /**
     * Uses the flag from the last crop start, so a crop begun through
     * startCropTimeoutImageActivity is sent as a timeout image.
     */
    public void sendImageMessage(MediaEntity entity) {
        sendImageMessage(entity, isTimeoutImageCropped);
    }

    public void sendImageMessage(MediaEntity entity, boolean isTimeout) {
        if (isValidOtherElseShowAlertDialog()) {
            Message message = Message.builder()
                    .type(isTimeout ? MessageType.ME_IMAGE_TIME_OUT : MessageType.ME_IMAGE)
                    .mediaEntity(entity).progress(true).build();

            // Only timeout images carry the fixed 10000 timeout; standard images leave it unset.
            if (isTimeout) {
                message.setTimeout(10000L);
            }

            chattingView.addMessage(message);

            MessageUtils.sendImageMessage(activity, message, isTimeout, () -> {
                chattingView.notifyDataSetChanged().call();

                Bundle bundle = new Bundle();
                bundle.putBoolean("isTimeout", isTimeout);
                firebaseAnalytics.logEvent("image_message", bundle);
            }, chattingView.notifyDataSetChanged());
        }
    }

    public void sendVideoMessage(MediaEntity entity) {
        // The limit is 20 × 1024 × 1024 = 20,971,520 bytes; a 21,000,000-byte file gets the toast
        // before the partner check or the confirmation dialog.
        if (entity.getFile().length() > 20 * 1024 * 1024) {
            Toast.makeText(activity, R.string.video_size_limit, Toast.LENGTH_SHORT).show();
        } else {
            if (isValidOtherElseShowAlertDialog()) {
                new AlertDialog.Builder(activity).setTitle(R.string.send_video_message_dialog_title)
                        .setMessage(R.string.send_video_message_dialog_message)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.send, (dialog, which) -> {
                            // The message is built and shown only after Send is pressed; Cancel
                            // leaves nothing in the list.
                            Message message = Message.builder().type(MessageType.ME_VIDEO)
                                    .mediaEntity(entity).progress(true).build();
                            chattingView.addMessage(message);
                            MessageUtils.sendVideoMessage(activity, message, () -> {
                                chattingView.notifyDataSetChanged().call();
                                firebaseAnalytics.logEvent("video_message", new Bundle());
                            }, chattingView.notifyDataSetChanged());
                        })
                        .show();
            }
        }
    }

    public void showSendAudioMessageDialog() {
        AudioRecordDialog audioRecordDialog = new AudioRecordDialog();
        audioRecordDialog.setOnRecordListener(file -> {
            // The partner is checked when recording finishes rather than when the dialog opens,
            // since the partner may leave during recording.
            if (isValidOtherElseShowAlertDialog()) {
                Message message = Message.builder()
                        .type(MessageType.ME_AUDIO)
                        .mediaEntity(MediaEntity.builder().path(file.getAbsolutePath()).build())
                        .progress(true).build();
                chattingView.addMessage(message);
                MessageUtils.sendAudioMessage(activity, message, () -> {
                    chattingView.notifyDataSetChanged().call();
                    firebaseAnalytics.logEvent("audio_message", new Bundle());
                }, chattingView.notifyDataSetChanged());
            }
        });
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, instead of throwing.
        activity.getSupportFragmentManager().beginTransaction().add(audioRecordDialog, "AudioRecordDialog").commitAllowingStateLoss();
    }

    /**
     * Returns true only for a non-empty partner token; otherwise shows the "stranger out" alert
     * and returns false.
     */
    private boolean isValidOtherElseShowAlertDialog() {
        boolean valid = false;
        if (StringUtils.isEmpty(UserContext.getOtherToken())) {
            new AlertDialog.Builder(activity).setTitle(Common.getString(R.string.sendding_warning))
                    .setMessage(Common.getString(R.string.stranger_out))
                    .setPositiveButton(Common.getString(R.string.confirm), null).show();
        } else {
            valid = true;
        }

        return valid;
    }

    /**
     * If either storage write or audio recording is denied, both are requested with request code 0
     * and false is returned; the grant result arrives later in the activity's permission callback,
     * so callers must retry the action then.
     */
    public boolean hasPermissionElseRequest() {
        boolean hasPermission = true;
        int writePermissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int audioPermissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);

        if (writePermissionCheck == PackageManager.PERMISSION_DENIED || audioPermissionCheck == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 0);
            hasPermission = false;
        }

        return hasPermission;
    }

    /**
     * Requires the device's own token. chatCount defaults to 1 and is not changed here: at 10 with
     * a loaded ad the ad is shown and connect runs on close; at 10 with no ad loaded, or at 7,
     * connect runs at once.
     */
    public void rechatting() {
        String token = UserContext.getMeToken();

        if (!StringUtils.isEmpty(token)) {
            FileUtils.deleteAll();

            int chatCount = SrPreference.getInteger(SrPreference.CHAT_COUNT, 1);

            if (chatCount % 5 == 0 && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                connect();
            }
        }
    }

    /**
     * A failed macro check closes the activity. On a successful connect the old conversation is
     * cleared and the status becomes WAITING; otherwise the status becomes DISCONNECT. The
     * language code is null if no priority language was saved.
     */
    public void connect() {
        MacroCheckDialog dialog = new MacroCheckDialog();
        dialog.setOnMacroValidListener(valid -> {
            if (valid) {
                ConnectForm form = ConnectForm.builder().uuid(UserContext.uuid()).fcmToken(UserContext.getMeToken())
                        .versionCode(VersionUtils.getVersionCode()).myClientType("DRUGCHAT")
                        .languageCode(SrPreference.getString(SrPreference.PRIORITY_LANGUAGE, null)).build();

                RetrofitManager.processWithProgress(activity, chattingServerApi.connect(form), baseResponse -> {
                    chattingView.clearMessageList();
                    chattingView.processStatus(ChattingActivity.Status.WAITING);
                }, () -> chattingView.processStatus(ChattingActivity.Status.DISCONNECT));

            } else {
                activity.finish();
            }
        });

        dialog.show(activity.getSupportFragmentManager(), "MacroDialog");
    }

    public void disconnect(Action0 action) {
        chattingView.notTyping();

        if (UserContext.getOtherToken() != null) {
            // The form is built before clearOthers below, so it still carries the partner's token
            // and client type.
            DisconnectForm form = DisconnectForm.builder().uuid(UserContext.uuid()).meToken(UserContext.getMeToken())
                    .otherToken(UserContext.getOtherToken()).otherClientType(UserContext.getOtherClientType()).build();

            RetrofitManager.process(activity, chattingServerApi.disconnect(form),
                    baseResponse -> {
                        if (action != null) {
                            action.call();
                        }
                    }, null, false);

            // Status and partner data are reset at once, without waiting for the server; the
            // action runs only from the success callback.
            chattingView.processStatus(ChattingActivity.Status.DISCONNECT);
            UserContext.clearOthers();
        }
    }

    public void finish(Action0 action) {
        chattingView.notTyping();

        // Unlike disconnect, this sends the request even when there is no partner token, and shows
        // progress while doing so.
        DisconnectForm form = DisconnectForm.builder().uuid(UserContext.uuid()).meToken(UserContext.getMeToken())
                .otherToken(UserContext.getOtherToken()).otherClientType(UserContext.getOtherClientType()).build();

        RetrofitManager.processWithProgress(activity, chattingServerApi.disconnect(form),
                baseResponse -> {
                    if (action != null) {
                        action.call();
                    }
                }, action, false);

        // Partner data is cleared right after the request is issued; the form already holds the
        // values it needs.
        UserContext.clearOthers();
    }

    public void startCropTimeoutImageActivity(Uri imageUri) {
        this.isStandardImageCropped = false;
        this.isTimeoutImageCropped = true;
        startCropActivity(imageUri);
    }

    public void startCropImageActivity(Uri imageUri) {
        this.isStandardImageCropped = true;
        this.isTimeoutImageCropped = false;
        startCropActivity(imageUri);
    }

    public boolean isTimeoutImageCropped() {
        return isTimeoutImageCropped;
    }

    private void startCropActivity(Uri imageUri) {
        // A padding ratio of 0 makes the initial crop window cover the whole image; the cropped
        // result comes back to the activity, which reads isTimeoutImageCropped to choose how to
        // send it.
        CropImage.activity(imageUri).setGuidelines(CropImageView.Guidelines.ON)
                .setActivityTitle(Common.getString(R.string.crop_photo))
                .setInitialCropWindowPaddingRatio(0f).start(activity);
    }

    /**
     * An empty or null list shows a toast instead of the dialog; choosing an entry sends that
     * message's text to the report endpoint and confirms with a long toast.
     */
    public void reportMessage(List<String> otherMessages, String otherFcmToken) {
        if (CollectionUtils.isEmpty(otherMessages)) {
            Toast.makeText(activity, R.string.report_message_empty, Toast.LENGTH_SHORT).show();
        } else {
            BaseListDialog<String> selectListDialog = new BaseListDialog<>();
            selectListDialog.setTitle(Common.getString(R.string.report_dialog_title));
            selectListDialog.setSubTitle(Common.getString(R.string.report_dialog_message));
            selectListDialog.setListData(otherMessages);
            selectListDialog.setOnSelectItemListener((item, position) -> {
                RetrofitManager.processWithProgress(activity, chattingServerApi.report(item),
                        baseResponse -> Toast.makeText(activity, R.string.report_dialog_complete, Toast.LENGTH_LONG).show());
            });

            activity.getSupportFragmentManager().beginTransaction()
                    .add(selectListDialog, "reportDialog").commitAllowingStateLoss();
        }
    }

    public void handleMessage(String action, Intent intent) {
        Log.i("message received", "type: " + action);

        // The push payload arrives as a serializable extra; the TYPING, registration and UNKNOWN
        // branches do not read it.
        AbstractFcmDto dto = (AbstractFcmDto) intent.getSerializableExtra("fcmDto");
        // A new match replaces the waiting screen: old messages are cleared, the server's greeting
        // is shown and the status becomes CHATTING.
        if (action.equals(FcmType.CONNECT.name())) {
            chattingView.clearMessageList();
            chattingView.addMessage(dto.getChatMessage());
            chattingView.processStatus(ChattingActivity.Status.CHATTING);

            // 위치가 사용가능하면 서버에 위치를 전송한다.
            if (UserContext.isAvailableLocation()) {
                MessageUtils.sendLocation(activity, UserContext.getLatitude(), UserContext.getLongitude());
            }
        } else if (action.equals(FcmType.DISCONNECT.name())) {
            // The token check makes a repeated disconnect, or one arriving after a local
            // disconnect cleared the partner, change nothing.
            if (UserContext.getOtherToken() != null) {
                UserContext.setOtherToken(null);
                UserContext.setOtherClientType(null);
                UserContext.setOtherLatitude(null);
                UserContext.setOtherLongitude(null);
                chattingView.notTyping();
                chattingView.addMessage(dto.getChatMessage());
                chattingView.processStatus(ChattingActivity.Status.DISCONNECT);
                chattingView.dismissAttachView();
            }
        } else if (action.equals(FcmType.MESSAGE.name()) || action.equals(FcmType.IMAGE_MESSAGE.name())
                || action.equals(FcmType.IMAGE_TIMEOUT_MESSAGE.name()) || action.equals(FcmType.VIDEO_MESSAGE.name())
                || action.equals(FcmType.AUDIO_MESSAGE.name())) {
            // Any incoming content message ends the partner's typing indicator before the message
            // is shown.
            chattingView.notTyping();
            chattingView.addMessage(dto.getChatMessage());

        } else if (action.equals(FcmType.TYPING.name())) {
            chattingView.typing();
        } else if (action.equals(FcmType.LOCATION.name())) {
            // The partner's location message is shown only when this device has its own location.
            if (UserContext.isAvailableLocation()) {
                chattingView.addMessage(dto.getChatMessage());
            }
        } else if (action.equals(RanchatInstanceIDListenerService.ACTION_REGISTRATION_COMPLETE)) {
            // Once push registration completes, matching starts with the new token.
            connect();

        } else if (action.equals(FcmType.NOTICE.name())) {
            // The notice is shown only when its country code equals the one the server returns for
            // this device; StringUtils.isNotEquals is negated here.
            RetrofitManager.process(activity, chattingServerApi.myCountry(),
                    (CountryDto countryDto) -> {
                        NoticeFcmDto noticeFcmDto = (NoticeFcmDto) dto;
                        if (!StringUtils.isNotEquals(noticeFcmDto.getCountryCode(), countryDto.getCountryCode())) {
                            chattingView.addMessage(dto.getChatMessage());
                        }
                    }, null, false, false, false);

        } else if (action.equals("UNKNOWN")) {
            chattingView.notTyping();
            // An unrecognised push type still gets a visible placeholder entry, stamped with the
            // current time.
            chattingView.addMessage(Message.builder().type(MessageType.UNKNOWN).sentAt(new Date()).build());
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Uses the cached fix when there is one; otherwise updates are requested at a 1000 ms
        // interval until handleLocation disconnects the client.
        Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);

        if (location == null) {
            // 한번도 얻어온적이 없으면 위치를 갱신한다.
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setInterval(1000);

            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);

        } else {
            handleLocation(location);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onLocationChanged(Location location) {
        // Null fixes are skipped, so the client stays connected until a real fix arrives.
        if (location != null) {
            handleLocation(location);
        }
    }

    private void handleLocation(Location location) {
        Double latitude = location.getLatitude();
        Double longitude = location.getLongitude();

        Log.d("presenter", latitude + ", " + longitude);

        // 나의 위치를 저장한다.
        UserContext.setLatitude(latitude);
        UserContext.setLongitude(longitude);

        // 상대방이 존재하는 경우에 나의 위치를 전송한다.
        if (UserContext.getOtherToken() != null) {
            MessageUtils.sendLocation(activity, latitude, longitude);
        }

        // 받은 위치가 있으면 계산한다.
        if (UserContext.isAvailableOtherLocation()) {
            // The distance is formatted into the distance_stranger string and shown as a system
            // message.
            double distance = DistanceUtils.distance(latitude, longitude, UserContext.getOtherLatitude(), UserContext.getOtherLongitude());

            chattingView.addMessage(Message.builder()
                    .content(String.format(Common.getString(R.string.distance_stranger), distance))
                    .type(MessageType.SYSTEM).sentAt(new Date()).build());
        }

        // 위치를 얻어온 뒤에는 연결을 끊는다.
        googleApiClient.disconnect();
    }
}
