/*
 * Checks that DBManager keeps one database per customer id: clearing a table for one customer
 * leaves another customer's rows untouched, and a null id reaches a store of its own that is
 * empty. Rows of two entity types are saved and read back by class, which also shows a sleep
 * record's raw byte array coming back as text.
 */
package com.synoro.digitalgymnastic.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.synoro.digitalgymnastic.entitiy.SleepData;
import com.synoro.digitalgymnastic.entitiy.WHistorySteps;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DBManagerTest {

	@Test
	public void eachCustomerKeepsOwnRows() {
		Context context = RuntimeEnvironment.getApplication();
		// Customer "1" gets two step rows that are cleared further on.
		DBManager.getIntance(context, "1").saveAll(Arrays.asList(steps("100"), steps("200")));
		SleepData sleep = new SleepData();
		sleep.setTime("2024-05-01");
		// The raw bytes are kept as a byte array here and read back as the text "0,3,2".
		sleep.setSleepShowRaw(new byte[]{0, 3, 2});
		DBManager.getIntance(context, "2").saveAll(Arrays.asList(steps("7"), steps("8")));
		DBManager.getIntance(context, "2").saveAll(Arrays.asList(sleep));

		// Only customer "1"'s step table is cleared; customer "2"'s rows must survive.
		DBManager.getIntance(context, "1").clearTable(WHistorySteps.class);

		assertEquals(0, DBManager.getIntance(context, "1").getAllObject(WHistorySteps.class).size());
		List<WHistorySteps> steps = DBManager.getIntance(context, "2").getAllObject(WHistorySteps.class);
		// Rows come back in the order they were saved: 7, then 8.
		assertEquals("7,8", steps.get(0).steps + "," + steps.get(1).steps);
		assertEquals("0,3,2", DBManager.getIntance(context, "2").getAllObject(SleepData.class).get(0).sleepShowRaw);
		// A null customer id opens a store of its own, which holds none of customer "2"'s sleep
		// rows.
		assertEquals(0, DBManager.getIntance(context, null).getAllObject(SleepData.class).size());
	}

	/**
	 * steps is kept as a string; startTime is fixed because only the count is compared.
	 */
	private static WHistorySteps steps(String count) {
		WHistorySteps steps = new WHistorySteps();
		steps.steps = count;
		steps.startTime = "2024-05-01 08:00:00";
		return steps;
	}
}
