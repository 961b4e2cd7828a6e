// Replacement for the app's own server: legacy item and theme calls, ads and place suggestions.
package server;

import static server.SjlxServer.m;
import static server.Store.find;
import static server.Store.g;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import server.SjlxServer.Handler;
import server.SjlxServer.Part;
import server.SjlxServer.Req;

final class Items {

	private Items() {
	}

	static void routes(Map<String, Handler> r) {
		r.put("itemsClient!getThemeList", Items::getThemeList);
		r.put("itemsClient!getThemeListOnly", Items::getThemeListOnly);
		r.put("itemsClient!getOneTheme", Items::getOneTheme);
		r.put("itemsClient!getOneItem", Items::getOneItem);
		r.put("itemsClient!updCollection", Items::updCollection);
		r.put("itemsClient!getCollection", Items::getCollection);
		r.put("itemsClient!searchByKeyWords", Items::searchByKeyWords);
		r.put("itemsClient!addRecommend", Items::addRecommend);
		r.put("ad!getAd", (s, q) -> ads(s, "1"));
		r.put("ad!getAllAd", (s, q) -> ads(s, ""));
		r.put("ad!getOneAd", Items::getOneAd);
	}

	/** The id of the user with the request's phone ("" for none). */
	private static String user(Store s, Req r) {
		return g(find(s.users, "phone", r.get("clientEntity.client_phone").trim()), "id");
	}

	/** A dish as a legacy item; collection says whether the user collected it. */
	private static Map<String, Object> item(Store s, Map<String, String> d, String user) {
		return m("dishes_name", d.get("name"), "dishes_title", d.get("title"), "item_id", d.get("id"), "item_img", d.get("img"),
				"shop_address_tag", d.get("tag"), "dishes_price", d.get("price"), "collection",
				Store.has(s.collections, "user", user, "dish", d.get("id")), "longitude", d.get("lng"), "latitude", d.get("lat"),
				"dishes_info", d.get("info"), "weixin_title", d.get("wechatText"));
	}

	private static List<Object> items(Store s, List<Map<String, String>> dishes, String user) {
		return dishes.stream().map(d -> item(s, d, user)).collect(Collectors.toList());
	}

	/** Themes with their items: [{"contect":[...], "theme":{...}}]. */
	private static List<Object> themes(Store s, List<Map<String, String>> themes, String user) {
		List<Object> out = new ArrayList<>();
		for (Map<String, String> t : themes) {
			List<Map<String, String>> dishes = Store.list(t.get("items")).stream().map(id -> find(s.dishes, "id", id))
					.filter(d -> !d.isEmpty()).collect(Collectors.toList());
			out.add(m("contect", items(s, dishes, user), "theme", m("theme_id", t.get("id"), "theme_img", t.get("img"))));
		}
		return out;
	}

	/** A page of items plus the current themes. */
	static Map<String, Object> getThemeList(Store s, Req r) {
		String user = user(s, r);
		return m("itemsList", items(s, Store.page(s.dishes, r), user), "themeList",
				themes(s, Store.newest(Store.where(s.themes, "current", "1")), user));
	}

	static Map<String, Object> getThemeListOnly(Store s, Req r) {
		return m("result", "200", "themeList", Store.newest(s.themes).stream()
				.map(t -> m("theme_id", t.get("id"), "theme_img", t.get("img"))).collect(Collectors.toList()));
	}

	static Map<String, Object> getOneTheme(Store s, Req r) {
		Map<String, String> t = find(s.themes, "id", r.get("themeEntity.theme_id").trim());
		return m("result", themes(s, t.isEmpty() ? List.of() : List.of(t), user(s, r)));
	}

	static Map<String, Object> getOneItem(Store s, Req r) {
		Map<String, String> d = find(s.dishes, "id", r.get("itemsEntity.item_id").trim());
		return m("result", d.isEmpty() ? "400" : "200", "dishes_info", g(d, "info"));
	}

