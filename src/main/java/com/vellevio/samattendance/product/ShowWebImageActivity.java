package com.vellevio.samattendance.product;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.vellevio.samattendance.productdisplay.MyPageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures of a share's page, one per page, opened at the tapped one. Extras: "image_urls" (the
 * addresses joined by commas, as imageload.js sends them) and "position".
 */
public class ShowWebImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<View> pages = new ArrayList<View>();
		for (String url : getIntent().getStringExtra("image_urls").split(",")) {
			ImageView image = new ImageView(this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			Picasso.with(this).load(url).into(image);
			pages.add(image);
		}
		ViewPager pager = new ViewPager(this);
		pager.setAdapter(new MyPageAdapter(pages));
		pager.setCurrentItem(getIntent().getIntExtra("position", 0));
		setContentView(pager);
	}
}
