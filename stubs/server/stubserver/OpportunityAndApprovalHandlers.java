/*
 * Stand-in for the app's server, written for this project: business opportunities, approvals,
 * notices, the sales funnel and the sales forecast, computed from the store.
 * Collections: businessOpportunity, businessOpportunityRecord (follow-ups), salesDevelopment
 * (stage codes and names), salesTarget {userId, month "yyyy-MM", target}, workflow, workflowType,
 * notice {id, type, typeName, title, message, date, department, userName, readBy}, user, customer.
 * Stage codes: 1-4 open, 5 deal reported (awaiting the into-account audit), 6 deal, 7 lost, 8 cancelled.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class OpportunityAndApprovalHandlers {
	private static final String[] FUNNEL = {"1", "2", "3", "4", "6"};

	private OpportunityAndApprovalHandlers() {
	}

	static boolean empty(String v) {
		return v == null || v.isEmpty();
	}

	static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
	}

	/** Whose records a request asks for: queryId (a person), else departmentId, else the user. */
	static boolean owned(JsonObject req, JsonObject r) {
		String q = Store.str(req, "queryId"), d = Store.str(req, "departmentId");
		if (!empty(q)) return q.equals(Store.str(r, "userId"));
		if (!empty(d)) return d.equals(Store.str(r, "departmentId"));
		return String.valueOf(Store.str(req, "userId")).equals(Store.str(r, "userId"));
	}

	/** The page of a list that page/rows ask for (all when rows is missing), as copies. */
	static JsonArray page(List<JsonObject> all, JsonObject req, int dfltRows) {
		int size = Ops.num(req, "rows", dfltRows);
		int from = size > 0 ? Math.min(all.size(), (Math.max(1, Ops.num(req, "page", 1)) - 1) * size) : 0;
		int to = size > 0 ? Math.min(all.size(), from + size) : all.size();
		JsonArray out = new JsonArray();
		for (JsonObject r : all.subList(from, to)) out.add(r.deepCopy());
		return out;
	}

	static String stageName(Store s, String code) {
		JsonObject st = s.first("salesDevelopment", "salesDevelopment", code);
		return st == null ? code : Store.str(st, "salesDevelopmentName");
	}

	/** An opportunity as the lists show it: overdue marker (follow-up date passed) and late purchase date. */
	static JsonObject shown(JsonObject r) {
		JsonObject o = r.deepCopy();
		String today = LocalDate.now().toString();
		String back = Store.str(r, "returnTime"), buy = Store.str(r, "purchaseDate");
		o.addProperty("isReturnTime", !empty(back) && back.compareTo(today) < 0 ? "1" : "0");
		o.addProperty("dateFlag", !empty(buy) && buy.compareTo(today) < 0 ? "1" : "0");
		if (empty(Store.str(r, "isHideKiInfo"))) o.addProperty("isHideKiInfo", "0");
		return o;
	}

	/**
	 * searchBusinessOpportunityByAll: the owner's opportunities, filtered by stage (none or "0" = all),
	 * category, brand, product, client and purchase date range; isTodayUpdateBizOpps "1" keeps those
	 * updated on the day updateTime (yyyy-MM-dd), else bysj "1" those updated this month (the
	 * month's opportunities); isPurchasePrice "1" sorts by price ascending, "2" descending; paged.
	 */
	static JsonElement searchBusinessOpportunityByAll(Store s, JsonObject req) {
		String stage = Store.str(req, "salesDevelopment"), from = Store.str(req, "startTime"), to = Store.str(req, "endTime");
		String updated = "1".equals(Store.str(req, "isTodayUpdateBizOpps")) ? String.valueOf(Store.str(req, "updateTime"))
				: "1".equals(Store.str(req, "bysj")) ? LocalDate.now().toString().substring(0, 7) : "";
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject r : s.records("businessOpportunity")) {
			if (!owned(req, r) || (!empty(stage) && !"0".equals(stage) && !stage.equals(Store.str(r, "salesDevelopment")))) continue;
			boolean ok = true;
			for (String f : new String[] {"brandTypeId", "brandId", "productId", "kiId"}) {
				String v = Store.str(req, f);
				if (!empty(v) && !v.equals(Store.str(r, f))) ok = false;
			}
			String buy = String.valueOf(Store.str(r, "purchaseDate"));
			if (!empty(from) && buy.compareTo(from) < 0 || !empty(to) && buy.compareTo(to) > 0) ok = false;
			if (!String.valueOf(Store.str(r, "updateTime")).startsWith(updated)) ok = false;
			if (ok) out.add(shown(r));
		}
		String sort = Store.str(req, "isPurchasePrice");
		if ("1".equals(sort) || "2".equals(sort)) {
			Comparator<JsonObject> byPrice = Comparator.comparingDouble(r -> amount(Store.str(r, "purchasePrice")));
			out.sort("1".equals(sort) ? byPrice : byPrice.reversed());
		}
		return page(out, req, 0);
	}

	/** getBusinessOpportunityListByKiId: the client's (kiId) opportunities, at stage salesDevelopment when sent, as the lists show them; paged. */
	static JsonElement getBusinessOpportunityListByKiId(Store s, JsonObject req) {
		String stage = Store.str(req, "salesDevelopment");
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject r : s.records("businessOpportunity")) {
			if (String.valueOf(Store.str(req, "kiId")).equals(Store.str(r, "kiId")) && (empty(stage) || stage.equals(Store.str(r, "salesDevelopment")))) out.add(shown(r));
		}
		return page(out, req, 0);
	}

	/** getOverDueBusinessOpportunityList: open opportunities whose follow-up date has passed ("11") or comes within 7 days ("13"). */
	static JsonElement getOverDueBusinessOpportunityList(Store s, JsonObject req) {
		String today = LocalDate.now().toString(), week = LocalDate.now().plusDays(7).toString();
		boolean overdue = "11".equals(Store.str(req, "promptType"));
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject r : s.records("businessOpportunity")) {
			String back = Store.str(r, "returnTime"), stage = String.valueOf(Store.str(r, "salesDevelopment"));
			if (!owned(req, r) || empty(back) || !"1234".contains(stage) || stage.length() != 1) continue;
			if (overdue ? back.compareTo(today) < 0 : back.compareTo(today) >= 0 && back.compareTo(week) <= 0) out.add(shown(r));
		}
		return page(out, req, 0);
	}

	/**
	 * businessOpportunityBSCJ: reports a deal ("5"), a loss ("7", with lostCauses) or a cancel ("8"):
	 * the opportunity takes the stage (and the deal's date, price and terms when filled), and the
	 * follow-up history gets a line. Result "0" for no such opportunity.
	 */
	static JsonElement businessOpportunityBSCJ(Store s, JsonObject req) {
		JsonObject r = s.first("businessOpportunity", "businessOpportunityId", Store.str(req, "businessOpportunityId"));
		String stage = Store.str(req, "salesDevelopment");
		if (r == null || empty(stage)) return Ops.result("0");
		r.addProperty("salesDevelopment", stage);
		r.addProperty("salesDevelopmentx", stageName(s, stage));
		for (String f : new String[] {"lostCauses", "purchaseDate", "purchasePrice", "businessCondition"}) {
			if (!empty(Store.str(req, f))) r.addProperty(f, Store.str(req, f));
		}
		r.addProperty("updateTime", now());
		track(s, r, Store.str(req, "userId"));
		return Ops.ok(r.deepCopy());
	}

	/** Adds a line to an opportunity's follow-up history, as the user who changed it. */
	static void track(Store s, JsonObject opp, String userId) {
		JsonObject user = s.first("user", "userId", userId);
		JsonObject rec = new JsonObject();
		for (String f : new String[] {"businessOpportunityId", "salesDevelopment", "purchaseDate", "purchasePrice",
				"businessCondition", "remark", "lostCauses"}) {
			if (Store.str(opp, f) != null) rec.addProperty(f, Store.str(opp, f));
		}
		rec.addProperty("salesDevelopmentName", Store.str(opp, "salesDevelopmentx"));
		rec.addProperty("updateUserName", Store.str(user, "name"));
		rec.addProperty("updateTel", Store.str(user, "tel"));
		rec.addProperty("departmentName", Store.str(user, "departmentName"));
		rec.addProperty("updateTime", now());
		s.put("businessOpportunityRecord", rec);
	}

	/** businessOpportunityTrackedRecords: the client's name, the number of follow-ups and a page of them, newest first. */
	static JsonElement businessOpportunityTrackedRecords(Store s, JsonObject req) {
		String id = Store.str(req, "businessOpportunityId");
		JsonObject opp = s.first("businessOpportunity", "businessOpportunityId", id);
		List<JsonObject> recs = new ArrayList<JsonObject>();
		for (JsonObject r : s.records("businessOpportunityRecord")) if (String.valueOf(id).equals(Store.str(r, "businessOpportunityId"))) recs.add(r);
		Collections.reverse(recs);
		JsonObject out = new JsonObject();
		out.addProperty("kiName", Store.str(opp, "kiName"));
		out.addProperty("kiRecordCount", String.valueOf(recs.size()));
		out.add("records", page(recs, req, 0));
		return out;
	}

	/**
	 * businessOpportunityFunnel: for the owner's opportunities, per funnel stage (1-4 and 6) the
	 * stage's label in kiProgressNId and its count in kiProgressNName (the funnel screen shows them
	 * so), the share of the previous stage's opportunities that got this far in kiProgressNRate,
	 * and the number awaiting the into-account audit (stage 5).
	 */
	static JsonElement businessOpportunityFunnel(Store s, JsonObject req) {
		int[] count = new int[FUNNEL.length], reached = new int[FUNNEL.length];
		int audit = 0;
		for (JsonObject r : s.records("businessOpportunity")) {
			if (!owned(req, r)) continue;
			String stage = String.valueOf(Store.str(r, "salesDevelopment"));
			if ("5".equals(stage)) audit++;
			int rank = "5".equals(stage) ? 3 : Arrays.asList(FUNNEL).indexOf(stage);
			for (int i = 0; i <= rank; i++) reached[i]++;
			if (rank >= 0 && !"5".equals(stage)) count[rank]++;
		}
		JsonObject out = new JsonObject();
		for (int i = 0; i < FUNNEL.length; i++) {
			String n = String.valueOf(i + 1);
			out.addProperty("kiProgress" + n, stageName(s, FUNNEL[i]));
			out.addProperty("kiProgress" + n + "Id", stageName(s, FUNNEL[i]));
			out.addProperty("kiProgress" + n + "Name", String.valueOf(count[i]));
			if (i > 0) out.addProperty("kiProgress" + n + "Rate", (reached[i - 1] == 0 ? 0 : reached[i] * 100 / reached[i - 1]) + "%");
		}
		out.addProperty("intoAccountAudit", String.valueOf(audit));
		return out;
	}

	/** businessOpportunityAudit: the owner's reported deals (stage 5) awaiting the into-account audit, paged. */
	static JsonElement businessOpportunityAudit(Store s, JsonObject req) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject r : s.records("businessOpportunity")) {
			if (!owned(req, r) || !"5".equals(Store.str(r, "salesDevelopment"))) continue;
			JsonObject o = new JsonObject();
			o.addProperty("kiName", Store.str(r, "kiName"));
			o.addProperty("principal", Store.str(s.first("user", "userId", Store.str(r, "userId")), "name"));
			o.addProperty("plansPurchaseDate", Store.str(r, "purchaseDate"));
			o.addProperty("plansPurchaseProduct", Store.str(r, "productX4Name"));
			o.addProperty("contractValue", Store.str(r, "purchasePrice"));
			o.addProperty("submitDate", empty(Store.str(r, "updateTime")) ? "" : Store.str(r, "updateTime").split(" ")[0]);
			out.add(o);
		}
		return page(out, req, 0);
	}

	/**
	 * salesForecasting: for the month (type 1, time = month), quarter (2, time = quarter) or year (3)
	 * of this year: b1 the owner's targets, b2 the deals (stage 6) and b3 the open and reported
	 * opportunities (stages 1-5) whose purchase date falls in it, in 10,000 yuan.
	 */
	static JsonElement salesForecasting(Store s, JsonObject req) {
		int year = LocalDate.now().getYear(), t = Ops.num(req, "time", LocalDate.now().getMonthValue());
		String type = String.valueOf(Store.str(req, "type"));
		int first = "1".equals(type) ? t : "2".equals(type) ? (t - 1) * 3 + 1 : 1;
		int last = "1".equals(type) ? t : "2".equals(type) ? t * 3 : 12;
		double target = 0, done = 0, coming = 0;
		for (JsonObject r : s.records("salesTarget")) {
			if (owned(req, r) && inPeriod(Store.str(r, "month"), year, first, last)) target += amount(Store.str(r, "target"));
		}
		for (JsonObject r : s.records("businessOpportunity")) {
			if (!owned(req, r) || !inPeriod(Store.str(r, "purchaseDate"), year, first, last)) continue;
			String stage = String.valueOf(Store.str(r, "salesDevelopment"));
			if ("6".equals(stage)) done += amount(Store.str(r, "purchasePrice"));
			else if (stage.length() == 1 && "12345".contains(stage)) coming += amount(Store.str(r, "purchasePrice"));
		}
		JsonObject out = new JsonObject();
		out.addProperty("b1", String.valueOf(target));
		out.addProperty("b2", String.valueOf(done));
		out.addProperty("b3", String.valueOf(coming));
		return out;
	}

	static boolean inPeriod(String date, int year, int first, int last) {
		if (date == null || date.length() < 7 || !date.startsWith(year + "-")) return false;
		int m = Integer.parseInt(date.substring(5, 7));
		return m >= first && m <= last;
	}

	static double amount(String v) {
		try {
			return empty(v) ? 0 : Double.parseDouble(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// ---- approvals ----

	/**
	 * addWorkflow: a new leave (typeNum 1), trip (2) or expense (3) request of userId, waiting for
	 * approverId; the expense photos (filePath1..4, Base64) are kept as files. Result "0" without
	 * an approver or a known user.
	 */
	static JsonElement addWorkflow(Store s, JsonObject req) {
		JsonObject user = s.first("user", "userId", Store.str(req, "userId"));
		if (user == null || empty(Store.str(req, "approverId"))) return Ops.result("0");
		JsonObject wf = new JsonObject();
		for (Map.Entry<String, JsonElement> e : req.entrySet()) if (!e.getKey().startsWith("filePath")) wf.add(e.getKey(), e.getValue());
		wf = s.save("workflow", "workflowId", wf);
		String id = Store.str(wf, "workflowId"), typeNum = String.valueOf(Store.str(req, "typeNum"));
		int pictures = 0;
		for (int i = 1; i <= 4; i++) {
			String data = Store.str(req, "filePath" + i);
			if (empty(data)) continue;
			pictures++;
			wf.addProperty("imagePath" + pictures, s.saveFile("workflow" + id + "_" + pictures + ".jpg", Base64.getMimeDecoder().decode(data)));
		}
		wf.addProperty("pictureNumber", String.valueOf(pictures));
		JsonObject type = s.first("workflowType", "typeNum", typeNum);
		wf.addProperty("typeName", type != null ? Store.str(type, "workflowTypeName") : Store.str(req, "title"));
		wf.addProperty("workflowNum", "SP" + LocalDate.now().toString().replace("-", "") + id);
		wf.addProperty("proposerId", Store.str(user, "userId"));
		wf.addProperty("proposerName", Store.str(user, "name"));
		wf.addProperty("proposerDepartment", Store.str(user, "departmentName"));
		wf.addProperty("departmentId", Store.str(user, "departmentId"));
		wf.addProperty("staffNum", Store.str(user, "num"));
		wf.addProperty("createTime", now());
		wf.addProperty("currentStatus", "1");
		wf.addProperty("duration", Store.str(req, "totalDays"));
		String fee = Store.str(req, "totalFee");
		wf.addProperty("keyword1", "1".equals(typeNum) ? Store.str(req, "leaveTypeName")
				: "2".equals(typeNum) ? Store.str(req, "startAddress") + "-" + Store.str(req, "address") : Store.str(req, "leaveTypeName"));
		wf.addProperty("keyword2", "1".equals(typeNum) ? Store.str(req, "totalDays") + "天" : fee + "元");
		wf.add("detail", new JsonArray());
		step(wf, Store.str(req, "approverId"), Store.str(req, "approverName"));
		return Ops.result("1");
	}

	/** Adds a pending approval step for an approver and makes it the request's current one. */
	static void step(JsonObject wf, String approverId, String approverName) {
		JsonArray steps = wf.getAsJsonArray("detail");
		JsonObject st = new JsonObject();
		st.addProperty("detailId", Store.str(wf, "workflowId") + "-" + (steps.size() + 1));
		st.addProperty("approverId", approverId);
		st.addProperty("name", approverName);
		st.addProperty("result", "审批中");
		steps.add(st);
		wf.addProperty("approverId", approverId);
	}

	static boolean stepOf(JsonObject wf, String userId, boolean pendingOnly) {
		for (JsonElement e : wf.getAsJsonArray("detail")) {
			JsonObject st = e.getAsJsonObject();
			if (String.valueOf(userId).equals(Store.str(st, "approverId")) && (!pendingOnly || Store.str(st, "approveTime") == null)) return true;
		}
		return false;
	}

	/** getAllWorkflowProposes: the user's own requests, newest first, with the search's filters; paged. */
	static JsonElement getAllWorkflowProposes(Store s, JsonObject req) {
		return workflows(s, req, true);
	}

	/**
	 * getAllWorkflowApproves: the requests the user is an approver of (with searchFlag "msg" only
	 * those awaiting the user's decision), with the search's filters; paged.
	 */
	static JsonElement getAllWorkflowApproves(Store s, JsonObject req) {
		return workflows(s, req, false);
	}

	static JsonElement workflows(Store s, JsonObject req, boolean own) {
		String user = Store.str(req, "userId"), status = Store.str(req, "workflowStatus");
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject wf : s.records("workflow")) {
			if (own ? !String.valueOf(user).equals(Store.str(wf, "proposerId"))
					: !stepOf(wf, user, "msg".equals(Store.str(req, "searchFlag")) || "1".equals(Store.str(req, "homeRemind")))) continue;
			boolean ok = empty(status) || "0".equals(status) || status.equals(Store.str(wf, "currentStatus"));
			for (String f : new String[] {"workflowNum", "staffNum", "proposerName", "departmentId", "typeNum"}) {
				String v = Store.str(req, f);
				if (!empty(v) && !v.equals(Store.str(wf, f))) ok = false;
			}
			String made = String.valueOf(Store.str(wf, "createTime")), start = String.valueOf(Store.str(wf, "startTime"));
			if (!within(made, Store.str(req, "proposetimeStart"), Store.str(req, "proposetimeEnd"))
					|| !within(start, Store.str(req, "startTime"), Store.str(req, "endTime"))) ok = false;
			if (!ok) continue;
			JsonObject o = wf.deepCopy();
			o.addProperty("type", Store.str(wf, "typeNum"));
			out.add(0, o);
		}
		return page(out, req, 0);
	}

	static boolean within(String date, String from, String to) {
		String d = date.length() >= 10 ? date.substring(0, 10) : date;
		return (empty(from) || d.compareTo(from) >= 0) && (empty(to) || d.compareTo(to) <= 0);
	}

	/** getWorkflowInfoById: one request with its steps; isApprove "1" on the step awaiting this user's decision. */
	static JsonElement getWorkflowInfoById(Store s, JsonObject req) {
		JsonObject wf = s.first("workflow", "workflowId", Store.str(req, "workflowId"));
		if (wf == null) return new JsonObject();
		JsonObject o = wf.deepCopy();
		o.addProperty("type", Store.str(wf, "typeName"));
		o.addProperty("name", Store.str(wf, "proposerName"));
		o.addProperty("departmentName", Store.str(wf, "proposerDepartment"));
		for (JsonElement e : o.getAsJsonArray("detail")) {
			JsonObject st = e.getAsJsonObject();
			boolean mine = String.valueOf(Store.str(req, "userId")).equals(Store.str(st, "approverId"));
			st.addProperty("isApprove", mine && Store.str(st, "approveTime") == null && "1".equals(Store.str(wf, "currentStatus")) ? "1" : "0");
		}
		return o;
	}

	/**
	 * saveApproveInfo: the approver's decision on a pending step. result "0" rejects the request
	 * (status 3); "1" with isNext "0" completes it (status 2), with isNext "1" passes it on to
	 * approverId. Result "0" when the step is not this user's pending one.
	 */
	static JsonElement saveApproveInfo(Store s, JsonObject req) {
		JsonObject wf = s.first("workflow", "workflowId", Store.str(req, "workflowId"));
		JsonObject st = null;
		if (wf != null) {
			for (JsonElement e : wf.getAsJsonArray("detail")) {
				if (String.valueOf(Store.str(req, "workflowDetailId")).equals(Store.str(e.getAsJsonObject(), "detailId"))) st = e.getAsJsonObject();
			}
		}
		String result = Store.str(req, "result"), next = Store.str(req, "isNext");
		if (st == null || Store.str(st, "approveTime") != null || !String.valueOf(Store.str(req, "userId")).equals(Store.str(st, "approverId"))
				|| !"1".equals(Store.str(wf, "currentStatus")) || "1".equals(result) && "1".equals(next) && empty(Store.str(req, "approverId"))) {
			return Ops.result("0");
		}
		st.addProperty("result", "1".equals(result) ? "同意" : "不同意");
		st.addProperty("approveTime", now());
		if (!"1".equals(result)) wf.addProperty("currentStatus", "3");
		else if ("1".equals(next)) step(wf, Store.str(req, "approverId"), Store.str(req, "approverName"));
		else wf.addProperty("currentStatus", "2");
		return Ops.result("1");
	}

	/** getAllUserByDepId: the other users of the department (depId, or the user's own). */
	static JsonElement getAllUserByDepId(Store s, JsonObject req) {
		String dep = Store.str(req, "depId");
		if (empty(dep)) dep = Store.str(s.first("user", "userId", Store.str(req, "userId")), "departmentId");
		return users(s, dep, Store.str(req, "userId"));
	}

	/** searchUserByDepId: the users of department deptId. */
	static JsonElement searchUserByDepId(Store s, JsonObject req) {
		return users(s, Store.str(req, "deptId"), null);
	}

	static JsonArray users(Store s, String dep, String except) {
		JsonArray out = new JsonArray();
		for (JsonObject u : s.records("user")) {
			if (dep == null || !dep.equals(Store.str(u, "departmentId")) || Store.str(u, "userId").equals(except)) continue;
			JsonObject o = new JsonObject();
			o.addProperty("userId", Store.str(u, "userId"));
			o.addProperty("name", Store.str(u, "name"));
			out.add(o);
		}
		return out;
	}

	// ---- notices ----

	/** phoneApnNotification: the notices (see notices), 10 a page. */
	static JsonElement phoneApnNotification(Store s, JsonObject req) {
		JsonObject paging = new JsonObject();
		paging.addProperty("page", Store.str(req, "page"));
		paging.addProperty("rows", "10");
		return page(notices(s, req), paging, 10);
	}

	/** Notices of a type ("1" or none = all) and date range, newest first; status "0" unread by the user. */
	static List<JsonObject> notices(Store s, JsonObject req) {
		String type = Store.str(req, "type"), user = "," + Store.str(req, "userId") + ",";
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject n : s.records("notice")) {
			if (!empty(type) && !"1".equals(type) && !type.equals(Store.str(n, "type"))) continue;
			if (!within(String.valueOf(Store.str(n, "date")), Store.str(req, "startTime"), Store.str(req, "endTime"))) continue;
			JsonObject o = new JsonObject();
			for (String f : new String[] {"id", "title", "date"}) o.addProperty(f, Store.str(n, f));
			o.addProperty("status", String.valueOf(Store.str(n, "readBy")).contains(user) ? "1" : "0");
			out.add(o);
		}
		out.sort(Comparator.comparing((JsonObject o) -> String.valueOf(Store.str(o, "date"))).reversed());
		return out;
	}

	/** phoneApnNotificationDetail: one notice, which becomes read by the user. */
	static JsonElement phoneApnNotificationDetail(Store s, JsonObject req) {
		JsonObject n = s.first("notice", "id", Store.str(req, "noticeId"));
		if (n == null) return new JsonObject();
		String user = Store.str(req, "userId"), read = Store.str(n, "readBy");
		if (!String.valueOf(read).contains("," + user + ",")) n.addProperty("readBy", (empty(read) ? "," : read) + user + ",");
		JsonObject o = new JsonObject();
		for (String f : new String[] {"title", "message", "date", "department", "userName"}) o.addProperty(f, Store.str(n, f));
		o.addProperty("type", Store.str(n, "typeName"));
		return o;
	}

	// ---- opportunity pages ----

	private static final String[] OPP_FIELDS = {"salesDevelopment:销售进程(1-4)", "productX4Name:产品", "purchaseDate:拟购日期",
			"purchasePrice:拟购价格(万元)", "businessCondition:商务条件", "returnTime:下次跟进日期", "remark:备注"};

	/** The new and edit forms: the opportunity of the client kiId, owned by userId; an edit adds a follow-up line. */
	static Pages.Page opportunityForm(String title, final boolean edit) {
		return Pages.form(title, "businessOpportunity", "businessOpportunityId", OPP_FIELDS, null, (s, req) -> {
			JsonObject user = s.first("user", "userId", Store.str(req, "userId"));
			if (empty(Store.str(req, "salesDevelopment"))) req.addProperty("salesDevelopment", "1");
			req.addProperty("salesDevelopmentx", stageName(s, Store.str(req, "salesDevelopment")));
			req.addProperty("kiName", Store.str(s.first("customer", "kiId", Store.str(req, "kiId")), "kiName"));
			req.addProperty("departmentId", Store.str(user, "departmentId"));
			req.addProperty("updateTime", now());
			if (!edit) req.addProperty("createTime", now());
			if (edit) track(s, req, Store.str(req, "userId"));
		});
	}

	/** The detail page: the opportunity's fields as text. */
	static String opportunityDetail(Store s, Map<String, String> query) {
		JsonObject r = s.first("businessOpportunity", "businessOpportunityId", query.get("businessOpportunityId"));
		StringBuilder b = new StringBuilder("<p>客户: ").append(Pages.esc(Store.str(r, "kiName"))).append("</p>");
		b.append("<p>销售进程: ").append(Pages.esc(Store.str(r, "salesDevelopmentx"))).append("</p>");
		for (String f : OPP_FIELDS) {
			String[] p = f.split(":");
			if (!p[0].equals("salesDevelopment")) b.append("<p>").append(Pages.esc(p[1])).append(": ").append(Pages.esc(Store.str(r, p[0]))).append("</p>");
		}
		return Pages.html("商机详情", b.toString());
	}
}
