package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Stand-in for the movie recommendation server (apiandroidjs.veryhd.net) that MovieView's
 * RecommendView asks for its list: GET /?s=xml-veryhdvodlist-… answers an XML list of <video>
 * elements, one per video of stubs/host/movies.txt, whose pic1 attribute points at the poster
 * this server also serves: GET /poster/<videoid>.png, a PNG in the video's poster colour.
 */
public class MovieServer implements HttpHandler {
	public static final String HOST = "apiandroidjs.veryhd.net";
	private static final String[] ATTRS = {"videoid", "videocid", "classname", "videoname", "videomd5", "videostate",
		"videopid", "area", "videogold"};

	private static List<String[]> videos() throws IOException {
		List<String[]> list = new ArrayList<String[]>();
		for (String line : Files.readAllLines(Paths.get("stubs/host/movies.txt"), StandardCharsets.UTF_8)) {
			if (!line.startsWith("#") && !line.trim().isEmpty()) list.add(line.split("\t", -1));
		}
		return list;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getQuery();
		if (path.equals("/") && query != null && query.startsWith("s=xml-veryhdvodlist-")) {
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<videolist>\n");
			for (String[] v : videos()) {
				xml.append("<video");
				for (int i = 0; i < ATTRS.length; i++) xml.append(' ').append(ATTRS[i]).append("=\"").append(escape(v[i])).append('"');
				xml.append(" pic1=\"http://").append(HOST).append("/poster/").append(v[0]).append(".png\"/>\n");
			}
			Servers.reply(ex, 200, "text/xml; charset=utf-8", xml.append("</videolist>\n").toString().getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (path.startsWith("/poster/") && path.endsWith(".png")) {
			String id = path.substring(8, path.length() - 4);
			for (String[] v : videos()) {
				if (v[0].equals(id)) {
					BufferedImage img = new BufferedImage(136, 190, BufferedImage.TYPE_INT_RGB);
					Graphics2D g = img.createGraphics();
					g.setColor(new Color(Integer.parseInt(v[9], 16)));
					g.fillRect(0, 0, img.getWidth(), img.getHeight());
					g.dispose();
					ByteArrayOutputStream png = new ByteArrayOutputStream();
					ImageIO.write(img, "png", png);
					Servers.reply(ex, 200, "image/png", png.toByteArray());
					return;
				}
			}
		}
		Servers.reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
