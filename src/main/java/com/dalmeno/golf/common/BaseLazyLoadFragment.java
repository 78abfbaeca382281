package com.dalmeno.golf.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalmeno.golf.view.layoutloader.LayoutLoaderView;

/**
 * Fragment that loads its data only once it is visible: fetchData runs the first time the view
 * exists and the fragment is shown to the user (again after its view is rebuilt). The content
 * layout is always present; the loading and error layouts are laid over it when shown.
 */
public abstract class BaseLazyLoadFragment extends Fragment {
    protected Activity activity;
    private LayoutLoaderView layoutLoaderView;
    private boolean isViewReady;
    private boolean hasFetched;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layoutLoaderView = new LayoutLoaderView(inflater.getContext());
        inflater.inflate(getContentLayoutId(), layoutLoaderView, true);
        return layoutLoaderView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after the subclass's onViewCreated, so its views and fields are ready.
        super.onActivityCreated(savedInstanceState);
        isViewReady = true;
        fetchIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        fetchIfVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewReady = false;
        hasFetched = false;
    }

    private void fetchIfVisible() {
        if (isViewReady && !hasFetched && getUserVisibleHint()) {
            hasFetched = true;
            fetchData();
        }
    }

    public abstract void fetchData();

    protected abstract int getLoadingLayoutId();

    protected abstract int getErrorLayoutId();

    protected abstract int getContentLayoutId();

    protected void showLoading() {
        layoutLoaderView.show(getLoadingLayoutId());
    }

    protected void showError() {
        layoutLoaderView.show(getErrorLayoutId());
    }

    protected void showContent() {
        layoutLoaderView.showContentView();
    }
}
