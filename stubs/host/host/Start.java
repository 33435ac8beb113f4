package host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * The start: the launcher on the box, driven from standard input by remote-control keys, one a
 * line: LEFT, RIGHT, UP, DOWN, OK, BACK, MENU, LONGOK, TEXT words, SHOT file.png. After each it
 * prints what the launcher did. Run by stubs/start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		Host.start();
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
