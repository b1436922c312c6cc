/*
 * Maps a heart-rate session for upload to the HeartRateEntityUpload table through xUtils, keyed by
 * its start date-time string, with type, maximum-rate standard, duration, average rate and a list
 * of detail points. toString prints every field, including the detail list through each element's
 * own toString.
 */
package com.synoro.digitalgymnastic.entitiy;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;

import java.util.List;

@Table(name = "HeartRateEntityUpload")
public class HeartRateEntityUpload {

    /**
     * The start time string is the primary key, so sessions that start at the same time collide
     * under the unique constraint.
     */
    @Id(column = "dateTime")
    @NotNull
    @Unique
    private String dateTime; //开始时间
    @Column(column = "type")
    private Integer type; //类型
    @Column(column = "maxStandard")
    private Integer maxStandard;//最大心率标准
    /**
     * Duration here is a Long and average an Integer, unlike BeanHeartRateHistoryDetail, which
     * holds both as Double.
     */
    @Column(column = "duration")
    private Long duration; //持续时间
    @Column(column = "average")
    private Integer average; //平均心率
    /**
     * The detail list is annotated to the column detailData, a name that differs from the field
     * name detail.
     */
    @Column(column = "detailData")

    private List<HeartRateDetailData> detail; //心率列表


    public Integer getMaxStandard() {
        return maxStandard;
    }

    public void setMaxStandard(Integer maxStandard) {
        this.maxStandard = maxStandard;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public Integer getAverage() {
        return average;
    }

    public void setAverage(Integer average) {
        this.average = average;
    }

    public List<HeartRateDetailData> getDetail() {
        return detail;
    }

    public void setDetail(List<HeartRateDetailData> detail) {
        this.detail = detail;
    }

    @Override
    public String toString() {
        return "HeartRateEntityUpload{" +
                "dateTime='" + dateTime + '\'' +
                ", type=" + type +
                ", maxStandard=" + maxStandard +
                ", duration=" + duration +
                ", average=" + average +
                ", detail=" + detail +
                '}';
    }
}
