// Replacement for the app's own server: share ("master") calls.
package server;

import static server.SjlxServer.m;
import static server.SjlxServer.sized;
import static server.Store.count;
import static server.Store.find;
import static server.Store.g;
import static server.Store.has;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import server.SjlxServer.Handler;
import server.SjlxServer.Part;
import server.SjlxServer.Req;

final class Shares {

	private Shares() {
	}

	static void routes(Map<String, Handler> r) {
		r.put("share!getShareList", Shares::getShareList);
		r.put("share!getShareListConcern", Shares::getShareListConcern);
		r.put("share!getShareListNearBy", Shares::getShareListNearBy);
		r.put("share!addShare", Shares::addShare);
		r.put("share!mainPage", Shares::mainPage);
		r.put("share!getOneShare", Shares::getOneShare);
		r.put("share!addShareReview", Shares::addShareReview);
		r.put("share!updPraise", Shares::updPraise);
		r.put("share!updConcern", Shares::updConcern);
		r.put("share!getNewMsg", Shares::getNewMsg);
		r.put("share!delShare", Shares::delShare);
	}

	private static Map<String, Object> entry(Store s, Map<String, String> sh) {
		return m("shareId", sh.get("id"), "shareTitle", sh.get("title"), "inputTime", sh.get("time"), "shareImg",
				Store.first(sh.get("imgs")), "clientInfo", s.clientInfo(sh.get("author")));
	}

	private static Map<String, Object> list(Store s, Req r, List<Map<String, String>> rows) {
		return sized("200", "shareList", Store.page(rows, r).stream().map(sh -> entry(s, sh)).collect(Collectors.toList()));
	}

	static Map<String, Object> getShareList(Store s, Req r) {
		return list(s, r, Store.newest(s.shares));
	}

	/** Shares of the users that client_id follows. */
	static Map<String, Object> getShareListConcern(Store s, Req r) {
		String me = r.get("clientEntity.client_id").trim();
		if (find(s.users, "id", me).isEmpty()) {
			return sized("400", "shareList", List.of());
		}
		return list(s, r, Store.newest(s.shares).stream().filter(sh -> has(s.follows, "follower", me, "followed", sh.get("author"))
				.equals("1")).collect(Collectors.toList()));
	}

	/** Shares with a location, nearest to "lng,lat" first, each with its distance. */
	static Map<String, Object> getShareListNearBy(Store s, Req r) {
		double[] at = Store.point(r.get("location"));
		if (at == null) {
			return sized("400", "shareList", List.of());
		}
		List<Object> out = new ArrayList<>();
		for (Map<String, String> sh : Store.page(Store.nearest(Store.newest(s.shares), at, x -> x.get("location")), r)) {
			Map<String, Object> e = entry(s, sh);
			e.put("distance", Store.distance(at, sh.get("location")));
			out.add(e);
		}
		return sized("200", "shareList", out);
	}

	/** Stores a share with its photos pic1..pic3 in order. */
	static Map<String, Object> addShare(Store s, Req r) {
		String who = r.get("clientEntity.client_id").trim(), title = r.get("clientShare.share_title").trim();
		if (find(s.users, "id", who).isEmpty() || title.isEmpty()) {
			return m("result", "400");
		}
		List<String> imgs = new ArrayList<>();
		for (String pic : List.of("pic1", "pic2", "pic3")) {
			Part p = r.files.get(pic);
			if (p != null) {
				imgs.add(s.save("share", p));
			}
		}
		Store.add(s.shares, "id", Store.newId(), "author", who, "title", title, "city", r.get("clientShare.share_city"),
				"district", r.get("clientShare.share_district"), "place", r.get("clientShare.share_place"), "shop",
				r.get("clientShare.share_shopName"), "location", r.get("clientShare.shop_location").trim(), "imgs",
				String.join(",", imgs), "browse", "0", "time", Store.now());
		return m("result", "200");
	}

	/** A user's page as seen by myClient_id: profile, counts, follow flag and a page of shares. */
	static Map<String, Object> mainPage(Store s, Req r) {
		String id = r.get("clientConcern.client_id").trim(), me = r.get("clientConcern.myClient_id").trim();
		Map<String, String> u = find(s.users, "id", id);
		List<Object> list = new ArrayList<>();
		for (Map<String, String> sh : Store.page(Store.newest(Store.where(s.shares, "author", g(u, "id"))), r)) {
			list.add(m("shareId", sh.get("id"), "inputTime", sh.get("time"), "shareTitle", sh.get("title"), "shareImg",
					Store.first(sh.get("imgs")), "browseNum", sh.get("browse"), "reviewNum", count(s.shareReviews, "share",
							sh.get("id")), "praiseNum", count(s.praises, "share", sh.get("id")), "hasPraise",
					has(s.praises, "share", sh.get("id"), "user", me)));
		}
		return m("result", u.isEmpty() ? "400" : "200", "content", m("clientInfo", m("clientId", g(u, "id"), "clientHead",
				g(u, "head"), "clientName", g(u, "name"), "clientSexy", g(u, "sexy"), "clientIntroduce", g(u, "introduce")),
				"funsNum", count(s.follows, "followed", g(u, "id")), "concernsNum", count(s.follows, "follower", g(u, "id")),
				"sharesNum", count(s.shares, "author", g(u, "id")), "concern", has(s.follows, "follower", me, "followed", id),
				"size", String.valueOf(list.size()), "shareList", list));
	}

