/*
 * Stand-in for the app's server, written for this project: the work logs (daily, weekly,
 * monthly), their plans, likes, reads and comments, the log calendars, keyword search and the
 * team overview, computed from the "worklog", "workplan", "weekly", "monthly", "worklogComment",
 * "user", "cracked" and "customer" collections.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class WorkLogHandlers {
	private static final DateTimeFormatter MDY = DateTimeFormatter.ofPattern("M-d-yyyy");
	private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	private WorkLogHandlers() {
	}

	/** A day sent as "MM-dd-yyyy" or "M-d-yyyy", or today when none is sent. */
	private static LocalDate day(String time) {
		return time == null || time.isEmpty() ? LocalDate.now() : LocalDate.parse(time, MDY);
	}

	private static JsonObject rec(String... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
		return o;
	}

	private static String now() {
		return LocalDateTime.now().format(STAMP);
	}

	/** The owner's name, picture, department, post and phone, as the log screens show them. */
	private static void owner(Store s, JsonObject out, String userId) {
		JsonObject u = s.first("user", "userId", userId);
		out.addProperty("userId", userId);
		if (u == null) return;
		out.addProperty("username", Store.str(u, "name"));
		for (String f : new String[] { "userImage", "departmentname", "dicName", "phone" }) {
			out.addProperty(f, Store.str(u, f));
		}
	}

	private static JsonArray comments(Store s, String workLogId, String dataType) {
		JsonArray out = new JsonArray();
		if (workLogId == null) return out;
		for (JsonObject c : s.find("worklogComment", rec("workLogId", workLogId, "dataType", dataType))) {
			out.add(c.deepCopy());
		}
		return out;
	}

	/** A viewer other than the owner leaves one read mark (commentType "1") on the log. */
	private static void markRead(Store s, String workLogId, String dataType, String viewer, String owner) {
		if (workLogId == null || viewer == null || viewer.equals(owner)) return;
		JsonObject f = rec("workLogId", workLogId, "dataType", dataType, "commentType", "1", "createId", viewer);
		if (!s.find("worklogComment", f).isEmpty()) return;
		JsonObject u = s.first("user", "userId", viewer);
		f.addProperty("username", u == null ? viewer : Store.str(u, "name"));
		f.addProperty("createTime", now());
		saveComment(s, f);
	}

	/**
	 * saveWorkLog: RequestWriteModel{userId, jobSummaryContent, tomorrowWorkPaln} -> result "1";
	 * today's log of the user is written or rewritten. "0" without a user or summary.
	 */
	static JsonElement saveWorkLog(Store s, JsonObject req) {
		String userId = Store.str(req, "userId"), text = Store.str(req, "jobSummaryContent");
		if (userId == null || text == null || text.trim().isEmpty()) return Ops.result("0");
		JsonObject f = rec("userId", userId, "date", LocalDate.now().toString());
		JsonObject old = s.find("worklog", f).isEmpty() ? null : s.find("worklog", f).get(0);
		if (old != null) f.addProperty("workLogId", Store.str(old, "workLogId"));
		f.addProperty("jobSummaryContent", text);
		f.addProperty("tomorrowWorkPaln", Store.str(req, "tomorrowWorkPaln"));
		f.addProperty("crackedTime", now());
		s.save("worklog", "workLogId", f);
		return Ops.result("1");
	}

	/** saveWorkLogPlan: RequestWritePlanModel{userId, planContent, time "M-d-yyyy"} -> result "1". */
	static JsonElement saveWorkLogPlan(Store s, JsonObject req) {
		String userId = Store.str(req, "userId");
		if (userId == null) return Ops.result("0");
		JsonObject f = rec("userId", userId, "date", day(Store.str(req, "time")).toString());
		for (JsonObject old : s.find("workplan", f)) s.delete("workplan", "planId", Store.str(old, "planId"));
		f.addProperty("planContent", Store.str(req, "planContent"));
		s.save("workplan", "planId", f);
		return Ops.result("1");
	}

	/**
	 * searchWorkLog: {userId, queryId, time "MM-dd-yyyy"} -> WorkLog of that user and day: the
	 * written summary and tomorrow's plan, today's tasks (the plan written for the day, else the
	 * day before's plan for tomorrow), the day's check-ins (as the visit feed shows them), counts
	 * (visits are check-ins with a client), likes, reads and comments.
	 */
	static JsonElement searchWorkLog(Store s, JsonObject req) {
		String userId = Store.str(req, "userId");
		LocalDate d = day(Store.str(req, "time"));
		JsonObject out = new JsonObject();
		owner(s, out, userId);
		JsonObject f = rec("userId", userId, "date", d.toString());
		for (JsonObject log : s.find("worklog", f)) {
			for (String k : new String[] { "workLogId", "jobSummaryContent", "tomorrowWorkPaln", "crackedTime" }) {
				out.addProperty(k, Store.str(log, k));
			}
		}
		String plan = null;
		for (JsonObject p : s.find("workplan", f)) plan = Store.str(p, "planContent");
		if (plan == null) {
			for (JsonObject y : s.find("worklog", rec("userId", userId, "date", d.minusDays(1).toString()))) {
				plan = Store.str(y, "tomorrowWorkPaln");
			}
		}
		out.addProperty("todayWorkPlan", plan);
		String id = Store.str(out, "workLogId");
		markRead(s, id, "1", Store.str(req, "queryId"), userId);
		out.add("commentList", comments(s, id, "1"));
		JsonArray cracked = new JsonArray();
		int visits = 0;
		for (JsonObject c : s.find("cracked", f)) {
			cracked.add(HomeAndAttendanceHandlers.feedItem(s, c, s.first("user", "userId", userId)));
			if (Store.str(c, "kiId") != null && !Store.str(c, "kiId").isEmpty()) visits++;
		}
		out.add("crackedList", cracked);
		out.addProperty("todayVisitCustomerTotal", String.valueOf(visits));
		out.addProperty("newCustomerTotal", String.valueOf(newCustomers(s, userId, d.toString()).size()));
		int opps = 0;
		for (JsonObject o : s.find("businessOpportunity", rec("userId", userId))) {
			if (String.valueOf(Store.str(o, "updateTime")).startsWith(d.toString())) opps++;
		}
		out.addProperty("updateBizOppsTotal", String.valueOf(opps));
		return out;
	}

	private static JsonArray newCustomers(Store s, String userId, String date) {
		JsonArray out = new JsonArray();
		for (JsonObject c : s.find("customer", rec("userId", userId))) {
			if (String.valueOf(Store.str(c, "createTime")).startsWith(date)) out.add(c.deepCopy());
		}
		return out;
	}

	/**
	 * getNewCustomerListByUserAndDate: TransClientModel{userId = the viewer, queryId = the log's
	 * owner, date "yyyy-MM-dd", page, rows} -> the clients the owner added that day.
	 */
	static JsonElement getNewCustomerListByUserAndDate(Store s, JsonObject req) {
		String owner = Store.str(req, "queryId");
		if (owner == null || owner.isEmpty()) owner = Store.str(req, "userId");
		JsonArray all = newCustomers(s, owner, String.valueOf(Store.str(req, "date")));
		int rows = Ops.num(req, "rows", all.size()), page = Math.max(1, Ops.num(req, "page", 1));
		JsonArray out = new JsonArray();
		for (int i = (page - 1) * rows; i < Math.min(all.size(), page * rows); i++) out.add(all.get(i));
		return out;
	}

	/** The collection of the logs of a comment's dataType: "2" weekly, "3" monthly, else daily. */
	static String collection(String dataType) {
		return "2".equals(dataType) ? "weekly" : "3".equals(dataType) ? "monthly" : "worklog";
	}

	/**
	 * workLogComment: {flag "1" like / "2" comment, workLogId, dataType, userId, workLogUserId,
	 * commentContent, replyedCommentId} -> ResultModel{result = the time it was made, commentId};
	 * "0" when the log does not exist or a comment is empty.
	 */
	static JsonElement workLogComment(Store s, JsonObject req) {
		String id = Store.str(req, "workLogId"), type = String.valueOf(Store.str(req, "dataType"));
		String coll = collection(type);
		String flag = Store.str(req, "flag"), userId = Store.str(req, "userId");
		String text = Store.str(req, "commentContent");
		if (id == null || s.first(coll, "workLogId", id) == null || userId == null
				|| "2".equals(flag) && (text == null || text.trim().isEmpty())) {
			return Ops.result("0");
		}
		JsonObject c = rec("workLogId", id, "dataType", type, "commentType", "1".equals(flag) ? "0" : "2",
				"createId", userId, "createTime", now(), "workLogUserId", Store.str(req, "workLogUserId"));
		JsonObject u = s.first("user", "userId", userId);
		c.addProperty("username", u == null ? userId : Store.str(u, "name"));
		if ("2".equals(flag)) c.addProperty("commentContent", text);
		JsonObject replied = s.first("worklogComment", "commentId", Store.str(req, "replyedCommentId"));
		if (replied != null) {
			c.addProperty("replyedCommentId", Store.str(replied, "commentId"));
			c.addProperty("replyedUserName", Store.str(replied, "username"));
		}
		saveComment(s, c);
		JsonObject out = Ops.result(Store.str(c, "createTime"));
		out.addProperty("commentId", Store.str(c, "commentId"));
		return out;
	}

	/**
	 * deleteWorkLogComment: {commentId, userId} -> "1" when the user's own entry was deleted (a log
	 * comment, else a visit comment of "crackedComment").
	 */
	static JsonElement deleteWorkLogComment(Store s, JsonObject req) {
		String coll = "worklogComment";
		JsonObject c = s.first(coll, "commentId", Store.str(req, "commentId"));
		if (c == null || !String.valueOf(Store.str(c, "createId")).equals(Store.str(req, "userId"))) {
			c = s.first(coll = "crackedComment", "commentId", Store.str(req, "commentId"));
		}
		if (c == null || !String.valueOf(Store.str(c, "createId")).equals(Store.str(req, "userId"))) {
			return Ops.result("0");
		}
		return Ops.result(s.delete(coll, "commentId", Store.str(c, "commentId")) ? "1" : "0");
	}

	/** Log comment ids start with "w", so they never meet the visit comments' numbers. */
	private static void saveComment(Store s, JsonObject c) {
		int n = s.records("worklogComment").size() + 1;
		while (s.first("worklogComment", "commentId", "w" + n) != null) n++;
		c.addProperty("commentId", "w" + n);
		s.save("worklogComment", "commentId", c);
	}

	/** The key of a report: the Monday of the week, or the month "yyyy-MM". */
	private static String period(boolean week, LocalDate d) {
		return week ? d.with(DayOfWeek.MONDAY).toString() : d.toString().substring(0, 7);
	}

	/** A month sent as "M-yyyy" / "MM-yyyy", or this month when none is sent. */
	private static LocalDate month(String time) {
		if (time == null || time.isEmpty()) return LocalDate.now();
		String[] p = time.split("-");
		return LocalDate.of(Integer.parseInt(p[1]), Integer.parseInt(p[0]), 1);
	}

	private static JsonElement report(Store s, JsonObject req, boolean week) {
		String userId = Store.str(req, "userId");
		LocalDate d = week ? day(Store.str(req, "time")) : month(Store.str(req, "time"));
		String coll = week ? "weekly" : "monthly";
		JsonObject out = new JsonObject();
		owner(s, out, userId);
		String key = period(week, d);
		out.addProperty("time", key);
		for (JsonObject r : s.find(coll, rec("userId", userId, "period", key))) {
			for (String k : new String[] { "workLogId", "content", "planContent", "creatTime", "planTime" }) {
				out.addProperty(k, Store.str(r, k));
			}
		}
		String id = Store.str(out, "workLogId");
		markRead(s, id, week ? "2" : "3", Store.str(req, "queryId"), userId);
		out.add("commentList", comments(s, id, week ? "2" : "3"));
		return out;
	}

	/** searchWeekly: RequestWeekModel{userId, queryId, time "MM-dd-yyyy"} -> that week's report. */
	static JsonElement searchWeekly(Store s, JsonObject req) {
		return report(s, req, true);
	}

	/** searchMonthly: RequestWeekModel{userId, queryId, time "M-yyyy"} -> that month's report. */
	static JsonElement searchMonthly(Store s, JsonObject req) {
		return report(s, req, false);
	}

	private static JsonElement saveReport(Store s, JsonObject req, boolean week, String text, String next) {
		String userId = Store.str(req, "userId"), content = Store.str(req, text);
		if (userId == null || content == null || content.trim().isEmpty()) return Ops.result("0");
		LocalDate today = LocalDate.now();
		String coll = week ? "weekly" : "monthly";
		JsonObject f = rec("userId", userId, "period", period(week, today));
		for (JsonObject old : s.find(coll, f)) f.addProperty("workLogId", Store.str(old, "workLogId"));
		f.addProperty("content", content);
		f.addProperty("planContent", Store.str(req, next));
		f.addProperty("creatTime", today.toString());
		f.addProperty("planTime", (week ? today.plusWeeks(1) : today.plusMonths(1)).toString());
		s.save(coll, "workLogId", f);
		return Ops.result("1");
	}

	/** saveWeekly: RequestWriteWeekModel{userId, weekContent, nextWeekContent} -> result "1". */
	static JsonElement saveWeekly(Store s, JsonObject req) {
		return saveReport(s, req, true, "weekContent", "nextWeekContent");
	}

	/** saveMonthly: RequestWriteMonthModel{userId, monthContent, nextMonthContent} -> result "1". */
	static JsonElement saveMonthly(Store s, JsonObject req) {
		return saveReport(s, req, false, "monthContent", "nextMonthContent");
	}

	/**
	 * searchWorkLogCalendar: RequestCalendarModel{userId, dateString "yyyy-M"} -> every day of that
	 * month in listWork (status "1" with a log, "0" without) and the days with a plan (listWorkPlan).
	 */
	static JsonElement searchWorkLogCalendar(Store s, JsonObject req) {
		return calendar(s, req, "worklog", "date");
	}

	/** searchWorkLogCalendarWeek: the days of that month on which a weekly report was written. */
	static JsonElement searchWorkLogCalendarWeek(Store s, JsonObject req) {
		return calendar(s, req, "weekly", "creatTime");
	}

	private static JsonElement calendar(Store s, JsonObject req, String coll, String field) {
		String[] ym = String.valueOf(Store.str(req, "dateString")).split("-");
		String prefix = String.format("%s-%02d-", ym[0], Integer.parseInt(ym[1]));
		JsonObject out = new JsonObject();
		JsonArray work = new JsonArray(), plans = new JsonArray();
		JsonObject f = rec("userId", Store.str(req, "userId"));
		boolean daily = "worklog".equals(coll);
		int days = LocalDate.parse(prefix + "01").lengthOfMonth();
		for (int day = 1; day <= days; day++) {
			String date = prefix + String.format("%02d", day);
			boolean done = false;
			for (JsonObject r : s.find(coll, f)) done |= String.valueOf(Store.str(r, field)).startsWith(date);
			// the daily calendar reads one entry per day of the month, status "0" for no log
			if (done || daily) work.add(rec("dateString", String.valueOf(day), "status", done ? "1" : "0"));
		}
		if (daily) {
			for (JsonObject p : s.find("workplan", f)) {
				String date = String.valueOf(Store.str(p, "date"));
				if (date.startsWith(prefix)) plans.add(rec("dateString", String.valueOf(Integer.parseInt(date.substring(8, 10))), "planContent", Store.str(p, "planContent")));
			}
		}
		out.add("listWork", work);
		out.add("listWorkPlan", plans);
		return out;
	}

	/** searchWorkLogCalendarMonth: {userId, dateString "yyyy"} -> the months with a monthly report. */
	static JsonElement searchWorkLogCalendarMonth(Store s, JsonObject req) {
		JsonObject out = new JsonObject();
		JsonArray work = new JsonArray();
		String year = Store.str(req, "dateString") + "-";
		for (JsonObject r : s.find("monthly", rec("userId", Store.str(req, "userId")))) {
			String p = String.valueOf(Store.str(r, "period"));
			if (p.startsWith(year)) work.add(rec("dateString", String.valueOf(Integer.parseInt(p.substring(5))), "status", "1"));
		}
		out.add("listWork", work);
		out.add("listWorkPlan", new JsonArray());
		return out;
	}

	/**
	 * searchWorkLogByKeyWord: WorkLogSearchModel{userId, keyword, page, rows} -> the user's daily
	 * logs whose summary or plan holds the keyword, newest first.
	 */
	static JsonElement searchWorkLogByKeyWord(Store s, JsonObject req) {
		String kw = String.valueOf(Store.str(req, "keyword"));
		List<JsonObject> sorted = new ArrayList<JsonObject>();
		for (JsonObject r : s.find("worklog", rec("userId", Store.str(req, "userId")))) {
			String text = Store.str(r, "jobSummaryContent"), plan = Store.str(r, "tomorrowWorkPaln");
			if (!(String.valueOf(text).contains(kw) || String.valueOf(plan).contains(kw))) continue;
			JsonObject u = s.first("user", "userId", Store.str(r, "userId"));
			JsonObject hit = rec("userId", Store.str(r, "userId"), "date", Store.str(r, "date"),
					"time", Store.str(r, "crackedTime"), "content", text);
			if (u != null) {
				hit.addProperty("userName", Store.str(u, "name"));
				hit.addProperty("userImage", Store.str(u, "userImage"));
				hit.addProperty("userDept", Store.str(u, "departmentname"));
			}
			sorted.add(hit);
		}
		sorted.sort(Comparator.comparing((JsonObject h) -> String.valueOf(Store.str(h, "date"))).reversed());
		int rows = Ops.num(req, "rows", sorted.size()), page = Math.max(1, Ops.num(req, "page", 1));
		JsonArray out = new JsonArray();
		for (int i = (page - 1) * rows; i < Math.min(sorted.size(), page * rows); i++) out.add(sorted.get(i));
		return out;
	}

	/**
	 * searchSortUser: {userId} -> the staff of the user's company by department, each with isGray
	 * "1" when no log is written today and isnotRead "1" when today's log is not yet read by the
	 * user.
	 */
	static JsonElement searchSortUser(Store s, JsonObject req) {
		String me = Store.str(req, "userId");
		JsonObject self = s.first("user", "userId", me);
		Map<String, JsonObject> deps = new LinkedHashMap<String, JsonObject>();
		for (JsonObject u : s.records("user")) {
			if (self != null && Store.str(self, "saasFlag") != null
					&& !Store.str(self, "saasFlag").equals(Store.str(u, "saasFlag"))) continue;
			String dep = String.valueOf(Store.str(u, "departmentId"));
			JsonObject d = deps.get(dep);
			if (d == null) {
				deps.put(dep, d = rec("departmentId", dep, "departmentName", Store.str(u, "departmentname")));
				d.add("userList", new JsonArray());
			}
			String id = Store.str(u, "userId");
			JsonObject log = null;
			for (JsonObject l : s.find("worklog", rec("userId", id, "date", LocalDate.now().toString()))) log = l;
			boolean read = log != null && !s.find("worklogComment", rec("workLogId", Store.str(log, "workLogId"),
					"dataType", "1", "commentType", "1", "createId", me)).isEmpty();
			d.getAsJsonArray("userList").add(rec("userId", id, "username", Store.str(u, "name"),
					"userImage", Store.str(u, "userImage"), "isGray", log == null ? "1" : "0",
					"isnotRead", log != null && !read && !id.equals(me) ? "1" : "0"));
		}
		JsonArray out = new JsonArray();
		for (JsonObject d : deps.values()) out.add(d);
		return out;
	}

	/** insertComment: {workLogId = the work entry, userId, commentContent} -> "1" stored, "0" empty. */
	static JsonElement insertComment(Store s, JsonObject req) {
		String text = Store.str(req, "commentContent");
		if (Store.str(req, "workLogId") == null || text == null || text.trim().isEmpty()) return Ops.result("0");
		s.save("jobComment", "commentId", rec("workJobId", Store.str(req, "workLogId"),
				"userId", Store.str(req, "userId"), "commentContent", text, "commentTime", now()));
		return Ops.result("1");
	}

	/** searchComment: {workJobId, userId} -> the entry's comments; isDelete "1" on the user's own. */
	static JsonElement searchComment(Store s, JsonObject req) {
		JsonArray out = new JsonArray();
		String me = Store.str(req, "userId");
		for (JsonObject c : s.find("jobComment", rec("workJobId", Store.str(req, "workJobId")))) {
			JsonObject u = s.first("user", "userId", Store.str(c, "userId"));
			out.add(rec("commentId", Store.str(c, "commentId"), "commenter", u == null ? null : Store.str(u, "name"),
					"commentTime", Store.str(c, "commentTime"), "commentContent", Store.str(c, "commentContent"),
					"isDelete", String.valueOf(Store.str(c, "userId")).equals(me) ? "1" : "0"));
		}
		return out;
	}

	/** deleteComment: {commentId, userId} -> "1" when the user's own comment was deleted. */
	static JsonElement deleteComment(Store s, JsonObject req) {
		JsonObject c = s.first("jobComment", "commentId", Store.str(req, "commentId"));
		boolean own = c != null && String.valueOf(Store.str(c, "userId")).equals(Store.str(req, "userId"));
		return Ops.result(own && s.delete("jobComment", "commentId", Store.str(c, "commentId")) ? "1" : "0");
	}
}
