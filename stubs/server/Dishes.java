// Replacement for the app's own server: dish calls.
package server;

import static server.SjlxServer.m;
import static server.SjlxServer.sized;
import static server.Store.find;
import static server.Store.g;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import server.SjlxServer.Handler;
import server.SjlxServer.Req;

final class Dishes {

	static final double NEAR = 50000;

	private Dishes() {
	}

	static void routes(Map<String, Handler> r) {
		r.put("dishesForApp!getDishesList", Dishes::getDishesList);
		r.put("dishesForApp!getOneDishes", Dishes::getOneDishes);
		r.put("dishesForApp!searchByKeyWords", Dishes::searchByKeyWords);
		r.put("dishesForApp!searchNearBy", Dishes::searchNearBy);
		r.put("dishesForApp!getDishesReview", Dishes::getDishesReview);
		r.put("dishesForApp!addDishesReview", Dishes::addDishesReview);
	}

	private static Map<String, Object> entry(Store s, Map<String, String> d) {
		return m("dishesId", d.get("id"), "dishesTitle", d.get("title"), "dishesTag", d.get("tag"), "mainImg", d.get("img"),
				"clientInfo", s.clientInfo(d.get("author")));
	}

	private static List<Map<String, String>> ofType(Store s, Req r) {
		String type = r.get("dishesType").trim();
		return s.dishes.stream().filter(d -> type.isEmpty() || type.equals(d.get("type"))).collect(Collectors.toList());
	}

	/** A page of all dishes, or of one dishesType. */
	static Map<String, Object> getDishesList(Store s, Req r) {
		return sized("200", "dishesList", Store.page(ofType(s, r), r).stream().map(d -> entry(s, d)).collect(Collectors.toList()));
	}

	/** Dishes within NEAR metres of location "lng,lat", nearest first, each with its distance. */
	static Map<String, Object> searchNearBy(Store s, Req r) {
		double[] at = Store.point(r.get("location"));
		if (at == null) {
			return sized("400", "dishesList", List.of());
		}
		Function<Map<String, String>, String> location = d -> d.get("lng") + "," + d.get("lat");
		List<Object> out = new ArrayList<>();
		List<Map<String, String>> near = Store.nearest(s.dishes, at, location);
		near.removeIf(d -> Store.meters(at, Store.point(location.apply(d))) > NEAR);
		for (Map<String, String> d : Store.page(near, r)) {
			Map<String, Object> e = entry(s, d);
			e.put("distance", Store.distance(at, location.apply(d)));
			out.add(e);
		}
		return sized("200", "dishesList", out);
	}

	static Map<String, Object> getOneDishes(Store s, Req r) {
		Map<String, String> d = find(s.dishes, "id", r.get("itemDishes.item_dishes_id").trim());
		return m("result", d.isEmpty() ? "400" : "200", "content", m("weChat", g(d, "wechat"), "weChatContent",
				g(d, "wechatText"), "dishesTitle", g(d, "title"), "clientInfo", s.clientInfo(g(d, "author")), "dishesImgList",
				Store.list(g(d, "imgs")), "environmentImgList", Store.list(g(d, "envImgs")), "dishesDetail", g(d, "detail"),
				"evnironmentDetail", g(d, "envPage"), "dishesName", g(d, "name"), "dishesShopName", g(d, "shop"),
				"openingHours", g(d, "hours"), "dishesAddress", g(d, "address"), "dishesPhone", g(d, "phone"), "dishesMapImg",
				g(d, "map"), "longitude", g(d, "lng"), "latitude", g(d, "lat")));
	}

	/** Dishes whose title, name, tag or shop holds the key words. */
	static Map<String, Object> searchByKeyWords(Store s, Req r) {
		List<Map<String, String>> hits = s.dishes.stream().filter(d -> Store.matches(d, r.get("keyWords")))
				.collect(Collectors.toList());
		return sized("200", "dishesList", Store.page(hits, r).stream().map(d -> entry(s, d)).collect(Collectors.toList()));
	}

	static Map<String, Object> getDishesReview(Store s, Req r) {
		String dish = r.get("itemDishes.item_dishes_id").trim();
		return m("result", find(s.dishes, "id", dish).isEmpty() ? "400" : "200", "content",
				Store.page(s.reviewList(s.reviews, "dish", dish), r));
	}

	static Map<String, Object> addDishesReview(Store s, Req r) {
		String dish = r.get("itemDishes.item_dishes_id").trim(), who = r.get("reviewDishes.review_dishes_reviewer").trim();
		String text = r.get("reviewDishes.review_dishes_content");
		if (find(s.dishes, "id", dish).isEmpty() || find(s.users, "id", who).isEmpty() || text.isBlank()) {
			return m("result", "400");
		}
		Store.add(s.reviews, "id", Store.newId(), "dish", dish, "reviewer", who, "content", text, "time", Store.now());
		return m("result", "200");
	}
}
