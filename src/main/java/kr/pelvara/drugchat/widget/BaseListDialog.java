/*
 * Shows a dialog fragment with an optional title and subtitle above a list of items of any type.
 * Each item's label comes from elementToString. A tap passes the chosen element and its position
 * to the listener, if one is set, and then dismisses the dialog. The setters must run before
 * onCreateView, which reads them once.
 */
package kr.pelvara.drugchat.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.trello.rxlifecycle.components.support.RxDialogFragment;

import java.util.List;

import kr.pelvara.drugchat.R;
import kr.pelvara.drugchat.utils.CollectionUtils;
import kr.pelvara.drugchat.utils.StringUtils;

import rx.functions.Func1;

public class BaseListDialog<E> extends RxDialogFragment {
	@BindView(R.id.textViewListDialogTitle)
	TextView textViewListDialogTitle;
	@BindView(R.id.textViewListDialogSubTitle)
	TextView textViewListDialogSubTitle;
	@BindView(R.id.listView)
	ListView listView;

	private String title;
	private String subTitle;
	/**
	 * This must be set before the view is created; the adapter and selectItem both index into it.
	 */
	private List<E> dataList;
	private OnSelectItemListener<E> onSelectItemListener;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_list, null);
		ButterKnife.bind(this, view);

		// The title and subtitle are shown only when non-empty.
		if (StringUtils.isNotEmpty(title)) {
			textViewListDialogTitle.setVisibility(View.VISIBLE);
			textViewListDialogTitle.setText(title);
		}

		if (StringUtils.isNotEmpty(subTitle)) {
			textViewListDialogSubTitle.setVisibility(View.VISIBLE);
			textViewListDialogSubTitle.setText(subTitle);
		}

		// Labels are extracted in list order, so an adapter position matches the same index in
		// dataList.
		ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
				CollectionUtils.extract(dataList, new Func1<E, String>() {
					@Override
					public String call(E e) {
						return elementToString(e);
					}
				}));
		listView.setAdapter(adapter);

		return view;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public void setListData(List<E> dataList) {
		this.dataList = dataList;
	}

	@OnItemClick(R.id.listView)
	void selectItem(int position) {
		// Replacing dataList after creation would break the match between positions and items.
		E item = dataList.get(position);
		if (onSelectItemListener != null) {
			onSelectItemListener.onSelected(item, position);
		}

		// The dialog closes whether or not a listener is set.
		this.dismiss();
	}

	public void setOnSelectItemListener(OnSelectItemListener<E> onSelectItemListener) {
		this.onSelectItemListener = onSelectItemListener;
	}

	public interface OnSelectItemListener<E> {
		void onSelected(E element, int position);
	}

	/**
	 * Subclasses override this to change labels; a null element makes toString fail.
	 */
	protected String elementToString(E e) {
		return e.toString();
	}
}
