/*
 * Hosts one client's details as four tabs in a ViewPager, with a cursor image that slides under
 * the tab labels. initData reads kiId, kiFlag and the name from the launching intent and builds
 * the four fragments into fragmentList. It then wires the labels, the pager and the cursor, in
 * that order. Selecting a page recolours the labels, calls that fragment's init or onRefresh so
 * each tab loads when first shown, and animates the cursor from the old tab to the new one. The
 * edit button opens ClientRegisterNewEditActivity, and a RESULT_OK coming back refreshes tab 0;
 * the landline clicks read numbers from the AddClientModel passed in through setData.
 */
package com.vellevio.samattendance.client.view;

import a_vcard.android.text.TextUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.client.entity.AddClientModel;
import com.vellevio.samattendance.client.entity.TransClientModel;
import com.vellevio.samattendance.ui.utils.MoreCustomerPhoneDialogView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class ClientDetailsActivity extends ActivityBase implements AdapterView.OnItemClickListener{
	private TextView nameTextView;
	private TextView baseTextView;
	private TextView businessTextView;
	private TextView contractTextView;
	private TextView recordTextView;
	private ImageView imageview;
	private TextView tposition;
	private ViewPager mPager;
	private PopupWindow popupWindow;
	/**
	 * Indexed by page in the order basic, business, contract, record; the casts in onPageSelected
	 * and onActivityResult depend on that order.
	 */
	private Fragment[] fragmentList;
	private ListView listViewPopup;
	private ImageView cursor;// 动画图片
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度
	/**
	 * one, two and three are the cursor's x positions under tabs 1, 2 and 3; tab 0 sits at offset.
	 */
	private int one;
	private int two;
	private int three;
	private ArrayAdapter<String> arrayAdapter;
	private List<String> phoneList;
	private Button editButton;
	private List<String> singlePhone;
	private Button backButton;
	private String kiId;
	private String kiFlag;
	private AddClientModel model;
	private TransClientModel trModel;
	@Override
	protected int setContentViewResId() {
		return R.layout.more_customer_info_activity;
	}

	@Override
	protected void findWigetAndListener() {
		nameTextView = (TextView) getViewById(R.id.name);
		imageview = (ImageView) getViewById(R.id.imageview);
		tposition = (TextView) getViewById(R.id.t_position);
		editButton = (Button) getViewById(R.id.edit);
		editButton.setOnClickListener(this);
		backButton = (Button) getViewById(R.id.back);
		backButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		singlePhone = new ArrayList<String>();
		kiId = getIntent().getStringExtra("kiId");
		kiFlag = getIntent().getStringExtra("kiFlag");
		nameTextView.setText(getIntent().getStringExtra("kiname"));
		// Every fragment gets kiId, and all but the basic one also get kiFlag, through their
		// constructors before the pager exists.
		ClientBasicInformationNewFragment basicInformationFragment = new ClientBasicInformationNewFragment(kiId);
		ClientBusinessInformationFragment businessInformationFragment = new ClientBusinessInformationFragment(
				kiId,kiFlag);
		ClientContractInformationFragment clientContractInformationFragment = new ClientContractInformationFragment(
				kiId, kiFlag);
		ClientRecordFragment clientRecordFragment = new ClientRecordFragment(
				kiId, kiFlag);
		fragmentList = new Fragment[] { basicInformationFragment,
				businessInformationFragment, clientContractInformationFragment,
				clientRecordFragment };
		// initTextView finds mPager, so it must run before initViewPager.
		initTextView();
		initViewPager();
		initImageView();
	}

	private void initTextView() {
		mPager = (ViewPager) getViewById(R.id.view_paper);
		baseTextView = (TextView) getViewById(R.id.base);
		businessTextView = (TextView) getViewById(R.id.business);
		contractTextView = (TextView) getViewById(R.id.contract);
		recordTextView = (TextView) getViewById(R.id.record);
		
		baseTextView.setTextColor(Color.RED);
		// Tab 0 starts red to match the pager's starting page. Each label click only moves the
		// pager, and the page listener handles the rest.
		baseTextView.setOnClickListener(new MyOnClickListener(0));
		businessTextView.setOnClickListener(new MyOnClickListener(1));
		contractTextView.setOnClickListener(new MyOnClickListener(2));
		recordTextView.setOnClickListener(new MyOnClickListener(3));
	}

	private void initViewPager() {
		mPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager()));
		// With four pages, a limit of 4 keeps every page alive, so the fragments keep their loaded
		// data while the user switches tabs.
		mPager.setOffscreenPageLimit(4);
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 初始化动画 方法：使用ImageView来显示动画的图片，使用偏移来实现动画。
	 */
	private void initImageView() {
		bmpW = Utils.dip2px(this, 60f); // 获取图片宽度
		
		cursor = (ImageView) getViewById(R.id.cursor);

		// 利用方法来取得屏幕参数dm，设置动画图片移动区域

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenW = dm.widthPixels; // 获取分辨率宽度
		// Each tab is a quarter of the screen, and the cursor is centred inside it. With screenW
		// 1080 and bmpW 180, offset is (270 - 180) / 2 = 45, which gives one = 315, two = 585 and
		// three = 855, that is 270 * index + 45.
		offset = (screenW / 4 - bmpW) / 2; // 计算偏移量
		one = offset * 3 + bmpW;
		two = offset * 5 + bmpW * 2;
		three = offset * 7 + bmpW * 3;
		// 动画图片的偏移量
		Animation animation = new TranslateAnimation(0, offset, 0, 0);
		animation.setFillAfter(true);// 动画终止时停留在最后一帧~不然会回到没有执行前的状态
		animation.setDuration(0); // 动画持续时间
		cursor.startAnimation(animation); // 开始动画

	}

	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			// Returns the fragment already built in initData for that position, so no fragment is
			// constructed here.
			return fragmentList[arg0];
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A fragment that the system re-created takes the place of the one built in initData.
			return fragmentList[position] = (Fragment) super.instantiateItem(container, position);
		}

		@Override
		public int getCount() {
			// Must match the length of fragmentList and the number of tab labels.
			return 4;
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int arg0) {
			// All labels are reset to the default colour before the selected one is made red.
			setInitColor();
			Animation animation = null;
			switch (arg0) {
			case 0:
				baseTextView.setTextColor(Color.RED);
				// Tab 0 reloads only when onActivityResult has flagged it. The other tabs call
				// init, which in the contract fragment loads only once per inflated layout.
				if(((ClientBasicInformationNewFragment) fragmentList[0]).refreshFlag){
					((ClientBasicInformationNewFragment) fragmentList[0]).onRefresh();
				}
				if (currIndex == 1) {
					// Each branch animates from the old tab's x to the new tab's x; for example,
					// moving from tab 2 to tab 0 goes from two to offset.
					animation = new TranslateAnimation(one, offset, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, offset, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(three, offset, 0, 0);
				}
				break;
			case 1:
				((ClientBusinessInformationFragment) fragmentList[1]).init();
				businessTextView.setTextColor(Color.RED);
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(three, one, 0, 0);
				}
				break;
			case 2:
				((ClientContractInformationFragment) fragmentList[2]).init();
				contractTextView.setTextColor(Color.RED);
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(three, two, 0, 0);
				}
				break;
			case 3:
				((ClientRecordFragment) fragmentList[3]).init();
				recordTextView.setTextColor(Color.RED);
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, three, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, three, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, three, 0, 0);
				}
				break;
			}
			// currIndex changes only after the switch, so the branches above still read the
			// previous tab.
			currIndex = arg0;
			animation.setFillAfter(true);// 动画终止时停留在最后一帧~不然会回到没有执行前的状态
			animation.setDuration(300); // 动画持续时间
			cursor.startAnimation(animation); // 开始动画
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// A label click only changes the page; colouring, loading and the cursor follow
			// through onPageSelected.
			mPager.setCurrentItem(index);
		}
	};

	private void setInitColor() {
		baseTextView.setTextColor(getResources().getColor(R.color.default_color));
		businessTextView.setTextColor(getResources().getColor(R.color.default_color));
		contractTextView.setTextColor(getResources().getColor(R.color.default_color));
		recordTextView.setTextColor(getResources().getColor(R.color.default_color));
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.info_gh:
			// model is whatever setData last stored; both landline cases fall back to a toast when
			// the number is empty.
			if(!TextUtils.isEmpty(model.getKiTel())){
				new MoreCustomerPhoneDialogView(this, model.getKiTel()).show();
			}else{
				Toast.makeText(this, "暂无座机号码！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.info_gh_2:
			if(!TextUtils.isEmpty(model.getKiTel2())){
				new MoreCustomerPhoneDialogView(this, model.getKiTel2()).show();
			}else{
				Toast.makeText(this, "暂无座机号码！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.edit:
			// Request code 0; onActivityResult looks only at resultCode.
			Intent intent = new Intent(this, ClientRegisterNewEditActivity.class);
			intent.putExtra("kiId", kiId);
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a popup list of numbers anchored to v, and picking a row is handled in onItemClick
	 * under popup_listview.
	 */
	private void showPopupWindow(View v, List<String> list) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.customer_phone_layout, null);
		listViewPopup = (ListView) view.findViewById(R.id.popup_listview);
		listViewPopup.setOnItemClickListener(this);
		arrayAdapter = new ArrayAdapter<String>(this,
				R.layout.sale_progress_item, R.id.sale_progress_item_tv, list);
		listViewPopup.setAdapter(arrayAdapter);

		popupWindow = new PopupWindow(view);

		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setWidth(LayoutParams.WRAP_CONTENT);

		// A focusable popup with a background drawable and outside touch enabled closes when the
		// user taps outside it.
		popupWindow.setFocusable(true);

		ColorDrawable dw = new ColorDrawable(android.graphics.Color.TRANSPARENT);
		popupWindow.setBackgroundDrawable(dw);

		popupWindow.setOutsideTouchable(true);

		popupWindow.setAnimationStyle(android.R.style.Animation_Toast); // 设置动画

		int[] location = new int[2];
		v.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		// The popup is offset left by the anchor's width and placed just below it: an anchor at
		// screen (400, 900) that is 120 by 60 px puts the popup's top-left at (280, 960).
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, x - v.getWidth(), y
				+ v.getHeight());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On RESULT_OK the basic tab is marked to reload on its next selection, and it reloads now
		// if it is already showing.
		if(resultCode == RESULT_OK){
			((ClientBasicInformationNewFragment) fragmentList[0]).refreshFlag = true;
			if(mPager.getCurrentItem() == 0){
				((ClientBasicInformationNewFragment) fragmentList[0]).onRefresh();
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long itemId) {
		switch (parent.getId()) {
		case R.id.popup_listview:
			if (!singlePhone.equals(null)) {
				// The chosen number replaces the contents of singlePhone, the popup closes, and
				// that number goes to the phone dialog.
				singlePhone.clear();
				singlePhone.add(phoneList.get(position));
				popupWindow.dismiss();
				new MoreCustomerPhoneDialogView(this, singlePhone.get(0)).show();

			}
			break;
		default:
			break;
		}
	}
	/**
	 * Stores the client model that the landline clicks read; nothing else in this class assigns
	 * model.
	 */
	public void setData(AddClientModel model){
		this.model = model;
	}
}
