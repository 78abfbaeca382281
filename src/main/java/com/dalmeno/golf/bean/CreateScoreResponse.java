/*
 * Response carrying the key of a newly created score record.
 */
package com.dalmeno.golf.bean;

public class CreateScoreResponse extends CommonResponse {
		/**评分编号
		 * */
		private long scorekey;
		/**
		 * 获取 评分编号
		 */
		public long getScorekey() {
			return scorekey;
		}
}
