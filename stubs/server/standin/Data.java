/*
 * Stand-in server, not part of the app: reads its data files (stubs/data, or the folder the
 * setting standin.data names) and selects and pages their rows.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class Data {

	public static File file(String name) {
		return new File(System.getProperty("standin.data", "stubs/data"), name);
	}

	public static String text(String name) throws Exception {
		return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
	}

	public static JSONObject json(String name) throws Exception {
		return new JSONObject(text(name));
	}

	/** The rows whose field holds the value, in file order. */
	public static JSONArray select(JSONArray rows, String field, String value) throws Exception {
		JSONArray selected = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).optString(field).equals(value)) {
				selected.put(rows.getJSONObject(i));
			}
		}
		return selected;
	}

	/** Page n (from 1) of limit rows each; a missing or bad limit or page gives all rows. */
	public static JSONArray page(JSONArray rows, String limit, String page) throws Exception {
		int size;
		int number;
		try {
			size = Integer.parseInt(limit);
			number = page.isEmpty() ? 1 : Integer.parseInt(page);
		} catch (NumberFormatException e) {
			return rows;
		}
		JSONArray paged = new JSONArray();
		for (int i = (number - 1) * size; i >= 0 && i < rows.length() && i < number * size; i++) {
			paged.put(rows.get(i));
		}
		return paged;
	}
}
