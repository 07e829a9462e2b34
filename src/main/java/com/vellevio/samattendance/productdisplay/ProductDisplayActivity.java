/*
 * Shows recommended products as pages of a ViewPager and rebuilds them from the list returned by
 * the search screen. initData asks for the recommendations. Both that reply and a search result
 * inflate one page per product, storing the image URL as the image's tag and the product id as the
 * page's tag. Images load lazily: page 0 when the pages are built, every other page when it
 * becomes selected. A click on a page reaches the product_item case and opens the details screen
 * with its id, and the arrow buttons move one page from currentPage, which onPageSelected keeps in
 * step.
 */
package com.vellevio.samattendance.productdisplay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.worklog.utils.MyTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductDisplayActivity extends ActivityBase implements
		ViewPager.OnPageChangeListener {
	private Button backButton;
	private Button searchButton;
	private ViewPager viewPager;
	/**
	 * Page views in product order; position i here is page i of the adapter.
	 */
	private List<View> list = new ArrayList<View>();
	private int size;
	/**
	 * Shared by every MyTask started in update.
	 */
	private Map map = new HashMap();
	/**
	 * Null until the first product list arrives; onActivityResult either creates it or replaces
	 * its data.
	 */
	private MyPageAdapter adapter;
	/**
	 * Last position reported by onPageSelected, read by the arrow buttons.
	 */
	private int currentPage;

	@Override
	protected int setContentViewResId() {
		return R.layout.product_display;
	}

	@Override
	protected void findWigetAndListener() {
		backButton = (Button) getViewById(R.id.back);
		searchButton = (Button) getViewById(R.id.search);
		viewPager = (ViewPager) getViewById(R.id.viewpager);
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);

		Button leftButton = (Button) getViewById(R.id.left_bt);
		Button rightButton = (Button) getViewById(R.id.right_bt);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		viewPager.setOnPageChangeListener(this);
		serachProductX4ByAllTask(); // 默认产品的推荐
	}

	private void serachProductX4ByAllTask() {
		RequestlProductModel model = new RequestlProductModel();
		model.setUserId(MineAppliction.user.getUserId());
		RequestTask task = new RequestTask(this);
		progressDialogFlag = true;
		task.setId(0);
		addTask(task);
		// The reply is parsed as a list of ReceiveProductModel and handled in onPostExecute.
		task.execute("serachProductX4ByAll", model,
				new TypeToken<List<ReceiveProductModel>>() {
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.search:
			Intent intent1 = new Intent(this, ProductSearchAcitivity.class);
			// Request code 0; onActivityResult does not check it and acts on any RESULT_OK result
			// with a "lists" extra.
			startActivityForResult(intent1, 0);// 跳转产品搜索页面
			break;
		case R.id.left_bt:
			// At page 0 the target stays 0, so pressing left on the first page leaves it in place.
			viewPager.setCurrentItem(currentPage - 1 >= 0 ? currentPage - 1 : 0);
			break;
		case R.id.right_bt:
			viewPager.setCurrentItem(currentPage + 1 > size ? size : currentPage + 1);
			break;
		case R.id.product_item:
			// Each page view is tagged with its product id when the pages are built, and that id
			// becomes the "id" extra the details screen reads.
			Intent intent = new Intent(this, ProductDetailsAcivity.class);
			intent.putExtra("id", (String) v.getTag());
			startActivity(intent);
		default:
			break;
		}
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		if (checkTaskResult(result)) {
			List<ReceiveProductModel> listModels = (List<ReceiveProductModel>) result[0];
			size = listModels.size();
			for (int i = 0; i < size; i++) {
				View v = LayoutInflater.from(this).inflate(
						R.layout.product_display_item, null);
				TextView name = (TextView) v.findViewById(R.id.product_name);
				ImageView imageView = (ImageView) v
						.findViewById(R.id.product_image);
				// The tag holds the URL for update to read; a null URL later selects the
				// placeholder image.
				imageView.setTag(listModels.get(i).getUrl());
				name.setText(listModels.get(i).getName());
				v.setTag(listModels.get(i).getId());
				v.setOnClickListener(this);
				list.add(v);
				// Page 0 is loaded only after list.add, since update looks the view up in list;
				// other pages load when selected.
				if (i == 0) {
					update(0);
				}

			}
			adapter = new MyPageAdapter(list);
			viewPager.setAdapter(adapter);
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// The arrow buttons take their target from currentPage alone.
		currentPage = arg0;
		update(arg0);
	}

	/**
	 * Loads the image for page position. A page with no URL gets the built-in placeholder. A download
	 * starts only while the view has no drawable, so revisiting a loaded page does not fetch it
	 * again.
	 */
	private void update(int position) {
		ImageView imageView = (ImageView) list.get(position).findViewById(
				R.id.product_image);
		String url = (String) imageView.getTag();
		if (url == null) {
			Bitmap bm = BitmapFactory.decodeResource(getResources(),
					R.drawable.cp_bg1); // 加载logo
			imageView.setImageBitmap(bm);
			imageView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.image_bg));
			return;
		}
		// A page whose image is already set is left alone, so no second download starts.
		if (imageView.getDrawable() == null) {
			progressDialogFlag = true;
			MyTask myTask = new MyTask(imageView, map, adapter, this, true, true);
			myTask.show();
			myTask.execute(url);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode == RESULT_OK) {// RESULT_OK=-1
			// Old pages are dropped before the search results are inflated, so the pager shows
			// only the new list.
			list.clear();
			List<ReceiveProductModel> listModels = (List<ReceiveProductModel>) intent
					.getSerializableExtra("lists");
			size = listModels.size();

			for (int i = 0; i < size; i++) {
				// add view
				View v = LayoutInflater.from(this).inflate(
						R.layout.product_display_item, null);
				TextView name = (TextView) v.findViewById(R.id.product_name);
				ImageView imageView = (ImageView) v
						.findViewById(R.id.product_image);
				Button leftButton = (Button) v.findViewById(R.id.left_bt);
				Button rightButton = (Button) v.findViewById(R.id.right_bt);

				imageView.setTag(listModels.get(i).getUrl());
				name.setText(listModels.get(i).getName());
				v.setTag(listModels.get(i).getId());

				// add onClickListener
				v.setOnClickListener(this);
				leftButton.setOnClickListener(this);
				rightButton.setOnClickListener(this);

				// addView
				list.add(v);
				if (i == 0) {
					update(0);
				}
			}
			// The adapter is created here if no recommendation response has created it yet.
			if (adapter == null) {
				adapter = new MyPageAdapter(list);
				viewPager.setAdapter(adapter);
			} else {
				adapter.setData(list);
			}
		}

	}

}
