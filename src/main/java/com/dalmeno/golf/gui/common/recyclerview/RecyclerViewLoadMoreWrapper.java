/*
 * Wraps a RecyclerView so that scrolling down near the end of the list shows a loading footer and
 * asks a listener for more items. The constructor installs the adapter and a scroll listener. The
 * scroll listener or invokeLoadMore sets the shared isLoadingMore flag, enables the footer and
 * calls onLoadMore. The caller must call setLoadMoreFinished when its load completes, because
 * scroll checks are skipped while the flag is set.
 */
package com.dalmeno.golf.gui.common.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dalmeno.golf.R;

import java.util.List;

/**
 * RecyclerView自动加载更多封装
 */
public class RecyclerViewLoadMoreWrapper {
	private RecyclerLoadMoreAdapter adapter;
	private RecyclerView recyclerView;
	private OnLoadMoreListener onLoadMoreListener;
	/**
	 * Shared by the scroll listener and the public methods; while true, scroll events start no
	 * further loads.
	 */
	private boolean isLoadingMore;

	public RecyclerViewLoadMoreWrapper(RecyclerView recyclerView, RecyclerLoadMoreAdapter adapter) {
		this.recyclerView = recyclerView;
		this.adapter = adapter;
		recyclerView.setAdapter(this.adapter);
		recyclerView.addOnScrollListener(new LoadMoreScrollListener());
	}

	/**
	 * Starts a load by hand, and showLoadView chooses whether the footer appears. The flag is set
	 * first so that scrolling cannot start a second load meanwhile.
	 */
	public void invokeLoadMore(boolean showLoadView) {
		isLoadingMore = true;
		if (adapter != null) {
			adapter.setFooterEnable(showLoadView);
		}
		if (onLoadMoreListener != null) {
			onLoadMoreListener.onLoadMore();
		}

	}

	/**
	 * Clears the flag so the next scroll near the end can load again, and hides the footer.
	 */
	public void setLoadMoreFinished() {
		isLoadingMore = false;
		if (adapter != null) {
			adapter.setFooterEnable(false);
		}

	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

	private class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
		/**
		 * Item count at the last automatic trigger; a load fires only when the count differs, so
		 * the same list end does not trigger twice.
		 */
		private int lastTotalCount = 0;

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			if (isLoadingMore) {
				return;
			}
			if (dy > 0) {
				RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
				if (layoutManager instanceof LinearLayoutManager) {
					LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
					int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
					int lastCompleteVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
					int totalItemCount = linearLayoutManager.getItemCount();
					int childCount = recyclerView.getChildCount();
					// Checked only once the last fully visible position exceeds the number of
					// attached child views.
					if (lastCompleteVisibleItem > childCount) {
						// With a threshold of 2 and 20 items, last visible position 18 gives 20 -
						// 18 = 2, so no load; position 19 gives 1, which loads. Grids use the span
						// count instead.
						int leftItemToLoadMore = 2;
						if (layoutManager instanceof GridLayoutManager) {
							leftItemToLoadMore = ((GridLayoutManager) layoutManager).getSpanCount();
						}
						if (totalItemCount - lastVisibleItem < leftItemToLoadMore &&
								lastTotalCount != totalItemCount) {
							isLoadingMore = true;
							lastTotalCount = totalItemCount;
							// Runs on a later pass of the message loop rather than inside the
							// scroll callback.
							recyclerView.post(new Runnable() {
								@Override
								public void run() {
									if (adapter != null) {
										adapter.setFooterEnable(true);
									}
									if (onLoadMoreListener != null) {
										onLoadMoreListener.onLoadMore();
									}
								}
							});
						}
					}

				}
			}
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
		}
	}

	public abstract static class RecyclerLoadMoreAdapter<T> extends CommonRecyclerAdapter<T> {
		public RecyclerLoadMoreAdapter(List<T> inflater, Context mContext,
		                               int layoutId, int headerLayoutId) {
			super(inflater, mContext, layoutId, headerLayoutId, R.layout.default_load_more);
		}

		public RecyclerLoadMoreAdapter(List<T> inflater, Context mContext, int layoutId) {
			super(inflater, mContext, layoutId, 0, R.layout.default_load_more);
		}

		/**
		 * Fixed at one footer slot, for the load-more layout passed to the superclass.
		 */
		@Override
		public final int getFooterItemCount() {
			return 1;
		}

	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}
}
