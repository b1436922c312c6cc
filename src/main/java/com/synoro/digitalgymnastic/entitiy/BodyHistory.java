/*
 * Maps rows of the BodyHistory table through xUtils annotations; db.BodyHistory declares the same
 * table and columns.
 */
package com.synoro.digitalgymnastic.entitiy;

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
	 * The field date is stored in the column named name, so queries filter on name.
	 */
	@Column(column = "name")
	public String date;
	
	@Column(column = "type")
	public int type;
	
	@Column(column = "value")
	public String value;

}