	/** Toggles the collection of the phone's user; answers the new flag. */
	static Map<String, Object> updCollection(Store s, Req r) {
		String user = user(s, r), dish = r.get("itemsEntity.item_id").trim();
		if (user.isEmpty() || find(s.dishes, "id", dish).isEmpty()) {
			return m("result", "400", "collection", "0");
		}
		return m("result", "200", "collection", Store.toggle(s.collections, "user", user, "dish", dish));
	}

	/** A page of the phone's collected items, last collected first. */
	static Map<String, Object> getCollection(Store s, Req r) {
		String user = user(s, r);
		// No such user (the logged-out "0"): no list, so the screen keeps its log-in picture.
		if (user.isEmpty()) {
			return m("result", "400");
		}
		List<Map<String, String>> dishes = Store.newest(Store.where(s.collections, "user", user)).stream()
				.map(c -> find(s.dishes, "id", c.get("dish"))).filter(d -> !d.isEmpty()).collect(Collectors.toList());
		return m("itemsList", items(s, Store.page(dishes, r), user));
	}

	/** Items matching the key words; "306" when none. */
	static Map<String, Object> searchByKeyWords(Store s, Req r) {
		List<Map<String, String>> hits = s.dishes.stream().filter(d -> Store.matches(d, r.get("keyWords")))
				.collect(Collectors.toList());
		return m("result", hits.isEmpty() ? "306" : "200", "content", items(s, hits, user(s, r)));
	}

	/** Stores a dish recommendation with its optional photo. */
	static Map<String, Object> addRecommend(Store s, Req r) {
		String phone = r.get("clientEntity.client_phone").trim(), name = r.get("recommendEntity.recommend_dishes_name");
		if (name.isBlank()) {
			return m("result", "400", "token", "");
		}
		Part img = r.files.get("dishes_img");
		Store.add(s.recommends, "phone", phone, "dishes_name", name, "dishes_info", r.get("recommendEntity.recommend_dishes_info"),
				"shop_name", r.get("recommendEntity.recommend_shop_name"), "shop_phone",
				r.get("recommendEntity.recommend_shop_phone"), "shop_address", r.get("recommendEntity.recommend_shop_address"),
				"img", img == null ? "" : s.save("recommend", img), "time", Store.now());
		return m("result", "200", "token", Store.token(find(s.users, "phone", phone)));
	}

	/** Current ads ("1") or all (""). */
	private static Map<String, Object> ads(Store s, String current) {
		return m("result", "200", "adList", s.ads.stream().filter(a -> current.isEmpty() || current.equals(a.get("current")))
				.map(a -> m("ad_img", a.get("img"), "ad_url", a.get("url"), "ad_id", a.get("id"))).collect(Collectors.toList()));
	}

	static Map<String, Object> getOneAd(Store s, Req r) {
		Map<String, String> a = find(s.ads, "id", r.get("adEntity.ad_id").trim());
		return m("result", a.isEmpty() ? "400" : "200", "ad_url", g(a, "url"));
	}

	/** The map service's place suggestion: places whose name, city or district holds the query. */
	static Map<String, Object> places(Store s, Req r) {
		String q = r.get("query").trim().toLowerCase();
		if (q.isEmpty()) {
			return m("status", "2", "message", "Parameter invalid", "result", List.of());
		}
		List<Object> out = new ArrayList<>();
		for (Map<String, String> p : s.places) {
			if ((p.get("name") + "\n" + p.get("city") + "\n" + p.get("district")).toLowerCase().contains(q)) {
				Map<String, Object> e = m("name", p.get("name"), "city", p.get("city"), "district", p.get("district"));
				if (!p.get("lat").isEmpty()) {
					e.put("location", m("lat", p.get("lat"), "lng", p.get("lng")));
				}
				out.add(e);
			}
		}
		return m("status", "0", "message", "ok", "result", out);
	}
}
