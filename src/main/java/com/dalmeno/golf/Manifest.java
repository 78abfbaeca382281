package com.dalmeno.golf;

/**使用此权限必须在项目包名引用
 * 如 com.dalmeno.golf.permission.MIPUSH_RECEIVE
 */
public final class Manifest {
    public static final class permission {
        /**
         * The value carries the package prefix, so renaming the package means updating it.
         */
        public static final String MIPUSH_RECEIVE = "com.dalmeno.golf.permission.MIPUSH_RECEIVE";
    }
}
