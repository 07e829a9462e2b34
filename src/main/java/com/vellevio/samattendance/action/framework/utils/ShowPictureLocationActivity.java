/*
 * Pager for the image paths in the "listPath" extra, laid out like ShowPictureActivity but
 * decoding every image up front. While initData runs, each page gets its bitmap from
 * AppTools.compressImage2 with 640 and the path. Because of that, selecting a page only has to
 * move the highlighted indicator dot. Tapping back finishes the activity.
 */
package com.vellevio.samattendance.action.framework.utils;

import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;

import java.util.ArrayList;
import java.util.List;

public class ShowPictureLocationActivity extends ActivityBase implements ViewPager.OnPageChangeListener {
	private ArrayList<String> listPath;

	private ViewPager viewPager;

	private LinearLayout layout;

	private Button back;

	private List<View> lists = new ArrayList<View>();

	private ShowPictureAdapter adapter;

	@Override
	protected int setContentViewResId() {
		listPath = getIntent().getStringArrayListExtra("listPath");
		return R.layout.show_picture;
	}

	@Override
	protected void findWigetAndListener() {
		back = getViewById(R.id.back);
		viewPager = getViewById(R.id.viewpager);
		viewPager.setOnPageChangeListener(this);
		layout = getViewById(R.id.navigation_layout);

		back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		for (int i = 0; i < listPath.size(); i++) {
			// 生成相应数量的imageView创建。
			ZoomImageView imageView = new ZoomImageView(ShowPictureLocationActivity.this);
			// Every path is decoded synchronously before the pager is shown, so the setup work
			// grows with the number of images.
			imageView.setImageBitmap(AppTools.compressImage2(640, listPath.get(i)));
			lists.add(imageView);

		}
		for (int i = 0; i < listPath.size(); i++) {
			// 生成相应数量的导航图标
			ZoomImageView image = new ZoomImageView(ShowPictureLocationActivity.this);

			// Indicator dots are 10dp square with a 10dp left margin; the dot at index 0 starts
			// highlighted because the pager opens on page 0.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Utils.dip2px(this, 10), Utils.dip2px(this, 10));
			lp.setMargins(Utils.dip2px(this, 10), 0, 0, 0);
			lp.gravity = Gravity.CENTER_VERTICAL;
			image.setLayoutParams(lp);
			if (i == 0) {
				image.setBackgroundResource(R.drawable.gzrz_picture1);
			} else {
				image.setBackgroundResource(R.drawable.gzrz_picture2);

			}
			layout.addView(image);
		}
		adapter = new ShowPictureAdapter(lists);
		viewPager.setAdapter(adapter);
	}

	@Override
	public void onPageScrollStateChanged(int position) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// 这里要来做导航图标的切换。
		for (int i = 0; i < listPath.size(); i++) {
			if (i == arg0) {
				layout.getChildAt(arg0).setBackgroundResource(R.drawable.gzrz_picture1);
			} else {
				layout.getChildAt(i).setBackgroundResource(R.drawable.gzrz_picture2);
			}
		}

	}

	@Override
	public void onClick(View v) {

		finish();
	}
}
