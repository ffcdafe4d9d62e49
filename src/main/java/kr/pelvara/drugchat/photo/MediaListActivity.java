/*
 * Shows a grid of square cells with media from one album or from all albums, and returns the
 * tapped item to the calling screen. onCreate reads the album id and name from the Intent and
 * subscribes to the media loader. It hands the filtered list to the adapter on the main thread. A
 * tap either rejects an oversized video with a toast or sets the item as the result and finishes.
 */
package kr.pelvara.drugchat.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.bumptech.glide.Glide;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.List;
import java.util.Locale;

import kr.pelvara.drugchat.R;
import kr.pelvara.drugchat.common.RanchatBaseAdapter;
import kr.pelvara.drugchat.utils.CollectionUtils;
import kr.pelvara.drugchat.utils.ViewUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MediaListActivity extends RxAppCompatActivity {

    @BindView(R.id.gridViewPhoto)
    GridView gridViewPhoto;

    private PhotoListAdapter adapter;

    /**
     * Intent extra keys: the album id selects which folderId to show, and the album name becomes
     * the title.
     */
    public static final String KEY_ALBUM_ID = "key.album.id";
    public static final String KEY_ALBUM_NAME = "key.album.name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_list);
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(0);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        String albumId = getIntent().getStringExtra(KEY_ALBUM_ID);

        adapter = new PhotoListAdapter();
        MediaDataHelper
                .getMediaEntriesObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mediaEntities -> {
                    // The literal id "ALL" passes the whole list through; any other id keeps only
                    // entities from that folder.
                    if ("ALL".equals(albumId)) {
                        adapter.setDataList(mediaEntities);
                    } else {
                        List<MediaEntity> entities = CollectionUtils.filter(mediaEntities, input -> albumId.equals(input.getFolderId()));
                        adapter.setDataList(entities);
                    }
                });
        String albumName = getIntent().getStringExtra(KEY_ALBUM_NAME);
        setTitle(albumName);
        // The adapter is attached right away while still empty; setDataList fills it once the
        // query emits on the main thread.
        gridViewPhoto.setAdapter(adapter);
    }

    @OnItemClick(R.id.gridViewPhoto)
    void selectPhoto(int position) {
        MediaEntity item = adapter.getItem(position);

        // Videos larger than 20 * 1024 * 1024 = 20,971,520 bytes are rejected with a toast and the
        // screen stays open; images get no size check here.
        if (item.isVideo() && item.getFile().length() > 20 * 1024 * 1024) {
            Toast.makeText(this, R.string.video_size_limit, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            // The entity is passed whole, which relies on MediaEntity being Serializable.
            intent.putExtra(MediaPickActivity.KEY_SELECTED_MEDIA, item);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    class PhotoListAdapter extends RanchatBaseAdapter<MediaEntity, PhotoListAdapter.Holder> {

        public PhotoListAdapter() {
            super(MediaListActivity.this);
        }

        @Override
        public int getLayoutResource() {
            return R.layout.row_media;
        }

        @Override
        public Holder bindView(View view, int index) {
            return new Holder();
        }

        @Override
        public void loadView(Holder holder, MediaEntity photoEntry, int index) {
            // Each cell is a square one third of the screen width, e.g. 1080 px gives 360 by 360.
            int w = ViewUtils.getScreenWidth() / 3;
            holder.imageViewPhoto.getLayoutParams().width = w;
            holder.imageViewPhoto.getLayoutParams().height = w;

            // INVISIBLE rather than GONE keeps the label's space, so image and video cells lay out
            // alike.
            holder.textViewVideoDescription.setVisibility(photoEntry.isVideo() ? View.VISIBLE : View.INVISIBLE);

            if (photoEntry.isVideo()) {
                // Duration is in milliseconds: 125000 gives 125 s, so min is 2 and sec is 5, shown
                // as [02:05] after the video label.
                int sec = (int) (photoEntry.getDuration() / 1000) % 60;
                int min = (int) (photoEntry.getDuration() / 1000) / 60;
                holder.textViewVideoDescription.setText(String.format(Locale.KOREAN, "%s [%02d:%02d]", getString(R.string.video), min, sec));
            }

            // Both types load from the original path and are center-cropped to fill the square.
            Glide
                    .with(getContext())
                    .load(photoEntry.getPath())
                    .centerCrop()
                    .into(holder.imageViewPhoto);
        }

        class Holder {
            @BindView(R.id.imageViewPhoto)
            ImageView imageViewPhoto;
            @BindView(R.id.textViewVideoDescription)
            TextView textViewVideoDescription;
        }
    }
}
