/*
 * Stand-in for the app's server, written for this project: the home tabs, the business card, the
 * check-in feed and the attendance history, computed from the
 * "user", "cracked" (check-ins, kept by insertCracked), "crackedType", "crackedComment", "worklog",
 * "worklogComment", "weekly", "monthly", "customer", "businessOpportunity", "receivable", "payment",
 * "contract" and "workflow" (approved leave, decided requests) collections (and, for the home
 * reminders and messages, the lists of the other handlers).
 * A check-in with a kiId is a visit; one without is an attendance check-in, on duty or off duty
 * as its crackedType record's sign ("in" / "out") says; those types may hold the work hours,
 * workTime "HH:mm".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

final class HomeAndAttendanceHandlers {
	private static final String[] CARD = { "name", "mobilePhone", "phone", "mail", "companyName", "address", "noteCard" };

	private HomeAndAttendanceHandlers() {
	}

	private static String month() {
		return LocalDate.now().toString().substring(0, 7);
	}

	private static boolean empty(String v) {
		return v == null || v.isEmpty();
	}

	private static double num(JsonObject r, String f) {
		try {
			return empty(Store.str(r, f)) ? 0 : Double.parseDouble(Store.str(r, f));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The records of the page asked for by page/rows (all when rows is not sent). */
	private static JsonArray page(List<JsonObject> all, JsonObject req) {
		int rows = Ops.num(req, "rows", 0), page = Math.max(1, Ops.num(req, "page", 1));
		int from = rows > 0 ? Math.min(all.size(), (page - 1) * rows) : 0;
		int to = rows > 0 ? Math.min(all.size(), from + rows) : all.size();
		JsonArray out = new JsonArray();
		for (JsonObject r : all.subList(from, to)) out.add(r);
		return out;
	}

	// ---- business card ----

	/** getUser: TransClientModel{num = userId} -> the card fields of that user, result "1" ("0" none). */
	static JsonElement getUser(Store s, JsonObject req) {
		JsonObject u = s.first("user", "userId", Store.str(req, "num"));
		if (u == null) return Ops.result("0");
		JsonObject out = Ops.ok(new JsonObject());
		for (String f : CARD) out.addProperty(f, Store.str(u, f));
		return out;
	}

	/** editUser: TransPersonalSettingModel{num = userId, card fields} -> result "1" stored, "0" no such user. */
	static JsonElement editUser(Store s, JsonObject req) {
		JsonObject u = s.first("user", "userId", Store.str(req, "num"));
		if (u == null) return Ops.result("0");
		for (String f : CARD) if (req.has(f)) u.addProperty(f, Store.str(req, f));
		return getUser(s, req);
	}

	/** userCard: {num = userId} -> result "1" and resultUrl, the address of the user's card page. */
	static JsonElement userCard(Store s, JsonObject req) {
		if (s.first("user", "userId", Store.str(req, "num")) == null) return Ops.result("0");
		JsonObject out = Ops.ok(new JsonObject());
		out.addProperty("resultUrl", s.root() + "/weix/userCard.shtml?userId=" + Store.str(req, "num"));
		return out;
	}

	/** The card page /weix/userCard.shtml?userId=. */
	static String cardPage(Store s, java.util.Map<String, String> query) {
		JsonObject u = s.first("user", "userId", query.get("userId"));
		StringBuilder b = new StringBuilder();
		for (String f : CARD) b.append("<p>").append(Pages.esc(Store.str(u, f))).append("</p>");
		return Pages.html("名片", b.toString());
	}

	// ---- home ----

	/**
	 * getMsgUnreadCount: {userId} -> the user (no password) with the home figures (see home).
	 */
	static JsonElement getMsgUnreadCount(Store s, JsonObject req) {
		JsonObject u = s.first("user", "userId", Store.str(req, "userId"));
		if (u == null) return Ops.result("0");
		JsonObject out = Ops.ok(u.deepCopy());
		out.remove("password");
		home(s, out);
		return out;
	}

	/**
	 * The home figures of the user, which login and getMsgUnreadCount both answer: totles, this
	 * month's goal (goal, else personTarget), receivable (receivablesDate), opportunities (those
	 * updated this month), completed (contracts signed) and received (payments), in 万 as whole
	 * numbers, and its visits; lastMonthVisit; msgListAlert, the reminder rows (see reminders);
	 * msgList, the counts of its message groups (see getMsgList), of the follow-ups due within a
	 * week and overdue, and lastMonthVisit.
	 */
	static void home(Store s, JsonObject user) {
		String userId = Store.str(user, "userId");
		JsonArray totles = new JsonArray();
		totles.add(String.valueOf(Math.round(num(user, empty(Store.str(user, "goal")) ? "personTarget" : "goal"))));
		totles.add(monthSum(s, userId, "receivable", "receivablesDate", "pactSumFee"));
		totles.add(monthSum(s, userId, "businessOpportunity", "updateTime", "purchasePrice"));
		totles.add(monthSum(s, userId, "contract", "signingDate", "pactSumFee"));
		totles.add(monthSum(s, userId, "payment", "receivedDate", "receivedFee"));
		totles.add(String.valueOf(visits(s, userId, month())));
		user.add("totles", totles);
		String lastMonth = String.valueOf(visits(s, userId, LocalDate.now().minusMonths(1).toString().substring(0, 7)));
		user.addProperty("lastMonthVisit", lastMonth);
		JsonArray approvals = approvals(s, userId), notices = unreadNotices(s, userId);
		JsonArray overdue = followUps(s, userId, "11"), due = followUps(s, userId, "13");
		user.add("msgListAlert", reminders(s, userId, approvals, notices, overdue, due));
		JsonArray msgList = new JsonArray();
		msgList.add(String.valueOf(messages(s, userId, approvals, notices, overdue, due).size()));
		msgList.add(String.valueOf(due.size()));
		msgList.add(String.valueOf(overdue.size()));
		msgList.add(lastMonth);
		user.add("msgList", msgList);
	}

	/** Σ field of the user's records of the collection whose dateField is in this month, as a whole number. */
	private static String monthSum(Store s, String userId, String coll, String dateField, String field) {
		double t = 0;
		for (JsonObject r : StatisticsAndProductHandlers.of(s, coll, StatisticsAndProductHandlers.one(userId), dateField, month(), null, null)) t += num(r, field);
		return String.valueOf(Math.round(t));
	}

	/** The number of the user's visits (check-ins with a kiId) in the month (yyyy-MM). */
	private static int visits(Store s, String userId, String month) {
		return StatisticsAndProductHandlers.visits(s, StatisticsAndProductHandlers.one(userId), month, null).size();
	}

	/**
	 * The home reminder rows {type, title, content, count}, one per type that the home list's taps
	 * open and that has records, as the screens behind them list these: 1 likes and comments on the
	 * user's logs, 2 overdue follow-ups, 3 follow-ups due within a week, 4 unread customers added
	 * this month, 5 customers never visited, 6 approvals waiting for the user, 7 unread notices.
	 */
	private static JsonArray reminders(Store s, String userId, JsonArray approvals, JsonArray notices, JsonArray overdue, JsonArray due) {
		JsonArray out = new JsonArray();
		remind(out, "1", "互动点评", getWorkLogCommentTips(s, mine(userId)).getAsJsonObject().getAsJsonArray("dataList"),
				t -> Store.str(t, "commentUserName") + ("0".equals(Store.str(t, "type")) ? "赞了你的日报" : "：" + Store.str(t, "commentContent")));
		remind(out, "2", "超时未跟踪商机", overdue, OVERDUE);
		remind(out, "3", "回访提醒", due, DUE);
		JsonObject f = mine(userId);
		f.addProperty("isManager", "1");
		f.addProperty("pType", "14");
		JsonArray unread = new JsonArray();
		for (JsonElement c : CustomerHandlers.searchKi(s, f).getAsJsonArray()) if (!"1".equals(Store.str(c.getAsJsonObject(), "isRead"))) unread.add(c);
		remind(out, "4", "新增客户", unread, c -> "新增客户" + Store.str(c, "kiName"));
		f.addProperty("pType", "15");
		remind(out, "5", "尚未接触客户", CustomerHandlers.searchKi(s, f).getAsJsonArray(), c -> Store.str(c, "kiName") + "还没有拜访记录");
		remind(out, "6", "审批提醒", approvals, APPROVAL);
		remind(out, "7", "系统公告", notices, n -> Store.str(n, "title"));
		return out;
	}

	private static final Function<JsonObject, String> APPROVAL = w -> Store.str(w, "proposerName") + "提交了" + Store.str(w, "typeName") + "申请";
	private static final Function<JsonObject, String> OVERDUE = o -> Store.str(o, "kiName") + "的商机已过跟进日期";
	private static final Function<JsonObject, String> DUE = o -> Store.str(o, "kiName") + "的商机将于" + Store.str(o, "returnTime") + "跟进";

	/** The user's open opportunities whose follow-up date has passed ("11") or comes within a week ("13"). */
	private static JsonArray followUps(Store s, String userId, String promptType) {
		JsonObject f = mine(userId);
		f.addProperty("promptType", promptType);
		return OpportunityAndApprovalHandlers.getOverDueBusinessOpportunityList(s, f).getAsJsonArray();
	}

	/** The requests waiting for the user's decision, newest first. */
	private static JsonArray approvals(Store s, String userId) {
		JsonObject f = mine(userId);
		f.addProperty("searchFlag", "msg");
		f.addProperty("workflowStatus", "1");
		return OpportunityAndApprovalHandlers.getAllWorkflowApproves(s, f).getAsJsonArray();
	}

	private static JsonArray unreadNotices(Store s, String userId) {
		JsonArray notices = new JsonArray();
		for (JsonObject n : OpportunityAndApprovalHandlers.notices(s, mine(userId))) if ("0".equals(Store.str(n, "status"))) notices.add(n);
		return notices;
	}

	/**
	 * getMsgList: {userId, promptType} -> the user's message groups {msgType, msgTypeName, msgContent,
	 * msgDate}, one per type that has records, telling of the first: 3 the approvals waiting for the
	 * user, 4 the user's requests that were decided, 1 unread notices, 6, 7, 8 the likes and comments
	 * on the user's daily, weekly and monthly logs (msgDate the newest such log's day, Monday or
	 * month), 9, 10, 12 the user's dormant, to revisit and frozen customers, 11 overdue follow-ups,
	 * 13 follow-ups due within a week; with promptType "3" the groups 3 and 4 alone.
	 */
	static JsonElement getMsgList(Store s, JsonObject req) {
		String userId = Store.str(req, "userId");
		JsonArray all = messages(s, userId, approvals(s, userId), unreadNotices(s, userId), followUps(s, userId, "11"), followUps(s, userId, "13"));
		if (!"3".equals(Store.str(req, "promptType"))) return all;
		JsonArray out = new JsonArray();
		for (JsonElement m : all) if (Store.str(m.getAsJsonObject(), "msgType").matches("[34]")) out.add(m);
		return out;
	}

	/** The message groups of the user, with those approvals, notices and overdue and due follow-ups (see getMsgList). */
	private static JsonArray messages(Store s, String userId, JsonArray approvals, JsonArray notices, JsonArray overdue, JsonArray due) {
		JsonArray out = new JsonArray();
		message(out, "3", "审批提醒", approvals, APPROVAL, "createTime");
		message(out, "4", "审批结果", decided(s, userId),
				w -> "你的" + Store.str(w, "typeName") + "申请" + ("2".equals(Store.str(w, "currentStatus")) ? "已通过" : "未通过"), "createTime");
		message(out, "1", "系统公告", notices, n -> Store.str(n, "title"), "date");
		String[] logs = { "日报", "周报", "月报" };
		for (int i = 0; i < logs.length; i++) {
			String log = logs[i];
			message(out, String.valueOf(6 + i), log + "点评", logTips(s, userId, String.valueOf(i + 1)),
					c -> Store.str(c, "username") + ("0".equals(Store.str(c, "commentType")) ? "赞了你的" + log : "：" + Store.str(c, "commentContent")), "logDate");
		}
		for (String[] kind : new String[][] { { "9", "休眠客户" }, { "10", "回访客户" }, { "12", "冰点客户" } }) {
			JsonObject f = mine(userId);
			f.addProperty("promptType", kind[0]);
			JsonArray found = CustomerHandlers.remindedKi(s, f).getAsJsonArray();
			message(out, kind[0], kind[1], found, c -> "有" + found.size() + "位" + kind[1], "updateTime");
		}
		message(out, "11", "超时未跟踪商机", overdue, OVERDUE, "returnTime");
		message(out, "13", "回访提醒", due, DUE, "returnTime");
		return out;
	}

	/** The user's own requests that were approved or refused, newest first. */
	private static JsonArray decided(Store s, String userId) {
		JsonArray out = new JsonArray();
		for (JsonElement w : OpportunityAndApprovalHandlers.getAllWorkflowProposes(s, mine(userId)).getAsJsonArray()) {
			if (!"1".equals(Store.str(w.getAsJsonObject(), "currentStatus"))) out.add(w);
		}
		return out;
	}

	/**
	 * The likes and comments that others left on the user's logs of the dataType (1 daily, 2 weekly,
	 * 3 monthly), newest log first, each with its log's logDate as the log screens read it: the day
	 * of a daily log, the Monday (yyyy-MM-dd) or month (yyyy-MM) of a report.
	 */
	private static JsonArray logTips(Store s, String userId, String dataType) {
		List<JsonObject> tips = new ArrayList<JsonObject>();
		for (JsonObject c : s.records("worklogComment")) {
			if (!dataType.equals(Store.str(c, "dataType")) || !tip(c, userId)) continue;
			JsonObject log = s.first(WorkLogHandlers.collection(dataType), "workLogId", Store.str(c, "workLogId"));
			if (log == null) continue;
			JsonObject t = c.deepCopy();
			t.addProperty("logDate", Store.str(log, "1".equals(dataType) ? "date" : "period"));
			tips.add(0, t);
		}
		tips.sort(Comparator.comparing((JsonObject t) -> Store.str(t, "logDate")).reversed());
		JsonArray out = new JsonArray();
		for (JsonObject t : tips) out.add(t);
		return out;
	}

	private static void message(JsonArray out, String type, String name, JsonArray found, Function<JsonObject, String> content, String dateField) {
		if (found.size() == 0) return;
		JsonObject m = new JsonObject();
		m.addProperty("msgType", type);
		m.addProperty("msgTypeName", name);
		m.addProperty("msgContent", content.apply(found.get(0).getAsJsonObject()));
		m.addProperty("msgDate", Store.str(found.get(0).getAsJsonObject(), dateField));
		out.add(m);
	}

	private static JsonObject mine(String userId) {
		JsonObject f = new JsonObject();
		f.addProperty("userId", userId);
		return f;
	}

	/** Adds the row of a reminder type when it has records; its content tells of the first. */
	private static void remind(JsonArray out, String type, String title, JsonArray found, Function<JsonObject, String> content) {
		if (found.size() == 0) return;
		JsonObject r = new JsonObject();
		r.addProperty("type", type);
		r.addProperty("title", title);
		r.addProperty("content", content.apply(found.get(0).getAsJsonObject()));
		r.addProperty("count", String.valueOf(found.size()));
		out.add(r);
	}

	/** setMsgStateToReadedWithNewCustomer: {userId} -> "1"; the user's customers are marked read. */
	static JsonElement setMsgStateToReadedWithNewCustomer(Store s, JsonObject req) {
		for (JsonObject c : s.find("customer", req)) c.addProperty("isRead", "1");
		return Ops.result("1");
	}

	/** Whether the log comment is a like ("0") or comment ("2") that someone else left on the user's log. */
	private static boolean tip(JsonObject c, String userId) {
		String type = Store.str(c, "commentType");
		return String.valueOf(userId).equals(Store.str(c, "workLogUserId")) && !userId.equals(Store.str(c, "createId"))
				&& ("0".equals(type) || "2".equals(type));
	}

	/**
	 * getWorkLogCommentTips: {userId, page, rows} -> {dataList}: the likes ("0"), comments ("1") and
	 * replies ("2") that others left on the user's daily logs, newest first.
	 */
	static JsonElement getWorkLogCommentTips(Store s, JsonObject req) {
		String userId = Store.str(req, "userId");
		List<JsonObject> tips = new ArrayList<JsonObject>();
		for (JsonObject c : s.records("worklogComment")) {
			if (!tip(c, userId)) continue;
			String type = Store.str(c, "commentType");
			JsonObject t = new JsonObject();
			t.addProperty("type", "0".equals(type) ? "0" : empty(Store.str(c, "replyedUserName")) ? "1" : "2");
			t.addProperty("commentUserId", Store.str(c, "createId"));
			t.addProperty("commentUserName", Store.str(c, "username"));
			t.addProperty("replyedUserName", Store.str(c, "replyedUserName"));
			t.addProperty("commentContent", Store.str(c, "commentContent"));
			t.addProperty("createTime", Store.str(c, "createTime"));
			JsonObject log = s.first("worklog", "workLogId", Store.str(c, "workLogId"));
			t.addProperty("worklogId", Store.str(c, "workLogId"));
			t.addProperty("worklogCreateUserId", userId);
			if (log != null) {
				t.addProperty("worklogContent", Store.str(log, "jobSummaryContent"));
				t.addProperty("worklogCreateTime", LocalDate.parse(Store.str(log, "date")).format(DateTimeFormatter.ofPattern("M-d-yyyy")));
			}
			tips.add(0, t);
		}
		JsonObject out = new JsonObject();
		out.add("dataList", page(tips, req));
		return out;
	}

	// ---- month lists ----

	/** Records of the collection matching the request (userId aside when dropUser) whose date field is in this month. */
	private static JsonElement thisMonth(Store s, JsonObject req, String coll, String dateField, boolean dropUser) {
		JsonObject f = req.deepCopy();
		if (dropUser) f.remove("userId");
		f.remove("saasFlag");
		List<JsonObject> hits = new ArrayList<JsonObject>();
		for (JsonObject r : s.find(coll, f)) {
			if (String.valueOf(Store.str(r, dateField)).startsWith(month())) hits.add(r.deepCopy());
		}
		return page(hits, req);
	}

	/**
	 * searchReceivableAccountListByMonth: TransModel{userId, page} -> the user's receivables due this
	 * month, each with totalReceivedFee, Σ receivedFee of its contract's payments (by contractNumber or salesContractId).
	 */
	static JsonElement receivables(Store s, JsonObject req) {
		JsonArray rows = thisMonth(s, req, "receivable", "receivablesDate", false).getAsJsonArray();
		for (JsonElement e : rows) {
			JsonObject r = e.getAsJsonObject();
			String cn = Store.str(r, "contractNumber"), id = Store.str(r, "salesContractId");
			double got = 0;
			for (JsonObject p : s.records("payment")) {
				if (!empty(cn) && cn.equals(Store.str(p, "contractNumber")) || !empty(id) && id.equals(Store.str(p, "salesContractId"))) got += num(p, "receivedFee");
			}
			r.addProperty("totalReceivedFee", StatisticsAndProductHandlers.num(got));
		}
		return rows;
	}

	/** searchPaymentReceivedListByMonth: TransModel{userId, page} -> the user's payments received this month. */
	static JsonElement payments(Store s, JsonObject req) {
		return thisMonth(s, req, "payment", "receivedDate", false);
	}

	/**
	 * searchCompletionListByMonth: TransModel{departmentId, brandTypeId, brandId, productId, kiName,
	 * principalUserName} -> the contracts signed this month that match the filled fields.
	 */
	static JsonElement completions(Store s, JsonObject req) {
		return thisMonth(s, req, "contract", "signingDate", true);
	}

	// ---- feed ----

	/**
	 * searchCracked: RequestActionDynamicModel -> the check-ins, newest first. flag "1" visits,
	 * "2" attendance check-ins; crackedUserId one person's, else with pType "16" the user's own; deptId
	 * one department's; type one check-in type; queryMonth (yyyy-MM), crackedTime (yyyy-MM-dd),
	 * startTime/endTime (yyyy-MM-dd) limit the dates.
	 */
	static JsonElement searchCracked(Store s, JsonObject req) {
		String flag = Store.str(req, "flag"), who = Store.str(req, "crackedUserId");
		if ("16".equals(Store.str(req, "pType")) && empty(who)) who = Store.str(req, "userId");
		String dept = Store.str(req, "deptId"), type = Store.str(req, "type");
		String month = Store.str(req, "queryMonth"), day = Store.str(req, "crackedTime");
		String from = Store.str(req, "startTime"), to = Store.str(req, "endTime");
		List<JsonObject> hits = new ArrayList<JsonObject>();
		for (JsonObject c : s.records("cracked")) {
			String date = String.valueOf(Store.str(c, "date"));
			boolean visit = !empty(Store.str(c, "kiId"));
			JsonObject u = s.first("user", "userId", Store.str(c, "userId"));
			if ("1".equals(flag) && !visit || "2".equals(flag) && visit
					|| !empty(who) && !who.equals(Store.str(c, "userId"))
					|| !empty(dept) && (u == null || !dept.equals(Store.str(u, "departmentId")))
					|| !empty(type) && !type.equals(Store.str(c, "crackedType"))
					|| !empty(month) && !date.startsWith(month) || !empty(day) && !date.equals(day)
					|| !empty(from) && date.compareTo(from) < 0 || !empty(to) && date.compareTo(to) > 0) continue;
			hits.add(0, feedItem(s, c, u));
		}
		return page(hits, req);
	}

	static JsonObject feedItem(Store s, JsonObject c, JsonObject u) {
		String id = Store.str(c, "crackedId");
		JsonObject t = s.first("crackedType", "crackedType", Store.str(c, "crackedType"));
		JsonObject i = new JsonObject();
		i.addProperty("visitId", id);
		i.addProperty("userId", Store.str(c, "userId"));
		i.addProperty("workLogUserId", Store.str(c, "userId"));
		i.addProperty("userName", Store.str(u, "name"));
		i.addProperty("avatarUrl", Store.str(u, "userImage"));
		i.addProperty("time", Store.str(c, "date") + " " + Store.str(c, "time"));
		i.addProperty("crackedType", Store.str(c, "crackedType"));
		i.addProperty("type", Store.str(t, "crackedTypeName"));
		i.addProperty("kiId", Store.str(c, "kiId"));
		i.addProperty("kiname", Store.str(c, "kiName"));
		JsonObject ki = s.first("customer", "kiId", Store.str(c, "kiId"));
		i.addProperty("kiFlag", Store.str(ki, "kiFlag"));
		i.addProperty("content", Store.str(c, "workContent"));
		i.addProperty("position", Store.str(c, "crackedLocation"));
		String[] ll = String.valueOf(Store.str(c, "coordinate")).split(",");
		if (ll.length == 2) {
			i.addProperty("latitude", ll[0]);
			i.addProperty("lontitude", ll[1]);
		}
		int pictures = 0;
		for (int n = 1; n <= 4; n++) {
			String file = Store.str(c, "filePath" + n);
			if (empty(file)) continue;
			try {
				i.addProperty("imagePath" + n, s.saveFile("cracked" + id + "_" + n + ".jpg", Base64.getMimeDecoder().decode(file)));
				pictures++;
			} catch (IllegalArgumentException notBase64) {
				// a path that is no file content is not shown
			}
		}
		i.addProperty("pictureNumber", String.valueOf(pictures));
		JsonObject byKi = new JsonObject();
		byKi.addProperty("kiId", Store.str(c, "kiId"));
		i.addProperty("businessNumber", String.valueOf(empty(Store.str(c, "kiId")) ? 0 : s.find("businessOpportunity", byKi).size()));
		JsonObject byVisit = new JsonObject();
		byVisit.addProperty("workJobId", id);
		i.addProperty("commentNumber", String.valueOf(s.find("crackedComment", byVisit).size()));
		return i;
	}

	// ---- attendance history ----

	/** The sign of one day: 1 checked in and out, 3 checked in only, 2 visits only; 0 no record. */
	private static int sign(Store s, String userId, String date) {
		boolean in = false, out = false, visit = false;
		for (JsonObject c : day(s, userId, date)) {
			visit |= !empty(Store.str(c, "kiId"));
			in |= empty(Store.str(c, "kiId")) && "in".equals(CheckInHandlers.sign(s, c));
			out |= empty(Store.str(c, "kiId")) && "out".equals(CheckInHandlers.sign(s, c));
		}
		return in && out ? 1 : in || out ? 3 : visit ? 2 : 0;
	}

	/** The user's check-ins of the day (yyyy-MM-dd). */
	private static List<JsonObject> day(Store s, String userId, String date) {
		JsonObject f = new JsonObject();
		f.addProperty("userId", userId);
		f.addProperty("date", date);
		return s.find("cracked", f);
	}

	private static LocalDate monthStart(String month) {
		return LocalDate.parse((empty(month) ? month() : month) + "-01");
	}

	/**
	 * searchAttendanceDataAnalysis: RequestCalendarModel{userId, staffId, month yyyy-MM} -> the
	 * staff member (the user when no staffId) with details: each day of the month that has a record and its sign.
	 */
	static JsonElement searchAttendanceDataAnalysis(Store s, JsonObject req) {
		String staff = empty(Store.str(req, "staffId")) ? Store.str(req, "userId") : Store.str(req, "staffId");
		JsonObject u = s.first("user", "userId", staff);
		JsonObject out = person(u);
		out.addProperty("mobilePhone", Store.str(u, "mobilePhone"));
		JsonArray details = new JsonArray();
		LocalDate d = monthStart(Store.str(req, "month"));
		for (int m = d.getMonthValue(); d.getMonthValue() == m; d = d.plusDays(1)) {
			int sign = sign(s, staff, d.toString());
			if (sign == 0) continue;
			JsonObject day = new JsonObject();
			day.addProperty("day", String.valueOf(d.getDayOfMonth()));
			day.addProperty("sign", String.valueOf(sign));
			details.add(day);
		}
		out.add("details", details);
		return out;
	}

	private static JsonObject person(JsonObject u) {
		JsonObject o = new JsonObject();
		o.addProperty("staffId", Store.str(u, "userId"));
		o.addProperty("staffName", Store.str(u, "name"));
		o.addProperty("staffImage", Store.str(u, "userImage"));
		o.addProperty("department", Store.str(u, "departmentname"));
		o.addProperty("postion", Store.str(u, "postion"));
		return o;
	}

	/**
	 * searchAttendanceDataTotalAnalysis: SearchAttendanceHistoryModel{departmentId, staffId, month,
	 * page, rows} -> per person of the department (or the one staff member): the month, days of
	 * leave (the days from startTime to endTime of the person's approved requests of the type
	 * 请假), days checked in late or out early (see lateOrEarly), and past weekdays with neither a
	 * record nor leave.
	 */
	static JsonElement searchAttendanceDataTotalAnalysis(Store s, JsonObject req) {
		JsonObject f = new JsonObject();
		if (!empty(Store.str(req, "staffId"))) f.addProperty("userId", Store.str(req, "staffId"));
		if (!empty(Store.str(req, "departmentId"))) f.addProperty("departmentId", Store.str(req, "departmentId"));
		LocalDate start = monthStart(Store.str(req, "month"));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject u : s.find("user", f)) {
			int late = 0, absent = 0;
			JsonObject mine = new JsonObject();
			mine.addProperty("proposerId", Store.str(u, "userId"));
			mine.addProperty("typeNum", Store.str(s.first("workflowType", "workflowTypeName", "请假"), "typeNum"));
			mine.addProperty("currentStatus", "2");
			List<String> leave = new ArrayList<String>();
			for (JsonObject l : s.find("workflow", mine)) {
				LocalDate to = LocalDate.parse(String.valueOf(Store.str(l, "endTime")).substring(0, 10));
				for (LocalDate d = LocalDate.parse(String.valueOf(Store.str(l, "startTime")).substring(0, 10)); !d.isAfter(to); d = d.plusDays(1)) {
					if (d.getMonthValue() == start.getMonthValue() && d.getYear() == start.getYear() && !leave.contains(d.toString())) leave.add(d.toString());
				}
			}
			for (LocalDate d = start; d.getMonthValue() == start.getMonthValue() && !d.isAfter(LocalDate.now()); d = d.plusDays(1)) {
				if (lateOrEarly(s, Store.str(u, "userId"), d.toString())) late++;
				if (sign(s, Store.str(u, "userId"), d.toString()) == 0 && d.getDayOfWeek().getValue() < 6 && !leave.contains(d.toString())) absent++;
			}
			JsonObject o = person(u);
			o.addProperty("date", start.toString().substring(0, 7));
			o.addProperty("leave", String.valueOf(leave.size()));
			o.addProperty("lateAndEarly", String.valueOf(late));
			o.addProperty("vacancy", String.valueOf(absent));
			rows.add(o);
		}
		return page(rows, req);
	}

	/**
	 * Whether the user checked in (a type of sign "in") after that type's workTime or checked out
	 * (sign "out") before that type's workTime ("HH:mm") on the day.
	 */
	private static boolean lateOrEarly(Store s, String userId, String date) {
		for (JsonObject c : day(s, userId, date)) {
			JsonObject type = s.first("crackedType", "crackedType", Store.str(c, "crackedType"));
			String sign = Store.str(type, "sign"), hours = Store.str(type, "workTime"), time = String.valueOf(Store.str(c, "time"));
			if (!empty(Store.str(c, "kiId")) || empty(hours) || time.length() < 5) continue;
			if ("in".equals(sign) && time.substring(0, 5).compareTo(hours) > 0 || "out".equals(sign) && time.substring(0, 5).compareTo(hours) < 0) return true;
		}
		return false;
	}
}
