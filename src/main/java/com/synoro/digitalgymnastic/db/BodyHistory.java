/*
 * Maps a row of the BodyHistory table through xUtils annotations: an id key and date, type and
 * value columns.
 */
package com.synoro.digitalgymnastic.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;

@Table(name = "BodyHistory")
public class BodyHistory {
	
	@NotNull
	@Unique
	@Id(column="id")
	int id;
	
	/**
	 * The field date is stored in the column named name, so queries must filter on name.
	 */
	@Column(column = "name")
	public String date;
	
	@Column(column = "type")
	public int type;
	
	@Column(column = "value")
	public String value;

}
