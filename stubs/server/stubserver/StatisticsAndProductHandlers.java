/*
 * Stand-in for the app's server, written for this project: statistics and performance, the
 * company address book, products and product shares, computed from the records that the other
 * operations keep: "user", "department" {deptId, deptName, departmentLever, saasFlag}, "customer"
 * {userId, kiName, kiPhone1, isCompanyKi, createTime},
 * the deals in "contract" {userId, kiId, kiName, productName, pactSumFee (ten thousand yuan),
 * signingDate}, "salesTarget" {userId, month, target}, the visits in "cracked" (check-ins with a
 * kiId: userId, kiName, kiPhone1, date, time, crackedLocation, workContent), "businessOpportunity"
 * {userId, kiName, salesDevelopment 1-4, productX4Name, purchaseDate, createTime}, the likes on
 * logs in "worklogComment" {workLogUserId, commentType "0", createTime}, "product" {id, name, url,
 * brandType, brand, price, ...}, "productShare", "shareCollect".
 * Dates are "yyyy-MM-dd..." strings; a month is matched by its "yyyy-MM" prefix.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class StatisticsAndProductHandlers {
	private static final String[] TYPE_NAMES = { "成交金额", "成交笔数", "销售达成率", "单均成交额", "拜访客户", "主管赞评" };

	private StatisticsAndProductHandlers() {
	}

	// ---- performance ----

	/** The users a board request covers: userId alone for a member (isManager "1") without a queryId, else those chosen. */
	private static Set<String> scope(Store s, JsonObject req) {
		String query = Store.str(req, "queryId");
		if ((query == null || query.isEmpty()) && "1".equals(Store.str(s.first("user", "userId", Store.str(req, "userId")), "isManager"))) {
			return one(Store.str(req, "userId"));
		}
		return chosen(s, req);
	}

	/** The users a request chose: queryId, else the users of departmentId, else userId. */
	private static Set<String> chosen(Store s, JsonObject req) {
		Set<String> ids = new HashSet<String>();
		String query = Store.str(req, "queryId"), dept = Store.str(req, "departmentId");
		if (query != null && !query.isEmpty()) {
			ids.add(query);
		} else if (dept != null && !dept.isEmpty()) {
			for (JsonObject u : s.records("user")) if (dept.equals(Store.str(u, "departmentId"))) ids.add(Store.str(u, "userId"));
		} else {
			ids.add(Store.str(req, "userId"));
		}
		return ids;
	}

	/** Records of a collection owned by those users, dated (field) in the month, with field eq = value if given. */
	static List<JsonObject> of(Store s, String coll, Set<String> users, String dateField, String month,
			String eq, String value) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject r : s.records(coll)) {
			if (users.contains(Store.str(r, "userId")) && String.valueOf(Store.str(r, dateField)).startsWith(String.valueOf(month))
					&& (eq == null || value.equals(Store.str(r, eq)))) out.add(r);
		}
		return out;
	}

	/**
	 * The visits (check-ins at a customer) of those users in the month, of the customer kind
	 * (see kind; null: all).
	 */
	static List<JsonObject> visits(Store s, Set<String> users, String month, String kind) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject v : of(s, "cracked", users, "date", month, null, null)) {
			String kiId = Store.str(v, "kiId");
			if (kiId != null && !kiId.isEmpty() && (kind == null || kind.equals(kind(s, v)))) out.add(v);
		}
		return out;
	}

	/** A visit's customer: "2" won (it has a deal), "0" new (added in the visit's month), else "1" potential. */
	private static String kind(Store s, JsonObject visit) {
		if (s.first("contract", "kiId", Store.str(visit, "kiId")) != null) return "2";
		JsonObject c = s.first("customer", "kiId", Store.str(visit, "kiId"));
		return String.valueOf(Store.str(c, "createTime")).startsWith(Store.str(visit, "date").substring(0, 7)) ? "0" : "1";
	}

	private static double sum(List<JsonObject> records, String field) {
		double total = 0;
		for (JsonObject r : records) total += Double.parseDouble(Store.str(r, field));
		return total;
	}

	static String num(double d) {
		return d == Math.rint(d) ? String.valueOf((long) d) : String.format("%.2f", d);
	}

	/** A figure of one ranking type (1-6, see TYPE_NAMES) for those users in the month. */
	private static double figure(Store s, Set<String> users, String month, int type) {
		List<JsonObject> deals = of(s, "contract", users, "signingDate", month, null, null);
		double amount = sum(deals, "pactSumFee");
		switch (type) {
		case 1: return amount;
		case 2: return deals.size();
		case 3:
			double target = sum(of(s, "salesTarget", users, "month", month, null, null), "target");
			return target == 0 ? 0 : Math.round(amount * 10000 / target) / 100.0;
		case 4: return deals.isEmpty() ? 0 : amount / deals.size();
		case 5: return visits(s, users, month, null).size();
		default:
			int likes = 0;
			for (JsonObject c : s.records("worklogComment")) {
				if ("0".equals(Store.str(c, "commentType")) && users.contains(Store.str(c, "workLogUserId"))
						&& String.valueOf(Store.str(c, "createTime")).startsWith(month)) likes++;
			}
			return likes;
		}
	}

	/**
	 * searchLineChart: LineChartDataModel{userId, title, year} -> per month 1-12 of the year
	 * {month, value}: the user's deal amount (新增客户金额统计), deals (成交笔数统计), visits
	 * (拜访统计) or new customers (新增客户统计; also 线上新增客户统计, as the app's
	 * 新增线上客户 reminder lists the month's new customers).
	 */
	static JsonElement searchLineChart(Store s, JsonObject req) {
		Set<String> me = one(Store.str(req, "userId"));
		String title = String.valueOf(Store.str(req, "title"));
		JsonArray out = new JsonArray();
		for (int m = 1; m <= 12; m++) {
			String month = Store.str(req, "year") + (m < 10 ? "-0" : "-") + m;
			double value;
			switch (title) {
			case "新增客户金额统计": value = figure(s, me, month, 1); break;
			case "成交笔数统计": value = figure(s, me, month, 2); break;
			case "拜访统计": value = figure(s, me, month, 5); break;
			default: value = of(s, "customer", me, "createTime", month, null, null).size();
			}
			JsonObject point = new JsonObject();
			point.addProperty("month", String.valueOf(m));
			point.addProperty("value", num(value));
			out.add(point);
		}
		return out;
	}

	/**
	 * getListForTarget: TransPerformanceBoardModel -> the same with MC1-MC12 for the month ymDate:
	 * new customers, deals, achieved % of target, deal amount; visits all, new, potential, won;
	 * opportunities at stages 1-4.
	 */
	static JsonElement getListForTarget(Store s, JsonObject req) {
		Set<String> users = scope(s, req);
		String m = Store.str(req, "ymDate");
		JsonObject out = req.deepCopy();
		double[] mc = { of(s, "customer", users, "createTime", m, null, null).size(), figure(s, users, m, 2),
				figure(s, users, m, 3), figure(s, users, m, 1), visits(s, users, m, null).size(),
				visits(s, users, m, "0").size(), visits(s, users, m, "1").size(), visits(s, users, m, "2").size(), 0, 0, 0, 0 };
		for (int stage = 1; stage <= 4; stage++) {
			mc[7 + stage] = of(s, "businessOpportunity", users, "createTime", m, "salesDevelopment", String.valueOf(stage)).size();
		}
		for (int i = 0; i < 12; i++) out.addProperty("MC" + (i + 1), num(mc[i]));
		return out;
	}

	/** The page (page, rows) of rows t2-t5 (for four fields) taken from those fields of the records (see value). */
	private static JsonArray rows(Store s, List<JsonObject> records, JsonObject req, String... fields) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject r : records) {
			JsonObject row = new JsonObject();
			for (int i = 0; i < fields.length; i++) row.addProperty(fields.length == 4 ? "t" + (i + 2) : fields[i], value(s, r, fields[i]));
			out.add(row);
		}
		return page(out, req);
	}

	/** A record's field; "userName" is its owner's name, "isCompanyKi" the kind of customer, "crackedTime" a visit's date and time. */
	private static String value(Store s, JsonObject r, String field) {
		switch (field) {
		case "userName": return Store.str(s.first("user", "userId", Store.str(r, "userId")), "name");
		case "isCompanyKi": return "1".equals(Store.str(r, field)) ? "公司客户" : "个人客户";
		case "crackedTime": return Store.str(r, "date") + " " + Store.str(r, "time");
		default: return Store.str(r, field);
		}
	}

	private static JsonArray page(List<JsonObject> all, JsonObject req) {
		int size = Ops.num(req, "rows", Ops.num(req, "row", 0)), page = Math.max(1, Ops.num(req, "page", 1));
		int from = size > 0 ? Math.min(all.size(), (page - 1) * size) : 0, to = size > 0 ? Math.min(all.size(), from + size) : all.size();
		JsonArray out = new JsonArray();
		for (JsonObject r : all.subList(from, to)) out.add(r);
		return out;
	}

	/** getListForTargetYJList: yjType 0 the new customers, 1 and 2 the deals of the month. */
	static JsonElement getListForTargetYJList(Store s, JsonObject req) {
		Set<String> users = scope(s, req);
		String m = Store.str(req, "ymDate"), type = Store.str(req, "yjType");
		if ("0".equals(type)) return rows(s, of(s, "customer", users, "createTime", m, null, null), req, "kiName", "kiPhone1", "isCompanyKi", "userName");
		return rows(s, of(s, "contract", users, "signingDate", m, null, null), req, "kiName", "signingDate",
				"2".equals(type) ? "pactSumFee" : "productName", "userName");
	}

	/** getListForTargetXDList: the visits of the month, to customers of kiType 0-2 (see kind; none or 3: all). */
	static JsonElement getListForTargetXDList(Store s, JsonObject req) {
		String type = Store.str(req, "kiType");
		return rows(s, visits(s, scope(s, req), Store.str(req, "ymDate"), "3".equals(type) ? null : type), req,
				"kiName", "kiPhone1", "crackedTime", "crackedLocation", "workContent");
	}

	/** getListForTargetBusiness: the month's opportunities at stage salesDevelopment: customer, product, purchase date, owner. */
	static JsonElement getListForTargetBusiness(Store s, JsonObject req) {
		return rows(s, of(s, "businessOpportunity", scope(s, req), "createTime", Store.str(req, "ymDate"), "salesDevelopment",
				Store.str(req, "salesDevelopment")), req, "kiName", "productX4Name", "purchaseDate", "userName");
	}

	/** The users of the requester's company (saasFlag), of companyId when given. */
	private static List<JsonObject> company(Store s, JsonObject req) {
		JsonObject me = s.first("user", "userId", Store.str(req, "userId"));
		String company = Store.str(req, "companyId");
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject u : s.records("user")) {
			if (me != null && String.valueOf(Store.str(me, "saasFlag")).equals(String.valueOf(Store.str(u, "saasFlag")))
					&& (company == null || company.isEmpty() || company.equals(Store.str(u, "companyId")))) out.add(u);
		}
		return out;
	}

	/** Gives the row its figure as "count". */
	private static JsonObject counted(JsonObject row, double figure) {
		row.addProperty("count", num(figure));
		return row;
	}

	/** Sorts rows by their count, highest first, and numbers them (equal counts share a place). */
	private static List<JsonObject> rank(List<JsonObject> rows) {
		Collections.sort(rows, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Double.compare(Double.parseDouble(Store.str(b, "count")), Double.parseDouble(Store.str(a, "count")));
			}
		});
		for (int i = 0; i < rows.size(); i++) {
			boolean tie = i > 0 && Store.str(rows.get(i), "count").equals(Store.str(rows.get(i - 1), "count"));
			rows.get(i).addProperty("rownum", tie ? Store.str(rows.get(i - 1), "rownum") : String.valueOf(i + 1));
		}
		return rows;
	}

	static Set<String> one(String userId) {
		return new HashSet<String>(Collections.singleton(userId));
	}

	/** searchUserByCompany: the company's people ranked by the type's figure in month pmDate. */
	static JsonElement searchUserByCompany(Store s, JsonObject req) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject u : company(s, req)) {
			JsonObject row = new JsonObject();
			row.addProperty("userName", Store.str(u, "name"));
			row.addProperty("departmentName", Store.str(u, "departmentname"));
			row.addProperty("userImage", Store.str(u, "userImage"));
			rows.add(counted(row, figure(s, one(Store.str(u, "userId")), Store.str(req, "pmDate"), Ops.num(req, "type", 1))));
		}
		return page(rank(rows), req);
	}

	/** searchUserByDepartment: the company's departments ranked by their people's figures. */
	static JsonElement searchUserByDepartment(Store s, JsonObject req) {
		Map<String, Set<String>> depts = new LinkedHashMap<String, Set<String>>();
		for (JsonObject u : company(s, req)) {
			String d = Store.str(u, "departmentname");
			if (!depts.containsKey(d)) depts.put(d, new HashSet<String>());
			depts.get(d).add(Store.str(u, "userId"));
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Map.Entry<String, Set<String>> d : depts.entrySet()) {
			JsonObject row = new JsonObject();
			row.addProperty("departmentName", d.getKey());
			rows.add(counted(row, figure(s, d.getValue(), Store.str(req, "pmDate"), Ops.num(req, "type", 1))));
		}
		return page(rank(rows), req);
	}

	/** searchUserByIndividual: for userId, one row per ranking type: the figure and the place in the company. */
	static JsonElement searchUserByIndividual(Store s, JsonObject req) {
		JsonArray out = new JsonArray();
		String month = Store.str(req, "pmDate"), me = Store.str(req, "userId");
		for (int type = 1; type <= 6; type++) {
			double mine = figure(s, one(me), month, type);
			int place = 1;
			for (JsonObject u : company(s, req)) if (figure(s, one(Store.str(u, "userId")), month, type) > mine) place++;
			JsonObject row = new JsonObject();
			row.addProperty("name", TYPE_NAMES[type - 1]);
			row.addProperty("count", num(mine));
			row.addProperty("rownum", String.valueOf(place));
			out.add(row);
		}
		return out;
	}

	/** searchBrandCountAnalyze: PieChartDataModel -> per product its deal amount and share (%) in the period. */
	static JsonElement searchBrandCountAnalyze(Store s, JsonObject req) {
		Set<String> users = chosen(s, req);
		if (Store.str(req, "queryId") == null && Store.str(req, "departmentId") == null) {
			for (JsonObject u : company(s, req)) users.add(Store.str(u, "userId"));
		}
		String from = Store.str(req, "startTime"), to = Store.str(req, "endTime");
		Map<String, Double> byProduct = new LinkedHashMap<String, Double>();
		double total = 0;
		for (JsonObject d : of(s, "contract", users, "signingDate", "", null, null)) {
			String date = Store.str(d, "signingDate");
			if (from != null && date.compareTo(from) < 0 || to != null && date.substring(0, 10).compareTo(to) > 0) continue;
			double amount = Double.parseDouble(Store.str(d, "pactSumFee"));
			byProduct.put(Store.str(d, "productName"), byProduct.getOrDefault(Store.str(d, "productName"), 0.0) + amount);
			total += amount;
		}
		JsonArray out = new JsonArray();
		for (Map.Entry<String, Double> p : byProduct.entrySet()) {
			JsonObject row = new JsonObject();
			row.addProperty("productName", p.getKey());
			row.addProperty("sumPrice", num(p.getValue()));
			row.addProperty("zb", num(Math.round(p.getValue() * 1000 / total) / 10.0));
			out.add(row);
		}
		return out;
	}

	// ---- address book ----

	/** searchDepmentByUserId: {userId} -> the departments of the user's company {deptId, deptName}. */
	static JsonElement searchDepmentByUserId(Store s, JsonObject req) {
		JsonObject me = s.first("user", "userId", Store.str(req, "userId"));
		JsonObject filter = new JsonObject();
		filter.addProperty("saasFlag", me == null ? "" : Store.str(me, "saasFlag"));
		JsonArray out = new JsonArray();
		for (JsonObject d : s.find("department", filter)) out.add(d.deepCopy());
		return out;
	}

	/** addressBookDepartment: {userId} -> ReceiveModel{depId (the user's), deparList with the number of people}. */
	static JsonElement addressBookDepartment(Store s, JsonObject req) {
		JsonArray list = new JsonArray();
		for (JsonElement e : searchDepmentByUserId(s, req).getAsJsonArray()) {
			JsonObject d = e.getAsJsonObject(), row = new JsonObject();
			int count = 0;
			for (JsonObject u : s.records("user")) if (Store.str(d, "deptId").equals(Store.str(u, "departmentId"))) count++;
			row.addProperty("departmentId", Store.str(d, "deptId"));
			row.addProperty("departmentName", Store.str(d, "deptName"));
			row.addProperty("departmentLever", Store.str(d, "departmentLever"));
			row.addProperty("userCount", String.valueOf(count));
			list.add(row);
		}
		JsonObject me = s.first("user", "userId", Store.str(req, "userId")), out = new JsonObject();
		out.addProperty("depId", me == null ? null : Store.str(me, "departmentId"));
		out.add("deparList", list);
		return out;
	}

	private static JsonArray people(Store s, JsonObject req, String dept, String name) {
		JsonArray out = new JsonArray();
		for (JsonObject u : company(s, req)) {
			if (dept != null && !dept.equals(Store.str(u, "departmentId"))) continue;
			if (name != null && !String.valueOf(Store.str(u, "name")).contains(name)) continue;
			JsonObject p = new JsonObject();
			for (String f : new String[] { "userId", "name", "phone" }) p.addProperty(f, Store.str(u, f));
			p.addProperty("departmentName", Store.str(u, "departmentname"));
			out.add(p);
		}
		return out;
	}

	/** addressBook: {userId, departmentId} -> the people of that department. */
	static JsonElement addressBook(Store s, JsonObject req) {
		return people(s, req, Store.str(req, "departmentId"), null);
	}

	/** seachBook: {userId, name} -> the people of the user's company whose name holds it. */
	static JsonElement seachBook(Store s, JsonObject req) {
		return people(s, req, null, String.valueOf(Store.str(req, "name")));
	}

	// ---- products ----

	/** serachProductX4ByAll: the products of the chosen category, brand, product id and price range. */
	static JsonElement serachProductX4ByAll(Store s, JsonObject req) {
		JsonArray out = new JsonArray();
		for (JsonObject p : products(s, req)) {
			double price = Double.parseDouble(String.valueOf(Store.str(p, "price")));
			if (Ops.num(req, "leastPrice", 0) <= price && price <= Ops.num(req, "maximumPrice", Integer.MAX_VALUE)) {
				out.add(p.deepCopy());
			}
		}
		return out;
	}

	private static List<JsonObject> products(Store s, JsonObject req) {
		JsonObject filter = new JsonObject();
		for (String f : new String[] { "brandType", "brand" }) if (req.has(f)) filter.add(f, req.get(f));
		if (req.has("product")) filter.add("id", req.get("product"));
		return s.find("product", filter);
	}

	/** serachProduct: the products of a category and brand as choices {keyId, name}. */
	static JsonElement serachProduct(Store s, JsonObject req) {
		JsonArray out = new JsonArray();
		for (JsonObject p : products(s, req)) {
			JsonObject c = new JsonObject();
			c.addProperty("keyId", Store.str(p, "id"));
			c.addProperty("name", Store.str(p, "name"));
			out.add(c);
		}
		return out;
	}

	/** serachProductById: {productId} -> the product. */
	static JsonElement serachProductById(Store s, JsonObject req) {
		JsonObject p = s.first("product", "id", Store.str(req, "productId"));
		return p == null ? new JsonObject() : p.deepCopy();
	}

	// ---- product shares ----

	private static JsonObject collected(Store s, String userId, String shareId) {
		for (JsonObject c : s.records("shareCollect")) {
			if (String.valueOf(userId).equals(Store.str(c, "userId")) && String.valueOf(shareId).equals(Store.str(c, "shareId"))) return c;
		}
		return null;
	}

	private static JsonObject withUser(Store s, JsonObject share, String userId) {
		JsonObject out = share.deepCopy();
		JsonObject c = collected(s, userId, Store.str(share, "shareId"));
		out.addProperty("isCollect", c == null ? "0" : "1");
		out.addProperty("collectShareId", c == null ? null : Store.str(c, "collectShareId"));
		out.addProperty("imageCount", String.valueOf(share.has("shareImgs") ? share.getAsJsonArray("shareImgs").size() : 0));
		String page = s.root() + "/weix/productShare.shtml?shareId=" + Store.str(share, "shareId");
		out.addProperty("shareUrl", page);
		out.addProperty("fxShareUrl", page);
		return out;
	}

	/** The page /weix/productShare.shtml?shareId: the share's title, and its text with its pictures in place of their [em]N[em] markers. */
	static String sharePage(Store s, Map<String, String> query) {
		JsonObject share = s.first("productShare", "shareId", query.get("shareId"));
		if (share == null) return Pages.html("产品分享", "<p>分享不存在</p>");
		JsonArray imgs = share.has("shareImgs") ? share.getAsJsonArray("shareImgs") : new JsonArray();
		StringBuilder b = new StringBuilder();
		String[] parts = String.valueOf(Store.str(share, "shareContent")).split("\\[em\\]");
		for (int i = 0; i < parts.length; i++) {
			String part = parts[i];
			// Picture markers sit at the odd places, between the [em] pairs; text is never one.
			if (i % 2 == 1 && part.matches("\\d+") && Integer.parseInt(part) < imgs.size()) {
				JsonObject img = imgs.get(Integer.parseInt(part)).getAsJsonObject();
				b.append("<p><img src=\"").append(Pages.esc(Store.str(img, "imgPath"))).append("\"><br>")
						.append(Pages.esc(Store.str(img, "remark"))).append("</p>");
			} else if (!part.isEmpty()) {
				b.append("<p>").append(Pages.esc(part)).append("</p>");
			}
		}
		return Pages.html(Store.str(share, "shareTitle"), b.toString());
	}

	/** Keeps each picture of a stored share that came as Base64 (fileimg) as a served file, at imgPath. */
	private static void pictures(Store s, JsonObject share) {
		if (!share.has("shareImgs")) return;
		int n = 0;
		for (JsonElement e : share.getAsJsonArray("shareImgs")) {
			JsonObject img = e.getAsJsonObject();
			String data = Store.str(img, "fileimg");
			img.remove("fileimg");
			if (data != null && !data.isEmpty()) {
				img.addProperty("imgPath", s.saveFile("share" + Store.str(share, "shareId") + "_" + n++ + "_" + System.nanoTime() + ".jpg",
						Base64.getMimeDecoder().decode(data)));
			}
		}
	}

	/**
	 * getProductsShareList: the company's shares, newest first, whose title holds shareTitle;
	 * collect "1" keeps the user's favourites. -> {productsShares}.
	 */
	static JsonElement getProductsShareList(Store s, JsonObject req) {
		String user = Store.str(req, "userId"), title = Store.str(req, "shareTitle");
		JsonObject filter = new JsonObject();
		filter.add("saasFlag", req.get("saasFlag"));
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject sh : s.find("productShare", filter)) {
			if (title != null && !String.valueOf(Store.str(sh, "shareTitle")).contains(title)) continue;
			if ("1".equals(Store.str(req, "collect")) && collected(s, user, Store.str(sh, "shareId")) == null) continue;
			found.add(0, withUser(s, sh, user));
		}
		JsonObject out = Ops.ok(new JsonObject());
		out.add("productsShares", page(found, req));
		return out;
	}

	/** getProductsShareById: {userId, shareId} -> the share with the user's collectShareId. */
	static JsonElement getProductsShareById(Store s, JsonObject req) {
		JsonObject share = s.first("productShare", "shareId", Store.str(req, "shareId"));
		return share == null ? Ops.result("0") : Ops.ok(withUser(s, share, Store.str(req, "userId")));
	}

	private static JsonObject stamp(Store s, JsonObject req) {
		JsonObject rec = req.deepCopy();
		JsonObject user = s.first("user", "userId", Store.str(req, "userId"));
		rec.addProperty("updateUserName", user == null ? null : Store.str(user, "name"));
		rec.addProperty("updateTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
		return rec;
	}

	/** saveProductsShare: a new share (repShareId: the share it was edited from) by userId. */
	static JsonElement saveProductsShare(Store s, JsonObject req) {
		JsonObject rec = stamp(s, req);
		rec.remove("shareId");
		rec.addProperty("createUserId", Store.str(req, "userId"));
		pictures(s, s.save("productShare", "shareId", rec));
		return Ops.result("1");
	}

	/** updateProductsShare: changes the share shareId; "0" with errMsg when there is none. */
	static JsonElement updateProductsShare(Store s, JsonObject req) {
		if (s.first("productShare", "shareId", Store.str(req, "shareId")) == null) {
			JsonObject out = Ops.result("0");
			out.addProperty("errMsg", "分享不存在");
			return out;
		}
		pictures(s, s.save("productShare", "shareId", stamp(s, req)));
		return Ops.result("1");
	}

	/**
	 * collectProductsShare: isCollect "1" keeps shareId among userId's favourites, "0" drops it from
	 * them ("0" with errMsg when it was none).
	 */
	static JsonElement collectProductsShare(Store s, JsonObject req) {
		if ("1".equals(Store.str(req, "isCollect"))) {
			JsonObject c = new JsonObject();
			c.addProperty("userId", Store.str(req, "userId"));
			c.addProperty("shareId", Store.str(req, "shareId"));
			s.save("shareCollect", "collectShareId", c);
		} else {
			JsonObject c = collected(s, Store.str(req, "userId"), Store.str(req, "shareId"));
			if (c == null) {
				JsonObject out = Ops.result("0");
				out.addProperty("errMsg", "未收藏该分享");
				return out;
			}
			s.delete("shareCollect", "collectShareId", Store.str(c, "collectShareId"));
		}
		return Ops.result("1");
	}
}
