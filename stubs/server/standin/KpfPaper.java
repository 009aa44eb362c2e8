/*
 * Stand-in server, not part of the app: the paper host of kr.alvalix.touch.kpfpaper (KPF.DATE_XML_URL,
 * KPF.PAGE_XML_URL) answered from stubs/data/kpf.json: a company's issue dates (newest first), an
 * issue's page list, and the page images, thumbnails and article images it names, drawn here as
 * JPEGs (a white page, a grey box for each article region, a black mark for each page number).
 * A date without an issue gets <paper><totalPage>0</totalPage></paper>; an unknown company or
 * image gets 404. The routes also answer on 127.0.0.1, for a client that ignores the proxy setting
 * (KPFPaperDateCheck's DefaultHttpClient) when KPF.PAGE_XML_URL names this server's port.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class KpfPaper {
	public static final String[] HOSTS = { "news.paper.example", "127.0.0.1" };
	static final String IMAGES = "http://news.paper.example/img/";
	/** Page images are the page's image_width x image_height divided by these. */
	static final int FULL_SCALE = 4;
	static final int THUMB_SCALE = 10;
	static final Pattern PAGE_IMAGE = Pattern.compile("p(\\d+)(_t)?\\.jpg");
	static final Pattern ARTICLE_IMAGE = Pattern.compile("a(\\w+)_(\\d+)\\.jpg");

	public static void register(StandInServer server) {
		for (String host : HOSTS) {
			server.route(host + "/ipod/date_megazine.php", KpfPaper::dates);
			server.route(host + "/ipod/page_megazine.php", KpfPaper::pages);
			server.route(host + "/img/", KpfPaper::image);
		}
	}

	static JSONObject company(String id) throws Exception {
		JSONArray found = Data.select(Data.json("kpf.json").getJSONArray("companies"), "company_id", id);
		return found.length() == 0 ? null : found.getJSONObject(0);
	}

	static JSONObject issue(JSONObject company, String date) throws Exception {
		JSONArray found = Data.select(company.getJSONArray("issues"), "date", date);
		return found.length() == 0 ? null : found.getJSONObject(0);
	}

	static StandInServer.Reply notFound() {
		return new StandInServer.Reply(404, "text/plain", "not found".getBytes());
	}

	static StandInServer.Reply xml(StringBuilder xml) throws Exception {
		return new StandInServer.Reply(200, "text/xml; charset=UTF-8", xml.toString().getBytes("UTF-8"));
	}

	static void element(StringBuilder xml, String indent, String name, Object value) {
		if (value != null && !value.toString().isEmpty()) {
			String text = value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			xml.append(indent).append('<').append(name).append('>').append(text).append("</").append(name).append(">\n");
		}
	}

	/** The company's issues, newest first. */
	static StandInServer.Reply dates(StandInServer.Request request) throws Exception {
		JSONObject company = company(request.param("company_id"));
		if (company == null) {
			return notFound();
		}
		List<JSONObject> issues = new ArrayList<JSONObject>();
		JSONArray all = company.getJSONArray("issues");
		for (int i = 0; i < all.length(); i++) {
			issues.add(all.getJSONObject(i));
		}
		issues.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<company>\n");
		element(xml, " ", "totalPage", 1);
		element(xml, " ", "nowPage", 1);
		for (int i = 0; i < issues.size(); i++) {
			xml.append(" <day>\n");
			element(xml, "  ", "id", i + 1);
			element(xml, "  ", "date", issues.get(i).getString("date"));
			element(xml, "  ", "title", issues.get(i).optString("title"));
			xml.append(" </day>\n");
		}
		return xml(xml.append("</company>\n"));
	}

	/** The pages and articles of the company's issue of the date. */
	static StandInServer.Reply pages(StandInServer.Request request) throws Exception {
		JSONObject company = company(request.param("company_id"));
		if (company == null) {
			return notFound();
		}
		String date = request.param("date");
		JSONObject issue = issue(company, date);
		if (issue == null) {
			return xml(new StringBuilder("<paper><totalPage>0</totalPage></paper>"));
		}
		String images = IMAGES + company.getString("company_id") + "/" + date + "/";
		JSONArray pages = issue.getJSONArray("pages");
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<paper>\n");
		element(xml, " ", "company_id", company.getString("company_id"));
		element(xml, " ", "date", date);
		element(xml, " ", "lastBuildDate", issue.optString("lastBuildDate"));
		element(xml, " ", "totalPage", pages.length());
		for (int p = 0; p < pages.length(); p++) {
			JSONObject page = pages.getJSONObject(p);
			String name = String.format("p%02d", p + 1);
			xml.append(" <page>\n");
			element(xml, "  ", "id", page.getString("id"));
			element(xml, "  ", "num", p + 1);
			element(xml, "  ", "section_name", page.optString("section_name"));
			element(xml, "  ", "image", images + name + ".jpg");
			element(xml, "  ", "image_width", issue.getInt("image_width"));
			element(xml, "  ", "image_height", issue.getInt("image_height"));
			element(xml, "  ", "thumbnail", images + name + "_t.jpg");
			JSONArray articles = page.getJSONArray("articles");
			for (int a = 0; a < articles.length(); a++) {
				JSONObject article = articles.getJSONObject(a);
				xml.append("  <article>\n");
				for (String field : new String[] { "id", "order", "title", "author", "poly", "url" }) {
					element(xml, "   ", field, article.optString(field));
				}
				xml.append("   <content><![CDATA[").append(article.getString("content")).append("]]></content>\n");
				if (article.optInt("images") > 0) {
					xml.append("   <image_inside>\n");
					for (int i = 1; i <= article.getInt("images"); i++) {
						element(xml, "    ", "inside", images + "a" + article.getString("id") + "_" + i + ".jpg");
					}
					xml.append("   </image_inside>\n");
				}
				xml.append("  </article>\n");
			}
			xml.append(" </page>\n");
		}
		return xml(xml.append("</paper>\n"));
	}

	/** /img/<company>/<date>/<file>: a page image, its thumbnail, or an article's image. */
	static StandInServer.Reply image(StandInServer.Request request) throws Exception {
		String[] parts = request.path.split("/");
		JSONObject company = parts.length == 5 ? company(parts[2]) : null;
		JSONObject issue = company == null ? null : issue(company, parts[3]);
		if (issue == null) {
			return notFound();
		}
		JSONArray pages = issue.getJSONArray("pages");
		Matcher page = PAGE_IMAGE.matcher(parts[4]);
		Matcher article = ARTICLE_IMAGE.matcher(parts[4]);
		if (page.matches() && Integer.parseInt(page.group(1)) >= 1 && Integer.parseInt(page.group(1)) <= pages.length()) {
			int scale = page.group(2) == null ? FULL_SCALE : THUMB_SCALE;
			return jpeg(drawPage(pages.getJSONObject(Integer.parseInt(page.group(1)) - 1), Integer.parseInt(page.group(1)),
					issue.getInt("image_width") / scale, issue.getInt("image_height") / scale, 1f / scale));
		}
		for (int p = 0; article.matches() && p < pages.length(); p++) {
			JSONArray found = Data.select(pages.getJSONObject(p).getJSONArray("articles"), "id", article.group(1));
			if (found.length() > 0 && Integer.parseInt(article.group(2)) <= found.getJSONObject(0).optInt("images")) {
				BufferedImage image = new BufferedImage(400, 240, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = image.createGraphics();
				g.setColor(new Color(0x60, 0x80, 0xA0));
				g.fillRect(0, 0, 400, 240);
				g.dispose();
				return jpeg(image);
			}
		}
		return notFound();
	}

	static BufferedImage drawPage(JSONObject page, int number, int width, int height, float scale) throws Exception {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		g.setColor(Color.LIGHT_GRAY);
		JSONArray articles = page.getJSONArray("articles");
		for (int a = 0; a < articles.length(); a++) {
			String[] poly = articles.getJSONObject(a).optString("poly").split(",");
			for (int i = 0; i + 3 < poly.length; i += 4) {
				int left = (int) (Integer.parseInt(poly[i]) * scale);
				int top = (int) (Integer.parseInt(poly[i + 1]) * scale);
				g.fillRect(left, top, (int) (Integer.parseInt(poly[i + 2]) * scale) - left, (int) (Integer.parseInt(poly[i + 3]) * scale) - top);
			}
		}
		g.setColor(Color.BLACK);
		int mark = Math.max(2, width / 40);
		for (int i = 0; i < number; i++) {
			g.fillRect(mark + i * mark * 2, mark, mark, mark);
		}
		g.dispose();
		return image;
	}

	static StandInServer.Reply jpeg(BufferedImage image) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", bytes);
		return new StandInServer.Reply(200, "image/jpeg", bytes.toByteArray());
	}
}
