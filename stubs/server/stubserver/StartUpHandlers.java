/*
 * Stand-in for the app's server, written for this project: the sign-in and start-up computing
 * operations (check codes, trial accounts, the cached SMS log, avatars, invite links).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Base64;
import java.util.Random;

final class StartUpHandlers {
	/** How long a trial account lasts; the login check refuses it afterwards (result "5"). */
	static final int TRIAL_DAYS = 7;
	private static final Random RANDOM = new Random();

	private StartUpHandlers() {
	}

	/** getCheckCode {phone}: makes a 6-digit code, keeps it for that phone and answers it. */
	static JsonElement getCheckCode(Store s, JsonObject req) {
		String phone = Store.str(req, "phone");
		if (phone == null || phone.isEmpty()) return Ops.result("0");
		JsonObject code = new JsonObject();
		code.addProperty("phone", phone);
		code.addProperty("checkCode", String.valueOf(100000 + RANDOM.nextInt(900000)));
		s.save("checkCode", "phone", code);
		return Ops.ok(code.deepCopy());
	}

	/**
	 * ueRegister {name, phone, checkCode}: with the code kept for that phone, creates a trial user
	 * (account = the phone, a random password, expiry TRIAL_DAYS from today) and answers
	 * {result "1", account, password}; otherwise result "0" with errorMsg.
	 */
	static JsonElement ueRegister(Store s, JsonObject req) {
		String phone = Store.str(req, "phone");
		JsonObject kept = s.first("checkCode", "phone", phone);
		JsonObject out;
		if (kept == null || !String.valueOf(Store.str(req, "checkCode")).equals(Store.str(kept, "checkCode"))) {
			out = Ops.result("0");
			out.addProperty("errorMsg", "验证码不正确");
			return out;
		}
		if (s.first("user", "num", phone) != null) {
			out = Ops.result("0");
			out.addProperty("errorMsg", "该手机号已体验过");
			return out;
		}
		s.delete("checkCode", "phone", phone);
		JsonObject user = new JsonObject();
		user.addProperty("num", phone);
		user.addProperty("password", String.valueOf(100000 + RANDOM.nextInt(900000)));
		user.addProperty("name", Store.str(req, "name"));
		user.addProperty("phone", phone);
		user.addProperty("isManager", "1");
		user.addProperty("saasFlag", "1");
		user.addProperty("state", "1");
		user.addProperty("departmentname", "体验");
		user.addProperty("expiry", LocalDate.now().plusDays(TRIAL_DAYS).toString());
		s.save("user", "userId", user);
		out = Ops.result("1");
		out.addProperty("account", phone);
		out.addProperty("password", Store.str(user, "password"));
		return out;
	}

	/**
	 * versionUpdate {userId, saasFlag} (or nothing): the newest "version" record (highest
	 * versionCode) of the user's company; records without saasFlag serve every company.
	 */
	static JsonElement versionUpdate(Store s, JsonObject req) {
		String company = Store.str(s.first("user", "userId", Store.str(req, "userId")), "saasFlag");
		JsonObject newest = null;
		for (JsonObject v : s.records("version")) {
			String own = Store.str(v, "saasFlag");
			if (own != null && company != null && !own.equals(company)) continue;
			if (newest == null || Ops.num(v, "versionCode", 0) > Ops.num(newest, "versionCode", 0)) newest = v;
		}
		return newest == null ? new JsonObject() : newest.deepCopy();
	}

	/** saveSendSmsInfo {list: [SendSmsModel]}: keeps each sent-SMS record; result "1". */
	static JsonElement saveSendSmsInfo(Store s, JsonObject req) {
		if (req.has("list") && req.get("list").isJsonArray()) {
			for (JsonElement e : req.getAsJsonArray("list")) s.save("sms", "smsId", e.getAsJsonObject());
		}
		return Ops.result("1");
	}

	/**
	 * updateUserimage {userId, filePath = the picture in Base64}: stores the picture, sets it as the
	 * user's userImage and answers its address as the result; "0" for no such user or no picture.
	 */
	static JsonElement updateUserimage(Store s, JsonObject req) {
		JsonObject user = s.first("user", "userId", Store.str(req, "userId"));
		String data = Store.str(req, "filePath");
		if (user == null || data == null || data.isEmpty()) return Ops.result("0");
		String url = s.saveFile("avatar" + Store.str(user, "userId") + "_" + System.nanoTime() + ".jpg",
				Base64.getMimeDecoder().decode(data));
		user.addProperty("userImage", url);
		return Ops.result(url);
	}

	/** searchUserCode {userId}: the user's invite address, in shareUrl; result "0" for no such user. */
	static JsonElement searchUserCode(Store s, JsonObject req) {
		JsonObject user = s.first("user", "userId", Store.str(req, "userId"));
		if (user == null) return Ops.result("0");
		JsonObject out = Ops.result("1");
		out.addProperty("shareUrl", s.root() + "/weix/invite.shtml?userId=" + Store.str(user, "userId"));
		return out;
	}
}
