/*
 * Holds a flat set of named String constants and nothing else: no methods, no state that changes,
 * and no order of use. Every field in an interface is implicitly public, static and final, so
 * callers read them as Service.NAME or by implementing the interface. Most names are the
 * upper-cased form of their value, but several differ from it in spelling, wording or case, so
 * search by the literal value when tracing where a string is used. Each is a compile-time constant
 * whose value is copied into any class that reads it, so changing a value means recompiling those
 * classes too.
 */
package com.vellevio.samattendance.action.framework.network;

/**
 * With no methods declared, implementing this interface only brings these constants into the
 * implementing class's scope; it adds no behaviour.
 */
public interface Service {
   /**
    * Values are matched case-sensitively by String.equals, so the exact casing of each literal
    * matters; for example "searchKiByID" and "searchkiByUserId" differ in the case of the k.
    */
   String GETWORKFLOWINFOBYID="getWorkflowInfoById";
   String GETALLWORKFLOWPROPOSES="getAllWorkflowProposes";
   String GETALLWORKFLOWAPPROVES="getAllWorkflowApproves";
   String GETALLWORKFLOWTYPE="getAllWorkflowType";
   String ATTACHMENTUPLOAD="attachmentUpload";
   String GETMSGLIST="getMsgList";
   String DELETECOMMENT="deleteComment";
   String WORKLOGCOMMENT = "workLogComment";
   String UNREADMESSAGECOUNT="unReadMessageCount";
   String CHECKKI="checkKi";
   String ADDRESSBOOK = "addressBook";
   String SEACHBOOK = "seachBook";
   String GETUSER = "getUser";
   String EDITUSER = "editUser";
   String EDITUSERPASSWORD = "editUserPassword";
   String SAVEWORKLOGPLAN = "saveWorkLogPlan";
   String SEARCHCOMMENT = "searchComment";
   String SEARCHADDKI = "searchAddKi";
   String SEARCHKISALESCONTRACTLIST = "searchKiSalesContractList";
   String SEARCHKIVISITINFO = "searchKiVisitInfo";
   String TOADDBUSINESSOPPORTUNITY = "toAddBusinessOpportunity";
   String COUNTERRORBUSSOPP = "countErrorBussOpp";
   String GETCHECKCODE = "getCheckCode";
   /**
    * The short name hides a long value: SEARCHMBT holds "searchMachineByBrandIdAndTonnageID", so a
    * text search for the name alone will not turn up uses of the raw string.
    */
   String SEARCHMBT = "searchMachineByBrandIdAndTonnageID";
   String INSERTLEAVE = "insertLeave";
   String SEARCHLEAVE = "searchLeave";
   String SAVEWORKLOG = "saveWorkLog";
   String SEARCHKI = "searchKi";
   
   /**
    * Unlike its upper-case neighbours, this identifier is camel case and identical to its own
    * value, so references must spell it getAllUserByDepId exactly.
    */
   String getAllUserByDepId = "getAllUserByDepId";
   String SAVEAPPROVEINFO= "saveApproveInfo";
   String ADDWORKFLOW="addWorkflow";
   String SETMSGSTATETOREADEDWITHNEWCUSTOMER="setMsgStateToReadedWithNewCustomer";

   String SEARCHUSERLIST = "searchUserList";
   String SEARCHUSERBYDEPARTMENT = "searchUserByDepartment";
   String SEARCHUSERBYCOMPANY = "searchUserByCompany";
   String SEARCHUSERBYINDIVIDUAL = "searchUserByIndividual";
   String SEARCHDEPARTMENTBYMAP = "searchDepartmentByMap";
   String SEARCHRANKINGDETAIL = "searchRankingDetail";
   
   String MODIFYPUSHMARKED="modifyPushMarked";
   String MODIFYAPNNOTIFICATION="modifyApnNotification";
   
   /**
    * The spaces before the semicolon sit outside the literal, so the value carries no trailing
    * whitespace; the same holds for the other constants written this way.
    */
   String PHONEAPNNOTIFICATION ="phoneApnNotification"  ;
   String PHONEAPNNOTIFICATIONTYPE ="phoneApnNotificationType"  ;
   
