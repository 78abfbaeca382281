/*
 * One background task: a tag that identifies it in storage, a JSON string of inputs, a lifecycle
 * state and a failure remark.
 */
package com.dalmeno.golf.function.async;

public class AsyncTask {

    /**异步任务存储的数据*/
    private String extras;

    /**任务状态*/
    private STATE state;

    /**任务失败信息*/
    private String remark;

    /**任务标识,可以被用来作为主键*/
    private String tag;

    /**
     * Only tag and extras are set. State and remark stay null until the worker or handler sets
     * them.
     */
    public static AsyncTask create(String tag, String json){
        AsyncTask asyncTask = new AsyncTask();
        asyncTask.setTag(tag);
        asyncTask.setExtras(json);
        return asyncTask;
    }
    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public STATE getState() {
        return state;
    }

    public void setState(STATE state) {
        this.state = state;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * The worker's failure log prints all four fields through this.
     */
    @Override
    public String toString() {
        return "AsyncTask{" +
                "extras='" + extras + '\'' +
                ", state=" + state +
                ", remark='" + remark + '\'' +
                ", tag='" + tag + '\'' +
                '}';
    }
}
