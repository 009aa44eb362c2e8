/*
 * Stand-in server, not part of the app: the DPS articles of stubs/data/articles.json (feed news,
 * newest first and paged) and the images the article lists show (get_image: a plain picture
 * drawn for the requested image id and size).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Comparator;

import javax.imageio.ImageIO;

public class DpsArticles {

	public static void register(StandInServer server) {
		for (String host : DpsApi.API_HOSTS) {
			server.route(host + "/dps/content/v4/article/list_feednews", DpsArticles::feedNews);
			server.route(host + "/dps/content/v4/file/get_image", DpsArticles::image);
		}
	}

	/** The articles of a media, newest first. */
	public static JSONArray newest(String mediaId) throws Exception {
		JSONArray rows = Data.select(Data.json("articles.json").getJSONArray("articles"), "MEDIA_ID", mediaId);
		ArrayList<JSONObject> sorted = new ArrayList<JSONObject>();
		for (int i = 0; i < rows.length(); i++) {
			sorted.add(rows.getJSONObject(i));
		}
		sorted.sort(Comparator.comparing((JSONObject row) -> row.optString("INSERT_DT") + row.optString("INSERT_TIME")).reversed());
		return new JSONArray(sorted);
	}

	static StandInServer.Reply feedNews(StandInServer.Request request) throws Exception {
		if (!DpsApi.validToken(request.param("token"))) {
			return DpsApi.error(DpsApi.ERROR_TOKEN, "invalid token");
		}
		JSONArray rows = Data.select(newest(request.param("mediaid")), "FEED_ID", request.param("feedid"));
		return DpsApi.ok(Data.page(rows, request.param("limit"), request.param("page")));
	}

	/** A JPEG of one colour for the id: 240 wide for a list size, 640 for "preview". */
	static StandInServer.Reply image(StandInServer.Request request) throws Exception {
		String seq = request.param("seq");
		if (seq.isEmpty()) {
			return new StandInServer.Reply(404, "text/plain", "no image".getBytes());
		}
		int width = request.param("size").equals("preview") ? 640 : Integer.parseInt(request.param("size"));
		BufferedImage image = new BufferedImage(width, width * 9 / 16, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.getHSBColor((seq.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.dispose();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", bytes);
		return new StandInServer.Reply(200, "image/jpeg", bytes.toByteArray());
	}
}