   String PHONEAPNNOTIFICATIONDETAIL ="phoneApnNotificationDetail"  ;
   String UEREGISTER ="ueRegister";
   String CHECKCRACKED = "checkCracked";
   String SEARCHCRACKED = "searchCracked";
   String SEARCHCOMPLETIONLISTBYMONTH = "searchCompletionListByMonth";
   String SEARCHPAYMENTRECEIVEDLISTBYMONTH = "searchPaymentReceivedListByMonth";
   String SEARCHRECEIVABLEACCOUNTLISTBYMONTH = "searchReceivableAccountListByMonth";
   String SEARCHPAYMENTRECEIVEDLISTBYCN = "searchPaymentReceivedListByCN";
   String INSERTCRACKED = "insertCracked";
   String SAVECRACKEDCOMMENT = "saveCrackedComment";
   String SERACHBRANDX4BYALL = "serachBrandX4ByAll";
   String SERACHBRANDTYPEX4BYALL = "serachBrandTypeX4ByAll";
   String SERACHPRODUCTX4BYALL = "serachProductX4ByAll";
   String SAVESENDSMSINFO = "saveSendSmsInfo";
   /**
    * The value contains "Visitch" while the name does not, so DELETECOMMENT ("deleteComment") and
    * DELETECHCOMMENT ("deleteVisitchComment") are different strings and cannot stand in for each
    * other.
    */
   String DELETECHCOMMENT = "deleteVisitchComment";
   String SEARCHVISITCHCOMMENT = "searchVisitchComment";
   String INSERTVISITCHCOMMENT = "insertVisitchComment";
   String SEARCHSIGN = "searchSign";
   String SEARCHSIGNALL = "searchSignALL";
   String SEARCHDICDATAINFOBYFLAG = "searchDicDataInfoByFlag";
   String SEARCHDICTIONARYLISTBYNAME = "searchDictionaryListByName";
   /**
    * The name reads COMPTITION but the value is "searchCompetitionFailure", which differs from
    * SEARCHCOMPETITIONFAILURELIST's value only by the trailing List.
    */
   String SEARCHCOMPTITIONFAILURE = "searchCompetitionFailure";
   /**
    * Despite the METHOD suffix in the name, the value is just "login".
    */
   String LOGINMETHOD = "login";
   String ADDRESSBOOKDEPARTMENT = "addressBookDepartment";
   String SEARCHRANKING = "searchRanking";
   String SEARCHSORTUSER = "searchSortUser";
   String SAVEMONTHLY = "saveMonthly";
   String UPDATEPWD = "updatePwd";
   String SAVEWEEKLY = "saveWeekly";
   String SEARCHAREATXT = "searchAreatxt";
   String SEARCHDEPARTEMNT = "searchDepartment";
   String SERACHCRACKEDCOMMENT = "serachCrackedComment";
   String SEARCHCRACKEDTYPE = "searchCrackedType";
   String SEARCHTONNAGE = "searchTonnage";
   /**
    * SERACHPRODUCT holds "serachProduct" while SEARCHPRODUCT holds "searchProduct"; because equals
    * compares every character, the two never match each other.
    */
   String SERACHPRODUCT = "serachProduct";
   String UPDATEHIGHLIGHTUSER = "updateHighlightuser";
   String SEARCHMACHINE = "searchMachine";
   String SEARCHSALESDEVELOPMENT = "searchSalesDevelopment";
   String SEARCHSALESTUNNEL = "searchSalesTunnel";
   String SEARCHSALESTUNNELBYBUSINESS = "searchSalesTunnelByBusiness";
   String VERSIONUPDATE = "versionUpdate";
   String USERCARD = "userCard";
   String SERACHPRODUCTBYID = "serachProductById";
   String SEARCHWORKLOG = "searchWorkLog";
   String SAVELEAVEINFO = "saveLeaveInfo";
   String UPDATEKI = "updateKi";
   String GETMSGUNREADCOUNT = "getMsgUnreadCount";
   String SEARCHPRODUCT = "searchProduct";
   String SEARCHKIBYCOMPANYKIID = "searchKiByCompanyKiId";
   String SEARCHROLEUSER = "searchRoleUser";
   String SEARCHUSERBYDEPARTMENTID = "searchUserByDepartmentId";
   String USERUPLOADIMAGE = "userUploadImage";
   String PHONEPERFORMANCEFORSALES ="phonePerformanceForSales"  ;
   String PHONEPERFORMANCEFORTARGET ="phonePerformanceForTarget" ;
   /**
    * The name says REMIAND but the value is "searchAbnormalRemind"; SEARCHABNORMALREMIANDSHOW
    * appends Show to that same stem, and SEARCHBYABNORMALREMIND is a third, distinct value.
    */
   String SEARCHABNORMALREMIAND = "searchAbnormalRemind";
   String SEARCHABNORMALREMIANDSHOW = "searchAbnormalRemindShow";
   String INSERTKI="insertKi";
   String GETUSERATTENDANCE="getUserAttendance";
   String BUSINESSOPPORTUNITYBSCJ="businessOpportunityBSCJ";
   String BUSINESSOPPORTUNITYFUNNEL="businessOpportunityFunnel";
   String BUSINESSOPPORTUNITYAUDIT="businessOpportunityAudit";
   String BUSINESSOPPORTUNITYTRACKEDRECORDS="businessOpportunityTrackedRecords";
   String GETCOSTTYPE="getCostType";
   /**
    * The name is spelled INVETORY while the value is "listInventory".
    */
   String  LISTINVETORY ="listInventory";
   String LISTREGION = "listRegion";
   String LISTCONSTRUCTIONMETTLE = "listConstructionMettle";
   String GETBYIDINVENTORYLIST = "getByIdInventorylist";
   String GETBYNAMEDICTIONARYALL="getByNameDictionaryAll";
   String SEARCHTHEDATEJOBSUMMARY = "searchTheDateJobSummary";
   String SEARCHJOBSUMMARY = "searchJobSummary";
   String INSERTJOBSUMMARY = "insertJobSummary";
   /**
    * Thirteen constants run from STATISTICS0 to STATISTICS12, each value being "statistics"
    * followed by its index; for example STATISTICS7 is "statistics7". A string built at run time
    * as "statistics" + 7 is equal to it under equals but is not guaranteed to be the same object,
    * so compare with equals rather than ==.
    */
   String STATISTICS0 = "statistics0";
   String STATISTICS1 = "statistics1";
   String STATISTICS2 = "statistics2";
   String STATISTICS3 = "statistics3";
   String STATISTICS4 = "statistics4";
   String STATISTICS5 = "statistics5";
   String STATISTICS6 = "statistics6";
   String STATISTICS7 = "statistics7";
   String STATISTICS8 = "statistics8";
   String STATISTICS9 = "statistics9";
   String STATISTICS10 = "statistics10";
   String STATISTICS11 = "statistics11";
   String STATISTICS12 = "statistics12";
   String UPDATEUSERIMAGE="updateUserimage";
   String SEARCHUSERJOBCOMMENT="searchUserJobComment";
   String SUBMITTRANSACTION="submitTransaction";
   String SEARCHNUMBEROFTRADES="searchNumberOfTrades";
   /**
    * The value "searchmachineContrastmachine" uses lower-case m's and repeats the word machine,
    * neither of which the name shows.
    */
   String SEARCHMACHINECONTRAST="searchmachineContrastmachine";
   String SECONDHANDMACHINELIST="secondHandMachineList";
   String SEARCHUSERBYDEPID ="searchUserByDepId";
   String GETLISTFORTARGET="getListForTarget";
   String GETLISTFORTARGETXDLIST="getListForTargetXDList";
   String GETLISTFORTARGETYJLIST="getListForTargetYJList";
   String GETLISTFORTARGETBUSINESS="getListForTargetBusiness";
   String SEARCHTOTALAMOUNT="searchTotalAmount";
   String SEARCHAREALIST="searchAreaList";
   String SEARCHADMINISTRATIVEREGIONLIST="searchAdministrativeRegionList";
   String SALESFORECASTING="salesForecasting";
   String SEARCHMACHINEPARAMETERS="searchMachineParameters";
   /**
    * The name ends RATIE but the value is "machineRatio".
    */
   String MACHINERATIE="machineRatio";
   String HISTORYBOR="historyBor";
   /**
    * The name carries SZ and FINACE but the value is "financeRatesCalculator"; SZCALCULATOR just
    * below holds the separate value "szCalculator".
    */
   String FINACERATESSZCALCULATOR="financeRatesCalculator";
   String SZCALCULATOR="szCalculator";
   String PHONEKIRECORD ="phoneKiRecord"  ;
   String GETLEAVELISTBYQUERYTIME="getLeaveListByQueryTime";
   String GETLEAVETYPE="getLeaveType";
   String GETLEAVELISTBYTYPE="getLeaveListByType";
   String SEARCHWORKLOGCALENDAR="searchWorkLogCalendar";
   String SEARCHWORKLOGCALENDARMONTH="searchWorkLogCalendarMonth";
   String SEARCHWORKLOGCALENDARWEEK="searchWorkLogCalendarWeek";
   String DELETEWORKLOGCOMMENT="deleteWorkLogComment";
   String SEARCHWORKLOGBYKEYWORD="searchWorkLogByKeyWord";
   String GETNEWTIMES="getNewTimes";
   String UPDATELEAVE="updateLeave";
   /**
    * The name reads VERSIN while the value spells "getVersionListInfo".
    */
   String GETVERSINLISTINFO="getVersionListInfo";
     String GETWORKLOGCOMMENTTIPS="getWorkLogCommentTips";
   String GETUSERATTENDANCEIMAGLISTINFO="getUserAttendanceImgListInfo";
   String	GETUSERATTENDANCELISTBYQUERYINFO="getUserAttendanceListByQueryInfo";
   String GETBUSINESSOPPDETAIL="getBusinessOppDetail";
   String GETBUSINESSOPPORTUNITYLISTBYKIID="getBusinessOpportunityListByKiId";
   String GETFREEZINGANDREVIEWCUSTOMERINFO="getFreezingAndReviewCustomerInfo";
   String GETOVERDUEBUSINESSOPPORTUNITYLIST="getOverDueBusinessOpportunityList";
   String INSERTCOMMENT="insertComment";
   String INSERTFEEDBACK="insertFeedback";
   String INSERTSALESCONTRACT="insertSalesContract";
   String SAVEBUSINESSOPPORTUNITY="saveBusinessOpportunity";
   String SAVEFEEDBACK="saveFeedback";
   String SEARCHATTENDANCEDATAANALYSIS="searchAttendanceDataAnalysis";
   String SEARCHATTENDANCEDATATOTALANALYSIS="searchAttendanceDataTotalAnalysis";
   String SEARCHBRANK="searchBrank";
   String SEARCHBUSINESSOPPDETAIL="searchBusinessOppDetail";
   String SEARCHBUSINESSOPPORTUNITYBYALL="searchBusinessOpportunityByAll";
   String SEARCHBUSINESSOPPORTUNITYBYALLWITHKI="searchBusinessOpportunityByAllWithKi";
   String SEARCHBYABNORMALREMIND="searchByAbnormalRemind";
   String SEARCHBYCHECK="searchByCheck";
   String SEARCHCOMPANYKI="searchCompanyKi";
   String SEARCHCOMPETITIONFAILURELIST="searchCompetitionFailureList";
   String SEARCHCRACKEDINFOBYDATE="searchCrackedInfoByDate";
   String SEARCHDEPMENTBYUSERID="searchDepmentByUserId";
   String SEARCHKIBYID="searchKiByID";
   /**
    * This value and the one below start with a lower-case k in "searchki", unlike "searchKiByID"
    * above, so case-sensitive matching treats them as unrelated stems.
    */
   String SEARCHKIBYUSERID="searchkiByUserId";
   String SEARCHKIBYUSERIDFORBUSSINESSOPP="searchkiByUserIdForBussinessOpp";
   String SEARCHMONTHLY="searchMonthly";
   String SEARCHROLEUSERALL="searchRoleUserAll";
   String SEARCHSMSTEMPLATEALL="searchSmsTemplateAll";
   String SEARCHWEEKLY="searchWeekly";
   String SEARCHZSNUMINDEXALL="searchZsnumIndexAll";
   /**
    * The name is spelled SERACH but the value is "searchSalesContractById".
    */
   String SERACHSALESCONTRACTBYID="searchSalesContractById";
   /**
    * Like getAllUserByDepId, this identifier is camel case and equals its own value.
    */
   String phoneLeaveApproval="phoneLeaveApproval";


}
