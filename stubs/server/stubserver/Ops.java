/*
 * Stand-in for the app's server, written for this project: the one table of its operations.
 * Each line names an operation the app sends, its verb and collection (and for save and delete
 * the key field), or a handler that computes the answer from the store and the request.
 * Add lines under your area's marker; put handlers in a class of your own (see LoginHandlers).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Ops {
	/** Computes one operation's answer. Runs while the store is locked. */
	public interface Handler {
		JsonElement handle(Store s, JsonObject req);
	}

	private static final Map<String, Handler> TABLE = new HashMap<String, Handler>();

	static {
		// area: framework/login

		custom("login", LoginHandlers::login);
		custom("editUserPassword", LoginHandlers::editUserPassword);
		custom("getCheckCode", Area10Handlers::getCheckCode);
		custom("ueRegister", Area10Handlers::ueRegister);
		get("versionUpdate", "version");
		custom("saveSendSmsInfo", Area10Handlers::saveSendSmsInfo);
		save("saveFeedback", "feedback", "feedbackId");
		custom("updateUserimage", Area10Handlers::updateUserimage);
		custom("searchUserCode", Area10Handlers::searchUserCode);

		// area 3 pickers
		custom("searchAreaList", Area3Handlers::searchAreaList);
		custom("searchAdministrativeRegionList", Area3Handlers::searchAdministrativeRegionList);
		custom("searchUserList", Area3Handlers::searchUserList);


		// area 4 map
		custom("getNewTimes", Area4Handlers::getNewTimes);
		custom("searchCrackedType", Area4Handlers::searchCrackedType);
		custom("insertCracked", Area4Handlers::insertCracked);

		// area 5 customers
		custom("searchKi", Area5Handlers::searchKi); // also sent by areas 4, 6, 8
		custom("checkKi", Area5Handlers::checkKi);
		custom("insertKi", Area5Handlers::saveKi);
		custom("updateKi", Area5Handlers::saveKi);
		custom("searchKiByID", Area5Handlers::searchKiById);
		custom("searchCompanyKi", Area5Handlers::searchCompanyKi);
		list("searchDicDataInfoByFlag", "dic"); // {flag, dicId, dicName}
		custom("searchKiVisitInfo", Area5Handlers::searchKiVisitInfo);
		custom("searchKiSalesContractList", (s, r) -> Area5Handlers.page(s.find("salesContract", r), r, 15)); // by kiId
		get("searchSalesContractById", "salesContract");
		custom("searchBusinessOpportunityByAllWithKi", Area6Handlers::searchBusinessOpportunityByAll);
		custom("getFreezingAndReviewCustomerInfo", Area5Handlers::remindedKi);
		list("searchSmsTemplateAll", "smsTemplate"); // {dicId, dicName, dicContent}
		list("serachCrackedComment", "crackedComment");
		custom("saveCrackedComment", Area5Handlers::saveCrackedComment);


		// area 6 opportunities, workflow, notices
		custom("searchBusinessOpportunityByAll", Area6Handlers::searchBusinessOpportunityByAll);
		custom("getOverDueBusinessOpportunityList", Area6Handlers::getOverDueBusinessOpportunityList);
		list("searchProduct", "productDic"); // {flag 1 categories, 2 brands of brandTypeId, 3 products of brandId, dicId, dicName}
		custom("businessOpportunityBSCJ", Area6Handlers::businessOpportunityBSCJ);
		custom("businessOpportunityTrackedRecords", Area6Handlers::businessOpportunityTrackedRecords);
		custom("businessOpportunityFunnel", Area6Handlers::businessOpportunityFunnel);
		custom("businessOpportunityAudit", Area6Handlers::businessOpportunityAudit);
		custom("salesForecasting", Area6Handlers::salesForecasting);
		custom("getAllWorkflowProposes", Area6Handlers::getAllWorkflowProposes);
		custom("getAllWorkflowApproves", Area6Handlers::getAllWorkflowApproves);
		custom("getAllUserByDepId", Area6Handlers::getAllUserByDepId);
		list("getLeaveType", "leaveType");
		list("getCostType", "costType");
		list("getAllWorkflowType", "workflowType");
		custom("addWorkflow", Area6Handlers::addWorkflow);
		custom("getWorkflowInfoById", Area6Handlers::getWorkflowInfoById);
		custom("searchDepartmentByMap", Area9Handlers::searchDepmentByUserId);
		custom("searchUserByDepId", Area6Handlers::searchUserByDepId);
		custom("saveApproveInfo", Area6Handlers::saveApproveInfo);
		custom("phoneApnNotification", Area6Handlers::phoneApnNotification);
		list("phoneApnNotificationType", "noticeType");
		custom("phoneApnNotificationDetail", Area6Handlers::phoneApnNotificationDetail);


		// area 7 work logs
		custom("searchWorkLog", Area7Handlers::searchWorkLog);
		custom("saveWorkLog", Area7Handlers::saveWorkLog);
		custom("saveWorkLogPlan", Area7Handlers::saveWorkLogPlan);
		custom("searchWorkLogCalendar", Area7Handlers::searchWorkLogCalendar);
		custom("searchWorkLogCalendarWeek", Area7Handlers::searchWorkLogCalendarWeek);
		custom("searchWorkLogCalendarMonth", Area7Handlers::searchWorkLogCalendarMonth);
		custom("searchWeekly", Area7Handlers::searchWeekly);
		custom("saveWeekly", Area7Handlers::saveWeekly);
		custom("searchMonthly", Area7Handlers::searchMonthly);
		custom("saveMonthly", Area7Handlers::saveMonthly);
		custom("workLogComment", Area7Handlers::workLogComment);
		custom("deleteWorkLogComment", Area7Handlers::deleteWorkLogComment);
		custom("searchWorkLogByKeyWord", Area7Handlers::searchWorkLogByKeyWord);
		custom("getNewCustomerListByUserAndDate", Area7Handlers::getNewCustomerListByUserAndDate);
		custom("searchSortUser", Area7Handlers::searchSortUser);
		custom("insertComment", Area7Handlers::insertComment);
		custom("searchComment", Area7Handlers::searchComment);
		custom("deleteComment", Area7Handlers::deleteComment);
		list("getBusinessOpportunityListByKiId", "businessOpportunity"); // also sent by area 5


		// area 8 home, visits, history, feed
		custom("getUser", Area8Handlers::getUser);
		custom("editUser", Area8Handlers::editUser);
		custom("userCard", Area8Handlers::userCard);
		list("getMsgList", "msg"); // {userId, msgType, msgTypeName, msgDate, msgContent, promptType}
		custom("getMsgUnreadCount", Area8Handlers::getMsgUnreadCount);
		custom("getWorkLogCommentTips", Area8Handlers::getWorkLogCommentTips);
		custom("setMsgStateToReadedWithNewCustomer", Area8Handlers::setMsgStateToReadedWithNewCustomer);
		custom("searchReceivableAccountListByMonth", Area8Handlers::receivables);
		list("searchPaymentReceivedListByCN", "payment");
		custom("searchPaymentReceivedListByMonth", Area8Handlers::payments);
		custom("searchCompletionListByMonth", Area8Handlers::completions);
		custom("searchCracked", Area8Handlers::searchCracked);
		custom("searchAttendanceDataAnalysis", Area8Handlers::searchAttendanceDataAnalysis);
		custom("searchAttendanceDataTotalAnalysis", Area8Handlers::searchAttendanceDataTotalAnalysis);


		// area 9 more, products
		list("getVersionListInfo", "versionHistory");
		list("searchLineChart", "lineChart");
		custom("searchBrandCountAnalyze", Area9Handlers::searchBrandCountAnalyze);
		custom("getListForTarget", Area9Handlers::getListForTarget);
		custom("getListForTargetYJList", Area9Handlers::getListForTargetYJList);
		custom("getListForTargetXDList", Area9Handlers::getListForTargetXDList);
		custom("getListForTargetBusiness", Area9Handlers::getListForTargetBusiness);
		custom("searchUserByIndividual", Area9Handlers::searchUserByIndividual);
		custom("searchUserByDepartment", Area9Handlers::searchUserByDepartment);
		custom("searchUserByCompany", Area9Handlers::searchUserByCompany);
		list("searchSalesDevelopment", "salesDevelopment"); // also sent by areas 6-8
		custom("searchDepmentByUserId", Area9Handlers::searchDepmentByUserId); // also sent by areas 6-8
		custom("addressBookDepartment", Area9Handlers::addressBookDepartment);
		custom("addressBook", Area9Handlers::addressBook);
		custom("seachBook", Area9Handlers::seachBook);
		custom("serachProductX4ByAll", Area9Handlers::serachProductX4ByAll);
		list("serachBrandTypeX4ByAll", "brandType");
		list("serachBrandX4ByAll", "brand");
		custom("serachProduct", Area9Handlers::serachProduct);
		custom("serachProductById", Area9Handlers::serachProductById);
		custom("getProductsShareList", Area9Handlers::getProductsShareList);
		custom("getProductsShareById", Area9Handlers::getProductsShareById);
		custom("saveProductsShare", Area9Handlers::saveProductsShare);
		custom("updateProductsShare", Area9Handlers::updateProductsShare);
		delete("delProductsShare", "productShare", "shareId");
		custom("collectProductsShare", Area9Handlers::collectProductsShare);


	}

	private Ops() {
	}

	/** The handler of an operation, or null when the table has none. */
	public static Handler get(String op) {
		return TABLE.get(op);
	}

	// ---- verbs ----

	/** Answers the matching records as an array, paged by page/rows or pageIndex/pageSize (from 1). */
	static void list(String op, final String coll) {
		custom(op, (s, req) -> {
			List<JsonObject> found = s.find(coll, req);
			int size = num(req, "rows", num(req, "pageSize", 0));
			int page = Math.max(1, num(req, "page", num(req, "pageIndex", 1)));
			int from = size > 0 ? Math.min(found.size(), (page - 1) * size) : 0;
			int to = size > 0 ? Math.min(found.size(), from + size) : found.size();
			JsonArray out = new JsonArray();
			for (JsonObject r : found.subList(from, to)) out.add(r.deepCopy());
			return out;
		});
	}

	/** Answers the first matching record, or an empty object. */
	static void get(String op, final String coll) {
		custom(op, (s, req) -> {
			List<JsonObject> found = s.find(coll, req);
			return found.isEmpty() ? new JsonObject() : found.get(0).deepCopy();
		});
	}

	/** Inserts or updates by key; answers the stored record with result "1". */
	static void save(String op, final String coll, final String key) {
		custom(op, (s, req) -> ok(s.save(coll, key, req).deepCopy()));
	}

	/** Deletes by key; answers result "1", or "0" when no record has the key. */
	static void delete(String op, final String coll, final String key) {
		custom(op, (s, req) -> {
			JsonObject out = new JsonObject();
			out.addProperty("result", s.delete(coll, key, Store.str(req, key)) ? "1" : "0");
			return out;
		});
	}

	/** Answers result "1" and the number of matching records in "count". */
	static void count(String op, final String coll) {
		custom(op, (s, req) -> {
			JsonObject out = ok(new JsonObject());
			out.addProperty("count", String.valueOf(s.find(coll, req).size()));
			return out;
		});
	}

	static void custom(String op, Handler h) {
		if (TABLE.put(op, h) != null) throw new IllegalStateException("operation listed twice: " + op);
	}

	// ---- helpers for handlers ----

	/** Sets result "1" on the object and returns it. */
	public static JsonObject ok(JsonObject o) {
		o.addProperty("result", "1");
		return o;
	}

	/** An object holding only the given result code. */
	public static JsonObject result(String code) {
		JsonObject o = new JsonObject();
		o.addProperty("result", code);
		return o;
	}

	static int num(JsonObject o, String field, int dflt) {
		try {
			String v = Store.str(o, field);
			return v == null || v.isEmpty() ? dflt : Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}
}
