/*
 * Holds one static method whose body is empty, so calling it has no effect.
 */
package com.dalmeno.golf.function.thirdparty.rongcloud;

/**
 * 会话输入栏的扩展模块。应用使用融云默认的扩展（表情、图片），没有要替换的模块。
 */
public class AppExtensionModule {

    public static void setAppExtensionModule() {
    }
}
