/*
 * Registers a person-type customer. It collects form input, pickers, a photo, a map point and a
 * contact into one shared AddClientModel, then sends it to the server in two steps. Submitting
 * (the submit click or the "com.person.register" broadcast) first validates, then sends a checkKi
 * request with the first mobile number (task 0). Its reply opens a CustomerAddDefineDialogView
 * wired to mHandler, whose message 4105 finishes filling addModel and sends insertKi (task 1).
 * Company and dictionary lists (tasks 2 and 3) open a SelectMixModeDialog that answers with
 * message 4376, routed by the shared flag field.
 */
package com.vellevio.samattendance.client.view;

import a_vcard.android.text.TextUtils;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.FragmentBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.AlertChooser;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.address.AddressPopupWindow;
import com.vellevio.samattendance.client.entity.AddClientModel;
import com.vellevio.samattendance.client.entity.ReceiveCustomerInfoModel;
import com.vellevio.samattendance.client.entity.TransClientModel;
import com.vellevio.samattendance.location.ReceiveLocationModel;
import com.vellevio.samattendance.login.entity.UploadAvatarModel;
import com.vellevio.samattendance.map.DotOverlayMapActivity;
import com.vellevio.samattendance.ui.utils.ContactDetail;
import com.vellevio.samattendance.ui.utils.CustomerAddDefineDialogView;
import com.vellevio.samattendance.ui.utils.CustomerPhoneAddView;
import com.vellevio.samattendance.ui.utils.CustomerPhoneTelAddView;
import com.vellevio.samattendance.ui.utils.GetCustomerContactNum;
import com.vellevio.samattendance.ui.utils.ReceiveMixModel;
import com.vellevio.samattendance.ui.utils.SelectMixModeDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

/**
 * The two Handlers below are anonymous inner subclasses that hold this fragment, so the leak
 * warning is silenced for the whole class.
 */
@SuppressLint("HandlerLeak")
public class ClientRegisterPersonFragment extends FragmentBase{
	/**
	 * Holds the most recent date dialog; dismissSoftKey reads its focused view, so it is only set
	 * after setCurrentDate has run.
	 */
	private DatePickerDialog dpd;
	private EditText customer_name,customer_addr_detail,customer_email,connect_person;
	private EditText remark,connect_phone,connect_position;
	private TextView customer_addr,customer_company,customer_vocation,customer_level;
	private TextView customer_position,customer_role,customer_birthday,connect_birthday;
	private TextView connect_role;
	private CustomerPhoneAddView etCustomerPhone;
	private CustomerPhoneTelAddView telCustomerPhone;
	private ImageView customer_from,punctuation;
	/**
	 * One request body shared by every picker, the date dialog, the avatar crop and the submit
	 * handler; it is created in initData, so no handler may run before that.
	 */
	private AddClientModel addModel;
	private ReceiveBroadCast receiveBroadCast;
	/**
	 * flag holds the label of the list last requested and is read twice later, once when task 3
	 * returns and again when message 4376 arrives; location, longitude and latitude come from the
	 * map activity as strings.
	 */
	private String flag,location,longitude,latitude;
	AddressPopupWindow   menuWindow;
	private LinearLayout scan_card_layout;
	private static final int REQUEST_CODE_RECOGNIZE = 0x1001;
	/**
	 * 0x1112 is 4370, so it does not clash with the other request codes handled in
	 * onActivityResult (102, 103, 1011, 4098, 4115).
	 */
	private static final int REQUEST_CODE_RECOGNIZE2 = 0x1112;
	//拍照和相册的值
	private ImageView imageview;
	private RelativeLayout avatarlayout;
	final int CAMER = 1011;
	final int PHOTO = 102;
	final int CUT = 103;
	/**
	 * A fixed file name, so each new camera shot or crop overwrites the previous avatar on disk.
	 */
	private String avatarPath ;
	private File file;
	
