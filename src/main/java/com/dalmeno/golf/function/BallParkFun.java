/*
 * Static wrappers fetch golf course data through the BallParkAPI obtained from APIFactory and hand
 * typed results to the caller's Callback. Each method passes an ObjectCallback built with the
 * expected response class, then casts its Object result to that class on success. When the
 * callback is null, both the reply and the failure are dropped.
 */
package com.dalmeno.golf.function;

import com.dalmeno.golf.bean.BallParkInfoResponse;
import com.dalmeno.golf.bean.BallparkListResopnse;
import com.dalmeno.golf.bean.GetStandarLeversResponse;
import com.dalmeno.golf.function.api.BallParkAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;

public class BallParkFun {
	/**
	 * 功能描述：得到球场详细信息
	 * @param ballParkKey
	 * @param callback
	 */
	public static void getBallParkInfo(long ballParkKey,final Callback<BallParkInfoResponse> callback) {
		BallParkAPI ballParkAPI = APIFactory.get(BallParkAPI.class);
		// ObjectCallback is given the response class so that its onSuccess result can be cast to
		// BallParkInfoResponse.
		ballParkAPI.getBallParkInfo(ballParkKey, new ObjectCallback(BallParkInfoResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if(callback != null)
					callback.onSuccess((BallParkInfoResponse) result);
			}
			@Override
			protected void onFail() {
				if(callback != null){
					callback.onFail();
				}
			}
			
		});
	}

	/**
	 * 功能描述：获取球场标准人数和标准价格
	 * @param ballKey
	 * @param region1
	 * @param region2
	 * @param callback
	 */
	public static void getStandarLevers(long ballKey,String region1 , String region2 , final Callback<GetStandarLeversResponse> callback){
		BallParkAPI ballParkAPI = APIFactory.get(BallParkAPI.class);
		// region1 and region2 go to the API unchanged, and the reply is cast to
		// GetStandarLeversResponse.
		ballParkAPI.getStandarLevers(ballKey, region1, region2, new ObjectCallback(GetStandarLeversResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if(callback != null)
					callback.onSuccess((GetStandarLeversResponse) result);
			}
			@Override
			protected void onFail() {
				if(callback != null)
					callback.onFail();
			}
		});
	}
	
	
	/**
	 * 功能描述：根据条件搜索球场
	 * @param provinceName 省
	 * @param cityName 城市
	 * @param ballName 球场
	 * @param xIndex 经度
	 * @param yIndex 纬度
	 * @param offset 分页的次数
	 * @param callback
	 */
    public static void getBallSearchList(String provinceName, String cityName
            , String ballName, double xIndex, double yIndex, int offset, final Callback<BallparkListResopnse> callback) {
        BallParkAPI ballParkAPI = APIFactory.get(BallParkAPI.class);
        // All search filters, the coordinates and the page offset are forwarded in order; per the
        // javadoc, xIndex is longitude and yIndex is latitude.
        ballParkAPI.getBallSearchList(provinceName, cityName, ballName, xIndex, yIndex, offset, new ObjectCallback(BallparkListResopnse.class) {
            @Override
            public void onSuccess(Object result) {
                if (callback != null) {
					callback.onSuccess((BallparkListResopnse) result);
				}
            }

            @Override
            protected void onFail() {
                if (callback != null) {
					callback.onFail();
				}
            }

        });

    }
}
