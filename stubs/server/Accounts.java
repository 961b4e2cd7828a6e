// Replacement for the app's own server: account calls.
package server;

import static server.SjlxServer.m;
import static server.Store.find;
import static server.Store.g;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;

import server.SjlxServer.Handler;
import server.SjlxServer.Part;
import server.SjlxServer.Req;

final class Accounts {

	private static final SecureRandom RANDOM = new SecureRandom();

	private Accounts() {
	}

	static void routes(Map<String, Handler> r) {
		r.put("clientForApp!getConfirmation", Accounts::getConfirmation);
		r.put("clientForApp!login", Accounts::login);
		r.put("clientForApp!getInfo", Accounts::getInfo);
		r.put("client!saveInfo", Accounts::saveInfo);
		r.put("clientForApp!addSuggestion", Accounts::addSuggestion);
		r.put("clientForApp!updCollection", Accounts::updCollection);
	}

	/** Finds or creates the user of the phone and issues a code. */
	static Map<String, Object> getConfirmation(Store s, Req r) {
		String phone = r.get("clientEntity.client_phone").trim();
		if (phone.isEmpty()) {
			return m("result", "400", "content", m("token", ""));
		}
		Map<String, String> u = find(s.users, "phone", phone);
		if (u.isEmpty()) {
			u = Store.add(s.users, "id", Store.newId(), "phone", phone, "name",
					"用户" + phone.substring(Math.max(0, phone.length() - 4)), "head", "", "sexy", "0", "birth", "", "introduce", "");
		}
		u.put("phone_id", r.get("clientEntity.phone_id"));
		// Stands in for the SMS gateway: the code is kept for codeFor(phone) and printed instead of sent.
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		s.codes.put(phone, code);
		System.out.println("[server] SMS code for " + phone + ": " + code);
		return m("result", "200", "content", m("token", Store.token(u)));
	}

	/** Logs in with the last code issued for the phone; "300" otherwise. */
	static Map<String, Object> login(Store s, Req r) {
		String phone = r.get("clientEntity.client_phone").trim(), code = s.codes.get(phone);
		Map<String, String> u = find(s.users, "phone", phone);
		if (u.isEmpty() || code == null || !code.equals(r.get("clientEntity.captcha").trim())) {
			return m("result", "300", "content", m("token", "", "clientId", ""));
		}
		return m("result", "200", "content", m("token", Store.token(u), "clientId", u.get("id")));
	}

	static Map<String, Object> getInfo(Store s, Req r) {
		Map<String, String> u = find(s.users, "id", r.get("clientEntity.client_id").trim());
		String id = g(u, "id");
		return m("result", u.isEmpty() ? "400" : "200", "content", m("token", u.isEmpty() ? "" : Store.token(u),
				"client_head", g(u, "head"), "client_name", g(u, "name"), "client_sexy", g(u, "sexy"), "client_birth",
				g(u, "birth"), "client_introduce", g(u, "introduce"), "concernNum", Store.count(s.follows, "follower", id),
				"funsNum", Store.count(s.follows, "followed", id), "sahreNum", Store.count(s.shares, "author", id)));
	}

	/** Stores the sent profile fields and, if a file came, the new head. */
	static Map<String, Object> saveInfo(Store s, Req r) {
		Map<String, String> u = find(s.users, "id", r.get("clientEntity.client_id").trim());
		if (u.isEmpty()) {
			return m("result", "400", "content", m("token", ""));
		}
		for (String k : List.of("name", "sexy", "birth", "introduce")) {
			if (r.p.containsKey("clientEntity.client_" + k)) {
				u.put(k, r.get("clientEntity.client_" + k));
			}
		}
		Part head = r.files.get("client_head");
		if (head != null) {
			u.put("head", s.save("head", head));
		}
		return m("result", "200", "content", m("token", Store.token(u)));
	}

	static Map<String, Object> addSuggestion(Store s, Req r) {
		String phone = r.get("clientEntity.client_phone").trim(), text = r.get("suggestionEntity.sug_content");
		if (text.isBlank()) {
			return m("result", "400", "content", m("token", ""));
		}
		Store.add(s.suggestions, "phone", phone, "content", text, "time", Store.now());
		return m("result", "200", "content", m("token", Store.token(find(s.users, "phone", phone))));
	}

	/** Toggles the user's collection of a dish. */
	static Map<String, Object> updCollection(Store s, Req r) {
		String id = r.get("myCollection.client_id").trim(), dish = r.get("myCollection.item_dishes_id").trim();
		if (find(s.users, "id", id).isEmpty() || find(s.dishes, "id", dish).isEmpty()) {
			return m("result", "400", "collection", "0");
		}
		return m("result", "200", "collection", Store.toggle(s.collections, "user", id, "dish", dish));
	}
}
