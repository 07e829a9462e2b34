/*
 * Stand-in for the app's server, written for this project: the records it keeps.
 * Named collections of Gson JsonObjects held in memory, loaded from a JSON object of the
 * shape {"collection": [ {...}, ... ], ...}; keys starting with "_" are notes.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Store {
	/** Request fields that page a list and never filter it. */
	static final Set<String> PAGING = new HashSet<String>(Arrays.asList("page", "rows", "pageIndex", "pageSize"));

	private final Map<String, List<JsonObject>> data = new LinkedHashMap<String, List<JsonObject>>();

	public Store(JsonObject init) {
		if (init == null) return;
		for (Map.Entry<String, JsonElement> e : init.entrySet()) {
			if (e.getKey().startsWith("_")) continue; // notes, not records
			for (JsonElement rec : e.getValue().getAsJsonArray()) put(e.getKey(), rec.getAsJsonObject());
		}
	}

	private Path filesDir;
	private String root;

	/** Where the server keeps uploaded files, and its own address (http://host:port). */
	void files(Path dir, String root) {
		filesDir = dir;
		this.root = root;
	}

	/** The server's own address, http://host:port. */
	public String root() {
		return root;
	}

	/** Keeps an uploaded file under the name and answers its address. */
	public String saveFile(String name, byte[] content) {
		try {
			Files.write(filesDir.resolve(name), content);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return root + "/files/" + name;
	}

	public static Store load(String path) throws IOException {
		if (path == null) return new Store(null);
		String json = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
		return new Store(JsonParser.parseString(json).getAsJsonObject());
	}

	private List<JsonObject> coll(String name) {
		List<JsonObject> list = data.get(name);
		if (list == null) data.put(name, list = new ArrayList<JsonObject>());
		return list;
	}

	/** The records of a collection (a copy of the list; the records themselves are the stored ones). */
	public synchronized List<JsonObject> records(String collection) {
		return new ArrayList<JsonObject>(coll(collection));
	}

	public synchronized JsonObject put(String collection, JsonObject record) {
		coll(collection).add(record);
		return record;
	}

	/** The string value of a field, or null when it is missing, null or not a plain value. */
	public static String str(JsonObject o, String field) {
		JsonElement e = o == null ? null : o.get(field);
		return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
	}

	/**
	 * Records whose fields equal the filter's non-empty string fields. Paging fields, and fields
	 * that no record of the collection has, do not filter.
	 */
	public synchronized List<JsonObject> find(String collection, JsonObject filter) {
		List<JsonObject> all = coll(collection);
		Set<String> known = new HashSet<String>();
		for (JsonObject r : all) known.addAll(r.keySet());
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject r : all) {
			boolean ok = true;
			for (Map.Entry<String, JsonElement> f : filter.entrySet()) {
				JsonElement v = f.getValue();
				if (PAGING.contains(f.getKey()) || !known.contains(f.getKey()) || !v.isJsonPrimitive()
						|| !v.getAsJsonPrimitive().isString() || v.getAsString().isEmpty()) continue;
				if (!v.getAsString().equals(str(r, f.getKey()))) { ok = false; break; }
			}
			if (ok) out.add(r);
		}
		return out;
	}

	/** The first record whose field equals the value, or null. */
	public synchronized JsonObject first(String collection, String field, String value) {
		for (JsonObject r : coll(collection)) if (value != null && value.equals(str(r, field))) return r;
		return null;
	}

	/**
	 * Inserts the record with a new key (one above the highest numeric key) when its key field is
	 * empty, or when no record has that key; else merges its fields into the stored record.
	 * "result" is not stored. Returns the stored record.
	 */
	public synchronized JsonObject save(String collection, String keyField, JsonObject req) {
		String key = str(req, keyField);
		JsonObject rec = key == null || key.isEmpty() ? null : first(collection, keyField, key);
		if (rec == null) {
			rec = put(collection, new JsonObject());
			if (key == null || key.isEmpty()) key = String.valueOf(maxKey(collection, keyField) + 1);
		}
		for (Map.Entry<String, JsonElement> f : req.entrySet()) {
			if (!f.getKey().equals("result")) rec.add(f.getKey(), f.getValue().deepCopy());
		}
		rec.addProperty(keyField, key);
		return rec;
	}

	private long maxKey(String collection, String keyField) {
		long max = 0;
		for (JsonObject r : coll(collection)) {
			try {
				max = Math.max(max, Long.parseLong(str(r, keyField)));
			} catch (NumberFormatException ignored) {
				// keys that are not numbers take no part in numbering
			}
		}
		return max;
	}

	/** Removes the record with that key; false when there is none. */
	public synchronized boolean delete(String collection, String keyField, String key) {
		JsonObject rec = first(collection, keyField, key);
		return rec != null && coll(collection).remove(rec);
	}
}
