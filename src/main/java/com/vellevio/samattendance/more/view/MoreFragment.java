/*
 * Shows a product carousel one page at a time. initData requests the user's product list, and when
 * it arrives onPostExecute stores it and adds the first page to the MyViewFlipper. Page changes go
 * through getNextView and getPreviousView, the flipper's listener callbacks, which keep
 * currentPage within 0..size-1 and build each page with update(). A result from the search screen
 * replaces the whole list and resets the flipper to page 0. Tapping a product image opens its
 * details, using the id held in the image's tag.
 */
package com.vellevio.samattendance.more.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.FragmentBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.productdisplay.ProductDetailsAcivity;
import com.vellevio.samattendance.productdisplay.ProductSearchAcitivity;
import com.vellevio.samattendance.productdisplay.ReceiveProductModel;
import com.vellevio.samattendance.productdisplay.RequestlProductModel;
import com.vellevio.samattendance.worklog.utils.MyTask;
import com.vellevio.samattendance.worklog.utils.MyViewFlipper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更多模块
 */
public class MoreFragment extends FragmentBase implements MyViewFlipper.OnViewFlipperListener{
	private Button backButton,searchButton;
	private MyViewFlipper myViewFlipper;
	/**
	 * Current product list, replaced wholesale either by the server reply or by a search result.
	 */
	private List<ReceiveProductModel> listModels;
	/**
	 * Cached listModels.size(), the upper bound used by getNextView.
	 */
	private int size;
	/**
	 * Shared with every MyTask; update() looks up the image url here before deciding whether to
	 * call show().
	 */
	private Map map = new HashMap();
	/**
	 * Reset to 0 whenever a search result replaces the list.
	 */
	private int currentPage = 0;// 当前页
	
	@Override
	protected int setContentViewResId() {
		return R.layout.more_activity;
	}

	@Override
	protected void findWigetAndListener() {
		backButton = (Button) getViewById(R.id.back);
		searchButton = (Button) getViewById(R.id.search);
		myViewFlipper = (MyViewFlipper) getViewById(R.id.view_flipper);
		myViewFlipper.setOnViewFlipperListener(this);
		
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		Button leftButton = (Button) getViewById(R.id.left_bt);
		Button rightButton = (Button) getViewById(R.id.right_bt);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		
	}

	@Override
	protected void initData() {
		serachProductX4ByAllTask();
	}
	
	private void serachProductX4ByAllTask(){
		RequestlProductModel model = new RequestlProductModel();
		model.setUserId(MineAppliction.user.getUserId());
		RequestTask task = new RequestTask(this);
		progressDialogFlag = true;
		task.setId(0);
		addTask(task);
		// Id 0 with a list TypeToken, so result[0] arrives as a List<ReceiveProductModel>.
		task.execute("serachProductX4ByAll", model, new TypeToken<List<ReceiveProductModel>>(){});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			getActivity().finish();
			break;
		case R.id.search:
			Intent intent1 = new Intent(getActivity(),ProductSearchAcitivity.class);
			// Request code 0; onActivityResult ignores the code and checks only for RESULT_OK.
			startActivityForResult(intent1, 0);
			break;
		case R.id.left_bt:
			myViewFlipper.flingToPrevious();
			break;
		case R.id.right_bt:
			myViewFlipper.flingToNext();
			break;
		case R.id.product_image:
			Intent intent = new Intent(getActivity(),ProductDetailsAcivity.class);
			// The tag holds the product id set in update(). An empty or missing id shows a "this
			// product has no details" toast instead of opening the details screen.
			String id = (String)v.getTag();
			if (!TextUtils.isEmpty(id)) {
				intent.putExtra("id", id);
				startActivity(intent);
			}else {
				Toast.makeText(getActivity(), "此产品无详情！", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		if (checkTaskResult(result)) {
			// There is no switch on the task id here, since this fragment starts only the one
			// RequestTask.
			listModels = (List<ReceiveProductModel>)result[0];
			myViewFlipper.addView(update(0));
			size = listModels.size();
		}
	}
	
	/**
	 * Inflates the page for index i: tags the image with the product id, sets the name and reads
	 * the image url. An exception while reading item i, for example on an empty list, is printed
	 * and leaves url null. A MyTask then loads the url into the image, and show() is called only
	 * when the url is not yet in map and the page is not index 0.
	 */
	private View update(int i){
		String url = null;
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.product_display_item, null);
		ImageView imageView = (ImageView) v.findViewById(R.id.product_image);
		try {
			imageView.setTag(listModels.get(i).getId());
			imageView.setOnClickListener(this);
			TextView name = (TextView) v.findViewById(R.id.product_name);
			name.setText(listModels.get(i).getName());
			url = listModels.get(i).getUrl();
		} catch (Exception e) {
			e.printStackTrace();
		}
		MyTask task = new MyTask(imageView, map, getActivity(), true, true);
		if(!map.containsKey(url)&&(i!=0)){
			task.show();
		}
		task.execute(url);
		return v;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK){
			myViewFlipper.removeAllViews();
			// The search screen returns its results as a serializable extra named "lists". Old
			// pages are removed first so the flipper holds only page 0 of the new list.
			listModels = (List<ReceiveProductModel>)data.getSerializableExtra("lists");
			size = listModels.size();
			currentPage = 0;
			myViewFlipper.addView(update(0));
		}
	}

	@Override
	public View getNextView() {
		// Advances first, then clamps. With size 3 and currentPage 2, it becomes 3, is set back to
		// 2, shows the "already the last page" toast and returns null.
		currentPage++;
		if (currentPage >= size) {
			currentPage = size - 1;
			Toast.makeText(getActivity(), "已经最后一页", Toast.LENGTH_SHORT).show();
			return null;
		} else {
			return  update(currentPage);
		}
	}

	@Override
	public View getPreviousView() {
		// Mirror of getNextView. From page 0 it becomes -1, is clamped back to 0, shows "already
		// the first page" and returns null.
		currentPage--;
		if (currentPage < 0) {
			currentPage = 0;
			Toast.makeText(getActivity(), "已经第一页", Toast.LENGTH_SHORT).show();
			return null;
		} else {
			return  update(currentPage);
		}
	}
}
