/*
 * xUtils database table whose only mapped column is the integer id, which is its key.
 */
package com.synoro.digitalgymnastic.entitiy;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 按天缓存的睡眠数据表（退出登录时清空）
 */
@Table(name = "DailySleepData")
public class DailySleepData {
	@Id(column = "id")
	public int id;
}