	/**
	 * Receives area picks from AddressPopupWindow; message 1 carries a string of the form
	 * "name-id".
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			  case 1:
				  String address=(String)msg.obj;
				  if(!TextUtils.isEmpty(address)){
					  // Splits on every '-' and uses only pieces 0 and 1, so "Area-42" shows
					  // "Area" and stores area id "42"; the string must contain at least one '-'.
					  String[] addressList=address.split("-");
					  customer_addr.setText(addressList[0]);
					  addModel.setLivingAreaId(addressList[1]);
				  }
				  break;
			  default:
				  break;
			}
		}
	};
	@Override
	protected void initData() {
		avatarPath = AppTools.getImageSavePath(getActivity())+"/"+"touxiang_person.jpg";
		file = new File(avatarPath);
		addModel = new AddClientModel();
		// Defaults for a person with no company; the company picker (message 4376 with flag
		// "所属公司") replaces the parent id and name.
		addModel.setSaasFlag(MineAppliction.user.getSaasFlag());
		addModel.setUserId(MineAppliction.user.getUserId());
		addModel.setIsCompany("0");//设置为人
		addModel.setParentId("1");//没有所属公司
		addModel.setParentName("无");
		// 注册广播接收者
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.person.register");
		filter.addAction("com.person.register.card");
		// On Android 13 and up, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out; older
		// versions lack this overload, so there a permission that only this app holds does.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(receiveBroadCast, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(receiveBroadCast, filter,
					getActivity().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}
	}

	@Override
	public void onDestroy() {
		// Nulling the field after unregistering makes sure the receiver is unregistered at most
		// once.
		if (receiveBroadCast != null) {
			getActivity().unregisterReceiver(receiveBroadCast);
			receiveBroadCast = null;
		}
		super.onDestroy();
	}

	@Override
	protected int setContentViewResId() {
		return R.layout.more_customer_add_new_activity;
	}

	@Override
	protected void findWigetAndListener() {
		// Every clickable view is routed to onClick through this fragment; the two phone widgets
		// are looked up directly on contentView.
		scan_card_layout=(LinearLayout) getViewById(R.id.scan_card_layout);
		scan_card_layout.setOnClickListener(this);
		
		avatarlayout=(RelativeLayout) getViewById(R.id.avatarlayout);
		avatarlayout.setOnClickListener(this);
		imageview=(ImageView) getViewById(R.id.imageview);
		
		customer_name = (EditText) getViewById(R.id.customer_name);
		customer_from = (ImageView) getViewById(R.id.customer_from);
		customer_from.setOnClickListener(this);
		customer_addr = (TextView) getViewById(R.id.customer_addr);
		customer_addr.setOnClickListener(this);
		customer_addr_detail = (EditText) getViewById(R.id.customer_addr_detail);
		punctuation = (ImageView) getViewById(R.id.punctuation);
		punctuation.setOnClickListener(this);
		customer_email = (EditText) getViewById(R.id.customer_email);
		customer_company = (TextView) getViewById(R.id.customer_company);
		customer_company.setOnClickListener(this);
		customer_vocation = (TextView) getViewById(R.id.customer_vocation);
		customer_vocation.setOnClickListener(this);
		customer_level = (TextView) getViewById(R.id.customer_level);
		customer_level.setOnClickListener(this);
		
		customer_role = (TextView) getViewById(R.id.customer_role);
		customer_role.setOnClickListener(this);
		customer_position = (TextView) getViewById(R.id.customer_position);
		customer_position.setOnClickListener(this);
		customer_birthday = (TextView) getViewById(R.id.customer_birthday);
		customer_birthday.setOnClickListener(this);
		connect_person = (EditText) getViewById(R.id.connect_person);
		connect_phone = (EditText) getViewById(R.id.connect_phone);
		connect_position = (EditText) getViewById(R.id.connect_position);
		connect_birthday = (TextView) getViewById(R.id.connect_birthday);
		connect_birthday.setOnClickListener(this);
		connect_role = (TextView) getViewById(R.id.connect_role);
		connect_role.setOnClickListener(this);
		
		remark = (EditText) getViewById(R.id.remark);
		etCustomerPhone = (CustomerPhoneAddView) contentView.findViewById(R.id.customer_mobilephone);
		telCustomerPhone=(CustomerPhoneTelAddView) contentView.findViewById(R.id.customer_telephone);
		
	}
	//查询客户名称 电话 相同的是否存在
		private void taskValidateToAttendance(TransClientModel tModel) {
			RequestTask task = new RequestTask(this);
			task.setId(0);
			addTask(task);
			progressDialogFlag = true;
			// The TypeToken tells RequestTask to parse the reply as a single
			// ReceiveCustomerInfoModel.
			task.execute("checkKi", tModel,
					new TypeToken<ReceiveCustomerInfoModel>() {
					});
		}

	//查询所有客户行业、级别、角色、职位的信息
		private void taskSearchDateInfoByFlag(TransClientModel tModel) {
			RequestTask task = new RequestTask(this);
			task.setId(3);
			addTask(task);
			progressDialogFlag = true;
			// The flag code in tModel picks the dictionary; onClick sends 10 for industry, 13 for
			// level, 12 for role and 14 for position.
			task.execute("searchDicDataInfoByFlag", tModel,
					new TypeToken<List<ReceiveMixModel>>() {
					});
		}
		
	//查询所有客户所属公司
		private void taskGetCompany(TransClientModel tModel) {
			RequestTask task = new RequestTask(this);
			task.setId(2);
			addTask(task);
			progressDialogFlag = true;
			task.execute("searchCompanyKi", tModel,
					new TypeToken<List<ReceiveMixModel>>() {
					});
		}
		
	//新增客户
		private void taskAddCustomer(AddClientModel addModel) {
			RequestTask task = new RequestTask(this);
			task.setId(1);
			addTask(task);
			progressDialogFlag = true;
			task.execute("insertKi", addModel,
					new TypeToken<ReceiveCustomerInfoModel>() {
			});
		}
		/**
		 * Builds the duplicate-check request from the user ids and only the first mobile number,
		 * so the phone list must already hold at least one entry, which validate checks
		 * beforehand.
		 */
		private TransClientModel getCracked(){
			TransClientModel tModel=new TransClientModel();
			tModel.setUserId(MineAppliction.user.getUserId());
			tModel.setSaasFlag(MineAppliction.user.getSaasFlag());
			tModel.setKiPhone1(etCustomerPhone.getTelsList().get(0));
			return tModel;
		}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		  case R.id.avatarlayout:
			  showDialog();
			  break;
		  case R.id.customer_from:
			  Intent intent = new Intent(Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI);
				// 4098 is both this request code and the message id GetCustomerContactNum later
				// posts to mHandler.
				startActivityForResult(intent, 4098);
				break;
		   case R.id.customer_addr:
   			    // The popup is given the address handler and reports the chosen area back as
   			    // message 1.
   			    menuWindow = new AddressPopupWindow(getActivity(), handler);
   				menuWindow.showAtLocation(getViewById(R.id.scan_card_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
   				break;
		   case R.id.customer_birthday:
			   setCurrentDate(customer_birthday);
			   break;
		   case R.id.connect_birthday:
			   setCurrentDate(connect_birthday);
			   break;
		   case R.id.punctuation:
			   Intent intent2 = new Intent(getActivity(), DotOverlayMapActivity.class);
			   startActivityForResult(intent2, REQUEST_CODE_RECOGNIZE2);
			   break;
		   case R.id.customer_company:
			   // flag is set before each request so the list dialog title and the later 4376
			   // selection know which field they fill.
			   flag="所属公司";
			   TransClientModel tModel=new TransClientModel();
				tModel.setSaasFlag(MineAppliction.user.getSaasFlag());
				tModel.setUserId(MineAppliction.user.getUserId());
			   taskGetCompany(tModel);
			   break;
		   case R.id.customer_vocation:
			   flag="客户行业";
			   TransClientModel model=new TransClientModel();
				model.setSaasFlag(MineAppliction.user.getSaasFlag());
				model.setFlag("10");
				taskSearchDateInfoByFlag(model);
				break;
		  case R.id.customer_level:
			  flag="客户级别";
			   TransClientModel modelevel=new TransClientModel();
				modelevel.setSaasFlag(MineAppliction.user.getSaasFlag());
				modelevel.setFlag("13");
				taskSearchDateInfoByFlag(modelevel);
			   break;
		  case R.id.customer_role:
			   flag="客户角色";
			   TransClientModel modelrole=new TransClientModel();
			   modelrole.setSaasFlag(MineAppliction.user.getSaasFlag());
			   modelrole.setFlag("12");
			   taskSearchDateInfoByFlag(modelrole);
			   break;
		  case R.id.customer_position:
			   flag="客户职位";
			   TransClientModel modelduty=new TransClientModel();
			   modelduty.setSaasFlag(MineAppliction.user.getSaasFlag());
			   modelduty.setFlag("14");
			   taskSearchDateInfoByFlag(modelduty);
			   break;
		   case R.id.submit:
			   // Same entry point as the "com.person.register" broadcast: validate, then run the
			   // duplicate check.
			   if(validate()){
				   taskValidateToAttendance(getCracked());
			   }
			   break;
		  default:
			   break;
		}
		
	}

