/*
 * Shows one product fetched by the id passed in the starting intent, and lets the user share its
 * page through the WeChat SDK. initData reads the id, sizes the image flipper and sends the
 * request. onPostExecute stores the reply in model, fills the text views and adds only the first
 * image. Later images are built one at a time as the flipper asks for the next or previous view,
 * with currentIndex tracked against size. The share dialog picks friend or moments sharing, and
 * both senders return early until the reply has set model.
 */
package com.vellevio.samattendance.productdisplay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.AlertChooser;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.worklog.utils.MyTask;
import com.vellevio.samattendance.worklog.utils.MyViewFlipper;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductDetailsAcivity extends ActivityBase implements
		MyViewFlipper.OnViewFlipperListener {
	/**
	 * Product id read from the "id" intent extra; it is the only value the details request
	 * carries.
	 */
	private String productId;
	private Button backButton;
	private Button wxButton;
	private Button phoneButton;
	private MyViewFlipper myViewFlipper;
	private TextView price;
	private TextView intro;
	private List<ImageUrl> listImageUrl = new ArrayList<ImageUrl>();
	/**
	 * Passed to every MyTask created in update; update skips calling show() on a task whose URL is
	 * already a key here.
	 */
	private Map map = new HashMap();
	/**
	 * Null until the details reply arrives; sendReq and sendReqCircle return early while it is
	 * null.
	 */
	private ReceiveProductDetailsModel model;
	/**
	 * Position in listImageUrl of the image now shown, kept between 0 and size - 1 by getNextView
	 * and getPreviousView.
	 */
	private int currentIndex = 0;
	/**
	 * Number of images in the reply, set in onPostExecute and used as the upper bound for
	 * flipping.
	 */
	private int size;
	private String productName;
	private IWXAPI api;

	/**
	 * Edge length in pixels of the square thumbnail attached to shared messages.
	 */
	private static final int THUMB_SIZE = 150;

	@Override
	protected int setContentViewResId() {
		return R.layout.product_details;
	}

	@Override
	protected void findWigetAndListener() {
		backButton = (Button) getViewById(R.id.back);
		wxButton = (Button) getViewById(R.id.weixin);
		phoneButton = (Button) getViewById(R.id.phone);
		myViewFlipper = (MyViewFlipper) getViewById(R.id.view_flipper);
		price = (TextView) getViewById(R.id.price);
		intro = (TextView) getViewById(R.id.intro);
		backButton.setOnClickListener(this);
		wxButton.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		productId = getIntent().getStringExtra("id");
		myViewFlipper.setOnViewFlipperListener(this);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) myViewFlipper.getLayoutParams();
		// Keeps the flipper at a width-to-height ratio of 1.78: on a screen 1080 pixels wide the
		// height becomes 1080 / 1.78 = 606.7, truncated to 606.
		lp.height = (int) (Utils.getDeviceWidthPixels(this) / 1.78F);
		// Must run after productId is read above, since the request carries it.
		serachProductById();
	}

	/**
	 * 
	 * 产品具体内容的请求
	 */
	private void serachProductById() {
		RequestProductDetailsModel model = new RequestProductDetailsModel();
		model.setProductId(productId);
		RequestTask task = new RequestTask(this);
		progressDialogFlag = true;
		// Id 0 is the only request this activity sends, so onPostExecute does not check the task
		// id.
		task.setId(0);
		addTask(task);
		// The TypeToken makes the task parse the reply as a single ReceiveProductDetailsModel,
		// which onPostExecute reads from result[0].
		task.execute("serachProductById", model,
				new TypeToken<ReceiveProductDetailsModel>() {
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.weixin:
			displayWindow();
			break;
		}
	}

	/**
	 * 
	 * 
	 * 微信分享 弹窗
	 */
	private void displayWindow() {
		AlertChooser.Builder alertChooser = new AlertChooser.Builder(this);
		alertChooser.setNegativeItem("取消",
				new AlertChooser.OnItemClickListener() {
					@Override
					public void OnItemClick(AlertChooser chooser) {
						chooser.dismiss();
					}
				});
		alertChooser.addItem("发送给朋友",
				new AlertChooser.OnItemClickListener() {
					@Override
					public void OnItemClick(AlertChooser chooser) {
						// The icon is decoded anew on each click because the send methods recycle
						// the bitmap they are given.
						Bitmap bm = BitmapFactory.decodeResource(getResources(),
								R.drawable.ic_launcher);
						// Scene 0 goes into the request's scene field; sendReq puts productName in
						// the description under a fixed title.
						sendReq(ProductDetailsAcivity.this, productName, bm, 0);
						chooser.dismiss();
					}
				});
		alertChooser.addItem("分享到朋友圈",
				new AlertChooser.OnItemClickListener() {
					@Override
					public void OnItemClick(AlertChooser chooser) {
						Bitmap bm = BitmapFactory.decodeResource(getResources(),
								R.drawable.ic_launcher);
						// Scene 1 targets moments; sendReqCircle uses productName as the message
						// title instead.
						sendReqCircle(ProductDetailsAcivity.this, productName, bm,
								1);
						chooser.dismiss();
					}
				});
		alertChooser.show();
	}

	/**
	 * 
	 * 
	 * 
	 * 微信分享接口
	 */
	public void sendReq(Context context, String content, Bitmap bmp, int type) {
		// Before the details reply arrives there is no share URL, so the click is ignored.
		if (this.model == null) {
			return;
		}

		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		// 检测并注册到微信
		api.registerApp("YOUR_WX_APP_ID");
		// Sharing only goes ahead when isWXAppInstalled returns true. Otherwise a toast says WeChat is
		// not installed.
		if (api.isWXAppInstalled()) {
			// The shared link is the page URL from the reply, not one of the product images.
			String url = this.model.getFengxiangUrl();
			// 初始化一个WXWebpageObject
			WXWebpageObject localWXWebpageObject = new WXWebpageObject();
			// 设置url
			localWXWebpageObject.webpageUrl = url;
			// 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
			WXMediaMessage localWXMediaMessage = new WXMediaMessage(
					localWXWebpageObject);
			localWXMediaMessage.description = content;
			localWXMediaMessage.title = "Example Co.";
			// The icon is scaled to 150 by 150 and the source bitmap is then recycled, so the
			// caller must not reuse bmp afterwards.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE,
					THUMB_SIZE, true);
			bmp.recycle();
			// thumbData holds the JPEG bytes at quality 100 produced by getBitmapBytes.
			localWXMediaMessage.thumbData = getBitmapBytes(thumbBmp);
			// 构造一个Req
			SendMessageToWX.Req localReq = new SendMessageToWX.Req();
			// The current time in milliseconds serves as the transaction id of this request.
			localReq.transaction = String.valueOf(System.currentTimeMillis());
			localReq.message = localWXMediaMessage;
			localReq.scene = type;
			// 通过微信api发送
			api.sendReq(localReq);
		} else {
			Toast.makeText(this, "未安装微信", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same flow as sendReq, except that content becomes the title and no description is set;
	 * displayWindow calls it with type 1.
	 */
	public void sendReqCircle(Context context, String content, Bitmap bmp,
			int type) {
		if (this.model == null) {
			return;
		}

		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		// 检测并注册到微信
		api.registerApp("YOUR_WX_APP_ID");
		if (api.isWXAppInstalled()) {
			String url = this.model.getFengxiangUrl();
			// 初始化一个WXWebpageObject
			WXWebpageObject localWXWebpageObject = new WXWebpageObject();
			// 设置url
			localWXWebpageObject.webpageUrl = url;
			// 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
			WXMediaMessage localWXMediaMessage = new WXMediaMessage(
					localWXWebpageObject);
			localWXMediaMessage.title = content;
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE,
					THUMB_SIZE, true);
			bmp.recycle();
			localWXMediaMessage.thumbData = getBitmapBytes(thumbBmp);
			// 构造一个Req
			SendMessageToWX.Req localReq = new SendMessageToWX.Req();
			localReq.transaction = String.valueOf(System.currentTimeMillis());
			localReq.message = localWXMediaMessage;
			localReq.scene = type;
			// 通过微信api发送
			api.sendReq(localReq);
		} else {
			Toast.makeText(this, "未安装微信", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// result[0] is the ReceiveProductDetailsModel parsed from the id 0 request.
		if (checkTaskResult(result)) {
			model = (ReceiveProductDetailsModel) result[0];
			productName = model.getName();
			phoneButton.setText(model.getName() + "  咨询电话："
					+ model.getPhone());
			price.setText("￥" + model.getPrice() + "元");
			intro.setText(model.getDescription());
			// The reply's list replaces listImageUrl, and its length fixes the flip bound.
			listImageUrl = model.getImageList();
			size = listImageUrl.size();
			// Only image 0 is added now; currentIndex starts at 0, so the flipper callbacks build
			// the neighbours from there.
			myViewFlipper.addView(update(0));
		}
	}

	/**
	 * Builds a new ImageView for entry i and starts a MyTask that loads into it, sharing map
	 * across all loads.
	 */
	private ImageView update(int i) {
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		MyTask myTask = new MyTask(imageView, map, this, true, false);
		String url = null;
		// If i is out of range, as with an empty image list, the exception is printed and url
		// stays null, which is then passed on as is.
		try {
			url = listImageUrl.get(i).getImageUrl();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// show() is skipped for a URL that map already holds, while execute runs in either case.
		if (!map.containsKey(url)) {
			myTask.show();
		}
		myTask.execute(url);
		return imageView;
	}

	@Override
	public View getNextView() {
		// currentIndex is advanced before the bounds check. With size 3, a fourth flip sets
		// currentIndex to 3, clamps it back to 2 and returns null, so no new view is added.
		currentIndex++;
		View view = null;
		if (currentIndex >= size) {
			currentIndex = size - 1;
			Toast.makeText(this, "已经最后一张", Toast.LENGTH_SHORT).show();

		} else {
			view = update(currentIndex);
		}
		return view;
	}

	/**
	 * Mirror of getNextView: flipping back from index 0 sets -1, resets it to 0, shows a toast and
	 * returns null.
	 */
	@Override
	public View getPreviousView() {
		currentIndex--;
		View view = null;
		if (currentIndex < 0) {
			currentIndex = 0;
			Toast.makeText(this, "已经第一张", Toast.LENGTH_SHORT).show();

		} else {
			view = update(currentIndex);
		}
		return view;
	}

	/**
	 * Encodes bm as JPEG at quality 100 into a new byte array.
	 */
	public byte[] getBitmapBytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}

}
