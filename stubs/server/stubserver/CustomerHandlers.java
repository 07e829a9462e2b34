/*
 * Stand-in for the app's server, written for this project: the customer operations and the
 * customer web pages, computed from the "customer" collection (key kiId, owner userId, members
 * by parentId), the visits in "cracked", their comments in "crackedComment" and the users.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class CustomerHandlers {
	private static final String[] CUSTOMER_FIELDS = {"kiName:客户名称", "kiPhone1:手机", "kiTel:固定电话",
			"kiEmail:邮箱", "kiCompany:公司", "kiDuty:职务", "kiAddress:地址", "location:地图位置",
			"longitude:经度:hidden", "latitude:纬度:hidden", "kiContacts:联系人", "kiContactsPhone:联系人电话", "remark:备注"};
	private static final String CUSTOMER_SCRIPT = "<p><button type=\"button\" onclick=\"myObj.addressGps()\">地图选点</button> "
			+ "<button type=\"button\" onclick=\"myObj.contacts()\">通讯录</button></p><script>"
			+ "function set(id, v) { document.getElementById(id).value = v; }"
			+ "function gainAddressGps(l, lng, lat) { set('location', l); set('longitude', lng); set('latitude', lat); }"
			+ "function saveContacts(n, p) { set('kiContacts', n); set('kiContactsPhone', p); }</script>";

	private CustomerHandlers() {
	}

	// ---- pages ----

	/** toKiAddPageWithH5?userId / toKiEditPageWithH5?userId&kiId: the customer form. */
	static Pages.Page customerForm(String title) {
		return Pages.form(title, "customer", "kiId", CUSTOMER_FIELDS, CUSTOMER_SCRIPT, CustomerHandlers::stamp);
	}

	/** toKiInfoPageWithH5?kiId: the customer's fields, and its phones with call and SMS links. */
	static String customerInfo(Store s, Map<String, String> q) {
		JsonObject c = s.first("customer", "kiId", q.get("kiId"));
		if (c == null) return Pages.html("客户信息", "<p>暂无客户信息</p>");
		StringBuilder b = new StringBuilder();
		for (String f : CUSTOMER_FIELDS) {
			String[] p = f.split(":");
			if (p.length == 2) b.append("<p>").append(p[1]).append("：").append(Pages.esc(Store.str(c, p[0]))).append("</p>");
		}
		contactRow(b, c, Store.str(c, "kiName"), Store.str(c, "kiPhone1"));
		contactRow(b, c, Store.str(c, "kiContacts"), Store.str(c, "kiContactsPhone"));
		return Pages.html("客户信息", b.toString());
	}

	private static void contactRow(StringBuilder b, JsonObject c, String name, String phone) {
		if (phone == null || phone.isEmpty()) return;
		String args = js(Store.str(c, "kiId")) + "," + js(name) + "," + js(phone) + "," + js(Store.str(c, "kiName"));
		b.append("<p>").append(Pages.esc(name)).append(" ").append(Pages.esc(phone))
				.append(" <a href=\"#\" onclick=\"myObj.call(").append(Pages.esc(js(phone))).append(");return false\">电话</a>")
				.append(" <a href=\"#\" onclick=\"myObj.startActivity(").append(Pages.esc(args)).append(");return false\">短信</a></p>");
	}

	private static String js(String v) {
		return "'" + String.valueOf(v).replace("\\", "\\\\").replace("'", "\\'") + "'";
	}

	// ---- operations ----

	/**
	 * Before a customer is saved: its update time; a new one also gets its creation time, no
	 * contacts yet and the company of its owner; an existing one keeps its owner.
	 */
	static void stamp(Store s, JsonObject req) {
		String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		req.addProperty("updateTime", now);
		if (s.first("customer", "kiId", Store.str(req, "kiId")) != null) {
			req.remove("userId");
			return;
		}
		JsonObject owner = s.first("user", "userId", Store.str(req, "userId"));
		req.addProperty("createTime", now);
		req.addProperty("touchCount", "0");
		req.addProperty("isCompanyKi", "1".equals(Store.str(req, "isCompany")) ? "1" : "0");
		if (owner != null) {
			req.addProperty("saasFlag", Store.str(owner, "saasFlag"));
			req.addProperty("principalUserName", Store.str(owner, "name"));
		}
	}

	/** insertKi / updateKi: the customer saved (see stamp) with the name of its industry kiOutsales (dic flag 10); result "1". */
	static JsonElement saveKi(Store s, JsonObject req) {
		stamp(s, req);
		for (JsonObject d : s.records("dic")) {
			if ("10".equals(Store.str(d, "flag")) && String.valueOf(Store.str(d, "dicId")).equals(Store.str(req, "kiOutsales"))) req.addProperty("kiOutsalesx", Store.str(d, "dicName"));
		}
		return Ops.ok(s.save("customer", "kiId", req).deepCopy());
	}

	/**
	 * searchKi: TransClientModel -> the customers of queryId when given, else of the user
	 * (isManager "1"), else of the user's company; kiName matches a part of the name; sorted by
	 * update time (gxsjpx), contact count (jcccdx) or deal amount (gcjedx) "asc"/"desc"; pType
	 * "14" / "15" keeps the new / never visited ones (see reminded); paged by
	 * page and rows, 10 a page when rows is 0 or not sent (all when no page is sent); shown as
	 * rows (see shown).
	 */
	static JsonElement searchKi(Store s, JsonObject req) {
		String me = Store.str(req, "userId"), queryId = Store.str(req, "queryId"), name = Store.str(req, "kiName");
		String company = Store.str(s.first("user", "userId", me), "saasFlag");
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject c : s.records("customer")) {
			String owner = Store.str(c, "userId");
			boolean mine = queryId != null && !queryId.isEmpty() ? queryId.equals(owner)
					: "1".equals(Store.str(req, "isManager")) ? String.valueOf(me).equals(owner)
					: company == null || company.equals(Store.str(s.first("user", "userId", owner), "saasFlag"));
			if (mine && (name == null || String.valueOf(Store.str(c, "kiName")).contains(name)) && reminded(s, c, Store.str(req, "pType"))) found.add(c);
		}
		sort(found, req, "gxsjpx", "updateTime", false);
		sort(found, req, "jcccdx", "touchCount", true);
		sort(found, req, "gcjedx", "dealAmount", true);
		return shown(page(found, req, req.has("page") ? 10 : 0));
	}

	/**
	 * Customer rows as the lists show them: isHideKiInfo "0" when the record has none, and contacts,
	 * its contact person {contactId = kiId, name = kiContacts, phone = kiContactsPhone} when it has one.
	 */
	private static JsonArray shown(JsonArray rows) {
		for (JsonElement e : rows) {
			JsonObject c = e.getAsJsonObject();
			if (!c.has("isHideKiInfo")) c.addProperty("isHideKiInfo", "0");
			JsonArray contacts = new JsonArray();
			String name = Store.str(c, "kiContacts");
			if (name != null && !name.trim().isEmpty()) {
				JsonObject person = new JsonObject();
				person.addProperty("contactId", Store.str(c, "kiId"));
				person.addProperty("name", name);
				person.addProperty("phone", Store.str(c, "kiContactsPhone"));
				contacts.add(person);
			}
			c.add("contacts", contacts);
		}
		return rows;
	}

	/** The reminder lists' pType: "14" customers added this month, "15" customers never visited; else any. */
	private static boolean reminded(Store s, JsonObject c, String pType) {
		if ("14".equals(pType)) return String.valueOf(Store.str(c, "createTime")).startsWith(LocalDateTime.now().toString().substring(0, 7));
		return !"15".equals(pType) || s.first("cracked", "kiId", Store.str(c, "kiId")) == null;
	}

	private static void sort(List<JsonObject> list, JsonObject req, String by, final String field, boolean number) {
		String order = Store.str(req, by);
		if (order == null) return;
		Comparator<JsonObject> c = number
				? Comparator.comparingDouble((JsonObject r) -> { try { return Double.parseDouble(Store.str(r, field)); } catch (RuntimeException e) { return 0; } })
				: Comparator.comparing((JsonObject r) -> String.valueOf(Store.str(r, field)));
		list.sort("desc".equals(order) ? c.reversed() : c);
	}

	/** The records of a page (page from 1; rows, or the default size when rows is 0 or not sent; size 0 = all) as an array. */
	static JsonArray page(List<JsonObject> all, JsonObject req, int dflt) {
		int size = Ops.num(req, "rows", 0) > 0 ? Ops.num(req, "rows", 0) : dflt, page = Math.max(1, Ops.num(req, "page", 1));
		JsonArray out = new JsonArray();
		int from = size > 0 ? (page - 1) * size : 0;
		for (int i = from; i < all.size() && (size == 0 || i < from + size); i++) out.add(all.get(i).deepCopy());
		return out;
	}

	/**
	 * checkKi: {userId, saasFlag, kiPhone1, kiPhone2} -> the customer of the company with one of
	 * these phones, kiType "1" and kiListTime the date of its latest visit ("" none); or kiType "0"
	 * when there is none.
	 */
	static JsonElement checkKi(Store s, JsonObject req) {
		for (JsonObject c : s.records("customer")) {
			String saas = Store.str(req, "saasFlag");
			if (saas != null && !saas.equals(Store.str(c, "saasFlag"))) continue;
			for (String f : new String[] {"kiPhone1", "kiPhone2"}) {
				String phone = Store.str(req, f);
				if (phone != null && !phone.isEmpty() && (phone.equals(Store.str(c, "kiPhone1")) || phone.equals(Store.str(c, "kiPhone2")))) {
					JsonObject out = Ops.ok(c.deepCopy());
					out.addProperty("kiType", "1");
					String last = "";
					for (JsonObject v : s.records("cracked")) {
						if (String.valueOf(Store.str(c, "kiId")).equals(Store.str(v, "kiId")) && String.valueOf(Store.str(v, "date")).compareTo(last) > 0) last = Store.str(v, "date");
					}
					out.addProperty("kiListTime", last);
					return out;
				}
			}
		}
		JsonObject out = Ops.ok(new JsonObject());
		out.addProperty("kiType", "0");
		out.addProperty("kiListTime", "");
		return out;
	}

	/** searchKiByID: {kiId} -> the customer with its members (parentId = kiId) in kiList. */
	static JsonElement searchKiById(Store s, JsonObject req) {
		JsonObject c = s.first("customer", "kiId", Store.str(req, "kiId"));
		if (c == null) return new JsonObject();
		JsonObject out = c.deepCopy();
		JsonObject members = new JsonObject();
		members.addProperty("parentId", Store.str(c, "kiId"));
		out.add("kiList", shown(page(s.find("customer", members), members, 0)));
		return out;
	}

	/** searchCompanyKi: {saasFlag} -> the company customers as choices {dicId = kiId, dicName = kiName}. */
	static JsonElement searchCompanyKi(Store s, JsonObject req) {
		JsonArray out = new JsonArray();
		for (JsonObject c : s.records("customer")) {
			String saas = Store.str(req, "saasFlag");
			if (!"1".equals(Store.str(c, "isCompany")) || saas != null && !saas.equals(Store.str(c, "saasFlag"))) continue;
			JsonObject m = new JsonObject();
			m.addProperty("dicId", Store.str(c, "kiId"));
			m.addProperty("dicName", Store.str(c, "kiName"));
			out.add(m);
		}
		return out;
	}

	/**
	 * getFreezingAndReviewCustomerInfo: {userId, promptType, page, rows} -> the user's customers
	 * whose promptType is the one asked for (9 dormant, 10 to revisit, 12 frozen).
	 */
	static JsonElement remindedKi(Store s, JsonObject req) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject c : s.records("customer")) {
			if (String.valueOf(Store.str(c, "userId")).equals(Store.str(req, "userId"))
					&& String.valueOf(Store.str(c, "promptType")).equals(Store.str(req, "promptType"))) found.add(c);
		}
		return shown(page(found, req, 0));
	}

	/** searchKiSalesContractList: {kiId, page} -> the customer's contracts, whoever asks; 15 a page. */
	static JsonElement kiContracts(Store s, JsonObject req) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject c : s.records("contract")) if (String.valueOf(Store.str(req, "kiId")).equals(Store.str(c, "kiId"))) found.add(c);
		return page(found, req, 15);
	}

	/**
	 * searchKiVisitInfo: {kiId, crackedType, startTime, endTime (yyyy-MM-dd), page, rows} -> the
	 * customer's header and its visits (from "cracked", newest first) with their comments and the
	 * name of the contact chosen (see shown; "" none).
	 */
	static JsonElement searchKiVisitInfo(Store s, JsonObject req) {
		String kiId = Store.str(req, "kiId"), type = Store.str(req, "crackedType");
		String from = Store.str(req, "startTime"), to = Store.str(req, "endTime");
		JsonObject c = s.first("customer", "kiId", kiId);
		List<JsonObject> visits = new ArrayList<JsonObject>();
		for (JsonObject v : s.records("cracked")) {
			String date = String.valueOf(Store.str(v, "date"));
			if (!String.valueOf(kiId).equals(Store.str(v, "kiId")) || type != null && !type.isEmpty() && !type.equals(Store.str(v, "crackedType"))
					|| from != null && from.matches("\\d{4}-\\d\\d-\\d\\d") && date.compareTo(from) < 0
					|| to != null && to.matches("\\d{4}-\\d\\d-\\d\\d") && date.compareTo(to) > 0) continue;
			JsonObject user = s.first("user", "userId", Store.str(v, "userId"));
			JsonObject t = s.first("crackedType", "crackedType", Store.str(v, "crackedType"));
			JsonObject comments = new JsonObject();
			comments.addProperty("workJobId", Store.str(v, "crackedId"));
			JsonArray list = page(s.find("crackedComment", comments), comments, 0);
			JsonObject r = new JsonObject();
			r.addProperty("crackedId", Store.str(v, "crackedId"));
			r.addProperty("workJobId", Store.str(v, "crackedId"));
			r.addProperty("crackedType", Store.str(v, "crackedType"));
			r.addProperty("crackedTypeName", Store.str(t, "crackedTypeName"));
			r.addProperty("crackedDate", date.length() >= 10 ? date.substring(5, 10) : date);
			String time = String.valueOf(Store.str(v, "time"));
			r.addProperty("crackedTime", date + " " + (time.length() >= 5 ? time.substring(0, 5) : time));
			r.addProperty("crackedName", Store.str(user, "name"));
			r.addProperty("departmentName", Store.str(user, "departmentname"));
			r.addProperty("content", Store.str(v, "workContent"));
			r.addProperty("address", Store.str(v, "crackedLocation"));
			r.addProperty("coordinate", Store.str(v, "coordinate"));
			r.addProperty("kiName", Store.str(v, "kiName"));
			String contact = Store.str(s.first("customer", "kiId", Store.str(v, "contactId")), "kiContacts");
			r.addProperty("contactName", contact == null ? "" : contact);
			r.add("commentList", list);
			r.addProperty("commentNumber", String.valueOf(list.size()));
			visits.add(r);
		}
		visits.sort(Comparator.comparing((JsonObject r) -> Store.str(r, "crackedTime")).reversed());
		JsonObject out = new JsonObject();
		if (c != null) {
			for (String[] f : new String[][] {{"kiName", "kiName"}, {"kiPosition", "kiDuty"}, {"kiCompany", "kiCompany"},
					{"kiTel", "kiPhone1"}, {"kiImages", "kiImages"}, {"isHideKiInfo", "isHideKiInfo"}}) {
				out.addProperty(f[0], Store.str(c, f[1]));
			}
		}
		out.addProperty("kiVisitCount", String.valueOf(visits.size()));
		out.add("list", page(visits, req, 0));
		return out;
	}

	/**
	 * saveCrackedComment: {workLogId = the visit, commentUserId, commentContent, flag "1" like / "2"
	 * comment} -> result "commentId,createTime,commentUserId", or "0" when the visit or the user is
	 * unknown. Stored with commentType "0" like / "2" comment, as the comment lists show them.
	 */
	static JsonElement saveCrackedComment(Store s, JsonObject req) {
		JsonObject user = s.first("user", "userId", Store.str(req, "commentUserId"));
		if (user == null || s.first("cracked", "crackedId", Store.str(req, "workLogId")) == null) return Ops.result("0");
		JsonObject c = new JsonObject();
		c.addProperty("workJobId", Store.str(req, "workLogId"));
		c.addProperty("commentType", "1".equals(Store.str(req, "flag")) ? "0" : "2");
		c.addProperty("commentUserId", Store.str(req, "commentUserId"));
		c.addProperty("createId", Store.str(req, "commentUserId"));
		c.addProperty("username", Store.str(user, "name"));
		c.addProperty("commentContent", Store.str(req, "commentContent"));
		c.addProperty("createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
		c = s.save("crackedComment", "commentId", c);
		return Ops.result(Store.str(c, "commentId") + "," + Store.str(c, "createTime") + "," + Store.str(req, "commentUserId"));
	}
}
