/*
 * Calls getVideoData on the bare application, where the video app is absent; it must still return
 * 16 entries, each a padding entry.
 */
package com.lorvavik.tvlancher.sihh.movie;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The grid's 16 entries without the video app: all padding. */
@RunWith(RobolectricTestRunner.class)
public class ContentProvideToolTest {
	@Test
	public void withoutTheVideoAppAllSixteenArePadding() {
		List<DBInfo> list = ContentProvideTool.getVideoData(RuntimeEnvironment.getApplication());
		assertEquals(16, list.size());
		for (DBInfo info : list) assertEquals("-100", info.getVideoid());
	}
}
