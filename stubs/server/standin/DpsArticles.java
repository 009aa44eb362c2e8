/*
 * Stand-in server, not part of the app: the DPS articles of stubs/data/articles.json (feed news,
 * newest first and paged; the search, list_newsall, by a keyword found in the title, description
 * or text; the breaking news, list_noticenewsflash, the app's NEWS_LEVEL "1" articles), the
 * app's notices of stubs/data/dps_notices.json (list_noticecontent) and the images the article
 * lists show (get_image: a plain picture drawn for the requested image id and size).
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
			server.route(host + "/dps/content/v4/article/list_feednews", DpsApi.withToken(DpsArticles::feedNews));
			server.route(host + "/dps/content/v4/file/get_image", DpsArticles::image);
			server.route(host + "/dps/content/v4/article/list_newsall", DpsApi.withToken(DpsArticles::search));
			server.route(host + "/dps/content/v4/article/list_noticenewsflash", DpsApi.withToken(DpsArticles::breakingNews));
			server.route(host + "/dps/content/v4/article/list_noticecontent", DpsApi.withToken(DpsArticles::notices));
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
		JSONArray rows = Data.select(newest(request.param("mediaid")), "FEED_ID", request.param("feedid"));
		return DpsApi.ok(Data.page(rows, request.param("limit"), request.param("page")));
	}

	/** The articles of a media whose title, description or text holds the keyword, in any case. */
	static StandInServer.Reply search(StandInServer.Request request) throws Exception {
		String keyword = request.param("keyword").toLowerCase();
		JSONArray rows = newest(request.param("mediaid"));
		JSONArray found = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			String text = row.optString("TITLE") + "\n" + row.optString("NEWS_DESC") + "\n" + row.optString("NEWS_CONTENT");
			if (text.toLowerCase().contains(keyword)) {
				found.put(listRow(row));
			}
		}
		return DpsApi.ok(Data.page(found, request.param("limit"), request.param("page")));
	}

	/** The app's media's breaking (NEWS_LEVEL "1") articles, newest first, at most limit. */
	static StandInServer.Reply breakingNews(StandInServer.Request request) throws Exception {
		JSONArray rows = Data.select(newest(mediaOfApp(request.param("appid"))), "NEWS_LEVEL", "1");
		JSONArray found = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			found.put(listRow(rows.getJSONObject(i)));
		}
		return DpsApi.ok(Data.page(found, request.param("limit"), "1"));
	}

	static StandInServer.Reply notices(StandInServer.Request request) throws Exception {
		return DpsApi.ok(Data.select(Data.json("dps_notices.json").getJSONArray("notices"), "APP_ID", request.param("appid")));
	}

	private static String mediaOfApp(String appId) throws Exception {
		JSONArray apps = Data.select(Data.json("dps_notices.json").getJSONArray("apps"), "APP_ID", appId);
		return apps.length() == 0 ? "" : apps.getJSONObject(0).getString("MEDIA_ID");
	}

	/** An article as the search and breaking news lists give it: its id as DQ_ID, its thumbnail as IMG_ID. */
	private static JSONObject listRow(JSONObject article) throws Exception {
		return new JSONObject(article.toString()).put("DQ_ID", article.getString("NEWS_ID")).put("IMG_ID", article.optString("THUMB_PATH"));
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
