package com.dalmeno.golf.bean;

import java.math.BigDecimal;
import java.util.Date;

/**红包*/
public class RedPacket extends VData{
	public long userKey;
	public String userName;						//用户昵称
	public String name;							//红包名字
	public String title;						//红包标题
	public String iconURL;						//背景图
	/**
	 * totalMoney, splitMinMoney and minSellMoney are BigDecimal so amounts keep exact cents.
	 */
	public BigDecimal totalMoney;				//总金额
	public int splitCount;						//平分次数
	public BigDecimal splitMinMoney;			//平分最小金额
	public int useRange;                        //使用范围

	public BigDecimal minSellMoney;             //最低消费
	public String smsBody;						//短信内容
	public String desc;							//红包使用说明
	public int useExpiry;						//使用期限
	public int sharedExpiry;					//分享有效期

	/**
	 * Holds one of the STATE_ values below: 0 not yet active, 1 valid, 2 invalid, 3 expired.
	 */
	public int state;							//状态	参考常量
	public long orderKey;						//订单关联KEY
	public Date createTime;						//创建时间
	
	/**红包---状态*/
	/**未生效*/
	public static final int STATE_DISABLE = 0;
	/**有效*/
	public static final int STATE_VALID = 1;
	/**无效*/
	public static final int STATE_INVALID = 2;
	/**过期*/
	public static final int STATE_OVER = 3;
	public  String shareURL;
	
	public long redPackConfigKey;
}
