package host;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * The start: the launcher on the box, driven from standard input by remote-control keys, one a
 * line: LEFT, RIGHT, UP, DOWN, OK, BACK, MENU, LONGOK, TEXT words, SHOT file.png, TOUCH x y (a tap)
 * or TOUCH x1 y1 x2 y2 (a drag), ETHERNET ON|OFF, INSTALL pkg, UNINSTALL pkg, START action (something
 * on the box starts an Intent with that action), WAIT seconds (the user waits). After each it prints
 * what the launcher did. Run by stubs/start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		// ABSENT=pkg,pkg: box apps left out; ETHERNET=off: the cable is out at the start
		Host.wired = !"off".equals(System.getenv("ETHERNET"));
		// MODEL=name: the box's model (what the update and message servers answer for)
		if (System.getenv("MODEL") != null) org.robolectric.shadows.ShadowBuild.setModel(System.getenv("MODEL"));
		Host.start(System.getenv().getOrDefault("ABSENT", "").split(","));
		System.out.println(Host.report());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty()) continue;
			System.out.println("> " + line);
			try {
				if (line.startsWith("TEXT ")) {
					Host.text(line.substring(5));
				} else if (line.startsWith("TOUCH ")) {
					String[] p = line.substring(6).trim().split("\\s+");
					int e = p.length > 2 ? 2 : 0;
					Host.touch(Float.parseFloat(p[0]), Float.parseFloat(p[1]), Float.parseFloat(p[e]), Float.parseFloat(p[e + 1]));
				} else if (line.startsWith("ETHERNET ")) {
					Host.setEthernet(line.toUpperCase().endsWith("ON"));
				} else if (line.startsWith("INSTALL ")) {
					Host.install(line.substring(8).trim(), line.substring(8).trim(), "1.0");
				} else if (line.startsWith("UNINSTALL ")) {
					Host.uninstall(line.substring(10).trim());
				} else if (line.startsWith("WAIT ")) {
					Host.waitFor((long) (Double.parseDouble(line.substring(5).trim()) * 1000));
				} else if (line.startsWith("START ")) {
					Host.launch(new Intent(line.substring(6).trim()));
				} else if (line.startsWith("SHOT ")) {
					Host.shot(new File(line.substring(5).trim()));
				} else {
					Host.key(line.toUpperCase());
				}
			} catch (RuntimeException e) {
				e.printStackTrace(System.out);
			}
			System.out.println(Host.report());
		}
	}
}
