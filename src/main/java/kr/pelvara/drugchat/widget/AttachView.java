/*
 * A panel that takes the place of the soft keyboard and shows an attachment menu of the same
 * height. Before the panel is toggled, the host must call setPresenter, setEditText,
 * setAttachImageView and setMinScreenHeight. onFinishInflate inflates the menu layout detached,
 * and the first setMinScreenHeight adds it and binds its rows. Showing the panel switches the
 * window to ADJUST_NOTHING and expands to keyboardHeight; dismissing it restores ADJUST_RESIZE and
 * collapses to 0. Each menu entry either opens the presenter's audio dialog or starts an activity
 * whose request code, 0 to 3, tells the host's result handler which source replied.
 */
package kr.pelvara.drugchat.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;

import kr.pelvara.drugchat.ChattingPresenter;
import kr.pelvara.drugchat.R;
import kr.pelvara.drugchat.photo.MediaPickActivity;
import kr.pelvara.drugchat.utils.FileUtils;
import kr.pelvara.drugchat.utils.ViewUtils;

public class AttachView extends LinearLayout {
	private View root;
	@BindView(R.id.layout1Floor)
	ViewGroup layout1Floor;
	@BindView(R.id.layout2Floor)
	ViewGroup layout2Floor;
	private EditText editText;
	private ImageView attachImageView;
	private ChattingPresenter presenter;

	/**
	 * A value of 0 means the menu layout has not been added yet.
	 */
	private int minScreenHeight;
	private int keyboardHeight;
	/**
	 * This tracks whether the panel is open; show and dismiss act only when it changes.
	 */
	private boolean isAttachView = false;

	public AttachView(Context context) {
		super(context);
	}

	public AttachView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AttachView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Only a smaller height or the first call recomputes anything. For example, a first call with
	 * 1000 adds the root, a later 1200 is ignored, and a later 900 recomputes the sizes.
	 */
	public void setMinScreenHeight(int minScreenHeight) {
		if (minScreenHeight < this.minScreenHeight) {
			initAttachViewHeight(minScreenHeight);
		} else if (this.minScreenHeight == 0) {
			addView(root);
			initAttachViewHeight(minScreenHeight);
		}
	}

	private void initAttachViewHeight(int minScreenHeight) {
		this.minScreenHeight = minScreenHeight;
		// For example, a screen of 1920, a minimum of 1000 and dpToPx(80) giving 240 produce a
		// keyboardHeight of 680, or 340 per row.
		this.keyboardHeight = ViewUtils.getScreenHeight() - minScreenHeight - (int) ViewUtils.dpToPx(80);
		// Binding has to wait until root exists, because layout1Floor and layout2Floor live inside
		// it.
		ButterKnife.bind(this, root);
		// The two rows split the height evenly; integer division drops an odd pixel.
		layout1Floor.getLayoutParams().height = keyboardHeight / 2;
		layout2Floor.getLayoutParams().height = keyboardHeight / 2;
		requestLayout();
	}

	public void setPresenter(ChattingPresenter presenter) {
		this.presenter = presenter;
	}

	public void setEditText(EditText editText) {
		this.editText = editText;
	}

	public void toggleAttachView() {
		if (isAttachView) {
			// Passing false skips requestLayout here, so the panel collapses as the keyboard is
			// shown again.
			dismissAttachView(false);
			ViewUtils.showKeyboard(editText);
		} else {
			showAttachView();
		}
	}

	public void showAttachView() {
		if (!isAttachView) {
			((Activity) getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
			getLayoutParams().height = keyboardHeight;
			this.isAttachView = true;
			ViewUtils.hideKeyboard(getContext());
			requestLayout();
			// attachImageView must already be set through setAttachImageView.
			attachImageView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate_start));
		}
	}

	public void dismissAttachView() {
		// The no-argument form relays out immediately; onBackPressed relies on it.
		dismissAttachView(true);
	}

	public void dismissAttachView(boolean immediate) {
		if (isAttachView) {
			((Activity) getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			getLayoutParams().height = 0;
			this.isAttachView = false;
			if (immediate) {
				requestLayout();
			}

			attachImageView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate_finish));
		}
	}

	@OnClick(R.id.layoutAudioFile)
	void sendAudioFile() {
		presenter.showSendAudioMessageDialog();
	}

	@OnClick(R.id.layoutTakePhotoAlbum)
	void takeAlbum() {
		FileUtils.initialize();

		// Request code 0 marks an album pick in the host's result handler.
		Intent intent = new Intent(getContext(), MediaPickActivity.class);
		((Activity) getContext()).startActivityForResult(intent, 0);
	}

	@OnClick(R.id.layoutTakePhotoCapture)
	void capturePhoto() {
		File imageFile = FileUtils.newTempImageFile();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The authority must match a FileProvider declared by the app, or getUriForFile throws.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), "kr.pelvara.drugchat", imageFile));
		((Activity) getContext()).startActivityForResult(intent, 1);
	}

	@OnClick(R.id.layoutVideoFile)
	void recordVideo()
	{
		// Earlier videos are deleted before a new temp file is made.
		FileUtils.deleteAllVideoFile();
		File videoFile = FileUtils.newTempVideoFile();
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), "kr.pelvara.drugchat", videoFile));
		// Quality 0 requests the camera's low-quality setting.
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
		((Activity) getContext()).startActivityForResult(intent, 2);
	}

	@OnClick(R.id.layoutImageTimeoutFile)
	void captureTimeout()
	{
		// The user must confirm before capture starts with request code 3; cancel does nothing.
		new AlertDialog.Builder(getContext())
				.setTitle(R.string.timeout_image_message)
				.setMessage(R.string.timeout_image_message_description)
				.setPositiveButton(R.string.capture, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						File imageFile = FileUtils.newTempImageFile();
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), "kr.pelvara.drugchat", imageFile));
						((Activity) getContext()).startActivityForResult(intent, 3);
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// Passing a null parent leaves root detached until the first setMinScreenHeight adds it.
		root = LayoutInflater.from(getContext()).inflate(R.layout.layout_attach_view, null);
	}

	/**
	 * Returns true when an open panel consumed the back press.
	 */
	public boolean onBackPressed() {
		if (isAttachView) {
			dismissAttachView();
			return true;
		} else {
			return false;
		}
	}

	public void setAttachImageView(ImageView attachImageView) {
		this.attachImageView = attachImageView;
	}
}
