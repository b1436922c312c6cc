package com.drariro.air.ble;

/**
 * One night's sleep as the band's parser decodes it (Parser.getSleepParser); AirServiceManager
 * copies the fields into a SleepData record.
 */
public class Sleep {
	public boolean isSleepValid;
	public byte sleepHour;
	public byte sleepMin;
	public byte wakeHour;
	public byte wakeMin;
	public byte wakeCount;
	public int deepTime;
	public int lightTime;
	public int sleepScore;
	public byte[] sleepShowRaw;
	public int sleepShowRawi;
}
