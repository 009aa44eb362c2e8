/*
 * Stand-in server, not part of the app: the DPS API (token, media, feeds, issues, device
 * registration) on the API hosts that NetworkData names, answered from stubs/data/dps.json.
 * A token is issued for the pgid and key the data names and refused for any other key; every
 * other call needs a token this server issued.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class DpsApi {
	public static final String[] API_HOSTS = { "api.prod.example", "stg-api.beta.example", "api.alpha.example" };

	public static final int ERROR_KEY = 9001;
	public static final int ERROR_TOKEN = 9002;

	private static final Set<String> TOKENS = Collections.synchronizedSet(new HashSet<String>());
	private static final AtomicInteger TOKEN_COUNT = new AtomicInteger();
	/** Device registrations: token to the JSONDATA it posted. */
	public static final Map<String, String> DEVICES = Collections.synchronizedMap(new LinkedHashMap<String, String>());

	public static void register(StandInServer server) {
		for (String host : API_HOSTS) {
			server.route(host + "/dps/apimeta/v4/token/get_token", DpsApi::token);
			server.route(host + "/dps/basicinfo/v4/site/list_media", withToken(request -> rows(request, "media", "CP_ID", "cpid")));
			server.route(host + "/dps/basicinfo/v4/media/list_feed", withToken(request -> rows(request, "feeds", "MEDIA_ID", "mediaid")));
			server.route(host + "/dps/basicinfo/v4/media/list_issue", withToken(request -> rows(request, "issues", "MEDIA_ID", "mediaid")));
			server.route(host + "/dps/content/v4/etc/post_device", DpsApi::postDevice);
		}
	}

	static StandInServer.Reply token(StandInServer.Request request) throws Exception {
		JSONArray accounts = Data.json("dps.json").getJSONArray("accounts");
		for (int i = 0; i < accounts.length(); i++) {
			JSONObject account = accounts.getJSONObject(i);
			if (account.getString("pgid").equals(request.param("pgid")) && account.getString("key").equals(request.param("key"))) {
				String token = "tok" + TOKEN_COUNT.incrementAndGet() + "x" + Long.toHexString(System.nanoTime());
				TOKENS.add(token);
				return ok(new JSONObject().put("TOKEN", token));
			}
		}
		return error(ERROR_KEY, "unknown pgid or key");
	}

	public static boolean validToken(String token) {
		return TOKENS.contains(token);
	}

	/** The route, for a token this server issued; any other token is refused. */
	public static StandInServer.Route withToken(StandInServer.Route route) {
		return request -> validToken(request.param("token")) ? route.handle(request) : error(ERROR_TOKEN, "invalid token");
	}

	/** The rows of a data table whose field holds a request parameter. */
	static StandInServer.Reply rows(StandInServer.Request request, String table, String field, String param) throws Exception {
		return ok(Data.select(Data.json("dps.json").getJSONArray(table), field, request.param(param)));
	}

	/**
	 * The body is split on its own field names, then JSONDATA is form-decoded.
	 */
	static StandInServer.Reply postDevice(StandInServer.Request request) throws Exception {
		String body = request.body;
		int data = body.indexOf("&JSONDATA=");
		int type = body.toLowerCase().lastIndexOf("&jsontype=");
		if (!body.startsWith("token=") || data < 0 || type < data) {
			return error(ERROR_TOKEN, "bad request");
		}
		String token = body.substring("token=".length(), data);
		if (!validToken(token)) {
			return error(ERROR_TOKEN, "invalid token");
		}
		DEVICES.put(token, URLDecoder.decode(body.substring(data + "&JSONDATA=".length(), type), "UTF-8"));
		return StandInServer.Reply.json(new JSONObject().put("resultcode", 0).put("resultmessage", "OK").toString());
	}

	public static StandInServer.Reply ok(Object tabledata) throws Exception {
		return StandInServer.Reply.json(new JSONObject().put("resultcode", 0).put("resultmessage", "OK")
				.put("tabledata", tabledata).toString());
	}

	public static StandInServer.Reply error(int code, String message) throws Exception {
		return StandInServer.Reply.json(new JSONObject().put("resultcode", code).put("resultmessage", message).toString());
	}
}
