/*
 * Shows the device's media grouped into albums and lets the user pick one. On creation it
 * subscribes to MediaDataHelper's media list and, on the main thread, turns it into a "view all"
 * album followed by one album per folder. That list goes to AlbumAdapter, which draws each row
 * with a cover, a name and an item count. Tapping a row opens MediaListActivity for that album. A
 * successful result from there is passed back unchanged to this screen's caller before the screen
 * closes.
 */
package kr.pelvara.drugchat.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.bumptech.glide.Glide;
import com.google.common.collect.Lists;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import kr.pelvara.drugchat.R;
import kr.pelvara.drugchat.common.RanchatBaseAdapter;
import kr.pelvara.drugchat.utils.CollectionUtils;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import rx.android.schedulers.AndroidSchedulers;

public class MediaPickActivity extends RxAppCompatActivity {

    public static final String KEY_SELECTED_MEDIA = "key.selected.media";
    private static final int REQ_PICK_PHOTO = 0;
    @BindView(R.id.listViewAlbum)
    ListView listViewAlbum;
    private AlbumAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_pick);
        setTitle(R.string.album);
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(0f);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The main-thread scheduler posts each result, so the subscriber runs after onCreate
        // returns, by which time adapter has been assigned below.
        MediaDataHelper.getMediaEntriesObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .map(photoEntities -> {
                    List<AlbumDto> returnValue;
                    // No media gives an empty list, so not even the "view all" row appears.
                    if (CollectionUtils.isEmpty(photoEntities)) {
                        returnValue = Lists.newArrayList();
                    } else {
                        // first entry is the "view all" album, followed by one album per folder
                        returnValue = Lists.newArrayList(AlbumDto.builder()
                                .albumId("ALL")
                                .albumName(getString(R.string.view_all))
                                .path(photoEntities.get(0).getPath())
                                .mediaEntities(photoEntities)
                                .build());
                        // Each group's first item supplies the album's id, name and cover path.
                        // For example, five items, three in folder A and two in folder B, give
                        // three rows: "ALL" with five items, A with three and B with two.
                        Map<String, List<MediaEntity>> groupMap = CollectionUtils.group(photoEntities, (photoEntity) -> photoEntity.getFolderId());
                        CollectionUtils.foreach(groupMap.values(), (photoGroups) -> {
                            MediaEntity firstPhoto = photoGroups.get(0);
                            returnValue.add(AlbumDto.builder()
                                    .albumId(firstPhoto.getFolderId())
                                    .albumName(firstPhoto.getFolderName())
                                    .path(firstPhoto.getPath())
                                    .mediaEntities(photoGroups)
                                    .build());
                        });
                    }

                    return returnValue;
                })
                .subscribe(albumDtos -> adapter.setDataList(albumDtos));

        adapter = new AlbumAdapter();
        listViewAlbum.setAdapter(adapter);
    }

    @OnItemClick(R.id.listViewAlbum)
    void clickAlbum(int position) {
        // Only the album's name and id go into the intent; its media list is not passed along.
        AlbumDto item = adapter.getItem(position);
        Intent intent = new Intent(this, MediaListActivity.class);
        intent.putExtra(MediaListActivity.KEY_ALBUM_NAME, item.getAlbumName());
        intent.putExtra(MediaListActivity.KEY_ALBUM_ID, item.getAlbumId());
        startActivityForResult(intent, REQ_PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves this album list open. Only an OK result for REQ_PICK_PHOTO
        // forwards MediaListActivity's data intent as this screen's result and closes it.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_PICK_PHOTO:
                    setResult(RESULT_OK, data);
                    finish();
                    break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;

        switch (item.getItemId()) {
            // The up arrow closes the screen without setting a result, so the caller receives
            // RESULT_CANCELED.
            case android.R.id.home:
                finish();
                returnValue = true;

                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }

        return returnValue;
    }

    /**
     * Lombok supplies the accessors, equals, hashCode, toString, the builder and both
     * constructors. albumId is "ALL" for the combined album and a folder id otherwise.
     */
    @Data
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor
    static class AlbumDto implements Serializable {
        private String albumId;
        private String albumName;
        private String path;
        private List<MediaEntity> mediaEntities;
    }

    class AlbumAdapter extends RanchatBaseAdapter<AlbumDto, AlbumAdapter.Holder> {

        public AlbumAdapter() {
            super(MediaPickActivity.this);
        }

        @Override
        public int getLayoutResource() {
            return R.layout.row_album;
        }

        @Override
        public Holder bindView(View parent, int position) {
            return new Holder();
        }

        @Override
        public void loadView(Holder holder, AlbumDto data, int position) {
            // The album's cover path is loaded by Glide and center-cropped to fill the row's image
            // view.
            Glide.with(getContext())
                    .load(data.getPath())
                    .centerCrop()
                    .into(holder.imageViewAlbum);

            holder.textViewAlbumName.setText(data.getAlbumName());
            // The count is the size of the album's media list, so the "view all" row shows the
            // total.
            holder.textViewAlbumPhotoCount.setText(String.valueOf(data.getMediaEntities().size()));
        }

        /**
         * Its three view fields are filled by MediaPickActivity$AlbumAdapter$Holder_ViewBinding.
         */
        class Holder {
            @BindView(R.id.imageViewAlbum)
            ImageView imageViewAlbum;
            @BindView(R.id.textViewAlbumName)
            TextView textViewAlbumName;
            @BindView(R.id.textViewAlbumPhotoCount)
            TextView textViewAlbumPhotoCount;
        }
    }
}