	/** One share (its browse count goes up) with a page of its reviews. */
	static Map<String, Object> getOneShare(Store s, Req r) {
		Map<String, String> sh = find(s.shares, "id", r.get("clientShare.share_id").trim());
		String id = g(sh, "id"), me = r.get("clientShare.client_id").trim();
		if (!sh.isEmpty()) {
			sh.put("browse", String.valueOf(Integer.parseInt(sh.get("browse")) + 1));
		}
		String[] at = (g(sh, "location") + ",").split(",");
		return m("result", sh.isEmpty() ? "400" : "200", "content", m("inputTime", g(sh, "time"), "shareTitle",
				g(sh, "title"), "reviewNum", count(s.shareReviews, "share", id), "browseNum", g(sh, "browse"), "praiseNum",
				count(s.praises, "share", id), "hasPraise", has(s.praises, "share", id, "user", me), "shopName",
				g(sh, "shop").isEmpty() ? g(sh, "place") : g(sh, "shop"), "longitude", at.length > 1 ? at[0] : "",
				"latitude", at.length > 1 ? at[1] : "", "clientInfo", s.clientInfo(g(sh, "author")), "shareImgArray",
				Store.list(g(sh, "imgs")), "reviewList", Store.page(s.reviewList(s.shareReviews, "share", id), r)));
	}

	static Map<String, Object> addShareReview(Store s, Req r) {
		String share = r.get("reviewClientShare.client_share_id").trim(), who = r.get("reviewClientShare.review_share_reviewer")
				.trim(), text = r.get("reviewClientShare.review_share_content");
		if (find(s.shares, "id", share).isEmpty() || find(s.users, "id", who).isEmpty() || text.isBlank()) {
			return m("result", "400");
		}
		Store.add(s.shareReviews, "id", Store.newId(), "share", share, "reviewer", who, "content", text, "time", Store.now());
		return m("result", "200");
	}

	/** Praises a share once per user. */
	static Map<String, Object> updPraise(Store s, Req r) {
		String who = r.get("clientSharePraise.client_id").trim(), share = r.get("clientSharePraise.share_id").trim();
		if (find(s.shares, "id", share).isEmpty() || find(s.users, "id", who).isEmpty()) {
			return m("result", "400");
		}
		if (has(s.praises, "share", share, "user", who).equals("0")) {
			Store.add(s.praises, "share", share, "user", who, "time", Store.now());
		}
		return m("result", "200");
	}

	/** myClient_id follows client_id, or stops following. */
	static Map<String, Object> updConcern(Store s, Req r) {
		String id = r.get("clientConcern.client_id").trim(), me = r.get("clientConcern.myClient_id").trim();
		if (find(s.users, "id", id).isEmpty() || find(s.users, "id", me).isEmpty() || id.equals(me)) {
			return m("result", "400", "concern", "0");
		}
		return m("result", "200", "concern", Store.toggle(s.follows, "follower", me, "followed", id));
	}

	/** Reviews (msgType "0") and praises ("1") by others on the user's shares, newest first. */
	static Map<String, Object> getNewMsg(Store s, Req r) {
		String me = r.get("clientEntity.client_id").trim();
		List<Map<String, Object>> msgs = new ArrayList<>();
		for (Map<String, String> sh : Store.where(s.shares, "author", me)) {
			for (Map<String, String> rv : Store.newest(Store.where(s.shareReviews, "share", sh.get("id")))) {
				if (!me.equals(rv.get("reviewer"))) {
					msgs.add(m("shareId", sh.get("id"), "msgType", "0", "content", rv.get("content"), "img",
							Store.first(sh.get("imgs")), "inputTime", rv.get("time"), "clientInfo", s.clientInfo(rv.get("reviewer"))));
				}
			}
			for (Map<String, String> p : Store.newest(Store.where(s.praises, "share", sh.get("id")))) {
				if (!me.equals(p.get("user"))) {
					msgs.add(m("shareId", sh.get("id"), "msgType", "1", "content", "", "img", Store.first(sh.get("imgs")),
							"inputTime", p.get("time"), "clientInfo", s.clientInfo(p.get("user"))));
				}
			}
		}
		msgs.sort(Comparator.comparing(x -> (String) x.get("inputTime"), Comparator.reverseOrder()));
		return sized(find(s.users, "id", me).isEmpty() ? "400" : "200", "msgList", Store.page(msgs, r));
	}

	/** Deletes a share with its reviews and praises; "1002" for an unknown one. */
	static Map<String, Object> delShare(Store s, Req r) {
		String id = r.get("clientShare.share_id").trim();
		if (!s.shares.removeIf(sh -> id.equals(sh.get("id")))) {
			return m("result", "1002");
		}
		s.shareReviews.removeIf(x -> id.equals(x.get("share")));
		s.praises.removeIf(x -> id.equals(x.get("share")));
		return m("result", "200");
	}
}
