package com.dalmeno.golf.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * Full-screen dialog that pages through the given adapter's pages, starting at startIndex. Back
 * closes it, and so does a rotation.
 */
public class ImageGalleryDialog2 extends DialogFragment {
    private PagerAdapter adapter;
    private int startIndex;

    public static ImageGalleryDialog2 newInstance(PagerAdapter adapter, int startIndex) {
        ImageGalleryDialog2 dialog = new ImageGalleryDialog2();
        dialog.adapter = adapter;
        dialog.startIndex = startIndex;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the framework, which cannot hand the pages back: close instead of showing none.
        if (adapter == null) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ViewPager viewPager = new ViewPager(getActivity());
        viewPager.setBackgroundColor(Color.BLACK);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(startIndex);
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(viewPager);
        return dialog;
    }
}
