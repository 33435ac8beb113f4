package com.lorvavik.tvlancher.sihh;

import static org.junit.Assert.assertEquals;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Main menu, DOWN: the user's own app slots open, BACK closes them. */
@RunWith(RobolectricTestRunner.class)
public class UserDefinedKeyTest {
	@Test
	public void downOpensTheUserSlots() {
		Host.start();
		Host.key("DOWN");
		assertEquals(UserDefinedActivity.class, Host.top().getClass());
		Host.key("BACK");
		assertEquals(MainActivity.class, Host.top().getClass());
	}
}
