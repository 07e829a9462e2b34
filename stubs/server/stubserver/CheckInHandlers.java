/*
 * Stand-in for the app's server, written for this project: the server clock and the check-ins,
 * computed from the "crackedType" (a work type's sign: "in" check-in, "out" check-out) and
 * "cracked" collections and the time.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

final class CheckInHandlers {
	private CheckInHandlers() {
	}

	/** getNewTimes: ServerTimer{type} -> ServerTimer{newDate = the server time in epoch ms}. */
	static JsonElement getNewTimes(Store s, JsonObject req) {
		JsonObject out = new JsonObject();
		out.addProperty("newDate", String.valueOf(System.currentTimeMillis()));
		return out;
	}

	/**
	 * searchCrackedType: {flg} -> CrackedResultModel. Result "1" with the types of that flg ("0" all)
	 * in crackedList, each with its workType (its flg), or "0" with errMsg when there are none.
	 */
	static JsonElement searchCrackedType(Store s, JsonObject req) {
		JsonArray types = new JsonArray();
		JsonObject f = req.deepCopy();
		if ("0".equals(Store.str(f, "flg"))) f.remove("flg"); // the feed filter asks for both kinds
		for (JsonObject t : s.find("crackedType", f)) {
			JsonObject c = t.deepCopy();
			if (!c.has("workType")) c.addProperty("workType", Store.str(t, "flg")); // 1 work, 2 visit
			types.add(c);
		}
		JsonObject out = Ops.result(types.size() > 0 ? "1" : "0");
		out.add("crackedList", types);
		if (types.size() == 0) out.addProperty("errMsg", "暂无签到类型");
		return out;
	}

	/**
	 * insertCracked: Cracked{flag = type id, userId, coordinate, ...} -> ReceiveCrackedMode.
	 * "0" no such type or user; "2" now is outside the type's beginTime-endTime ("HH:mm").
	 * Work types (flg "1"): "4" this user already checked out (a type of sign "out") today; "3"
	 * checking in again; "5" checking out without a check-in today. Visit types: "3" this customer
	 * (kiId) already visited by the user today. Else the check-in is stored with its date and
	 * time and the answer is "1".
	 */
	static JsonElement insertCracked(Store s, JsonObject req) {
		String flag = Store.str(req, "flag");
		String userId = Store.str(req, "userId");
		JsonObject type = s.first("crackedType", "crackedType", flag);
		if (type == null || s.first("user", "userId", userId) == null) return Ops.result("0");
		String now = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss"));
		String begin = Store.str(type, "beginTime"), end = Store.str(type, "endTime");
		if (begin != null && now.compareTo(begin) < 0 || end != null && now.compareTo(end + ":59") > 0) {
			return Ops.result("2");
		}
		String date = LocalDate.now().toString(), kiId = Store.str(req, "kiId"), sign = Store.str(type, "sign");
		boolean in = false, out = false, visited = false;
		for (JsonObject c : s.records("cracked")) {
			if (!userId.equals(Store.str(c, "userId")) || !date.equals(Store.str(c, "date"))) continue;
			in |= "in".equals(sign(s, c));
			out |= "out".equals(sign(s, c));
			visited |= kiId != null && kiId.equals(Store.str(c, "kiId"));
		}
		if ("1".equals(Store.str(type, "flg"))) {
			if (out) return Ops.result("4");
			if (in && "in".equals(sign)) return Ops.result("3");
			if ("out".equals(sign) && !in) return Ops.result("5");
		} else if (visited) {
			return Ops.result("3");
		}
		JsonObject rec = req.deepCopy();
		rec.addProperty("crackedType", flag);
		rec.addProperty("date", date);
		rec.addProperty("time", now);
		s.save("cracked", "crackedId", rec);
		return Ops.result("1");
	}

	/** The sign of a check-in's type: "in" check-in, "out" check-out, else null. */
	static String sign(Store s, JsonObject checkIn) {
		return Store.str(s.first("crackedType", "crackedType", Store.str(checkIn, "crackedType")), "sign");
	}
}
