package com.synoro.digitalgymnastic.entitiy;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * Numbers are kept as text, so they compare as strings: "100" sorts before "99". Parse them before
 * doing arithmetic.
 */
@Table(name="WHistorySteps")
public class WHistorySteps implements Serializable{
	@Id(column = "id")
	public int id;
	@Column(column = "calories")
	public String calories;
	@Column(column = "distance")
	public String distance;
	@Column(column = "startTime")
	public String startTime;
	@Column(column = "endTime")
	public String endTime;
	@Column(column = "run")
	public String run;
	@Column(column = "steps")
	public String steps;
}
