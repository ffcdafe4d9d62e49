/*
 * Fills board list rows from BoardDto items and edits the shown list in place. getLayoutResource
 * names the row layout, bindView returns an empty Holder whose view fields are bound by
 * BoardAdapter$Holder_ViewBinding, and loadView copies one DTO into those views. changeReplyCount,
 * changeLikeCount and delete each find the first item with a matching board id in the adapter's
 * data list, change it, and redraw the whole list.
 */
package kr.pelvara.drugchat.board;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import kr.pelvara.drugchat.R;
import kr.pelvara.drugchat.common.RanchatBaseAdapter;
import kr.pelvara.drugchat.utils.CollectionUtils;
import kr.pelvara.drugchat.utils.LocaleUtils;

public class BoardAdapter extends RanchatBaseAdapter<BoardDto, BoardAdapter.Holder> {

    public BoardAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.row_board;
    }

    @Override
    public Holder bindView(View parentView, int position) {
        // The holder comes back with null view fields, because parentView and position are not
        // read here.
        return new Holder();
    }

    @Override
    public void loadView(Holder holder, BoardDto data, int position) {
        holder.textViewTitle.setText(data.getTitle());
        // The counts are Integer, so String.valueOf(Object) is chosen and a null count shows the
        // text "null" instead of throwing.
        holder.textViewReplyCount.setText(String.valueOf(data.getReplyCount()));
        holder.textViewReadCount.setText(String.valueOf(data.getViewCount()));
        holder.textViewLikeCount.setText(String.valueOf(data.getLikeCount()));
        holder.textViewCountry.setText(LocaleUtils.getDisplayCountry(data.getCountryCode()));
        holder.textViewCreatedAt.setText(LocaleUtils.getDisplayDate(data.getCreatedAt()));
        // The Boolean admin flag is unboxed for this test, so it must be non-null.
        holder.imageViewStar.setVisibility(data.getAdmin() ? View.VISIBLE : View.GONE);
        holder.textViewWriterKey.setText(data.getName());
        // Only a null type hides the label; an empty string keeps it visible with no text.
        if (data.getType() != null) {
            holder.textViewBoardType.setVisibility(View.VISIBLE);
            holder.textViewBoardType.setText(data.getType());
        }else {
            holder.textViewBoardType.setVisibility(View.GONE);
        }
    }

    public void changeReplyCount(Long boardId, Integer adjustCount) {
        // Every item scanned needs a non-null boardId, since equals is called on the item's id.
        // For example, a reply count of 3 adjusted by -1 becomes 2.
        BoardDto boardDto = CollectionUtils.selectFirst(getDataList(), dto -> dto.getBoardId().equals(boardId));
        if(boardDto != null) {
            boardDto.setReplyCount(boardDto.getReplyCount() + adjustCount);
        }
        // The list is redrawn even when no item matched.
        notifyDataSetChanged();
    }

    public void changeLikeCount(Long boardId, Integer adjustCount) {
        BoardDto boardDto = CollectionUtils.selectFirst(getDataList(), dto -> dto.getBoardId().equals(boardId));
        if(boardDto != null) {
            boardDto.setLikeCount(boardDto.getLikeCount() + adjustCount);
        }
        notifyDataSetChanged();
    }

    public void delete(Long boardId) {
        BoardDto boardDto = CollectionUtils.selectFirst(getDataList(), dto -> dto.getBoardId().equals(boardId));
        // If the lookup yields null, remove(null) drops the first null element if there is one and
        // otherwise leaves the list unchanged.
        getDataList().remove(boardDto);
        notifyDataSetChanged();
    }

    class Holder {
        @BindView(R.id.textViewTitle) TextView textViewTitle;
        @BindView(R.id.textViewReadCount) TextView textViewReadCount;
        @BindView(R.id.textViewCountry) TextView textViewCountry;
        @BindView(R.id.textViewWriterKey) TextView textViewWriterKey;
        @BindView(R.id.textViewCreatedAt) TextView textViewCreatedAt;
        @BindView(R.id.textViewReplyCount) TextView textViewReplyCount;
        @BindView(R.id.textViewLikeCount) TextView textViewLikeCount;
        @BindView(R.id.textViewBoardType) TextView textViewBoardType;
        @BindView(R.id.imageViewStar) ImageView imageViewStar;
    }

}
