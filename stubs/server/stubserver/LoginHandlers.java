/*
 * Stand-in for the app's server, written for this project: the sign-in and password
 * operations, computed from the "user" collection.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

final class LoginHandlers {
	private LoginHandlers() {
	}

	/**
	 * login: LoginModel{num, password, imei, versions} -> User. Result "1" signed in (the user
	 * record without its password, with its home figures), "2" unknown user, "3" wrong password,
	 * "4" resigned (state "0"), "5" account expired (expiry "yyyy-MM-dd" before today).
	 */
	static JsonElement login(Store s, JsonObject req) {
		JsonObject user = s.first("user", "num", Store.str(req, "num"));
		if (user == null) return Ops.result("2");
		if (!String.valueOf(Store.str(req, "password")).equals(Store.str(user, "password"))) return Ops.result("3");
		if ("0".equals(Store.str(user, "state"))) return Ops.result("4");
		String expiry = Store.str(user, "expiry");
		if (expiry != null && !expiry.isEmpty() && LocalDate.parse(expiry).isBefore(LocalDate.now())) {
			return Ops.result("5");
		}
		JsonObject out = user.deepCopy();
		out.remove("password");
		HomeAndAttendanceHandlers.home(s, out);
		return Ops.ok(out);
	}

	/**
	 * editUserPassword: TransPwdModel{num = userId, passWord (old), newPassWord}. Result "1"
	 * changed, "2" wrong old password, "0" no such user or no new password.
	 */
	static JsonElement editUserPassword(Store s, JsonObject req) {
		JsonObject user = s.first("user", "userId", Store.str(req, "num"));
		String newPwd = Store.str(req, "newPassWord");
		if (user == null || newPwd == null || newPwd.isEmpty()) return Ops.result("0");
		if (!String.valueOf(Store.str(req, "passWord")).equals(Store.str(user, "password"))) return Ops.result("2");
		user.addProperty("password", newPwd);
		return Ops.result("1");
	}
}
