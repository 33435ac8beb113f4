package com.lorvavik.tvlauncher.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.lorvavik.tvlancher.sihh.MainActivity;
import com.lorvavik.tvlauncher.entities.VideoBean;

import host.Host;
import host.MovieServer;
import host.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Movie screen, recommendations: on entry the list is fetched, the first 8 videos become tiles
 * with their posters, and entering again resets them; RIGHT from a right-column button enters
 * them, OK plays the video there.
 */
@RunWith(RobolectricTestRunner.class)
public class MovieRecommendationsTest {
	@Test
	public void tilesShowPostersAndOkPlaysTheVideo() {
		Screens.start();
		List<String> asked = new CopyOnWriteArrayList<String>();
		Servers.serve(MovieServer.HOST, ex -> {
			asked.add(ex.getRequestURI().getPath());
			new MovieServer().handle(ex);
		});
		Host.keys("LEFT LEFT OK");
		List<VideoBean> videos = Screens.surface().movieView.recommendView.videos;
		assertEquals(10, videos.size());
		for (int i = 0; i < 8; i++) {
			assertNotEquals(-6, videos.get(i).picTexId[0]);
			assertTrue(asked.contains("/poster/" + videos.get(i).getVideoId() + ".png"));
		}
		assertEquals(1, asked.stream().filter("/"::equals).count());
		// out and in again: the tiles are reset, not fetched anew
		Host.keys("BACK OK");
		assertEquals(MainActivity.ALL_VIEWS.MOVIE_VIEW, MainActivity.cur_view);
		assertEquals(1, asked.stream().filter("/"::equals).count());
		// movie button, into the panel (big tile 0), then 1, and down to 3
		Host.keys("RIGHT RIGHT RIGHT DOWN OK");
		String started = Host.describe(Host.started.get(Host.started.size() - 1));
		assertEquals("android.intent.action.MAIN com.lorvavik.veryhighvideo/.Main vid=1004 type=2", started);
	}
}
