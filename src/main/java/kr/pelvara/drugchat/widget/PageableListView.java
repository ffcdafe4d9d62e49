/*
 * A ListView that fetches more rows as the user scrolls to its end. Every constructor adds a
 * ProgressBar as a footer row. setOnLoadNextPageListener stores the listener and the first
 * request, then installs a scroll listener. Once the last row is reached, with paging on and no
 * load running, that listener runs the current request through
 * RetrofitManager.processWithProgress. The reply decides whether paging continues, and the
 * listener supplies the next request. isLoading stops repeated scroll callbacks from starting
 * duplicate loads.
 */
package kr.pelvara.drugchat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.List;

import kr.pelvara.drugchat.http.Page;
import kr.pelvara.drugchat.http.RetrofitManager;

import rx.Observable;

public class PageableListView<D> extends ListView {
    boolean pageable = false;
    boolean isLoading;

    private ProgressBar progressBar;
    Observable<Page<D>> observable;
    OnLoadNextPageListener<D> onLoadNextPageListener;

    public PageableListView(Context context) {
        super(context);
        progressBar = new ProgressBar(getContext());
        addFooterView(progressBar);
    }

    public PageableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(getContext());
        addFooterView(progressBar);
    }

    public PageableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressBar = new ProgressBar(getContext());
        addFooterView(progressBar);
    }

    /**
     * Visibility changes only when the flag flips. INVISIBLE keeps the footer's space and hides
     * only the spinner.
     */
    public void setPageable(boolean pageable) {
        if(this.pageable != pageable) {
            this.pageable = pageable;
            progressBar.setVisibility(pageable ? VISIBLE : INVISIBLE);
        }
    }

    private void initialize() {
        setOnScrollListener(new OnScrollListener() {
            @Override public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes the footer row. For example, with first 10, visible 5
                // and total 15, the footer is on screen and a load starts.
                if(pageable && (firstVisibleItem + visibleItemCount == totalItemCount) && !isLoading) {
                    // This is set before the request so that further onScroll calls during the
                    // same fling do nothing.
                    isLoading = true;

                    RetrofitManager.processWithProgress(getContext(), observable, data -> {
                        // When no more pages remain, paging stops and the footer hides.
                        setPageable(data.getHasMore());
                        // For an empty page the previous request is kept, and the listener is not
                        // told.
                        if(!data.getContent().isEmpty()) {
                            // The listener gets this page's items, the last page's too, and
                            // returns the request for the following page.
                            observable = onLoadNextPageListener.onLoadNextPage(data.getContent());
                        }

                        isLoading = false;
                    });
                }
            }
        });

        // pageable starts false, so this call always flips it and makes the footer visible.
        setPageable(true);
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void setObservable(Observable<Page<D>> observable) {
        this.observable = observable;
    }

    /**
     * Each call installs a fresh scroll listener, which replaces any earlier one, and makes the
     * given request the one used at the next end of list.
     */
    public void setOnLoadNextPageListener(OnLoadNextPageListener<D> onLoadNextPageListener, Observable<Page<D>> observable) {
        this.onLoadNextPageListener = onLoadNextPageListener;
        this.observable = observable;
        initialize();
    }

    public interface OnLoadNextPageListener<D> {
        Observable<Page<D>> onLoadNextPage(List<D> items);
    }
}
