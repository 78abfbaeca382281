/*
 * Picks one of four row layouts for a community post from its content. Posts with images get the
 * single- or multi-picture layout, posts without images but with a video path get the video
 * layout, and all others use the text layout. The type returned by getItemViewType is then passed
 * to getLayoutId to choose the layout resource.
 */
package com.dalmeno.golf.adapter.community;

import android.text.TextUtils;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.Community;
import com.dalmeno.golf.common.MultiTypeSupport;

import java.util.List;

public class CommunityItemSupport implements MultiTypeSupport<Community> {
    private static final int ITEM_TYPE_TEXT = 1;
    private static final int ITEM_TYPE_SINGLE_PIC = 2;
    private static final int ITEM_TYPE_PICS = 3;
    private static final int ITEM_TYPE_VIDEO = 4;

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position, Community el) {
        int type = ITEM_TYPE_TEXT;
        List<Community.ImageInfo> images = el.getImages();
        // Images take priority over video: a post with 3 images and a video path is typed as
        // multi-picture.
        if (images != null && images.size() > 0) {

            //多张图片
            if (images.size() > 1) {
                type = ITEM_TYPE_PICS;
            }
            //单张图片
            else if (images.size() == 1) {
                type = ITEM_TYPE_SINGLE_PIC;
            }
        } else {
            //视频
            String videoUrl = el.getVideoPath();
            if (!TextUtils.isEmpty(videoUrl)) {
                type = ITEM_TYPE_VIDEO;
            }
        }

        return type;
    }

    @Override
    public int getLayoutId(int itemType) {
        // Stays 0 for any type outside the four constants.
        int id = 0;
        switch (itemType) {
            case ITEM_TYPE_TEXT:
                //文本
                id = R.layout.community_list_item_text;
                break;
            case ITEM_TYPE_SINGLE_PIC:
                //单张图片
                id = R.layout.community_list_item_single_pic;
                break;
            case ITEM_TYPE_PICS:
                //文字+多图
                id = R.layout.community_list_item_pics;
                break;
            case ITEM_TYPE_VIDEO:
                //视频
                id = R.layout.community_list_item_video;
                break;
        }
        return id;
    }
}
