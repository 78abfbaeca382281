package com.dalmeno.golf.function.api;

import com.dalmeno.golf.bean.TimeKeyGeneratorResponse;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.apifactory.annotation.HttpMethod;
import com.dalmeno.golf.function.apifactory.annotation.Mode;
import com.dalmeno.golf.function.apifactory.annotation.RequestCallback;
import com.dalmeno.golf.function.apifactory.annotation.RequestMethod;
import com.dalmeno.golf.function.apifactory.annotation.RequestMode;
import com.dalmeno.golf.function.apifactory.annotation.RequestParam;
import com.dalmeno.golf.function.apifactory.annotation.RequestURL;

/**
 * 时间key接口
 */
public interface TimeKeyAPI {

    /**
     * 取时间key
     * @param increment 增值默认1
     */
    @RequestMethod(HttpMethod.POST)
    @RequestURL("https://mobile.scoreboard.example/globalCode/createGlobalCode")
    public void getTimeKeyRange(@RequestParam(key = "increment")int increment,@RequestCallback(genericClass = TimeKeyGeneratorResponse.class)Callback<TimeKeyGeneratorResponse> callback);

    /**
     * 取时间key
     * @param increment 增值默认1
     */
    @RequestMode(Mode.SYNC)
    @RequestMethod(HttpMethod.POST)
    @RequestURL("https://mobile.scoreboard.example/globalCode/createGlobalCode")
    public TimeKeyGeneratorResponse getTimeKeyRangeSync(@RequestParam(key = "increment")int increment);

}
