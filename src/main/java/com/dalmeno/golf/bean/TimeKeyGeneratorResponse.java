/*
 * Response that extends CommonResponse with one TimeKeyGenerator.TimeKeyRange, held under the name
 * code and returned as set.
 */
package com.dalmeno.golf.bean;

import com.dalmeno.golf.function.TimeKeyGenerator;

public class TimeKeyGeneratorResponse extends CommonResponse {
	private TimeKeyGenerator.TimeKeyRange code;

	public TimeKeyGenerator.TimeKeyRange getCode() {
		return code;
	}

	public void setCode(TimeKeyGenerator.TimeKeyRange code) {
		this.code = code;
	}
}
