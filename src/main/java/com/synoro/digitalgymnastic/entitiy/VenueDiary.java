package com.synoro.digitalgymnastic.entitiy;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;

import java.io.Serializable;
import java.util.List;

@Table(name = "VenueDiary")
public class VenueDiary extends CircleDiary implements Serializable {
	@Id(column = "id")
	@NotNull
	@Unique
	int id;
	@Column(column = "diaryId")
	long diaryId;// 日记id
	@Column(column = "customerId")
	long customerId;// 用户id
	@Column(column = "venueId")
	String venueId;// 运动馆id
	@Column(column = "name")
	String name;// 用户名
	@Column(column = "avatar")
	String avatar;// 用户头像
	/**
	 * type and dietType are numeric codes; no allowed values are checked here.
	 */
	@Column(column = "type")
	short type;// 日记类型
	@Column(column = "idea")
	String idea;// 想法
	@Column(column = "photo")
	String photo;// 图片
	@Column(column = "dietType")
	short dietType;// 饮食类型
	@Column(column = "dietContent")
	String dietContent;// 饮食内容
	@Column(column = "sportItem")
	String sportItem;// 运动项目
	@Column(column = "sportDuration")
	int sportDuration;// 运动时长
	@Column(column = "praiseCount")
	int praiseCount;// 点赞数
	/**
	 * commentCount is set on its own and not derived from commentList, so the two can disagree.
	 */
	@Column(column = "commentCount")
	int commentCount;// 评论数
	@Column(column = "isPraised")
	boolean isPraised;// 是否点赞
	@Column(column = "createdTime")
	String createdTime;// 发布时间

	List<DiaryComment> commentList;// 评论列表

	public long getDiaryId() {
		return diaryId;
	}

	public void setDiaryId(long diaryId) {
		this.diaryId = diaryId;
	}

	public long getCustomerId() {
		return customerId;
	}

	public void setCustomerId(long customerId) {
		this.customerId = customerId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public short getType() {
		return type;
	}

	public void setType(short type) {
		this.type = type;
	}

	public String getIdea() {
		return idea;
	}

	public String getVenueId() {
		return venueId;
	}

	public void setVenueId(String venueId) {
		this.venueId = venueId;
	}

	public void setIdea(String idea) {
		this.idea = idea;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public short getDietType() {
		return dietType;
	}

	public void setDietType(short dietType) {
		this.dietType = dietType;
	}

	public String getDietContent() {
		return dietContent;
	}

	public void setDietContent(String dietContent) {
		this.dietContent = dietContent;
	}

	public String getSportItem() {
		return sportItem;
	}

	public void setSportItem(String sportItem) {
		this.sportItem = sportItem;
	}

	public int getSportDuration() {
		return sportDuration;
	}

	public void setSportDuration(int sportDuration) {
		this.sportDuration = sportDuration;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public boolean isPraised() {
		return isPraised;
	}

	public void setPraised(boolean isPraised) {
		this.isPraised = isPraised;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public List<DiaryComment> getCommentList() {
		return commentList;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later changes to that list show up here.
	 */
	public void setCommentList(List<DiaryComment> commentList) {
		this.commentList = commentList;
	}
}