	/**
	 * Opens a dialog preset to today. Only customer_birthday is also stored in addModel;
	 * connect_birthday is only displayed.
	 */
	private void setCurrentDate(final TextView tv) {
		Calendar calendar = Calendar.getInstance();
		dpd = new DatePickerDialog(getActivity(),
				new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						tv.setText(inspectDate(year, monthOfYear, dayOfMonth));
						if (tv == customer_birthday) {
							addModel.setKiBirthday(tv.getText().toString());
						}
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));

		dpd.show();
	}

	/**
	 * DatePicker months are zero-based, so one is added and month and day are zero-padded; year Y,
	 * month 8, day 3 gives "Y-09-03".
	 */
	private String inspectDate(int year, int monthOfYear, int dayOfMonth) {
		String tempMonth = String.valueOf(monthOfYear + 1);
		String tempDay = String.valueOf(dayOfMonth);
		if ((monthOfYear + 1) < 10) {
			tempMonth = "0" + String.valueOf(monthOfYear + 1);
		}
		if (dayOfMonth < 10) {
			tempDay = "0" + String.valueOf(dayOfMonth);
		}
		return String.valueOf(year) + "-" + tempMonth + "-"
				+ tempDay;
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		// Results are handled only when checkTaskResult accepts them; otherwise nothing below
		// runs.
		if (checkTaskResult(result)) {
		   switch(task.getId()){
		     case 0:
					// The entered name and first phone are copied into the check reply, so the
					// confirmation dialog shows them next to the server's type and list time.
					ReceiveCustomerInfoModel receiveCustomerInfoModel=(ReceiveCustomerInfoModel)result[0];
					receiveCustomerInfoModel.setKiName(customer_name.getText().toString());
					receiveCustomerInfoModel.setKiPhone1(etCustomerPhone.getTelsList().get(0));
					new CustomerAddDefineDialogView(getActivity(),mHandler,receiveCustomerInfoModel,receiveCustomerInfoModel.getKiType(),receiveCustomerInfoModel.getKiListTime()).show();
					break;
			 case 1:
					ReceiveCustomerInfoModel resultModel=(ReceiveCustomerInfoModel)result[0];
					// "1" means the insert succeeded; the host activity then finishes with
					// RESULT_OK. Any other value only shows a failure toast and keeps the form
					// open.
					if(resultModel.getResult().equals("1")){
						Toast.makeText(getActivity(), "新增成功！", Toast.LENGTH_SHORT).show();
						getActivity().setResult(getActivity().RESULT_OK, new Intent());
						getActivity().finish();
					}else{
						Toast.makeText(getActivity(), "新增失败！", Toast.LENGTH_SHORT).show();
					}
					break;
			 case 2:
				  List<ReceiveMixModel> typeList=(List<ReceiveMixModel>)result[0];
				  // The company list is shown even when empty, under a fixed title, unlike the
				  // dictionary lists below.
				  new SelectMixModeDialog(getActivity(),typeList,mHandler,"所属公司").show();
				  break;
			 case 3:
  					// An empty dictionary list shows a "no data" toast instead of an empty dialog.
  					if(((List<ReceiveMixModel>)result[0]).size()>0){
  						   new SelectMixModeDialog(getActivity(),(List<ReceiveMixModel>)result[0] ,mHandler,flag).show();
  					   }else{
  						Toast.makeText(getActivity(), "暂无数据！", Toast.LENGTH_SHORT).show();
   					   }
  					break;
			default:
				   break;
		   }

		}
	}
	/**
	 * Messages: 4105 completes addModel and inserts it, 4098 applies a picked contact, 4376
	 * applies a list selection according to flag.
	 */
	@SuppressWarnings("deprecation")
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			  case 4105:
				    // Counts of 1 to 4 fill that many phone fields. Any other count sets none.
				    // They are cleared first, so no number from an earlier submit is sent again.
				    addModel.clearPhones();
				    switch(etCustomerPhone.getTelsList().size()){
				     case 1:
				    	 addModel.setKiPhone1(etCustomerPhone.getTelsList().get(0)); 
				         break;
				     case 2:
				    	 addModel.setKiPhone1(etCustomerPhone.getTelsList().get(0)); 
				    	 addModel.setKiPhone2(etCustomerPhone.getTelsList().get(1)); 
				    	 break;
				     case 3:
				    	 addModel.setKiPhone1(etCustomerPhone.getTelsList().get(0)); 
				    	 addModel.setKiPhone2(etCustomerPhone.getTelsList().get(1)); 
				    	 addModel.setKiPhone3(etCustomerPhone.getTelsList().get(2)); 
				    	 break;
				     case 4:
				    	 addModel.setKiPhone1(etCustomerPhone.getTelsList().get(0)); 
				    	 addModel.setKiPhone2(etCustomerPhone.getTelsList().get(1)); 
				    	 addModel.setKiPhone3(etCustomerPhone.getTelsList().get(2)); 
				    	 addModel.setKiPhone4(etCustomerPhone.getTelsList().get(3)); 
				    	 break;
				    }
				    // Landline fields work the same way for 1 or 2 entries; with any other count
				    // no landline is set.
				    switch(telCustomerPhone.getTelsList().size()){
				     case 1:
				    	 addModel.setKiTel(telCustomerPhone.getTelsList().get(0)); 
				         break;
				     case 2:
				    	 addModel.setKiTel(telCustomerPhone.getTelsList().get(0)); 
				    	 addModel.setKiTel2(telCustomerPhone.getTelsList().get(1)); 
				    	 break;
				    }
					addModel.setKiName(customer_name.getText().toString());
					addModel.setKiEmail(customer_email.getText().toString());
					addModel.setRemark(remark.getText().toString());
					addModel.setKiContacts(connect_person.getText().toString());
					addModel.setKiContactsPhone(connect_phone.getText().toString());
					// The typed address is used unless map coordinates are present. In that case
					// the map location replaces it, and the coordinates are cleared so a later
					// submit uses them only if the map is picked again.
					addModel.setKiAddress(customer_addr_detail.getText().toString());
					if(latitude!=null&&longitude!=null){
						addModel.setKiAddress(location);
						addModel.setLocation(location);
						addModel.setLatitude(latitude);
						addModel.setLongitude(longitude);
						latitude=null;
						longitude=null;
					}
					taskAddCustomer(addModel);
					break;
			  case 4098:
				  ContactDetail detail=(ContactDetail) msg.obj;
				   // Name and phone are applied only when the contact has a phone; a contact
				   // without one changes nothing.
				   if(!TextUtils.isEmpty(detail.getOnlyPhone())){
					   customer_name.setText(detail.getName());
					   customer_name.setSelection(customer_name.getText().toString().length());
					   String result = detail.getOnlyPhone().replace(" ", "");
					   // Spaces are removed, then only the last 11 characters are kept;
					   // "0012345678901" (13 characters) becomes "12345678901".
					   if (result.length() > 11) {
						  etCustomerPhone.setPhones(result.substring(result.length() - 11));
						} else {
						  etCustomerPhone.setPhones(result.replace(" ", ""));
					   }
				   }
				   break;
			  case 4376:
				  ReceiveMixModel mixModel=(ReceiveMixModel)msg.obj;
				  if(mixModel!=null){
					  // Industry is stored through setKiOutsales; company stores both id and name,
					  // the other lists store only the id.
					  if(flag.equals("客户行业")){
						  customer_vocation.setText(mixModel.getDicName());
						  addModel.setKiOutsales(mixModel.getDicId());
					  }else if(flag.equals("所属公司")){
						  customer_company.setText(mixModel.getDicName());
						  addModel.setParentId(mixModel.getDicId());
						  addModel.setParentName(mixModel.getDicName());
					  }else if(flag.equals("客户级别")){
						  customer_level.setText(mixModel.getDicName());
						  addModel.setKiLevel(mixModel.getDicId());
					  }else if(flag.equals("客户角色")){
						  customer_role.setText(mixModel.getDicName());
						  addModel.setKiRole(mixModel.getDicId());
					  }else if(flag.equals("客户职位")){
						  customer_position.setText(mixModel.getDicName());
						  addModel.setKiDuty(mixModel.getDicId());
					  }
				  }
				  break;
			}
		}
	};
	/**
	 * Checks run in order (name, any phone, first comma-separated phone of at least 11
	 * characters), and only the first failure shows a toast. A name of only spaces passes because
	 * only "" is rejected.
	 */
	public boolean validate(){
		boolean valid = false;
		if (customer_name.getText().toString().equals("")) {
			Toast.makeText(getActivity(), "客户名称不能为空！", Toast.LENGTH_SHORT).show();
		} else if (etCustomerPhone.getTelsString().isEmpty()) {
			Toast.makeText(getActivity(), "客户电话不能为空！", Toast.LENGTH_SHORT).show();
		} else if (etCustomerPhone.getTelsString().split(",")[0].length() < 11) {
			Toast.makeText(getActivity(), "客户电话号码不足11位！", Toast.LENGTH_SHORT).show();
		}else{
			valid=true;
	    }
		return valid;
	}

	/**
	 * Needs dpd to exist and to have a focused view, so it can only follow setCurrentDate.
	 */
	private void dismissSoftKey() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(dpd.getCurrentFocus().getWindowToken(), 0);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that carry an intent are handled here; the camera result is handled further down
		// because, with EXTRA_OUTPUT set, the camera may return no intent.
		if (data != null) {
			if (resultCode == getActivity().RESULT_OK ) {
			  switch (requestCode) {
			    case PHOTO:
					if (data != null) {
						Uri uri = data.getData();
						if (uri != null) {
							startPhotoZoom(uri);
						}
					}
					break;
			    case CUT:
					try {
						// With return-data set, the cropped bitmap arrives in the "data" extra. It
						// is written over the avatar file at full JPEG quality, shown, and its
						// encoded contents are stored in addModel. Any failure is only printed,
						// and the previous avatar stays.
						Bitmap photo = data.getExtras().getParcelable("data");
						FileOutputStream outputStream;
						outputStream = new FileOutputStream(file);
						try {
							photo.compress(Bitmap.CompressFormat.JPEG, 100,outputStream);
						} finally {
							outputStream.close();
						}
						String fileString = AppTools.getFileByte(file.getPath());
						imageview.setImageBitmap(new BitmapFactory().decodeFile(file.getPath()));

						UploadAvatarModel model = new UploadAvatarModel();
						model.setUserId(MineAppliction.user.getUserId());
						model.setFilePath(fileString);
						addModel.setFilePath(fileString);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				 case 4098:
					 GetCustomerContactNum getCustomerContactNum=new GetCustomerContactNum(getActivity(),mHandler,4098);
					 getCustomerContactNum.getPhone(data);
				     break;
				 case REQUEST_CODE_RECOGNIZE2:
					 // Missing coordinates default to 0 and become "0.0". Either way both strings
					 // become non-null, so message 4105 will use this location.
					 location=data.getStringExtra("location");
					 longitude=data.getDoubleExtra("longitude", 0)+"";
					 latitude=data.getDoubleExtra("latitude", 0)+"";
					 customer_addr_detail.setText(location);
					 break;
				 case 4115:
					 // The "area" extra must be a ReceiveLocationModel; it sets both the stored
					 // area id and the shown area name.
					 ReceiveLocationModel areaModel=(ReceiveLocationModel)data.getSerializableExtra("area");
                     addModel.setLivingAreaId(areaModel.getAreaId());
                     customer_addr.setText(areaModel.getAreaName());
			     	 break;
			   }
		    }
	    }
		
		if (resultCode == getActivity().RESULT_OK ) {
		 switch (requestCode) {
		   case CAMER :
				   File file = new File(avatarPath);
				   // The camera wrote the photo to avatarPath, so that same file is passed on to
				   // be cropped.
				   startPhotoZoom(AppTools.getFileUri(getActivity(), file));
				   break;
		   }
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	//弹出头像裁剪
	public void showDialog(){
		AlertChooser.Builder alertChooser = new AlertChooser.Builder(getActivity());
		alertChooser.setNegativeItem("取消", new AlertChooser.OnItemClickListener() {
			@Override
			public void OnItemClick(AlertChooser chooser) {
				chooser.dismiss();
			}
		});
		alertChooser.addItem("拍照", new AlertChooser.OnItemClickListener() {
			@Override
			public void OnItemClick(AlertChooser chooser) {
				openCarmera();
				chooser.dismiss();
			}
		});
		alertChooser.addItem("相册", new AlertChooser.OnItemClickListener() {
			@Override
			public void OnItemClick(AlertChooser chooser) {
				openGallery();
				chooser.dismiss();
			}
		});
		
		alertChooser.show();

	}
	protected void openGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
		startActivityForResult(intent, PHOTO);
	}
    protected void openCarmera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    // An old avatar is deleted before the camera writes a new photo to the same path.
	    if(file.exists())  
	           {  
	              file.delete();  
	              file = null;  
	              file = new File(avatarPath);  
	           }  
	     intent.putExtra(MediaStore.EXTRA_OUTPUT, AppTools.getFileUri(getActivity(), file));
	     startActivityForResult(intent, CAMER);

	 }
	//头像裁剪
	public void startPhotoZoom(Uri uri) {
		// Requests a square 200 by 200 crop and asks for the bitmap inline ("return-data"), which
		// the CUT branch reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);  
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);

		intent.putExtra("return-data", true);

		startActivityForResult(intent, CUT);

		}
	/**
	 * Handles two actions: "com.person.register" submits the form, and "com.person.register.card"
	 * fills in a scanned card's name and phone.
	 */
	public class ReceiveBroadCast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			//添加新增客户
			if (intent.getAction().equals("com.person.register")) {
			  if(validate()){
				 taskValidateToAttendance(getCracked());
			  }
			} else if (intent.getAction().equals("com.person.register.card")) {
				if (!TextUtils.isEmpty(intent.getStringExtra("name"))) {
					// Spaces are removed from the scanned name, and the cursor is moved to its
					// end; the phone is passed on unchanged.
					customer_name.setText(intent.getStringExtra("name").replace(" ", ""));
					customer_name.setSelection(customer_name.getText().toString().length());
				}
				if (!TextUtils.isEmpty(intent.getStringExtra("phone"))) {
					etCustomerPhone.setPhones(intent.getStringExtra("phone"));
				}
			}
		}

	}

}
