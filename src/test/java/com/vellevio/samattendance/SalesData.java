/*
 * Holds shared fixture data and chooser helpers for the sales-side tests. DATA is built once at
 * class load as JSON for AppServer, with its month and day markers set from today's date so that
 * date-filtered screens find records. choose clears Robolectric's record of dialogs, clicks the
 * trigger, waits until a chooser grid shows and then hands over to pick, which clicks the entry
 * and runs what the click posted. Host lets a test place a main-tab fragment in a plain activity.
 */
package com.vellevio.samattendance;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.support.v4.app.FragmentActivity;
import android.widget.AdapterView;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.attendence.view.AttendanceFragment;

import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import static org.robolectric.Shadows.shadowOf;

/** Test data and pickers shared by the tests of opportunities, approvals, notices and sales. */
public final class SalesData {
	/**
	 * M is the first seven characters of today's ISO date, its year and month, and D is the whole
	 * date; both are fixed at class load. In DATA, once single quotes have become double quotes,
	 * each "M-" prefix becomes the month, so a purchase date written M-28 reads as the 28th of
	 * this month. The values "M" and "D" become the month and the date.
	 */
	static final String M = LocalDate.now().toString().substring(0, 7), D = LocalDate.now().toString();

	/** Amy (1) and Bob (2) sell in department 10; Amy has three opportunities, Bob one. */
	public static final String DATA = ("{'user':[{'userId':'1','num':'amy','password':'p','state':'1','name':'Amy','departmentId':'10',"
			+ "'departmentName':'Sales','saasFlag':'s','isManager':'0','tenementType':0,'tel':'555'},"
			+ "{'userId':'2','num':'bob','password':'p','state':'1','name':'Bob','departmentId':'10','departmentName':'Sales','saasFlag':'s'}],"
			+ "'department':[{'deptId':'10','deptName':'Sales','saasFlag':'s'}],"
			+ "'salesDevelopment':[{'salesDevelopment':'1','salesDevelopmentName':'Talk'},{'salesDevelopment':'2','salesDevelopmentName':'Intent'},"
			+ "{'salesDevelopment':'3','salesDevelopmentName':'Need'},{'salesDevelopment':'4','salesDevelopmentName':'Deal talk'},"
			+ "{'salesDevelopment':'5','salesDevelopmentName':'Reported'},{'salesDevelopment':'6','salesDevelopmentName':'Won'},"
			+ "{'salesDevelopment':'7','salesDevelopmentName':'Lost'},{'salesDevelopment':'8','salesDevelopmentName':'Cancelled'}],"
			+ "'customer':[{'kiId':'k1','kiName':'Acme','userId':'1'},{'kiId':'k2','kiName':'Beta','userId':'1'}],"
			+ "'businessOpportunity':[{'businessOpportunityId':'1','userId':'1','departmentId':'10','kiId':'k1','kiName':'Acme',"
			+ "'salesDevelopment':'1','salesDevelopmentx':'Talk','brandTypeId':'c1','brandId':'b1','productId':'p1','productX4Name':'Model X','purchasePrice':'50','purchaseDate':'M-28','returnTime':'2000-01-01','isHideKiInfo':'0'},"
			+ "{'businessOpportunityId':'2','userId':'1','departmentId':'10','kiId':'k2','kiName':'Beta','salesDevelopment':'2',"
			+ "'salesDevelopmentx':'Intent','brandId':'b2','purchasePrice':'20','purchaseDate':'M-01','returnTime':'D','isHideKiInfo':'1'},"
			+ "{'businessOpportunityId':'3','userId':'1','departmentId':'10','kiId':'k2','kiName':'Beta','salesDevelopment':'6','purchasePrice':'30','purchaseDate':'M-02'},"
			+ "{'businessOpportunityId':'4','userId':'2','departmentId':'10','kiId':'k1','kiName':'Acme','salesDevelopment':'5','purchasePrice':'9','purchaseDate':'M-02'}],"
			+ "'businessOpportunityRecord':[{'businessOpportunityId':'1','updateUserName':'Amy','updateTime':'2024-01-02 09:30','purchasePrice':'50'}],"
			+ "'productDic':[{'flag':'1','dicId':'c1','dicName':'Cranes'},{'flag':'2','brandTypeId':'c1','dicId':'b1','dicName':'BrandOne'},"
			+ "{'flag':'3','brandId':'b1','dicId':'p1','dicName':'Model X'}],"
			+ "'salesTarget':[{'userId':'1','departmentId':'10','month':'M','target':'100'}],"
			+ "'workflowType':[{'typeNum':'1','workflowTypeName':'Leave'},{'typeNum':'2','workflowTypeName':'Trip'},{'typeNum':'3','workflowTypeName':'Expense'}],"
			+ "'leaveType':[{'typeId':'l1','typeVal':'Sick'}],'costType':[{'typeId':'t1','typeVal':'Taxi'}],"
			+ "'noticeType':[{'typeId':'2','typeName':'HR'},{'typeId':'3','typeName':'Sales'}],"
			+ "'notice':[{'id':'n2','type':'3','typeName':'Sales','title':'Targets','message':'New targets','date':'2024-02-05','department':'Sales','userName':'Zed'},"
			+ "{'id':'n1','type':'2','typeName':'HR','title':'Holiday','message':'Office closed','date':'2024-01-05','department':'HR','userName':'Zed'}]}")
			.replace('\'', '"').replace("M-", M + "-").replace("'M'", M).replace("\"M\"", "\"" + M + "\"").replace("\"D\"", "\"" + D + "\"");

	/**
	 * Only static members, so no instance is ever made.
	 */
	private SalesData() {
	}

	/** Picks an entry of the open chooser dialog (the grid of AlertChooser*View or ResponsibilityDialog). */
	public static void pick(int position) {
		// Needs an open chooser: grid() gives null when none is showing, and the lookup below then
		// throws.
		AdapterView<?> grid = grid();
		// The click needs a row view, so the adapter builds a fresh one for the position, and the
		// position also serves as the item id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		// Runs what the click posted, such as handler messages, before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AdapterView<?> grid() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Looks only at the latest dialog and answers null when there is none or it has closed;
		// the chooser's grid must have the id tonnage_gridview.
		return d == null || !d.isShowing() ? null : (AdapterView<?>) d.findViewById(R.id.tonnage_gridview);
	}

	/** Clicks a view that opens a chooser (perhaps filled by the service) and picks an entry. */
	public static void choose(View trigger, int position) throws Exception {
		// Forgets earlier dialogs, so a chooser left over from a previous step cannot satisfy the
		// wait below.
		ShadowDialog.reset();
		trigger.performClick();
		// The chooser may first be filled from the service; await gives up after ten seconds.
		Session.await(() -> grid() != null);
		pick(position);
	}

	/** Hosts a main-tab fragment, as the main screen (a MineDrawerListener) does. */
	public static class Host extends FragmentActivity implements AttendanceFragment.MineDrawerListener {
		/**
		 * Ignores the request, so a fragment asking for a drawer change has no effect.
		 */
		@Override
		public void showLayout(int position) {
		}
	}
}
