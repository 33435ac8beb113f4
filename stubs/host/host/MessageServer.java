package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the pop-up message server (auth.launcher.example) that PopUpMsgView asks: GET
 * /get_message/index.php?id=<model>&… answers XML: <isShow>, true when stubs/host/messages.txt
 * has that model's banner on, then one <msg> per message it holds for that model.
 */
public class MessageServer implements HttpHandler {
	public static final String HOST = "auth.launcher.example";

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String model = Servers.form(ex.getRequestURI().getRawQuery()).get("id");
		if (!ex.getRequestURI().getPath().equals("/get_message/index.php") || model == null) {
			Servers.reply(ex, 404, "text/plain", new byte[0]);
			return;
		}
		boolean show = false;
		StringBuilder msgs = new StringBuilder();
		for (String line : Files.readAllLines(Paths.get("stubs/host/messages.txt"), StandardCharsets.UTF_8)) {
			String[] f = line.split("\t");
			if (line.startsWith("#") || f.length < 3 || !f[0].equals(model)) continue;
			show |= f[1].equals("on");
			msgs.append("<msg>").append(f[2].replace("&", "&amp;").replace("<", "&lt;")).append("</msg>\n");
		}
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<messages>\n<isShow>" + show + "</isShow>\n" + msgs + "</messages>\n";
		Servers.reply(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}
}
