/*
 * Shows a web page in a dialog and lets the user share its URL to WeChat. onCreate loads urlString
 * into a WebView with JavaScript enabled. The confirm button opens an AlertChooser with a cancel
 * item and two share items. Each share item decodes the launcher icon as a thumbnail, calls
 * sendReq or sendReqCircle, and dismisses both the chooser and this dialog. The two send methods
 * build the same webpage message and differ only in whether the text argument goes into the title
 * or the description.
 */
package com.vellevio.samattendance.ui.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.utils.AlertChooser;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 显示对话框
 */
public class DisplayCardDialog extends Dialog implements View.OnClickListener {
    private WebView webView;
    private Button confirmBtn;
    private Button cancleBtn;
    private Context context;
    private IWXAPI api;
    /**
     * Thumbnail edge length in pixels: the icon is scaled to a 150 by 150 square before it is
     * encoded as JPEG.
     */
    private static final int THUMB_SIZE = 150;
    private String urlString;

    /**
     * With this constructor urlString stays null, and both the WebView and the share items read
     * that value.
     */
    public DisplayCardDialog(Context context) {
        super(context, R.style.category_dialog);
        this.context = context;
    }

    public DisplayCardDialog(Context context, String url) {
        super(context, R.style.category_dialog);
        this.context = context;
        this.urlString = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_dialog);
        init();
    }

    private void init() {
        initModule();
        initData();
    }

    private void initModule() {
        confirmBtn = (Button) findViewById(R.id.confirm);
        cancleBtn = (Button) findViewById(R.id.cancle);

        cancleBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);// 支持js
        webView.loadUrl(urlString);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v == confirmBtn) {
            displayWindow(urlString);
        }
        if (v == cancleBtn) {
            this.dismiss();
        }
    }

    /**
     * url is captured as final so the anonymous item listeners can use it. The first share item
     * passes scene 0 to sendReq, and the second passes scene 1 to sendReqCircle.
     */
    private void displayWindow(final String url) {
        AlertChooser.Builder builder = new AlertChooser.Builder(context);
        builder.setNegativeItem("取消", new AlertChooser.OnItemClickListener() {
            @Override
            public void OnItemClick(AlertChooser dialog) {
                dialog.dismiss();
            }
        });
        builder.addItem("发送给朋友", new AlertChooser.OnItemClickListener() {

            @Override
            public void OnItemClick(AlertChooser dialog) {
                // A fresh bitmap is decoded on every click because sendReq recycles the bitmap it
                // is given.
                Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
                DisplayCardDialog.this.sendReq(context, "名片", thumb, 0, url);
                DisplayCardDialog.this.dismiss();
                dialog.dismiss();
            }
        });
        builder.addItem("分享到朋友圈", new AlertChooser.OnItemClickListener() {

            @Override
            public void OnItemClick(AlertChooser dialog) {
                Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
                DisplayCardDialog.this.sendReqCircle(context, "名片", thumb, 1, url);
                DisplayCardDialog.this.dismiss();
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * @param text 网址名称
     * @param bmp 网址的图片
     * @param type 发送的场景
     */
    public void sendReq(Context context, String text, Bitmap bmp, int type, String url) {
        // The API object is created and registered again on every send and stored in the api
        // field, replacing any earlier one.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // If the WeChat app is not installed, nothing is sent and a short toast is shown instead.
        if (api.isWXAppInstalled()) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.description = text;

            // 分享的标题
            msg.title = "我的名片";
            // 分享的缩略图
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
            // bmp is recycled once the scaled copy exists, so callers must not use the bitmap they
            // passed in after this call.
            bmp.recycle();
            msg.thumbData = getBitmapBytes(thumbBmp);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds gives each request its own transaction string.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // type goes straight into the scene field; displayWindow passes 0 here.
            req.scene = type;

            api.sendReq(req);
        } else {
            Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @param text 网址名称
     * @param bmp 网址的图片
     * @param type 发送的场景
     */
    public void sendReqCircle(Context context, String text, Bitmap bmp, int type, String url) {
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        if (api.isWXAppInstalled()) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            // Mirrors sendReq with title and description swapped: text becomes the title and the
            // fixed label becomes the description. displayWindow passes type 1 here.
            msg.description = "我的名片";

            // 分享的标题
            msg.title = text;
            // 分享的缩略图
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
            bmp.recycle();
            msg.thumbData = getBitmapBytes(thumbBmp);


            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = type;

            api.sendReq(req);
        } else {
            Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    public byte[] getBitmapBytes(Bitmap bm) {
        ByteArrayOutputStream baos = new  ByteArrayOutputStream();
        // Encodes at JPEG quality 100, the top of the 0 to 100 scale, and returns the whole stream
        // as one array.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        return baos.toByteArray();
    }
}
