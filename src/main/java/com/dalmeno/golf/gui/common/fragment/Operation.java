package com.dalmeno.golf.gui.common.fragment;

/**
 * fragment事务操作类型的枚举，这些类型可以是任意组合添加的
 */

public enum  Operation {
    /**
     * 添加到回退堆栈中
     */
    addToBackStack,
    /**
     * 提交事务，但允许状态丢失
     */
    commitAllowingStateLoss
}
