package com.vellevio.samattendance;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/** Test data and list reading shared by the customer tests. */
public final class CustomerData {
	/**
	 * Amy (1, manager of company s) owns Acme (updated last) and Beta; Bob (2) owns Cord. Acme has
	 * a visit with a comment, an opportunity and a contract; Beta is dormant (promptType 9).
	 */
	public static final String DATA = ("{'user':[{'userId':'1','num':'amy','password':'p','state':'1','name':'Amy','isManager':'0',"
			+ "'departmentId':'10','departmentname':'Sales','saasFlag':'s'},"
			+ "{'userId':'2','num':'bob','password':'p','state':'1','name':'Bob','isManager':'1','departmentId':'10','departmentname':'Sales','saasFlag':'s'}],"
			+ "'customer':[{'kiId':'1','kiName':'Acme','userId':'1','saasFlag':'s','kiPhone1':'13800000001','isCompany':'1',"
			+ "'isCompanyKi':'1','updateTime':'2024-03-01 10:00:00','touchCount':'1','isHideKiInfo':'0','principalUserName':'Amy'},"
			+ "{'kiId':'2','kiName':'Beta','userId':'1','saasFlag':'s','kiPhone1':'13800000002','parentId':'1','isCompanyKi':'0',"
			+ "'updateTime':'2024-01-01 10:00:00','touchCount':'5','promptType':'9'},"
			+ "{'kiId':'3','kiName':'Cord','userId':'2','saasFlag':'s','isCompanyKi':'0','updateTime':'2024-02-01 10:00:00'}],"
			+ "'crackedType':[{'crackedType':'8','crackedTypeName':'Sales visit'},{'crackedType':'9','crackedTypeName':'Service visit'}],"
			+ "'cracked':[{'crackedId':'1','kiId':'1','userId':'1','crackedType':'8','date':'2024-03-05','time':'09:30:00','workContent':'Demo'},"
			+ "{'crackedId':'2','kiId':'1','userId':'1','crackedType':'9','date':'2024-04-05','time':'10:30:00','workContent':'Repair'}],"
			+ "'crackedComment':[{'commentId':'1','workJobId':'1','commentType':'2','username':'Bob','commentContent':'Good'},{'commentId':'2','workJobId':'1','commentType':'2','username':'Amy','commentUserId':'1','createId':'1','commentContent':'Mine'}],"
			+ "'businessOpportunity':[{'businessOpportunityId':'1','userId':'1','kiId':'1','salesDevelopmentx':'Talk','purchasePrice':'50','purchaseDate':'2024-05-01'}],"
			+ "'contract':[{'salesContractId':'1','userId':'1','kiId':'1','signingDate':'2024-03-09','signedUserName':'Amy','pactSumFee':'900',"
			+ "'kiName':'Acme','planInfo':[{'planId':'1'},{'planId':'2'}]}],"
			+ "'dic':[{'flag':'10','dicId':'i1','dicName':'Trade'},{'flag':'11','dicId':'n1','dicName':'Private'},{'flag':'14','dicId':'d1','dicName':'Buyer'}],"
			+ "'smsTemplate':[{'dicId':'t1','dicName':'Hello','dicContent':'Hello from Amy'}]}").replace('\'', '"');

	private CustomerData() {
	}

	/** Rows of a list without its footers, or -1 before it has an adapter. */
	public static int rows(ListView list) {
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** The text of a view in a row as the list's adapter draws it. */
	public static String text(ListView list, int row, int id) {
		View v = list.getAdapter().getView(row, null, list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
