/*
 * Write-only holder of one heart-rate sample. rate is boxed and can stay null, while time is 0
 * until it is set.
 */
package com.synoro.digitalgymnastic.entitiy;

/**
 * 心率记录中的一个心率值：rate 次/分钟，time 测得时间（Unix 秒）
 */
public class HeartRateDetailData {
    private Integer rate; //心率
    private long time; //时间（秒）

    public void setRate(Integer rate) {
        this.rate = rate;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
