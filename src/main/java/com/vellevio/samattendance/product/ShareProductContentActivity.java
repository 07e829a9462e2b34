/*
 * Shows one shared product post in a WebView and lets the user favourite it, edit it, or share it
 * through the Umeng social SDK. initData reads the list model from the Intent, builds transModel
 * and sends task 0. onPostExecute stores the reply in recieveModel and loads its share URL. The
 * favourite, share and edit handlers then act on that state. transModel is shared mutable state:
 * onClick flips its isCollect flag before sending task 1, and revertCollectState flips it back if
 * that request fails. Image taps inside the page reach JavascriptInterface, which opens
 * ShowWebImageActivity.
 */
package com.vellevio.samattendance.product;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.product.adapter.ShareProductDetailsModel;
import com.vellevio.samattendance.product.adapter.ShareProductListMode;
import com.vellevio.samattendance.product.adapter.TransShareDataModel;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Serves both as the click listener for the toolbar views and as an AdapterView item listener,
 * whose onItemClick maps positions 0 to 5 to share targets.
 */
public class ShareProductContentActivity extends ActivityBase implements
		AdapterView.OnItemClickListener {
	private WebView mWebView;
	/**
	 * Driven by the WebChromeClient below and hidden once loading reaches 100.
	 */
	private ProgressBar bar;
	private ImageView content_fav;
	private ImageView content_share;
	private ImageView content_edit;
	private Button backButton;
	// 声明当前的数据模型
	private ShareProductListMode model;
	// 声明接受到的数据模型
	private ShareProductDetailsModel recieveModel;
	// 传递给业务层的数据模型
	private TransShareDataModel transModel;
	// 定义友盟的友盟分享接口
	private UMSocialService mController;
	

	@Override
	protected int setContentViewResId() {
		return R.layout.share_product_content_activity;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void findWigetAndListener() {
		bar = (ProgressBar) getViewById(R.id.pb);
		bar.setMax(100); // 进度条最大值为100
		backButton = (Button) getViewById(R.id.back);
		// The back, favourite, share and edit views all route to this activity's onClick, which
		// switches on the view id.
		backButton.setOnClickListener(this);
		content_fav = (ImageView) getViewById(R.id.content_fav);
		content_fav.setOnClickListener(this);
		content_share = (ImageView) getViewById(R.id.content_share);
		content_share.setOnClickListener(this);
		content_edit = (ImageView) getViewById(R.id.content_edit);
		content_edit.setOnClickListener(this);
		// 初始化Webview
		mWebView = (WebView) findViewById(R.id.webview);
		// 允许Js
		mWebView.getSettings().setJavaScriptEnabled(true);
		// 添加JavaScript js图片加载
		mWebView.addJavascriptInterface(new JavascriptInterface(this),
				"imagelistener");
		// onLoadResource fires for every resource the page loads, so the image script is injected
		// repeatedly, and the asset is re-read each time.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
				// 每次加载资源时添加图片点击事件
				addImageClickListener();
			}
		});
		// 加载进度槽
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				bar.setProgress(newProgress);
				// Once hidden, the bar is never made visible again here, so later reloads, such as
				// after the editor returns, show no progress.
				if (newProgress == 100) {
					bar.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}
		});

	}

	// 添加图片点击事件
	private void addImageClickListener() {
		// The asset text is passed straight to loadUrl, so it must be a complete URL the WebView
		// can run.
		String imageloadJS = getFromAssets("imageload.js");
		// getFromAssets returns an empty string when the asset cannot be read, and in that case
		// nothing is injected.
		if (!TextUtils.isEmpty(imageloadJS)) {
			mWebView.loadUrl(imageloadJS);
		}
	}

	// 根据filename从assets下读取文件
	private String getFromAssets(String fileName) {
		BufferedReader bufReader = null;
		try {
			InputStreamReader inputReader = new InputStreamReader(
					getResources().getAssets().open(fileName));
			bufReader = new BufferedReader(inputReader);
			String line = "";
			String result = "";
			// Lines are joined with no separator, so a script line ending in a // comment would
			// hide everything after it.
			while ((line = bufReader.readLine()) != null)
				result += line;
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only after an exception in the read.
		return "";
	}

	@Override
	protected void initData() {
		// Any exception in these steps is printed and swallowed, so initShare is skipped if an
		// earlier step throws.
		try {
			// 从Intent当中根据key取得value
			model = (ShareProductListMode) getIntent().getSerializableExtra(
					"model");
			// endsWith("1") treats "1" as collected: "1" shows the favadd icon, while "0" shows
			// the plain one.
			if (model.getIsCollect().endsWith("1")) {
				content_fav.setImageResource(R.drawable.share_content_favadd);
			} else {
				content_fav.setImageResource(R.drawable.share_content_fav);
			}
			/**
			 * 初始化层层数据模型
			 */
			transModel = new TransShareDataModel();
			// The same transModel is reused for the first fetch, for every favourite toggle and
			// for the reload after editing.
			transModel.setUserId(MineAppliction.user.getUserId());
			transModel.setShareId(model.getShareId());
			transModel.setIsCollect(model.getIsCollect());
			// false is copied into the inherited progressDialogFlag before the task runs.
			taskGetContent(transModel, false);
			// 初始化分享信息
			initShare();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 初始化友盟分享配置及各分享平台
	 */
	private void initShare() {
		// mController must be set here before onItemClick or onActivityResult use it.
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		// 增加平台
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA,
				SHARE_MEDIA.EMAIL);
		// Turns off the SDK's own toasts; only the QQ and QZone listeners below show a message.
		mController.getConfig().closeToast();
		// 微信平台的AppID和AppSecret
		String appId = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this, appId, appSecret);
		wxHandler.showCompressToast(false);
		wxHandler.addToSocialSDK();

		// 添加微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this, appId, appSecret);
		// setToCircle(true) is what makes this second handler post to WEIXIN_CIRCLE.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.showCompressToast(false);
		wxCircleHandler.addToSocialSDK();
		// 添加QQ平台的sso回调
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();
		// 设置新浪微博SSO授权
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// 添加email平台
		EmailHandler emailHandler = new EmailHandler();
		emailHandler.addToSocialSDK();

	}

	// 获取当前要展示的帖子的内容
	private void taskGetContent(TransShareDataModel param, boolean flag) {
		RequestTask task = new RequestTask(this);
		// Id 0 marks the content fetch and id 1 the favourite request, so onPostExecute can tell
		// the replies apart.
		task.setId(0);
		addTask(task);
		progressDialogFlag = flag;
		// The reply is parsed into a ShareProductDetailsModel through the anonymous TypeToken
		// subclass, which keeps the generic type at runtime.
		task.execute("getProductsShareById", param,
				new TypeToken<ShareProductDetailsModel>() {
				});
	}

	// 收藏或者取消收藏
	private void taskSetFav(TransShareDataModel param) {
		RequestTask task = new RequestTask(this);
		task.setId(1);
		addTask(task);
		// Favourite toggles never ask for a progress dialog.
		progressDialogFlag = false;
		// The reply reuses ShareProductDetailsModel; onPostExecute reads only getResult and
		// getErrMsg from it.
		task.execute("collectProductsShare", param,
				new TypeToken<ShareProductDetailsModel>() {
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			// Plays the slide-out animation after finishing.
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;

		case R.id.content_fav:
			// 内容尚未加载完成时不处理收藏
			if (recieveModel == null) {
				break;
			}
			// The flag is flipped before the request is sent. The icon changes only when the reply
			// succeeds, and revertCollectState undoes the flip on failure.
			if (transModel.getIsCollect().equals("0")) {
				transModel.setIsCollect("1");
			} else {
				transModel.setIsCollect("0");
			}
			// collectShareId comes from the fetched details, which is why the click is ignored
			// until recieveModel is set.
			transModel.setCollectShareId(recieveModel.getCollectShareId());
			transModel.setSaasFlag(MineAppliction.user.getSaasFlag());
			taskSetFav(transModel);
			break;

		case R.id.content_share:
			// The dialog is offered only after content has loaded; otherwise a toast asks the user
			// to wait.
			if (recieveModel != null) {
				// 展示做底部方式显示的分享页面
				ShareDialog dialog = new ShareDialog(this);
				Window dialogWindow = dialog.getWindow();
				dialogWindow.setGravity(Gravity.BOTTOM);
				dialogWindow.setWindowAnimations(R.style.mystyle);
				dialog.show();
				// 获取窗口对象及参数变量以修改对话框的布局设置
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				// 宽度尽可能大的显示题
				lp.width = Utils.getDeviceWidthPixels(this);
				// The attributes are applied after show(), widening the dialog to the full device
				// width.
				dialogWindow.setAttributes(lp);
			} else {
				Toast.makeText(ShareProductContentActivity.this, "正在加载数据，请稍后分享",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.content_edit:
			// 跳转到编辑页面
			Intent intent = new Intent(this,
					ShareProductEditerActivity.class);
			// The editor gets the loaded details, and onActivityResult reloads the post whenever
			// the editor returns data.
			intent.putExtra("model", recieveModel);
			this.startActivityForResult(intent, 273);
			break;
		}
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		// On failure, only task 1 needs cleanup, because its flag was flipped in advance.
		if (checkTaskResult(result)) {
			switch (task.getId()) {
			case 0:
				// Kept for the favourite, share and edit handlers, which all read it.
				recieveModel = (ShareProductDetailsModel) result[0];
				mWebView.loadUrl(recieveModel.getShareUrl());
				break;
			case 1:
				// This local variable shadows the field, so a favourite reply never replaces the
				// loaded post details.
				ShareProductDetailsModel recieveModel = (ShareProductDetailsModel) result[0];
				// "1" means the request succeeded. The toast and icon follow the already-flipped
				// flag: for example, flag "1" shows favadd with 收藏成功.
				if (recieveModel.getResult().equals("1")) {
					if (transModel.getIsCollect().endsWith("1")) {
						content_fav
								.setImageResource(R.drawable.share_content_favadd);
						AppTools.getToast(ShareProductContentActivity.this,
								"收藏成功");
					} else {
						AppTools.getToast(ShareProductContentActivity.this,
								"取消成功");
						content_fav
								.setImageResource(R.drawable.share_content_fav);
					}
				} else {
					revertCollectState();
					AppTools.getToast(ShareProductContentActivity.this,
							recieveModel.getErrMsg());
				}
				break;

			}
		} else if (task.getId() == 1) {
			revertCollectState();
		}
	}

	// 收藏请求未成功时恢复之前的收藏状态
	private void revertCollectState() {
		// Inverts the flip made in onClick. For example, a click turns "0" into "1", and a failed
		// reply turns it back to "0".
		transModel.setIsCollect(transModel.getIsCollect().equals("0") ? "1" : "0");
	}

	// 实现图片点击显示
	public class JavascriptInterface {
		/**
		 * The activity passed in findWigetAndListener, used to start the image viewer.
		 */
		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		/**
		 * Page script can call only methods carrying this annotation. Both arguments are forwarded
		 * unchanged as Intent extras.
		 */
		@android.webkit.JavascriptInterface
		public void openImage(String imageUrls, int position) {
			Intent intent = new Intent();
			intent.putExtra("image_urls", imageUrls);
			intent.putExtra("position", position);
			intent.setClass(context, ShowWebImageActivity.class);
			context.startActivity(intent);
		}
	}

	/** 使用SSO授权必须添加如下代码 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs first, before the reload and the SSO callback.
		super.onActivityResult(requestCode, resultCode, data);
		// 有返回数据时重新加载内容
		if (data != null) {
			// Reloads with transModel, including any isCollect change made since the first fetch;
			// false keeps the progress dialog off.
			taskGetContent(transModel, false);
		}
		// Looks up an SSO handler registered in initShare for this request code. When none
		// matches, the result is not forwarded.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}

	// 实现分享业务逻辑
	/*
	 * item的逻辑实现
	 * 
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.
	 * widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 处理文本内容
		String shareTitle = recieveModel.getShareTitle(); // 文章标题
		// Title and body are taken from the loaded details, shared by every branch below.
		String content = recieveModel.getShareContent();
		// 截取，去掉以[em]开始到[em]结束
		String regEx = "\\[em\\][0-9]*\\[em\\]";
		content = content.replaceAll(regEx, "");

		String shareUrl = recieveModel.getFxShareUrl();
		String imgPath = recieveModel.getFxShareImageUrl();// 要分享的图片
		// Stays null when there is no image URL, and that null is passed as the media.
		UMImage localImage = null;
		// 待分享图片的获取
		if (!TextUtils.isEmpty(imgPath)) {
			localImage = new UMImage(ShareProductContentActivity.this, imgPath);
			
		}	
			// Positions 0 to 5 map to WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA and EMAIL, in the
			// order given to setPlatforms. Any other position does nothing.
			switch (position) {
			// 分享到微信的执行逻辑
			case 0:
				/*
				 * 微信分享
				 */
				WeiXinShareContent weixinContent = new WeiXinShareContent();
				weixinContent.setShareContent(content);
				weixinContent.setTitle(shareTitle);
				weixinContent.setTargetUrl(shareUrl);
				weixinContent.setShareMedia(localImage);
				// The content is set on the controller before postShare, which posts whatever
				// media the controller holds.
				mController.setShareMedia(weixinContent);
				// The listener ignores the outcome for this target.
				mController.postShare(ShareProductContentActivity.this,
						SHARE_MEDIA.WEIXIN, new SocializeListeners.SnsPostListener() {

							@Override
							public void onStart() {

							}

							@Override
							public void onComplete(SHARE_MEDIA platform,
									int eCode, SocializeEntity entity) {

							}
						});
				break;

			// 分享到微信朋友圈的执行逻辑
			case 1:
				/*
				 * 微信朋友圈
				 */

				CircleShareContent circleMedia = new CircleShareContent();
				circleMedia.setShareContent(content);
				circleMedia.setTitle(shareTitle);
				circleMedia.setShareMedia(localImage);
				circleMedia.setTargetUrl(shareUrl);
				mController.setShareMedia(circleMedia);
				mController.postShare(ShareProductContentActivity.this,
						SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.SnsPostListener() {

							@Override
							public void onStart() {

							}

							@Override
							public void onComplete(SHARE_MEDIA platform,
									int eCode, SocializeEntity entity) {

							}
						});

				break;

			// 分享到QQ的执行逻辑
			case 2:
				/*
				 * qq好友
				 */
				QQShareContent qqShareContent = new QQShareContent();
				qqShareContent.setShareContent(content);
				qqShareContent.setTitle(shareTitle);
				qqShareContent.setShareMedia(localImage);
				qqShareContent.setTargetUrl(shareUrl);
				mController.setShareMedia(qqShareContent);
				mController.postShare(ShareProductContentActivity.this,
						SHARE_MEDIA.QQ, new SocializeListeners.SnsPostListener() {
							@Override
							public void onStart() {

							}

							@Override
							public void onComplete(SHARE_MEDIA platform,
									int eCode, SocializeEntity entity) {
								// Only error code 40002 triggers the hint; any other code is
								// silent.
								if (eCode == 40002) {
									Toast.makeText(
											ShareProductContentActivity.this,
											"分享数据不合法或你还没有安装QQ!",
											Toast.LENGTH_SHORT).show();
								}
							}
						});

				break;

			// 分享到QZone的执行逻辑
			case 3:
				/*
				 * Qzone
				 */
				QZoneShareContent qzone = new QZoneShareContent();
				qzone.setShareContent(content);
				qzone.setTargetUrl(shareUrl);
				qzone.setTitle(shareTitle);
				qzone.setShareMedia(localImage);
				mController.setShareMedia(qzone);
				mController.postShare(ShareProductContentActivity.this,
						SHARE_MEDIA.QZONE, new SocializeListeners.SnsPostListener() {

							@Override
							public void onStart() {

							}

							@Override
							public void onComplete(SHARE_MEDIA platform,
									int eCode, SocializeEntity entity) {
								if (eCode == 40002) {
									Toast.makeText(
											ShareProductContentActivity.this,
											"分享数据不合法或你还没有安装QQ!",
											Toast.LENGTH_SHORT).show();
								}
							}
						});
				break;

			// 分享到微博的执行逻辑
			case 4:
				SinaShareContent sinaContent = new SinaShareContent();
				// Text over 50 characters is cut to 40 and followed by "，，， " and the URL. For
				// example, 60 characters become 40 plus the marker and URL, while text of 41 to 50
				// characters is kept whole before a single space and the URL.
				if (!TextUtils.isEmpty(content) && content.length() > 50) {
					content = content.substring(0, 40);
					sinaContent.setShareContent(content + "，，， "
							+ shareUrl);
				} else {
					sinaContent.setShareContent(content + " " + shareUrl);
				}
				sinaContent.setTitle(shareTitle);
				sinaContent.setTargetUrl(shareUrl);
				sinaContent.setShareImage(localImage);
				mController.setShareMedia(sinaContent);
				mController.postShare(ShareProductContentActivity.this,
						SHARE_MEDIA.SINA, new SocializeListeners.SnsPostListener() {

							@Override
							public void onStart() {

							}

							@Override
							public void onComplete(SHARE_MEDIA platform,
									int eCode, SocializeEntity entity) {

							}
						});
				break;

			// 分享到email的执行逻辑
			case 5:
				// The image goes in through the constructor. The mail body is only the share URL,
				// not the cleaned content.
				MailShareContent mail = new MailShareContent(localImage);
				mail.setTitle(shareTitle);
				mail.setShareContent(shareUrl);
				mController.setShareMedia(mail);
				mController.postShare(ShareProductContentActivity.this,
						SHARE_MEDIA.EMAIL, new SocializeListeners.SnsPostListener() {
							@Override
							public void onStart() {

							}

							@Override
							public void onComplete(SHARE_MEDIA platform,
									int eCode, SocializeEntity entity) {

							}
						});
				break;

		}
	}
}
