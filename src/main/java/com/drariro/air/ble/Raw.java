/*
 * Holds one hour of step and calorie arrays together with the date they belong to. equals matches
 * on date and hour, and hashCode uses month, day and hour.
 */
package com.drariro.air.ble;

public class Raw {
	private int year;
	private int month;
	private int day;
	private int hour;
	private int[] step;
	private int[] calories;
	public String getDate()
	{
		return String.format("%1$04d-%2$02d-%3$02d" ,this.year,this.month,this.day);
	}
	public int getHour() {
		return hour;
	}
	public int[] getStep() {
		return step;
	}
	public int[] getCalories() {
		return calories;
	}
	@Override
	public boolean equals(Object o) {
		boolean isEquals=false;
		if(o instanceof Raw)
		{
			Raw oo=(Raw)o;
			// Dates are formatted to a fixed width, so endsWith matches exactly when the year,
			// month and day match.
			if(oo.getDate().endsWith(this.getDate())&&oo.getHour()==this.getHour()){
				isEquals=true;
			}
		}
		return isEquals;
	}
	@Override
	public int hashCode() {
		// The year is left out, but equal objects still share month, day and hour, so they always
		// get the same hash.
		return (this.month * 31 + this.day) * 31 + this.hour;
	}
	
}
