/*
 * Shows one photo full screen with zoom and, when asked, closes itself after a countdown. onCreate
 * loads the path from the intent with Glide. Once the image is ready, it attaches a
 * PhotoViewAttacher and, if a timeout was given, starts a one-second Timer. Each tick moves to the
 * UI thread, updates the remaining-seconds label and finishes the screen at zero. The timer and
 * viewTime fields are shared between the tick and onDestroy.
 */
package kr.pelvara.drugchat.photo;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

import kr.pelvara.drugchat.R;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoViewActivity extends RxAppCompatActivity {

    public static final String KEY_PHOTO_PATH = "key.photo.path";
    public static final String KEY_PHOTO_TIMEOUT = "key.photo.timeout";

    @BindView(R.id.imageViewPhoto)
    ImageView imageViewPhoto;
    @BindView(R.id.textViewRemainSeconds)
    TextView textViewRemainSeconds;

    /**
     * Created with the activity so onDestroy can cancel it; set to null once the countdown has
     * cancelled it.
     */
    Timer timer = new Timer();

    /**
     * Counts the ticks already shown; it is only read and incremented on the UI thread.
     */
    int viewTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // block screenshots of the photo
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_photo_view);
        ButterKnife.bind(this);

        String photoUri = getIntent().getStringExtra(KEY_PHOTO_PATH);
        Glide.with(this)
                .load(photoUri)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide, and no countdown
                        // starts for an image that fails to load.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        new PhotoViewAttacher(imageViewPhoto).update();
                        // The timeout is in milliseconds. A missing extra yields -1, and then the
                        // photo stays until the user leaves.
                        long timeoutPhoto = getIntent().getLongExtra(KEY_PHOTO_TIMEOUT, -1);
                        if (timeoutPhoto != -1) {
                            startTimeout(timeoutPhoto);
                        }
                        return false;
                    }
                })
                .into(imageViewPhoto);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen left before the countdown ends, or opened without one, stops its timer here.
        if (timer != null) {
            timer.cancel();
        }
    }

    // counts down once per second and closes the screen when the time is up
    private void startTimeout(long timeout) {
        // Integer division drops part-seconds. For example, 5500 ms gives 5, so the ticks show 5,
        // 4, 3, 2, 1 and the sixth tick finishes the screen. Anything under 1000 ms finishes on
        // the first tick.
        int remainSecond = (int) (timeout / 1000);
        final Animation blankAnimation = AnimationUtils.loadAnimation(this, R.anim.blank);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    textViewRemainSeconds.clearAnimation();
                    // Clearing first lets the blank animation replay on every tick.
                    textViewRemainSeconds.startAnimation(blankAnimation);

                    // viewTime is read before it is incremented, so the first tick, which fires
                    // with no delay, shows the full count.
                    int currentRemain = remainSecond - viewTime++;
                    if (currentRemain <= 0) {
                        timer.purge();
                        timer.cancel();
                        // Nulling the field makes onDestroy skip a second cancel.
                        timer = null;
                        finish();
                    } else {
                        textViewRemainSeconds.setVisibility(View.VISIBLE);
                        textViewRemainSeconds.setText(String.format(getString(R.string.seconds), currentRemain));
                    }
                });
            }
        }, 0, 1000);
    }
}
