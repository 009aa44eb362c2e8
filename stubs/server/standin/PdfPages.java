/*
 * Stand-in server, not part of the app: an issue's PDF pages on the DPS API hosts, answered from
 * stubs/data/pdfpages.json. list_pdfpagecode lists an issue's pages for a token this server issued;
 * get_download sends the page named by seq (its SEQ_PAGE) as a one-page PDF, or with
 * thumbtype=MOBILE1 as a JPEG thumbnail, both drawn here from the page's data; a page marked
 * NO_FILE gets a 404.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

public class PdfPages {

	public static void register(StandInServer server) {
		for (String host : DpsApi.API_HOSTS) {
			server.route(host + "/dps/content/v4/pdf/list_pdfpagecode", DpsApi.withToken(PdfPages::pageCodes));
			server.route(host + "/dps/content/v4/file/get_download", PdfPages::download);
		}
	}

	static JSONArray pages() throws Exception {
		return Data.json("pdfpages.json").getJSONArray("pages");
	}

	static StandInServer.Reply pageCodes(StandInServer.Request request) throws Exception {
		JSONArray pages = Data.select(Data.select(pages(), "MEDIA_ID", request.param("mediaid")), "ISSUE_ID",
				request.param("issueid"));
		return StandInServer.Reply.json(new JSONObject().put("resultcode", 0).put("resultmessage", "OK")
				.put("datacount", new JSONObject().put("total", String.valueOf(pages.length())))
				.put("tabledata", pages).toString());
	}

	static StandInServer.Reply download(StandInServer.Request request) throws Exception {
		JSONArray found = Data.select(pages(), "SEQ_PAGE", request.param("seq"));
		if (!request.param("contentstype").equals("PDFPAGE") || found.length() == 0 || found.getJSONObject(0).optBoolean("NO_FILE")) {
			return new StandInServer.Reply(404, "text/plain", "no such page".getBytes());
		}
		if (request.param("thumbtype").equals("MOBILE1")) {
			return new StandInServer.Reply(200, "image/jpeg", thumbnail(found.getJSONObject(0)));
		}
		return new StandInServer.Reply(200, "application/pdf", pdf(found.getJSONObject(0)));
	}

	/** A 60x80 white page with one grey bar per article. */
	static byte[] thumbnail(JSONObject page) throws Exception {
		BufferedImage image = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 60, 80);
		g.setColor(Color.GRAY);
		for (int i = 0; i < page.getJSONArray("SEQ_ARTICLE").length(); i++) {
			g.fillRect(5, 5 + i * 15, 50, 10);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	/** A one-page PDF that shows the page number and description. */
	static byte[] pdf(JSONObject page) throws Exception {
		String text = ("Page " + page.getString("PAGE_NUM") + " " + page.getString("PAGE_DESC")).replaceAll("[()\\\\]", "");
		String stream = "BT /F1 24 Tf 72 720 Td (" + text + ") Tj ET";
		String[] objects = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R"
						+ " /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
		for (int i = 0; i < objects.length; i++) {
			xref.append(String.format("%010d 00000 n \n", pdf.length()));
			pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int start = pdf.length();
		pdf.append(xref).append("trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n")
				.append(start).append("\n%%EOF\n");
		return pdf.toString().getBytes(StandardCharsets.US_ASCII);
	}
}
