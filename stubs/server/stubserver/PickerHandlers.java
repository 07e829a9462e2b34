/*
 * Stand-in for the app's server, written for this project: the pickers' operations, computed
 * from the "area" collection (regions: areaId, areaName, parentId, empty for a province) and
 * the "user" collection.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class PickerHandlers {
	private PickerHandlers() {
	}

	/** searchAreaList: TransLocationModel{areaId, smark} -> the regions under areaId (provinces for none). */
	static JsonElement searchAreaList(Store s, JsonObject req) {
		return children(s, Store.str(req, "areaId"), false);
	}

	/** searchAdministrativeRegionList: the whole region tree, each region with its "children". */
	static JsonElement searchAdministrativeRegionList(Store s, JsonObject req) {
		return children(s, null, true);
	}

	private static JsonArray children(Store s, String parentId, boolean deep) {
		String parent = parentId == null ? "" : parentId;
		JsonArray out = new JsonArray();
		for (JsonObject r : s.records("area")) {
			String p = Store.str(r, "parentId");
			if (parent.equals(p == null ? "" : p)) {
				JsonObject region = r.deepCopy();
				if (deep) region.add("children", children(s, Store.str(r, "areaId"), true));
				out.add(region);
			}
		}
		return out;
	}

	/**
	 * searchUserList: RequestDepartmentModel{userId, deptId} -> the staff of department deptId (the
	 * staff of the user's company, saasFlag, for none).
	 */
	static JsonElement searchUserList(Store s, JsonObject req) {
		String dept = Store.str(req, "deptId"), company = Store.str(s.first("user", "userId", Store.str(req, "userId")), "saasFlag");
		JsonArray out = new JsonArray();
		for (JsonObject u : s.records("user")) {
			if (dept == null || dept.isEmpty() ? String.valueOf(company).equals(Store.str(u, "saasFlag")) : dept.equals(Store.str(u, "departmentId"))) {
				JsonObject person = u.deepCopy();
				person.remove("password");
				out.add(person);
			}
		}
		return out;
	}
}
