/*
 * Stand-in for the app's server, written for this project: the one table of its operations.
 * Each line names an operation the app sends, its verb and collection (and for save and delete
 * the key field), or a handler that computes the answer from the store and the request.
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
		// sign-in, start-up and settings

		custom("login", LoginHandlers::login);
		custom("editUserPassword", LoginHandlers::editUserPassword);
		custom("getCheckCode", StartUpHandlers::getCheckCode);
		custom("ueRegister", StartUpHandlers::ueRegister);
		custom("versionUpdate", StartUpHandlers::versionUpdate);
		custom("saveSendSmsInfo", StartUpHandlers::saveSendSmsInfo);
		save("saveFeedback", "feedback", "feedbackId");
		custom("updateUserimage", StartUpHandlers::updateUserimage);
		custom("searchUserCode", StartUpHandlers::searchUserCode);

		// pickers
		custom("searchAreaList", PickerHandlers::searchAreaList);
		custom("searchAdministrativeRegionList", PickerHandlers::searchAdministrativeRegionList);
		custom("searchUserList", PickerHandlers::searchUserList);


		// check-in
		custom("getNewTimes", CheckInHandlers::getNewTimes);
		custom("searchCrackedType", CheckInHandlers::searchCrackedType);
		custom("insertCracked", CheckInHandlers::insertCracked);

		// customers
		custom("searchKi", CustomerHandlers::searchKi);
		custom("checkKi", CustomerHandlers::checkKi);
		custom("insertKi", CustomerHandlers::saveKi);
		custom("updateKi", CustomerHandlers::saveKi);
		custom("searchKiByID", CustomerHandlers::searchKiById);
		custom("searchCompanyKi", CustomerHandlers::searchCompanyKi);
		list("searchDicDataInfoByFlag", "dic"); // {flag, dicId, dicName}
		custom("searchKiVisitInfo", CustomerHandlers::searchKiVisitInfo);
		custom("searchKiSalesContractList", CustomerHandlers::kiContracts);
		get("searchSalesContractById", "contract");
		custom("searchBusinessOpportunityByAllWithKi", OpportunityAndApprovalHandlers::getBusinessOpportunityListByKiId);
		custom("getFreezingAndReviewCustomerInfo", CustomerHandlers::remindedKi);
		list("searchSmsTemplateAll", "smsTemplate"); // {dicId, dicName, dicContent}
		list("serachCrackedComment", "crackedComment");
		custom("saveCrackedComment", CustomerHandlers::saveCrackedComment);


		// opportunities, approvals, notices
		custom("searchBusinessOpportunityByAll", OpportunityAndApprovalHandlers::searchBusinessOpportunityByAll);
		custom("getOverDueBusinessOpportunityList", OpportunityAndApprovalHandlers::getOverDueBusinessOpportunityList);
		list("searchProduct", "productDic"); // {flag 1 categories, 2 brands of brandTypeId, 3 products of brandId, dicId, dicName}
		custom("businessOpportunityBSCJ", OpportunityAndApprovalHandlers::businessOpportunityBSCJ);
		custom("businessOpportunityTrackedRecords", OpportunityAndApprovalHandlers::businessOpportunityTrackedRecords);
		custom("businessOpportunityFunnel", OpportunityAndApprovalHandlers::businessOpportunityFunnel);
		custom("businessOpportunityAudit", OpportunityAndApprovalHandlers::businessOpportunityAudit);
		custom("salesForecasting", OpportunityAndApprovalHandlers::salesForecasting);
		custom("getAllWorkflowProposes", OpportunityAndApprovalHandlers::getAllWorkflowProposes);
		custom("getAllWorkflowApproves", OpportunityAndApprovalHandlers::getAllWorkflowApproves);
		custom("getAllUserByDepId", OpportunityAndApprovalHandlers::getAllUserByDepId);
		list("getLeaveType", "leaveType");
		list("getCostType", "costType");
		list("getAllWorkflowType", "workflowType");
		custom("addWorkflow", OpportunityAndApprovalHandlers::addWorkflow);
		custom("getWorkflowInfoById", OpportunityAndApprovalHandlers::getWorkflowInfoById);
		custom("searchDepartmentByMap", StatisticsAndProductHandlers::searchDepmentByUserId);
		custom("searchUserByDepId", OpportunityAndApprovalHandlers::searchUserByDepId);
		custom("saveApproveInfo", OpportunityAndApprovalHandlers::saveApproveInfo);
		custom("phoneApnNotification", OpportunityAndApprovalHandlers::phoneApnNotification);
		list("phoneApnNotificationType", "noticeType");
		custom("phoneApnNotificationDetail", OpportunityAndApprovalHandlers::phoneApnNotificationDetail);


		// work logs
		custom("searchWorkLog", WorkLogHandlers::searchWorkLog);
		custom("saveWorkLog", WorkLogHandlers::saveWorkLog);
		custom("saveWorkLogPlan", WorkLogHandlers::saveWorkLogPlan);
		custom("searchWorkLogCalendar", WorkLogHandlers::searchWorkLogCalendar);
		custom("searchWorkLogCalendarWeek", WorkLogHandlers::searchWorkLogCalendarWeek);
		custom("searchWorkLogCalendarMonth", WorkLogHandlers::searchWorkLogCalendarMonth);
		custom("searchWeekly", WorkLogHandlers::searchWeekly);
		custom("saveWeekly", WorkLogHandlers::saveWeekly);
		custom("searchMonthly", WorkLogHandlers::searchMonthly);
		custom("saveMonthly", WorkLogHandlers::saveMonthly);
		custom("workLogComment", WorkLogHandlers::workLogComment);
		custom("deleteWorkLogComment", WorkLogHandlers::deleteWorkLogComment);
		custom("searchWorkLogByKeyWord", WorkLogHandlers::searchWorkLogByKeyWord);
		custom("getNewCustomerListByUserAndDate", WorkLogHandlers::getNewCustomerListByUserAndDate);
		custom("searchSortUser", WorkLogHandlers::searchSortUser);
		custom("insertComment", WorkLogHandlers::insertComment);
		custom("searchComment", WorkLogHandlers::searchComment);
		custom("deleteComment", WorkLogHandlers::deleteComment);
		custom("getBusinessOpportunityListByKiId", OpportunityAndApprovalHandlers::getBusinessOpportunityListByKiId);


		// home, visits, feed and attendance
		custom("getUser", HomeAndAttendanceHandlers::getUser);
		custom("editUser", HomeAndAttendanceHandlers::editUser);
		custom("userCard", HomeAndAttendanceHandlers::userCard);
		custom("getMsgList", HomeAndAttendanceHandlers::getMsgList);
		custom("getMsgUnreadCount", HomeAndAttendanceHandlers::getMsgUnreadCount);
		custom("getWorkLogCommentTips", HomeAndAttendanceHandlers::getWorkLogCommentTips);
		custom("setMsgStateToReadedWithNewCustomer", HomeAndAttendanceHandlers::setMsgStateToReadedWithNewCustomer);
		custom("searchReceivableAccountListByMonth", HomeAndAttendanceHandlers::receivables);
		list("searchPaymentReceivedListByCN", "payment");
		custom("searchPaymentReceivedListByMonth", HomeAndAttendanceHandlers::payments);
		custom("searchCompletionListByMonth", HomeAndAttendanceHandlers::completions);
		custom("searchCracked", HomeAndAttendanceHandlers::searchCracked);
		custom("searchAttendanceDataAnalysis", HomeAndAttendanceHandlers::searchAttendanceDataAnalysis);
		custom("searchAttendanceDataTotalAnalysis", HomeAndAttendanceHandlers::searchAttendanceDataTotalAnalysis);


		// statistics, address book and products
		list("getVersionListInfo", "versionHistory");
		custom("searchLineChart", StatisticsAndProductHandlers::searchLineChart);
		custom("searchBrandCountAnalyze", StatisticsAndProductHandlers::searchBrandCountAnalyze);
		custom("getListForTarget", StatisticsAndProductHandlers::getListForTarget);
		custom("getListForTargetYJList", StatisticsAndProductHandlers::getListForTargetYJList);
		custom("getListForTargetXDList", StatisticsAndProductHandlers::getListForTargetXDList);
		custom("getListForTargetBusiness", StatisticsAndProductHandlers::getListForTargetBusiness);
		custom("searchUserByIndividual", StatisticsAndProductHandlers::searchUserByIndividual);
		custom("searchUserByDepartment", StatisticsAndProductHandlers::searchUserByDepartment);
		custom("searchUserByCompany", StatisticsAndProductHandlers::searchUserByCompany);
		list("searchSalesDevelopment", "salesDevelopment");
		custom("searchDepmentByUserId", StatisticsAndProductHandlers::searchDepmentByUserId);
		custom("addressBookDepartment", StatisticsAndProductHandlers::addressBookDepartment);
		custom("addressBook", StatisticsAndProductHandlers::addressBook);
		custom("seachBook", StatisticsAndProductHandlers::seachBook);
		custom("serachProductX4ByAll", StatisticsAndProductHandlers::serachProductX4ByAll);
		list("serachBrandTypeX4ByAll", "brandType");
		list("serachBrandX4ByAll", "brand");
		custom("serachProduct", StatisticsAndProductHandlers::serachProduct);
		custom("serachProductById", StatisticsAndProductHandlers::serachProductById);
		custom("getProductsShareList", StatisticsAndProductHandlers::getProductsShareList);
		custom("getProductsShareById", StatisticsAndProductHandlers::getProductsShareById);
		custom("saveProductsShare", StatisticsAndProductHandlers::saveProductsShare);
		custom("updateProductsShare", StatisticsAndProductHandlers::updateProductsShare);
		delete("delProductsShare", "productShare", "shareId");
		custom("collectProductsShare", StatisticsAndProductHandlers::collectProductsShare);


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
