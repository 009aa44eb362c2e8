/*
 * Stand-in server, not part of the app: the web-app shell's own calls. list_noticenews on the DPS
 * API hosts answers the push notices of stubs/data/notices.json whose TYPE is the type asked for,
 * for a token this server issued.
 */
package standin;

public class WebAppApi {

	public static void register(StandInServer server) {
		for (String host : DpsApi.API_HOSTS) {
			server.route(host + "/dps/content/v4/article/list_noticenews", DpsApi.withToken(WebAppApi::notices));
		}
	}

	static StandInServer.Reply notices(StandInServer.Request request) throws Exception {
		return DpsApi.ok(Data.select(Data.json("notices.json").getJSONArray("notices"), "TYPE", request.param("type")));
	}
}
