/*
 * Lets the user write an SMS to one contact, whose name, phone and id arrive as intent extras, and
 * sends it through SmsManager after a confirmation dialog. The text can be filled from a server
 * template. Clicking the type row fetches the templates once (task 0) and caches them in list and
 * map, and the popup posts the chosen one back through handler. A send-result broadcast drives the
 * rest. On RESULT_OK the receiver builds a SendSmsModel and posts it to the server (task 1), and
 * only when the server answers "0" is that model stored as JSON in the "sms" preferences.
 */
package com.vellevio.samattendance.client.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.entity.ResponsibilityModel;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.action.framework.utils.JsonUtil;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.client.entity.ReceiveSmsTypeModel;
import com.vellevio.samattendance.client.entity.RequestSmsModel;
import com.vellevio.samattendance.client.entity.SendSmsModel;
import com.vellevio.samattendance.client.entity.TransSmsTypeModel;
import com.vellevio.samattendance.worklog.entity.ResultModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发送短信界面
 */
public class SendSmsActivity extends ActivityBase {
	private EditText smsContent;
	private TextView countTextView,name,phone,smsType;
	private Button backButton, sendButton;
	/**
	 * tel comes from the "phone" extra and is the SMS destination. dicId is the id of the chosen
	 * template type: it stays null until one is picked and is sent as the record's smsTid.
	 */
	private String tel,dicId;//电话号码
	private RelativeLayout visit_type_layout;
	/**
	 * Template types in the shape the popup helper takes, null until the first fetch succeeds;
	 * once set, later clicks reopen the popup from it without a request.
	 */
	private List<ResponsibilityModel> list;
	/**
	 * Request body for the template fetch, filled in initData with the user id, saas flag and
	 * kiId.
	 */
	private TransSmsTypeModel typeModel;
	/**
	 * Set by commitSmsTask and read by saveSms, so saveSms always stores the message most recently
	 * committed.
	 */
	private SendSmsModel model;
	/**
	 * Maps a template's dicId to its text; a later template with the same id overwrites an earlier
	 * one.
	 */
	private  Map<String, String> map = new HashMap<String, String>();
	/**
	 * Names the preference keys "s0", "s1", …; each screen starts it after the entries already
	 * stored, which run from "s0" without gaps because MainTabActivity clears them all at once.
	 */
	private int smsIndex;
	/**
	 * Editor for the private "sms" preferences file; saveSms writes each record through it.
	 */
	private  SharedPreferences.Editor editor;
	/**
	 * Per instance, so each screen registers its own send-result receiver at most once.
	 */
	private boolean isRegisterReceiver = false;
	private MyBroadcastReceiver receiver;

	@Override
	protected int setContentViewResId() {
		return R.layout.send_sms_activity;
	}

