package kr.pelvara.drugchat.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;

import com.google.common.collect.Lists;

import java.util.List;

/**
 * 기본 adpater
 * @param <D> 데이터형
 * @param <H> 홀더
 */
public abstract class RanchatBaseAdapter<D, H> extends BaseAdapter {

    /** 홀더 모음 */
    protected List<H> holderReference = Lists.newArrayList();
    /** 데이터 모음 */
    protected List<D> dataList = Lists.newArrayList();
    /** 컨텍스트 */
    protected Context context;

    public RanchatBaseAdapter(Context context) {
        this.context = context;
    }

    /* 데이터 카운트를 반환한다. */
    @Override
    public int getCount() {
        return dataList.size();
    }

    /* 데이터를 반환한다. */
    @Override
    public D getItem(int position) {
        return dataList.get(position);
    }

    /* 현재 아이템 */
    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids shift when items are added or removed.
        return position;
    }

    /* 뷰를 반환한다. */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        H holder;

        // A holder is created only for a newly inflated view; recycled views reuse the holder in
        // their tag. holderReference therefore grows per inflated view, not per position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getLayoutResource(), null);
            // bindView creates the holder before ButterKnife fills its bound fields, so bindView
            // cannot use those fields yet.
            holder = bindView(convertView, position);
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
            // 레퍼런스 저장
            holderReference.add(holder);
        } else {
            // Unchecked cast; it holds because every view this adapter inflates is tagged with its
            // H holder.
            holder = (H) convertView.getTag();
        }

        // 바인딩 루틴이 끝나고 처리해주어야 할 일...
        loadView(holder, getItem(position), position);

        return convertView;
    }

    /** 레이아웃을 반환한다. */
    public abstract int getLayoutResource();

    /** 뷰를 바인딩한다. */
    public abstract H bindView(View convertView, int position);

    /** 가져온 뷰를 정보를 로딩한다. (처리루틴) */
    public abstract void loadView(H holder, D data, int position);

    /** 데이터 리스트 초기화 */
    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /** 데이터 모두 추가 */
    public void addAll(List<D> dataList) {
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    /** 데이터 추가 */
    public void add(D data) {
        this.dataList.add(data);
        notifyDataSetChanged();
    }

    /** 데이터 갱신 */
    public void setDataList(List<D> dataList) {
        // Copies the given list, so later changes to the caller's list do not show here.
        this.dataList = Lists.newArrayList(dataList);
        notifyDataSetChanged();
    }

    /** 데이터 반환 */
    public List<D> getDataList() {
        // Returns the live list; callers that change it must call notifyDataSetChanged themselves.
        return this.dataList;
    }

    /**
     * 항목을 삭제한다.
     * @param data 데이터
     */
    public void remove(D data) {
        // Removes the first equal element only; an absent element still triggers a refresh.
        this.dataList.remove(data);
        notifyDataSetChanged();
    }

    protected Context getContext() {
        return context;
    }
}
