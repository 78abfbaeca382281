package com.dalmeno.golf.gui.common.fragment;

/**
 * 子Fragment处理按下回退键
 */

public interface OnBackPressedCallback {
    /**
     *
     * @return 返回true则表示消费了事件；否则默认行为继续执行
     */
    boolean onBackPressed();
}