	@Override
	protected void findWigetAndListener() {
		countTextView = (TextView) getViewById(R.id.content_count);
		backButton = (Button) getViewById(R.id.back);
		sendButton = (Button) getViewById(R.id.confirm);
		name = (TextView) getViewById(R.id.customer_name);
		phone = (TextView) getViewById(R.id.customer_phone);
		smsType = (TextView) getViewById(R.id.sms_type);
		smsContent = (EditText) getViewById(R.id.sms_content);
		visit_type_layout = (RelativeLayout) getViewById(R.id.visit_type_layout);
		backButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		visit_type_layout.setOnClickListener(this);

		// Shows the current length over 200 on every edit and prompts when the text reaches
		// exactly 200 characters; the check made on send is separate.
		smsContent.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				countTextView.setText(getString(R.string.worklog_write_text)
						+ smsContent.getText().toString().length() + "/"
						+ 200);
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				if (smsContent.getText().toString().length() == 200) {
					Toast.makeText(SendSmsActivity.this,
							getString(R.string.worklog_write_prompt_visitor),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void initData() {
		SharedPreferences sharedPreferences = getSharedPreferences("sms",
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// With five entries stored, smsIndex starts at 5 and the next record is written under
		// "s5".
		smsIndex = sharedPreferences.getAll().size();
		name.setText(getIntent().getStringExtra("kiName"));
		tel = getIntent().getStringExtra("phone");
		phone.setText(tel);
		
		// Built once here and reused by every template request.
		typeModel = new TransSmsTypeModel();
		typeModel.setUserId(MineAppliction.user.getUserId());
		typeModel.setSaasFlag(MineAppliction.user.getSaasFlag());
		typeModel.setKiId(getIntent().getStringExtra("kiId"));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.confirm:
			if (TextUtils.isEmpty(smsContent.getText())) {
				Toast.makeText(SendSmsActivity.this, "请填写短信内容！",
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					// The UTF-8 length is divided by three with integer division, which counts
					// three bytes per Chinese character. For example, 200 such characters give 600
					// bytes, 200, and pass; 201 give 603 bytes, 201, and are refused.
					byte[] b = smsContent.getText().toString().getBytes("utf-8");
					if ((b.length) / 3 > 200) {// 控制输入字数在200字内
						Toast.makeText(SendSmsActivity.this, "不能超过200个汉字！",
								Toast.LENGTH_SHORT).show();
					} else {
						showDialog();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		case R.id.visit_type_layout:
			if (list == null)
			{ // 请求服务器，访问类别
				searchSmsTemplateAll();
			}
			else
			{ // 本地已有
				// The current type label is passed so the popup can mark that entry as checked.
				String checkedItem = smsType.getText().toString();
				Utils.setPopupSelectorCheckedForDepartment(checkedItem, SendSmsActivity.this, list, handler,"选择类型");
			}
			break;

		default:
			break;
		}
	}


	/**
	 * Task id 0 routes the answer to the template branch of onPostExecute. The TypeToken makes the
	 * response parse as a list of ReceiveSmsTypeModel.
	 */
	private void searchSmsTemplateAll() {
		RequestTask task = new RequestTask(this);
		progressDialogFlag = true;
		task.setId(0);
		this.addTask(task);
		task.execute("searchSmsTemplateAll",typeModel, new TypeToken<List<ReceiveSmsTypeModel>>(){});
	}
	
	/**
	 * Shows the text for confirmation; only the positive button sends, and the negative one just
	 * closes the dialog.
	 */
	private void showDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(SendSmsActivity.this);
		dialog.setTitle("是否发送？");
		dialog.setMessage(smsContent.getText());
		dialog.setPositiveButton("发送", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				sendSms();
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);

		// Results that fail checkTaskResult are dropped, so neither the popup opens nor the record
		// is saved.
		if (checkTaskResult(result)) {
			switch (task.getId()) {
			case 0:
				List<ReceiveSmsTypeModel> listSmsType = (List<ReceiveSmsTypeModel>) result[0];
				// Each fetch replaces list and adds to map. Every template becomes a
				// ResponsibilityModel keyed by dicId with dicName as its label, while its content
				// goes into map for the handler.
				list = new ArrayList<ResponsibilityModel>();
				for (int i = 0; i < listSmsType.size(); i++) {
					ResponsibilityModel model = new ResponsibilityModel();
					model.setKeyId(listSmsType.get(i).getDicId());
					model.setName(listSmsType.get(i).getDicName());
					list.add(model);
					map.put(listSmsType.get(i).getDicId(),listSmsType.get(i).getDicContent());
				}
              Utils.setPopupSelectorForDepartment(SendSmsActivity.this, list, handler,"选择类型");
				break;
			case 1:
				ResultModel model = (ResultModel) result[0];
				// Only a result string of "0" stores the local copy; any other value or null
				// leaves smsIndex unchanged.
				String str = model.getResult();
				if (str != null && str.equals("0")) {
					saveSms();
				     }
				    break;
			}
		}
	}

	/**
	 * Built with the no-argument constructor while the activity is constructed, so it runs on that
	 * thread's looper. The popup helper posts its selection here.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10002: // 选择类型弹窗的选中结果
				ResponsibilityModel model = (ResponsibilityModel) msg.obj;
				smsType.setText(model.getName());
				dicId = model.getKeyId();
				// Picking a type replaces whatever was typed with the template text; an id missing
				// from map yields null.
				smsContent.setText(map.get(dicId));
				break;
			}
		}
	};

	/**
	 * Registers the result receiver on the first send only, then hands the text to SmsManager; the
	 * outcome arrives later through MyBroadcastReceiver.
	 */
	private void sendSms() {
		String SENT_SMS_ACTION = "SENT_SMS_ACTION";
		// The intent carries only the action string, which is also what the receiver's filter
		// matches.
		Intent sentIntent = new Intent(SENT_SMS_ACTION);
		// Only one part of a send carries the PendingIntent.
		PendingIntent sentPI = PendingIntent.getBroadcast(SendSmsActivity.this, 0, sentIntent, PendingIntent.FLAG_IMMUTABLE);
		if(!isRegisterReceiver){//防止多次注册广播接受者
			receiver = new MyBroadcastReceiver();
		     // Registered on the application context and unregistered in onDestroy. From API 34 a
		     // receiver for the app's own broadcasts must say that it is not exported.
		     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
		         getApplicationContext().registerReceiver(receiver, new IntentFilter(SENT_SMS_ACTION), Context.RECEIVER_NOT_EXPORTED);
		     } else {
		         getApplicationContext().registerReceiver(receiver, new IntentFilter(
		 SENT_SMS_ACTION));
		     }
		          isRegisterReceiver = true;
		}

		SmsManager smsManager = SmsManager.getDefault();
		String message = smsContent.getText().toString();
		// A message over 70 characters, the single-part limit of the UCS-2 encoding that Chinese
		// text uses, is split by divideMessage, which decides how many parts there are. A message
		// of exactly 70 goes out as one part.
		if (message.length() > 70) {
			ArrayList<String> msgs = smsManager.divideMessage(message);
			ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
			for (int i = 0; i < msgs.size(); i++) {
				// Only the last part fires the sent broadcast, so a multi-part message reaches the
				// receiver once.
				sentIntents.add(i == msgs.size() - 1 ? sentPI : null);
			}
			smsManager.sendMultipartTextMessage(tel, null, msgs, sentIntents, null); //发送多条短信
		} else {
			smsManager.sendTextMessage(tel, null, message, sentPI, null);
		}
	}
	
    /**
     * Stores model as JSON under the next "s" key, then advances the index so the next record gets
     * a new key.
     */
    private void saveSms() {
		editor.putString("s" + smsIndex, JsonUtil.getGsonInstance().toJson(model));
		editor.commit();
		smsIndex++;
	}
	
	// 提交发送短信
	private void commitSmsTask() {
		// Reads the current screen contents and the logged-in user into a new model and keeps it
		// in the field for saveSms. It then posts the model, wrapped in a one-element list, as
		// task 1.
		model = new SendSmsModel();
		model.setKiId(getIntent().getStringExtra("kiId"));
		model.setKiName(name.getText().toString());
		model.setUserId(MineAppliction.user.getUserId());
		model.setUserName(MineAppliction.user.getName());
		model.setSmsContent(smsContent.getText().toString());
        model.setSendTime(AppTools.getTime("yyyy-MM-dd  HH:mm:ss"));
        model.setTel(tel);
        model.setSaasFlag(MineAppliction.user.getSaasFlag());
        model.setSmsTid(dicId);
		RequestTask task = new RequestTask(this);
		task.setId(1);
		addTask(task);
		RequestSmsModel smsModel = new RequestSmsModel();
		List<SendSmsModel> list = new ArrayList<SendSmsModel>();
		list.add(model);
		smsModel.setList(list); 
		task.execute("saveSendSmsInfo", smsModel,new TypeToken<ResultModel>() {});
		
	}

	@Override
	protected void onDestroy() {
		// The flag guards the call, since unregistering a receiver that was never registered
		// throws IllegalArgumentException.
		if (isRegisterReceiver) {
			getApplicationContext().unregisterReceiver(receiver);
			isRegisterReceiver = false;
		}
		super.onDestroy();
	}

	/**
	 * Reports the outcome of a send: RESULT_OK starts the server record, and any other result code
	 * only shows a failure toast.
	 */
	class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				Toast.makeText(context.getApplicationContext(), "短信发送成功",
						Toast.LENGTH_SHORT).show();
				commitSmsTask();
				break;
			default:
				Toast.makeText(context.getApplicationContext(), "短信发送失败",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

}
