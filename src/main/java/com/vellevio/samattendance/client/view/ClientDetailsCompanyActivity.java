/*
 * Shows one company client's details: a header with avatar, name and a count of member clients,
 * and a four-page ViewPager of fragments (basic, business, contract, record), each built from the
 * "kiId" and "kiFlag" intent extras. A cursor image slides under the four tab titles, and the
 * selected title turns red. setData is the only place the model is stored. The header fills in
 * only once setData is called, and most button handlers read that model. Results from the edit and
 * add-person screens update the avatar and mark the basic fragment for refresh.
 */
package com.vellevio.samattendance.client.view;

import a_vcard.android.text.TextUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.client.entity.AddClientModel;
import com.vellevio.samattendance.ui.utils.MoreCustomerPhoneDialogView;
import com.vellevio.samattendance.ui.utils.PhoneDialogView;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户详情activity
 */
@SuppressLint("ResourceAsColor")
public class ClientDetailsCompanyActivity extends ActivityBase {


	private ImageView imageview;
	private TextView nameTextView;
	private Button dotelButton;
	private Button numButton;
	private Button backButton;
	private Button editButton;
	private Button addConsumer;

	private SwipeRefreshLayout swipeLayout;
	private TextView baseTextView,businessTextView,contractTextView,recordTextView;
	private ViewPager mPager;
	private ImageView cursor;
	private int bmpW;//动画图片宽度
	private int offset=0;//动画图片偏移量
	private int currIndex = 0;//当前页卡编号
	private Fragment[] fragmentList;
	/**
	 * one, two and three are the cursor's x positions in pixels under tabs 1, 2 and 3. offset is
	 * its position under tab 0.
	 */
	private int one,two,three;//单位偏移量
	private AddClientModel model;
	private String kiId,kiFlag;

	@Override
	protected int setContentViewResId() {
		return R.layout.more_customer_company_info_activity;
	}

	@Override
	protected void findWigetAndListener() {
		imageview=(ImageView) getViewById(R.id.imageview);
		dotelButton=(Button) getViewById(R.id.do_tel);
		dotelButton.setOnClickListener(this);
		numButton=(Button) getViewById(R.id.num);
		numButton.setOnClickListener(this);
		addConsumer = (Button) getViewById(R.id.comsumer_add_bt);
		addConsumer.setOnClickListener(this);
		editButton=(Button) getViewById(R.id.edit);
		editButton.setOnClickListener(this);
		backButton=(Button) getViewById(R.id.back);
		backButton.setOnClickListener(this);
		nameTextView=(TextView) getViewById(R.id.name);
		nameTextView.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		kiId = getIntent().getStringExtra("kiId");
		kiFlag = getIntent().getStringExtra("kiFlag");
		// Every fragment gets the client id, and all but the basic one also get the flag. The
		// array order fixes the page order and the indexes cast in the listeners below.
		ClientCompanyBasicInformationFragment basicInformationFragment = new ClientCompanyBasicInformationFragment(kiId);
		ClientBusinessInformationFragment businessInformationFragment = new ClientBusinessInformationFragment(kiId, kiFlag);
		ClientContractInformationFragment clientContractInformationFragment = new ClientContractInformationFragment(kiId, kiFlag);
		ClientRecordFragment clientRecordFragment = new ClientRecordFragment(kiId, kiFlag);
		fragmentList = new Fragment[]{basicInformationFragment, businessInformationFragment, clientContractInformationFragment, clientRecordFragment};


		// initTextView must run first because it looks up mPager, which initViewPager then uses.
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

		// Tab 0 starts highlighted to match the initial page, since onPageSelected is not called
		// for it.
		baseTextView.setTextColor(Color.RED);
		baseTextView.setOnClickListener(new MyOnClickListener(0));
		businessTextView.setOnClickListener(new MyOnClickListener(1));
		contractTextView.setOnClickListener(new MyOnClickListener(2));
		recordTextView.setOnClickListener(new MyOnClickListener(3));
	}

