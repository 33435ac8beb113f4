/*
 * Swaps in a handler for the movie server whose list path "/" answers an empty videolist twice. It
 * then checks that entering the movie screen asks for the list three times and ends up with the
 * real ten videos.
 */
package com.lorvavik.tvlauncher.views;

import static org.junit.Assert.assertEquals;

import host.Host;
import host.MovieServer;
import host.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/** An empty recommendation answer is asked for again until the list comes. */
@RunWith(RobolectricTestRunner.class)
public class MovieRecommendationsRetryTest {
	@Test
	public void anEmptyAnswerIsAskedAgain() {
		Screens.start();
		AtomicInteger lists = new AtomicInteger();
		Servers.serve(MovieServer.HOST, ex -> {
			// The || short-circuits, so only requests for "/" are counted; posters and other paths
			// always go to the real handler.
			if (!ex.getRequestURI().getPath().equals("/") || lists.incrementAndGet() > 2) {
				new MovieServer().handle(ex);
			} else {
				Servers.reply(ex, 200, "text/xml", "<videolist></videolist>".getBytes(StandardCharsets.UTF_8));
			}
		});
		Host.keys("LEFT LEFT OK");
		assertEquals(3, lists.get());
		assertEquals(10, Screens.surface().movieView.recommendView.videos.size());
	}
}
