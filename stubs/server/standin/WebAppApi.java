/*
 * Stand-in server, not part of the app: the web-app shell's own calls. list_noticenews on the DPS
 * API hosts answers the push notices of stubs/data/notices.json whose TYPE is the type asked for,
 * for a token this server issued; the shell's privacy page (an .asp name) is served as HTML from
 * stubs/data/pages.
 */
package standin;

public class WebAppApi {

	public static void register(StandInServer server) {
		for (String host : DpsApi.API_HOSTS) {
			server.route(host + "/dps/content/v4/article/list_noticenews", WebAppApi::notices);
		}
		server.route("www2.daily-news.example/Member/privacy.asp",
				request -> StandInServer.Reply.html(Data.text("pages/www2.daily-news.example/Member/privacy.asp")));
	}

	static StandInServer.Reply notices(StandInServer.Request request) throws Exception {
		if (!DpsApi.validToken(request.param("token"))) {
			return DpsApi.error(DpsApi.ERROR_TOKEN, "invalid token");
		}
		return DpsApi.ok(Data.select(Data.json("notices.json").getJSONArray("notices"), "TYPE", request.param("type")));
	}
}
