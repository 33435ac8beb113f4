package com.lorvavik.tvlauncher.views;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lorvavik.tvlancher.sihh.MainActivity;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Movie screen, categories: the buttons launch the video app (if it is there) at their section;
 * BACK returns.
 */
@RunWith(RobolectricTestRunner.class)
public class MovieCategoriesTest {
	@Test
	public void buttonsLaunchTheVideoAppAtTheirSection() {
		Screens.start();
		Host.keys("LEFT LEFT OK");
		assertEquals(MainActivity.ALL_VIEWS.MOVIE_VIEW, MainActivity.cur_view);
		// drama, then down the right column: anime, open course; left: documentary; search, favourites
		Host.keys("OK BACK RIGHT DOWN OK BACK DOWN OK BACK LEFT OK BACK DOWN OK BACK RIGHT OK BACK");
		List<String> sections = new ArrayList<String>();
		for (Intent in : Host.started) {
			if (in.getComponent() != null && in.getComponent().getPackageName().equals("com.lorvavik.veryhighvideo")) {
				sections.add(in.getStringExtra("type") + "/" + in.getStringExtra("pid"));
			}
		}
		assertEquals("[1/2, 1/3, 1/114, 1/5, 4/null, 3/null]", sections.toString());
		Host.uninstall("com.lorvavik.veryhighvideo");
		int started = Host.started.size();
		Host.keys("OK");
		assertEquals(started, Host.started.size());
		Host.keys("BACK");
		assertEquals(MainActivity.ALL_VIEWS.MAIN_VIEW, MainActivity.cur_view);
	}
}
