/*
 * Stand-in for the app's server, written for this project: the one table of its operations.
 * Each line names an operation the app sends, its verb and collection (and for save and delete
 * the key field), or a handler that computes the answer from the store and the request.
 * Add lines under your area's marker; put handlers in a class of your own (see LoginHandlers).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Ops {
	/** Computes one operation's answer. Runs while the store is locked. */
	public interface Handler {
		JsonElement handle(Store s, JsonObject req);
	}

	private static final Map<String, Handler> TABLE = new HashMap<String, Handler>();

	static {
		// area: framework/login

		custom("login", LoginHandlers::login);
		custom("editUserPassword", LoginHandlers::editUserPassword);

		// area 3 pickers


		// area 4 map


		// area 5 customers


		// area 6 opportunities, workflow, notices


		// area 7 work logs


		// area 8 home, visits, history, feed


		// area 9 more, products


	}

	private Ops() {
	}

	/** The handler of an operation, or null when the table has none. */
	public static Handler get(String op) {
		return TABLE.get(op);
	}

	// ---- verbs ----

	/** Answers the matching records as an array, paged by page/rows or pageIndex/pageSize (from 1). */
	static void list(String op, final String coll) {
		custom(op, (s, req) -> {
			List<JsonObject> found = s.find(coll, req);
			int size = num(req, "rows", num(req, "pageSize", 0));
			int page = Math.max(1, num(req, "page", num(req, "pageIndex", 1)));
			int from = size > 0 ? Math.min(found.size(), (page - 1) * size) : 0;
			int to = size > 0 ? Math.min(found.size(), from + size) : found.size();
			JsonArray out = new JsonArray();
			for (JsonObject r : found.subList(from, to)) out.add(r.deepCopy());
			return out;
		});
	}

	/** Answers the first matching record, or an empty object. */
	static void get(String op, final String coll) {
		custom(op, (s, req) -> {
			List<JsonObject> found = s.find(coll, req);
			return found.isEmpty() ? new JsonObject() : found.get(0).deepCopy();
		});
	}

	/** Inserts or updates by key; answers the stored record with result "1". */
	static void save(String op, final String coll, final String key) {
		custom(op, (s, req) -> ok(s.save(coll, key, req).deepCopy()));
	}

	/** Deletes by key; answers result "1", or "0" when no record has the key. */
	static void delete(String op, final String coll, final String key) {
		custom(op, (s, req) -> {
			JsonObject out = new JsonObject();
			out.addProperty("result", s.delete(coll, key, Store.str(req, key)) ? "1" : "0");
			return out;
		});
	}

	/** Answers result "1" and the number of matching records in "count". */
	static void count(String op, final String coll) {
		custom(op, (s, req) -> {
			JsonObject out = ok(new JsonObject());
			out.addProperty("count", String.valueOf(s.find(coll, req).size()));
			return out;
		});
	}

	static void custom(String op, Handler h) {
		if (TABLE.put(op, h) != null) throw new IllegalStateException("operation listed twice: " + op);
	}

	// ---- helpers for handlers ----

	/** Sets result "1" on the object and returns it. */
	public static JsonObject ok(JsonObject o) {
		o.addProperty("result", "1");
		return o;
	}

	/** An object holding only the given result code. */
	public static JsonObject result(String code) {
		JsonObject o = new JsonObject();
		o.addProperty("result", code);
		return o;
	}

	static int num(JsonObject o, String field, int dflt) {
		try {
			String v = Store.str(o, field);
			return v == null || v.isEmpty() ? dflt : Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}
}
