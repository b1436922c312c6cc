/*
 * Pairs one page of heart-rate records with the overall record count; both fields are only read,
 * through getters.
 */
package com.synoro.digitalgymnastic.entitiy;

import java.util.List;

/**
 * 心率记录的一页：本页记录和记录总数
 */
public class BeanHeartRateClothData {
    private int total; //记录总数
    private List<HistoryHeartRateEntity> heartRateClothDataList; //本页记录

    public int getTotal() {
        return total;
    }

    public List<HistoryHeartRateEntity> getHeartRateClothDataList() {
        return heartRateClothDataList;
    }
}
