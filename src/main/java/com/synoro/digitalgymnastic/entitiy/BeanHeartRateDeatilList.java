/*
 * Wraps one integer rate value, readable but with no setter.
 */
package com.synoro.digitalgymnastic.entitiy;

/**
 * 心率详情图中的一个心率值（次/分钟）
 */
public class BeanHeartRateDeatilList {
    private int rate; //心率

    public int getRate() {
        return rate;
    }
}
