/*
 * Shows the current user's share QR code and lets them edit an invitation message, save the image,
 * or share it to social platforms. On start, initData fills in the message, registers WeChat and
 * the Umeng share handlers, and asks the server for the user's share URL. onPostExecute stores the
 * returned ResultModel and draws the QR code from that URL plus the URL-encoded message. Each
 * later edit redraws the code, so model and QRbitmap are the state shared by the save, share and
 * item-click handlers. onItemClick maps a row position to one of six platforms.
 */
package com.vellevio.samattendance.login.view;

import a_vcard.android.text.TextUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.action.framework.utils.TopbarView;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.login.entity.UploadAvatarModel;
import com.vellevio.samattendance.worklog.entity.ResultModel;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Hashtable;

/**
 * Activity that builds the QR bitmap locally from a server-supplied URL. It also receives item
 * clicks whose position selects the share target.
 */
public class QRCodeShareActivity extends ActivityBase implements
		AdapterView.OnItemClickListener {

	/**
	 * Side length in pixels of the square QR bitmap; it sets both the encode size and the pixel
	 * buffer size.
	 */
	private final int QR_WIDTH =480;
	private ImageView codeImage;
	private Button share_button;

	/**
	 * Holds the server result; its share URL is the base of both the QR code and the shared link.
	 */
	private ResultModel model;

	private EditText share_content;

	/**
	 * Last generated QR image, or null until the server URL has arrived and encoding has
	 * succeeded.
	 */
	private Bitmap QRbitmap;
	
	private TextView saveQRCode;
	
	//商圈卡片分享

    private UMSocialService mController;
    
    private IWXAPI api;
    private static final int THUMB_SIZE = 150;
    
	@Override
	protected int setContentViewResId() {
		return R.layout.qrcode_share_activity;
	}

	@Override
	protected void findWigetAndListener() {
		codeImage = (ImageView) this.getViewById(R.id.qr_code);
		codeImage.setOnClickListener(this);
		share_button = (Button) this.getViewById(R.id.code_share);
		share_button.setOnClickListener(this);

		share_content = (EditText) this.getViewById(R.id.share_content);
		TopbarView topbarView = (TopbarView) this.getViewById(R.id.topbar);
		topbarView
				.setOnTopbarClickListener(new TopbarView.interfaceButtonOnClickListener() {

					@Override
					public void rightClick() {

					}

					@Override
					public void leftClick() {
						QRCodeShareActivity.this.finish();
					}

					@Override
					public void titleTextViewClick() {

					}
				});
		saveQRCode = (TextView) this.getViewById(R.id.save_qr_code);
		saveQRCode.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		share_content.setText(MineAppliction.user.getName() + "邀请您加入他的商圈");
		share_content.setSelection(share_content.getText().toString().length());
		// The watcher is added after setText, so the prefilled message does not fire a redraw
		// before any URL exists.
		share_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Redraws on every keystroke once a share URL is known, so the QR code always
				// carries the current message.
				if (model != null && !TextUtils.isEmpty(model.getShareUrl())) {
				createImage(model.getShareUrl());
			}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
        // 微信
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
		
		initShare();
		// Starts with an empty model so onClick can call getShareUrl before the server replies
		// without dereferencing null.
		model = new ResultModel();

		taskGetQRCodeimage();
	}

	/**
	 * Encodes url plus the message into QRbitmap and shows it; on a WriterException the previous
	 * bitmap and image stay as they were.
	 */
	private void createImage(String url) {
		   try {  
		        QRCodeWriter writer = new QRCodeWriter();  
				String shareContent = share_content.getText().toString();
				if (!TextUtils.isEmpty(shareContent)) {
					// Appends the message as the "a" parameter, the same suffix that onItemClick
					// adds to the shared link.
					url += ("&a=" + URLEncoder.encode(shareContent));
				}
		        // This first encode without hints only acts as a check. The image itself comes
		        // from the second encode, which sets UTF-8 and a 1-module margin.
		        if (writer.encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_WIDTH) != null) { 
		        	Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		        	hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			        hints.put(EncodeHintType.MARGIN, 1);//边框大小
			        QRCodeWriter writer2 = new QRCodeWriter();  
			        BitMatrix bitMatrix =  writer2.encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_WIDTH, hints);   
		            // Row-major buffer: module (x, y) lands at y*480+x, so x=3, y=2 gives index
		            // 963. Set modules become opaque black and the rest opaque white.
		            int[] pixels = new int[QR_WIDTH*QR_WIDTH];  	       
		            for(int y = 0; y < QR_WIDTH; y ++){  
		                for(int x = 0; x < QR_WIDTH; x ++){  
		                    if(bitMatrix.get(x, y)){  
		                        pixels[y*QR_WIDTH+x] = 0xff000000;  
		                    }else{  
		                        pixels[y*QR_WIDTH+x] = 0xffffffff;  
		                    }     
		                }  
		            }   
		            QRbitmap = Bitmap.createBitmap(QR_WIDTH, QR_WIDTH, Bitmap.Config.ARGB_8888);  
		            QRbitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_WIDTH);  
		            codeImage.setImageBitmap(QRbitmap);  
		        }  	        
		    } catch (WriterException e) {  
		        e.printStackTrace();
		    } 
	}
	
	/**
	 * Writes the current QR image into the camera folder on external storage, replacing any
	 * earlier MineQRCode.jpg.
	 */
	public void saveMyBitmap() {
		// nothing to save until the QR code has been generated
		if (QRbitmap == null) {
			return;
		}
		String PATH = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/DCIM/Camera";
		File file = new File(PATH);
		if (!file.exists()) {
			// Creates the camera folder first, because createNewFile fails when the parent
			// directory is missing.
			file.mkdirs();
		}
		PATH = PATH + "/MineQRCode.jpg";
		File f = new File(PATH);
		try {
			f.createNewFile();
			FileOutputStream fOut;
			// FileOutputStream truncates an existing file, so a second save overwrites the first.
			fOut = new FileOutputStream(f);
			try {
				QRbitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				fOut.flush();
			} finally {
				// Closing in finally releases the file even if compress or flush throws; the toast
				// only shows when no IOException occurred.
				fOut.close();
			}
			Toast.makeText(this, "'MineQRCode.jpg' 已保存到本地相册", Toast.LENGTH_SHORT)
					.show();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.code_share:
			// Sharing needs both a server URL and a generated image; otherwise the click does
			// nothing.
			if (!TextUtils.isEmpty(model.getShareUrl()) && QRbitmap != null) {
				String shareContent = share_content.getText().toString();
				if (TextUtils.isEmpty(shareContent)) {
					AppTools.getToast(this,"请填写分享内容");
					return;
				}

				ShareDialog dialog = new ShareDialog(this);
				Window dialogWindow = dialog.getWindow();
				dialogWindow.setGravity(Gravity.BOTTOM);
				dialogWindow.setWindowAnimations(R.style.mystyle);
				dialog.show();
				
		        // Width is set after show, stretching the bottom dialog to the full device width.
		        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		        lp.width = Utils.getDeviceWidthPixels(this);
		        dialogWindow.setAttributes(lp);
		        
		        
			}
			
			break;
			
			case R.id.save_qr_code:
				saveMyBitmap();
				break;
		default:
			break;
		}
	}

	// 获取二维码
	private void taskGetQRCodeimage() {
		// This local model is only the request body carrying the user id; it shadows the field
		// that onPostExecute fills.
		UploadAvatarModel model = new UploadAvatarModel();
		model.setUserId(MineAppliction.user.getUserId());
		RequestTask task = new RequestTask(this);
		// Id 0 is the value that onPostExecute switches on to recognise this reply.
		task.setId(0);
		this.addTask(task);
		progressDialogFlag = true;
		task.execute("searchUserCode", model, new TypeToken<ResultModel>() {
		});
	}
	

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		// Results that fail checkTaskResult are ignored, leaving the empty model and no QR code.
		if (this.checkTaskResult(result)) {
			switch (task.getId()) {
			case 0:
				model = (ResultModel) result[0];
				if (!TextUtils.isEmpty(model.getShareUrl())) {
					 createImage(model.getShareUrl());
				}

				break;
			default:
				break;
			}
		}
	}
	

	// 压缩图片
	public byte[] getBitmapBytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 80, baos);

		return baos.toByteArray();
	}

	@Override
	protected void onDestroy() {
		// The isRecycled check keeps a second recycle from running on an already released bitmap.
		if (QRbitmap != null && !QRbitmap.isRecycled())
			QRbitmap.recycle();
		super.onDestroy();
	}
	
	private void initShare() {
	       
        //友盟
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        // Six platforms are listed here; each one gets a handler below, and onItemClick positions
        // 0 to 5 follow the same order.
        mController.getConfig().setPlatforms(
          SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA,SHARE_MEDIA.EMAIL);
        String appId = "YOUR_WECHAT_APP_ID";
        String appSecret="YOUR_WECHAT_APP_SECRET";	
        UMWXHandler wxHandler = new UMWXHandler(this,appId,appSecret);
        wxHandler.addToSocialSDK();

        // 添加微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(this,appId,appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        
        String qqId = "YOUR_QQ_APP_ID";
        String qqKey = "YOUR_QQ_APP_KEY";
        // 添加QQ支持
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, qqId,
        		qqKey);
        qqSsoHandler.addToSocialSDK();
        
        //添加QQ空间的SSO授权支持
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,
        		qqId,qqKey);
        qZoneSsoHandler.addToSocialSDK();
     
        // 新浪
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
	
        //Email
        EmailHandler emailHandler = new EmailHandler();
        emailHandler.addToSocialSDK();
      	
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String title = MineAppliction.user.getCompanyName();
		String content = share_content.getText().toString();
		// Rebuilds the link exactly as createImage does, so the shared URL matches what the QR
		// code encodes.
		String fxShareUrl = model.getShareUrl() + "&a="+ URLEncoder.encode(share_content.getText().toString());
		UMImage urlImage = new UMImage(this, QRbitmap);
		switch (position) {
		case 0:
			WeiXinShareContent   weixinContent = new WeiXinShareContent();
			weixinContent.setShareContent(content);
			weixinContent.setTitle(title);
			weixinContent.setTargetUrl(fxShareUrl);
			weixinContent.setShareMedia(urlImage);
			mController.setShareMedia(weixinContent);
			mController.postShare(this, SHARE_MEDIA.WEIXIN, new SocializeListeners.SnsPostListener() {
		
				@Override
				public void onStart() {
					
				}
				
				@Override
				public void onComplete(SHARE_MEDIA platform, int eCode,
						SocializeEntity entity) {

				}
			});
			break;
		case 1:
			CircleShareContent circleMedia = new CircleShareContent();
			circleMedia.setShareContent(content);
			//设置朋友圈title
			circleMedia.setTitle(content);
			circleMedia.setShareMedia(urlImage);
			circleMedia.setTargetUrl(fxShareUrl);
			mController.setShareMedia(circleMedia);
			mController.postShare(this, SHARE_MEDIA.WEIXIN_CIRCLE,new SocializeListeners.SnsPostListener() {
				
				@Override
				public void onStart() {
					
				}
				
				@Override
				public void onComplete(SHARE_MEDIA platform, int eCode,
						SocializeEntity entity) {
					
				}
			});
			break;
		case 2:
			QQShareContent qqShareContent = new QQShareContent();
			qqShareContent.setShareContent(content);
			qqShareContent.setTitle(title);
			qqShareContent.setShareMedia(urlImage);
			qqShareContent.setTargetUrl(fxShareUrl);
			mController.setShareMedia(qqShareContent);
			mController.postShare(this, SHARE_MEDIA.QQ, new SocializeListeners.SnsPostListener() {
				
				@Override
				public void onStart() {
					
				}
				
				@Override
				public void onComplete(SHARE_MEDIA platform, int eCode,
						SocializeEntity entity) {
					// 40002: QQ app not installed
					if (eCode == 40002) {
						Toast.makeText(QRCodeShareActivity.this, "你还没有安装QQ!", Toast.LENGTH_SHORT).show();
					}
				}
			});
			break;
		case 3:
			QZoneShareContent qzone = new QZoneShareContent();
			qzone.setShareContent(content);
			qzone.setTargetUrl(fxShareUrl);
			qzone.setTitle(title);
			qzone.setShareMedia(urlImage);
			mController.setShareMedia(qzone);
			mController.postShare(this, SHARE_MEDIA.QZONE, new SocializeListeners.SnsPostListener() {
				
				@Override
				public void onStart() {
					
				}
				
				@Override
				public void onComplete(SHARE_MEDIA platform, int eCode,
						SocializeEntity entity) {
					// 40002: QQ app not installed
					if (eCode == 40002) {
						Toast.makeText(QRCodeShareActivity.this, "你还没有安装QQ!", Toast.LENGTH_SHORT).show();
					}
				}
			});
			
			break;
		case 4:
			SinaShareContent sinaContent = new SinaShareContent();
			// Sina gets the link inside the text as well as in the target URL.
			sinaContent.setShareContent(content + " " + fxShareUrl);
			sinaContent.setTitle(title);
			sinaContent.setTargetUrl(fxShareUrl);
			sinaContent.setShareImage(urlImage);
			mController.setShareMedia(sinaContent);
			mController.postShare(this, SHARE_MEDIA.SINA, new SocializeListeners.SnsPostListener() {
				
				@Override
				public void onStart() {
					
				}
				
				@Override
				public void onComplete(SHARE_MEDIA platform, int eCode,
						SocializeEntity entity) {

				}
			});

	
			
			break;
		case 5:
			
		    // The email body is only the link; the QR image is passed in as the attachment media.
		    MailShareContent mail = new MailShareContent(urlImage);
		    mail.setTitle(title);
		    mail.setShareContent(fxShareUrl);
		    mController.setShareMedia(mail);
		    mController.postShare(QRCodeShareActivity.this, SHARE_MEDIA.EMAIL, new SocializeListeners.SnsPostListener() {

				@Override
				public void onStart() {
				}

				@Override
				public void onComplete(SHARE_MEDIA platform, int eCode,
						SocializeEntity entity) {
					 
				} });
			break;
		default:
			break;
		}
	}
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the SSO handler registered for this request code, so a login
		// started by a platform app can finish; other codes find no handler.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