	/**
	 * 
	 * @Description:初始化ViewPager
	 */
	private void initViewPager(){
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager()));
		// With four pages, a limit of 4 keeps every fragment alive rather than letting distant
		// pages be destroyed.
		mPager.setOffscreenPageLimit(4);
		mPager.setCurrentItem(0);//初始页面
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	/**
	 * 
	 * @Description:初始化ImageView
	 */
	private void initImageView(){
		bmpW = Utils.dip2px(this, 60);// 动画图片宽度

        cursor = (ImageView) getViewById(R.id.cursor);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// The cursor is centred in a quarter of the screen. For example, with screenW 1080 and
		// bmpW 180, offset is (270-180)/2 = 45, one is 135+180 = 315 (270+45), two is 585 and
		// three is 855. Each value equals the tab index times screenW/4, plus offset.
		offset = (screenW/4 - bmpW)/2;// 计算偏移量
		one = offset*3 + bmpW;//页卡1 -> 页卡2 偏移量
		two = offset*5 + bmpW*2;//页卡1 -> 页卡3 偏移量
		three = offset*7 + bmpW*3;

        // A zero-length animation with fill-after simply places the cursor under tab 0 at startup.
        TranslateAnimation animation = new TranslateAnimation(0, offset, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(0);
		cursor.startAnimation(animation);
	}

	/**
	 * 
	 * @Description:初始化颜色
	 */
	private void setInitColor(){
		baseTextView.setTextColor(getResources().getColor(R.color.default_color));
		businessTextView.setTextColor(getResources().getColor(R.color.default_color));
		contractTextView.setTextColor(getResources().getColor(R.color.default_color));
		recordTextView.setTextColor(getResources().getColor(R.color.default_color));
	}
	/* 头标点击监听 */
	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * The page index this title switches to. Page changes then flow through
		 * MyOnPageChangeListener.
		 */
		private int index=0;
		public MyOnClickListener(int i){
			this.index=i;
		}
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.edit:
			Intent intent = new Intent(this,
					ClientRegisterCompanyEditActivity.class);// 跳转到编辑页面
			// model is whatever setData last stored. The editor is started for a result so
			// onActivityResult can pick up a new avatar.
			intent.putExtra("model", model);// 传递客户model
			startActivityForResult(intent, 0);
			break;
		case R.id.do_tel:
			// Collects up to four phone numbers, skipping empty ones, in field order. The picker
			// dialog opens only when at least one remains.
			List<String> list = new ArrayList<String>();
			if (!TextUtils.isEmpty(model.getKiPhone1())) {
				list.add(model.getKiPhone1());
			}
			if (!TextUtils.isEmpty(model.getKiPhone2())) {
				list.add(model.getKiPhone2());
			}
			if (!TextUtils.isEmpty(model.getKiPhone3())) {
				list.add(model.getKiPhone3());
			}
			if (!TextUtils.isEmpty(model.getKiPhone4())) {
				list.add(model.getKiPhone4());
			}
			if(list.size()>0){
			new PhoneDialogView(this,list).show();
			} else {
				Toast.makeText(this, "暂无电话号码！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.num:
			// The member-client list opens only when the model exists and its kiList has at least
			// one entry.
			if(model!=null && model.getKiList()!=null && model.getKiList().size()>0){
				Intent intentp = new Intent(this,ClientCompanyActivity.class);
				intentp.putExtra("model", model);// 传递客户model
				startActivity(intentp);
			} else {
				Toast.makeText(this, "暂无所属客户！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.comsumer_add_bt:
				Intent	intentConsumer = new Intent(this,ClientRegisterPersonActivity.class);// 跳转到新增客户页面
				// Passes the company's id, name and both sales ids so the new person is registered
				// under this company. requestCode 0 shares onActivityResult with the edit screen.
				intentConsumer.putExtra("companyId",model.getKiId());//企业编号
				intentConsumer.putExtra("companyName", model.getKiName());//企业名字
				intentConsumer.putExtra("kiOutsales", model.getKiOutsales());//当前企业所属销售编号
				intentConsumer.putExtra("kiOutsalesx", model.getKiOutsalesx());//当前客户责任销售编号
				startActivityForResult(intentConsumer, 0);
	
			break;
		case R.id.info_tel:// 座机
			// Shows the single landline in a dialog, or a toast when it is empty. The next case
			// does the same for the second landline.
			if (!TextUtils.isEmpty(model.getKiTel())) {
				new MoreCustomerPhoneDialogView(this, model.getKiTel()).show();
			} else {
				Toast.makeText(this, "暂无座机号码！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.info_tel_2:// 座机2
			if (!TextUtils.isEmpty(model.getKiTel2())) {
				new MoreCustomerPhoneDialogView(this, model.getKiTel2()).show();
			} else {
				Toast.makeText(this, "暂无座机号码！", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	};


	public void setData(AddClientModel model){
		this.model = model;
		AppTools.setImageViewAvatar(imageview, model.getKiImages());
		nameTextView.setText(model.getKiName());
		// Sizes the name's font to fit the screen width minus 170dp.
		Utils.setCalculateFontSize(this, nameTextView, Utils.getDeviceWidthPixels(this) - Utils.dip2px(this, 170));
		// The button shows the number of member clients, or "0" when kiList is null or empty.
		if(model.getKiList()!=null&&model.getKiList().size()>0){
		numButton.setText(model.getKiList().size()+"");	
		} else {
			numButton.setText("0");
		}
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both child screens use requestCode 0, so only resultCode is checked. The new avatar is
		// decoded from the "filePath" extra.
		if(resultCode == Activity.RESULT_OK)
		{
			String path = data.getStringExtra("filePath");
			imageview.setImageBitmap(BitmapFactory.decodeFile(path));
			((ClientCompanyBasicInformationFragment) fragmentList[0]).refreshFlag = true;
			// If the basic page is visible it reloads now. Otherwise refreshFlag makes
			// onPageSelected reload it the next time page 0 is chosen.
			if(mPager.getCurrentItem() == 0) ((ClientCompanyBasicInformationFragment) fragmentList[0]).onRefresh();
		}
	}

	/**
	 * 
	 * @Description:ViewPager适配器
	 */
	public class MyFragmentPagerAdapter extends FragmentPagerAdapter{
		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int arg0) {
			// Returns the fragments built in initData, so page position and array index always
			// match.
			return fragmentList[arg0];
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A fragment that the system re-created takes the place of the one built in initData.
			return fragmentList[position] = (Fragment) super.instantiateItem(container, position);
		}

		@Override
		public int getCount() {
			// Fixed at four, matching the length of fragmentList.
			return 4;
		}

	}

	/**
	 * 
	 * @Description:ViewPager监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Resets every title colour, then highlights the chosen one. Pages 1 to 3 call init() on
		 * each selection, while page 0 reloads only when flagged. The cursor animates from the
		 * previous tab's position to the new one. For example, going from tab 3 to tab 1 moves it
		 * from three to one (855 to 315 px in the example above).
		 */
		@Override
		public void onPageSelected(int arg0) {
			Animation animation = null;
			setInitColor();
			switch (arg0) {
			case 0:
				if(((ClientCompanyBasicInformationFragment) fragmentList[0]).refreshFlag) ((ClientCompanyBasicInformationFragment) fragmentList[0]).onRefresh();
				baseTextView.setTextColor(Color.RED);
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, offset, 0, 0);
				}else if (currIndex == 2) {
					animation = new TranslateAnimation(two, offset, 0, 0);
				}else if(currIndex == 3){
					animation = new TranslateAnimation(three, offset, 0, 0);
				}
				break;
			case 1:
				((ClientBusinessInformationFragment) fragmentList[1]).init();
				businessTextView.setTextColor(Color.RED);
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, one, 0, 0);
				}else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				}else if(currIndex == 3){
					animation = new TranslateAnimation(three, one, 0, 0);
				}
				break;
			case 2:
				((ClientContractInformationFragment) fragmentList[2]).init();
				contractTextView.setTextColor(Color.RED);
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, two, 0, 0);
				}else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				}else if(currIndex == 3){
					animation = new TranslateAnimation(three, two, 0, 0);
				}
				break;
			case 3:
				((ClientRecordFragment) fragmentList[3]).init();
				recordTextView.setTextColor(Color.RED);
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, three, 0, 0);
				}else if (currIndex == 1) {
					animation = new TranslateAnimation(one, three, 0, 0);
				}else if(currIndex == 2){
					animation = new TranslateAnimation(two, three, 0, 0);
				}
				break;
			}
			// Updated only after the switch, because each branch reads currIndex as the tab being
			// left.
			currIndex = arg0;
			// Fill-after keeps the cursor at its destination, so the next animation's start
			// coordinate matches where it actually sits.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}

	}
	
	
}
