package com.dalmeno.golf.function.statesave;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记需要保存到bundle中的字段
 * 使用Gson保存使用&#064;InstanceStateGson
 */

@Target(value=ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface InstanceState {

}
