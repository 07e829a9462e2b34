/*
 * Stand-in for the app service's web pages (/weix/NAME.shtml), written for this project: the one
 * table of pages. Each page is plain HTML built from the store. A form posts back to its own
 * address (query included); the post saves through the store and its answer calls the app's
 * JavaScript bridge myObj.success().
 */
package stubserver;

import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public final class Pages {
	/** One page: its HTML for a GET, and for a POST of its form (null when it takes none). */
	public interface Page {
		String get(Store s, Map<String, String> query);

		default String post(Store s, Map<String, String> query, Map<String, String> form) {
			return null;
		}
	}

	private static final Map<String, Page> TABLE = new HashMap<String, Page>();

	static {
		// customers
		page("toKiAddPageWithH5", CustomerHandlers.customerForm("录入客户"));
		page("toKiEditPageWithH5", CustomerHandlers.customerForm("编辑客户"));
		page("toKiInfoPageWithH5", CustomerHandlers::customerInfo);

		// business card
		page("userCard", HomeAndAttendanceHandlers::cardPage);

		// opportunities
		page("toBizOppsCustomH5", OpportunityAndApprovalHandlers.opportunityForm("新建商机", false));
		page("toUpdateBizOppsCustomH5", OpportunityAndApprovalHandlers.opportunityForm("修改商机", true));
		page("toDetailBizOppsCustomH5", OpportunityAndApprovalHandlers::opportunityDetail);

		// product shares
		page("productShare", StatisticsAndProductHandlers::sharePage);


	}

	private Pages() {
	}

	/** The page of a name (the path between /weix/ and .shtml), or null. */
	public static Page get(String name) {
		return TABLE.get(name);
	}

	static void page(String name, Page p) {
		if (TABLE.put(name, p) != null) throw new IllegalStateException("page listed twice: " + name);
	}

	/**
	 * A form over one record of a collection: fields are "name:label" ("name:label:hidden" for a
	 * hidden input), filled from the record whose key the query names. The post stores the query's
	 * and the form's fields (beforeSave, if given, adds its own) into that record, or a new one.
	 */
	public static Page form(final String title, final String coll, final String key, final String[] fields,
			final String extraHtml, final BiConsumer<Store, JsonObject> beforeSave) {
		return new Page() {
			public String get(Store s, Map<String, String> query) {
				JsonObject rec = s.first(coll, key, query.get(key));
				StringBuilder b = new StringBuilder("<form method=\"post\">");
				for (String f : fields) {
					String[] p = f.split(":");
					String v = esc(Store.str(rec, p[0]));
					if (p.length > 2) {
						b.append("<input type=\"hidden\" id=\"").append(p[0]).append("\" name=\"").append(p[0])
								.append("\" value=\"").append(v).append("\">");
					} else {
						b.append("<p><label>").append(esc(p[1])).append(" <input id=\"").append(p[0])
								.append("\" name=\"").append(p[0]).append("\" value=\"").append(v).append("\"></label></p>");
					}
				}
				b.append(extraHtml == null ? "" : extraHtml).append("<p><button type=\"submit\">保存</button></p></form>");
				return html(title, b.toString());
			}

			public String post(Store s, Map<String, String> query, Map<String, String> form) {
				JsonObject req = new JsonObject();
				for (Map.Entry<String, String> e : query.entrySet()) req.addProperty(e.getKey(), e.getValue());
				for (Map.Entry<String, String> e : form.entrySet()) req.addProperty(e.getKey(), e.getValue());
				if (beforeSave != null) beforeSave.accept(s, req);
				s.save(coll, key, req);
				return html(title, "<p>保存成功</p><script>if (window.myObj) myObj.success();</script>");
			}
		};
	}

	/** A whole page around a body. */
	public static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
				+ "content=\"width=device-width\"><title>" + esc(title) + "</title></head><body><h3>" + esc(title)
				+ "</h3>" + body + "</body></html>";
	}

	/** Text made safe inside HTML (and inside a quoted attribute); null becomes "". */
	public static String esc(String v) {
		return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}

	/** The fields of a query string or a url-encoded form body. */
	static Map<String, String> decode(String raw) {
		Map<String, String> out = new LinkedHashMap<String, String>();
		if (raw == null || raw.isEmpty()) return out;
		try {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (pair.isEmpty()) continue;
				out.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return out;
	}
}
