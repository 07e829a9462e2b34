/*
 * Edits an existing customer record. initData takes the AddClientModel passed as the "model"
 * extra, stamps the current user's ids on it and copies its fields into the form through setData.
 * Taps either start dictionary lookups, whose results open a chooser that reports back through
 * mHandler, or start other screens, whose replies onActivityResult writes into the shared addModel
 * and the coordinate fields. Confirm runs getData to copy the form back into that same addModel
 * and sends it as "updateKi". On success the activity returns the avatar file path and finishes.
 */
package com.vellevio.samattendance.client.view;

import a_vcard.android.text.TextUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.action.framework.utils.AlertChooser;
import com.vellevio.samattendance.action.framework.utils.AlertChooserView;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.action.framework.utils.Utils;
import com.vellevio.samattendance.address.AddressPopupWindow;
import com.vellevio.samattendance.client.entity.AddClientModel;
import com.vellevio.samattendance.client.entity.ReceiveCustomerInfoModel;
import com.vellevio.samattendance.client.entity.TransClientModel;
import com.vellevio.samattendance.location.ALocationActivity;
import com.vellevio.samattendance.location.ReceiveLocationModel;
import com.vellevio.samattendance.login.entity.UploadAvatarModel;
import com.vellevio.samattendance.map.DotOverlayMapActivity;
import com.vellevio.samattendance.ui.utils.CustomerPhoneAddView;
import com.vellevio.samattendance.ui.utils.CustomerPhoneTelAddView;
import com.vellevio.samattendance.ui.utils.GetCustomerContactNum;
import com.vellevio.samattendance.ui.utils.ReceiveMixModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ClientRegisterCompanyEditActivity
 * @Description: 客户修改信息
 *
 */
@SuppressLint("HandlerLeak")
public class ClientRegisterCompanyEditActivity extends ActivityBase {
  private ImageView imageview;
  private RelativeLayout avatarlayout;
  private Button confirmButton; // 确认
  private Button backButton;
  private EditText customer_email;// 邮箱
  private TextView customer_vocation;// 行业
  private TextView customer_level;// 级别
  private EditText customer_website;// 网址
  private EditText remark;// 备注
  private EditText customer_addr_detail;
  private ImageView customer_from;
  private ImageView punctuation;
  private TextView customer_name;
  private TextView customer_addr;
  private CustomerPhoneAddView etCustomerPhone;
  private CustomerPhoneTelAddView telCustomerPhone;
  /**
   * The record being edited. It is shared by every handler on this screen: pickers and results
   * change it in place, and getData sends this same instance.
   */
  private AddClientModel addModel;
  private LinearLayout scan_card_layout; // 扫描名片
  AddressPopupWindow menuWindow;

  /**
   * Target file for both the camera output and the cropped avatar. It always points at avatarPath.
   */
  private File file;
  /**
   * Request code for the map pick. Its reply carries "location", "longitude" and "latitude".
   */
  private static final int REQUEST_CODE_RECOGNIZE2 = 0x1112;
  /**
   * Title of the pending dictionary chooser. mHandler also compares it word for word to decide
   * which field a pick updates, so both strings must stay identical.
   */
  private String flag;
  /**
   * Text currently shown in the field being chosen. showDictionaryChooser uses it to preselect the
   * matching entry.
   */
  private String existDt;
  /**
   * Set only by the map pick and cleared after a successful save. While non-null, they override
   * the address fields in getData.
   */
  private String latitude;
  private String longitude;
  private String location;
  /**
   * Request codes for the camera, gallery and crop steps of the avatar flow. They must stay
   * distinct from 0x1002, 0x1013 and REQUEST_CODE_RECOGNIZE2.
   */
  final int CAMER = 101;
  final int PHOTO = 102;
  final int CUT = 103;
  /**
   * One file per customer, for example <save dir>/<kiId>.jpg. Taking a new photo overwrites the
   * previous one.
   */
  private String avatarPath;

  @Override
  protected int setContentViewResId() {
    return R.layout.more_customer_edit_company_activity;
  }

  /**
   * @Description: 初始化数据,界面加载完成后默认执行
   */
  @Override
  protected void initData() {
    // The fresh instance is replaced at once by the extra. The caller must supply "model", because
    // the next lines dereference it.
    addModel = new AddClientModel();
    addModel = (AddClientModel) getIntent().getSerializableExtra("model");
    addModel.setSaasFlag(MineAppliction.user.getSaasFlag());
    addModel.setUserId(MineAppliction.user.getUserId());
    avatarPath = AppTools.getImageSavePath(this) + "/"
        + addModel.getKiId() + ".jpg";
    file = new File(avatarPath);
    setData(addModel);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  /**
   * @Description: 事件监听
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.back:
        Utils.finishAlert(ClientRegisterCompanyEditActivity.this);
        break;
      case R.id.avatarlayout:// 头像
        showDialog();
        break;
      case R.id.confirm:// 确定
        // getData fills addModel in place and passes it on. The server reply comes back to
        // onPostExecute as task id 1.
        taskAddCustomer(getData());
        break;
      case R.id.customer_vocation:// 客户行业
      {
        // The chooser title doubles as the key mHandler matches on.
        flag = "选择客户行业";
        existDt = customer_vocation.getText().toString();
        TransClientModel model = new TransClientModel();
        model.setSaasFlag(MineAppliction.user.getSaasFlag());
        // The flag code selects which dictionary the server returns. The level branch below uses a
        // different code.
        model.setFlag("10");
        taskSearchDateInfoByFlag(model);
      }
      break;

      case R.id.customer_level:// 客户等级
      {
        flag = "选择客户级别";
        existDt = customer_level.getText().toString();
        TransClientModel model = new TransClientModel();
        model.setSaasFlag(MineAppliction.user.getSaasFlag());
        model.setFlag("13");
        taskSearchDateInfoByFlag(model);
      }
      break;
      case R.id.customer_addr:// 选择所在区域
        Intent intentaddr = new Intent(ClientRegisterCompanyEditActivity.this, ALocationActivity.class);
        // The reply's "area" extra is read under the same code in onActivityResult.
        startActivityForResult(intentaddr, 0x1013);
        break;
      case R.id.punctuation:
        Intent intent2 = new Intent(this, DotOverlayMapActivity.class);
        startActivityForResult(intent2, REQUEST_CODE_RECOGNIZE2);
        break;
      case R.id.customer_from:// 从通讯录选择联系人
        Intent intent = new Intent(Intent.ACTION_PICK,
              ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 0x1002);
        break;
    }
  }

  /**
   * @Description: 收集界面上要提交的数据
   */
  private AddClientModel getData() {
    // Slots are filled in list order. A shorter list blanks the higher slots. A list of more than
    // 4 entries changes no slot.
    if (etCustomerPhone.getTelsList().size() <= 4) {
      addModel.setKiPhone1("");
      addModel.setKiPhone2("");
      addModel.setKiPhone3("");
      addModel.setKiPhone4("");
    }
    switch (etCustomerPhone.getTelsList().size()) {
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

    default:
      break;
    }

    switch (telCustomerPhone.getTelsList().size()) {
    case 1:
      // Tel slots work like the phone slots. One entry blanks kiTel2, two fill both, and zero or
      // more than two leave both slots unchanged.
      addModel.setKiTel(telCustomerPhone.getTelsList().get(0));
      addModel.setKiTel2("");
      break;

    case 2:
      addModel.setKiTel(telCustomerPhone.getTelsList().get(0));
      addModel.setKiTel2(telCustomerPhone.getTelsList().get(1));
      break;

    default:
      break;
    }
    // customer_name is a TextView, so the name sent is the one loaded in setData.
    addModel.setKiName(customer_name.getText().toString());// 姓名
    addModel.setKiEmail(customer_email.getText().toString());// 邮箱
    addModel.setRemark(remark.getText().toString());// 备注
    addModel.setWebsite(customer_website.getText().toString());// 网址
    addModel.setKiAddress(customer_addr_detail.getText().toString());
    // Coordinates exist only after a pick on the map screen. They are kept until the save
    // succeeds; without a pick the model's stored latitude and longitude are sent.
    if (latitude != null&&longitude!=null) {
      // The picked location replaces the detail text copied just above. Anything typed into the
      // detail field after a map pick is therefore not saved.
      addModel.setKiAddress(location);
      addModel.setLocation(location);
      addModel.setLatitude(latitude);
      addModel.setLongitude(longitude);
    }

    return addModel;
  }

  private void setData(AddClientModel model) {
    // Fills each widget from the model. The area label shows getLivingAreaIdx, while the id is
    // kept on the model.
    AppTools.setImageViewAvatar(imageview, model.getKiImages());// 头像
    customer_name.setText(model.getKiName());// 姓名
    customer_addr.setText(model.getLivingAreaIdx());// 地址
    customer_addr_detail.setText(model.getKiAddress());
    customer_email.setText(model.getKiEmail());// 邮箱
    customer_vocation.setText(model.getKiOutsalesx());// 行业
    customer_level.setText(model.getKiLevelx());// 等级
    customer_website.setText(model.getWebsite());// 网址
    remark.setText(model.getRemark());

    // Only non-empty mobile slots are listed, so gaps close up. For example, empty phone1 and "x"
    // in phone2 give ["x"], and getData later writes "x" back to phone1 and blanks phone2.
    List<String> mobilelist = new ArrayList<String>();// 电话
    if (!TextUtils.isEmpty(model.getKiPhone1())) {
      mobilelist.add(model.getKiPhone1());
    }
    if (!TextUtils.isEmpty(model.getKiPhone2())) {
      mobilelist.add(model.getKiPhone2());
    }
    if (!TextUtils.isEmpty(model.getKiPhone3())) {
      mobilelist.add(model.getKiPhone3());
    }
    if (!TextUtils.isEmpty(model.getKiPhone4())) {
      mobilelist.add(model.getKiPhone4());
    }

    List<String> tellist = new ArrayList<String>();// 电话
    if (!TextUtils.isEmpty(model.getKiTel())) {
      tellist.add(model.getKiTel());
    }
    if (!TextUtils.isEmpty(model.getKiTel2())) {
      tellist.add(model.getKiTel2());
    }
    // With no landline stored, one empty entry is passed. The tel view therefore gets one blank
    // entry, which getData then saves as an empty kiTel.
    if (tellist.size()==0) {
      tellist.add("");
    }
    etCustomerPhone.setPhones(mobilelist, true);
    telCustomerPhone.setPhones(tellist);
  }

  /**
   * @Description: 弹出选择对话框
   */
  public void showDialog() {
    // Offers cancel, camera and gallery. Each item dismisses the chooser after starting its
    // action.
    AlertChooser.Builder alertChooser = new AlertChooser.Builder(this);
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
    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        "image/*");
    startActivityForResult(intent, PHOTO);
  }

  protected void openCarmera() {
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // 判断存储卡中是否存在，如果存在则删除

    if (file.exists()) {
      file.delete();
      file = null;
      file = new File(avatarPath);
    }
    // 指定调用相机拍照后的存储路径
    intent.putExtra(MediaStore.EXTRA_OUTPUT, AppTools.getFileUri(this, file));
    // The reply is handled outside the data-null check in onActivityResult, because with an output
    // path set the camera may return no Intent.
    startActivityForResult(intent, CAMER);
  }

  public void startPhotoZoom(Uri uri) {
    // Asks a crop activity for a square 200x200 image. With return-data set, the bitmap comes back
    // in the "data" extra, which the CUT branch reads.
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
   * 用户注册验证方法
   *
   * @return
   */
  public boolean validate() {
    // Succeeds only for a non-empty name; a name made only of spaces still passes. On failure it
    // shows a toast and returns false.
    boolean valid = false;
    String username = customer_name.getText().toString();
    if ((username == null) || (username.equals(""))) {
      Toast.makeText(ClientRegisterCompanyEditActivity.this, "用户姓名不能为空！", Toast.LENGTH_SHORT).show();
    } else {
      valid = true;
    }
    return valid;
  }

  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg_return) {
      // Message 1 carries "name-id" text. The first part becomes the area label and the second the
      // area id, so the text needs at least one '-'. For example, "North-42" shows "North" and
      // stores "42".
      String area = "";

      switch (msg_return.what) {
        case 1:
          area = (String) msg_return.obj;
          if (!TextUtils.isEmpty(area)) {
            String[] addressList = area.split("-");
            customer_addr.setText(addressList[0]);// 地址
            addModel.setLivingAreaId(addressList[1]);
          }
          break;
      }
    }

  };

  private void taskSearchDateInfoByFlag(TransClientModel tModel) {
    // Task id 3 sends the reply to showDictionaryChooser. The TypeToken makes the response parse
    // as a list of dictionary entries.
    RequestTask task = new RequestTask(ClientRegisterCompanyEditActivity.this);
    task.setId(3);
    addTask(task);
    progressDialogFlag = true;
    task.execute("searchDicDataInfoByFlag", tModel,
        new TypeToken<List<ReceiveMixModel>>() {
        });
  }

  private void taskAddCustomer(AddClientModel addModel) {
    // Task id 1 sends the reply to the success/failure branch in onPostExecute.
    RequestTask task = new RequestTask(ClientRegisterCompanyEditActivity.this);
    task.setId(1);
    addTask(task);
    progressDialogFlag = true;
    task.execute("updateKi", addModel,
        new TypeToken<ReceiveCustomerInfoModel>() {
        });
  }

  @Override
  public void onPostExecute(Task<?, ?> task, Object[] result) {
    super.onPostExecute(task, result);

    // Results reach the switch only after checkTaskResult accepts them.
    if (checkTaskResult(result)) {
      switch (task.getId()) {
        case 1:
          ReceiveCustomerInfoModel resultModel = (ReceiveCustomerInfoModel) result[0];
          // Only the result "1" counts as success. Any other value keeps the screen open with a
          // failure toast.
          if (resultModel.getResult().equals("1")) {
            Toast.makeText(ClientRegisterCompanyEditActivity.this, "编辑成功！", Toast.LENGTH_SHORT)
                .show();
            // The map coordinates are cleared. "filePath" is returned even if no new photo was
            // taken this time.
            latitude=null;
            longitude=null;
            Intent intent = new Intent();
            intent.putExtra("filePath", file.getPath());
            setResult(RESULT_OK, intent);
            finish();
          } else
            Toast.makeText(ClientRegisterCompanyEditActivity.this, "编辑失败！", Toast.LENGTH_SHORT)
                .show();
          break;
        case 2:
          showDictionaryChooser(result);
          break;
        case 3:
          showDictionaryChooser(result);
          break;
      }
    }
  }

  private void showDictionaryChooser(Object[] result) {
    List<ReceiveMixModel> list = (List<ReceiveMixModel>) result[0];
    // Preselects the entry whose name equals the current field text, and defaults to 0. For
    // example, existDt "B" in [A, B, C] gives position 1. The chooser later posts the pick to
    // mHandler as 0x1118.
    int position = 0;
    if (list.size() > 0) {
      for (int i = 0; i < list.size(); i++) {
        if (existDt != null && existDt.equals(list.get(i).getDicName())) {
          position = i;
          break;
        }
      }

      new AlertChooserView(ClientRegisterCompanyEditActivity.this,
          (List<ReceiveMixModel>) result[0], mHandler, flag, position)
          .show();
    } else
      Toast.makeText(ClientRegisterCompanyEditActivity.this, "暂无数据！", Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // 结果码不等于取消时候
    if (data != null && resultCode == RESULT_OK) {
      switch (requestCode) {
        case PHOTO:
          if (data != null) {
            // 得到图片的全路径
            Uri uri = data.getData();
            if (uri != null) {
              startPhotoZoom(uri);
            }
          }
          break;
        case CUT:
          try {
            // The cropped bitmap is written as a quality-100 JPEG over the avatar file. The stream
            // is closed even if compression fails.
            Bitmap photo = data.getExtras().getParcelable("data");
            FileOutputStream outputStream = new FileOutputStream(file);
            try {
              photo.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);// 把裁剪后的位图保存为jpeg文件
            } finally {
              outputStream.close();
            }
            // The value AppTools.getFileByte builds from the saved file is stored on addModel, so
            // the next confirm sends the new avatar.
            String fileString = AppTools.getFileByte(file.getPath());
            imageview.setImageBitmap(new BitmapFactory()
                .decodeFile(file.getPath()));// 将图片显示在屏幕上

            UploadAvatarModel model = new UploadAvatarModel();
            model.setUserId(MineAppliction.user.getUserId());
            model.setFilePath(fileString);
            addModel.setFilePath(fileString);
          } catch (Exception e) {
            e.printStackTrace();
          }

          break;
        case 0x1002:// 电话本获取
          new GetCustomerContactNum(this, mHandler, 0x1002).getPhone(data);
          break;
        case 0x1013: // 地址
          // The picked area replaces both the stored area id and the label.
          ReceiveLocationModel areaModel = (ReceiveLocationModel) data.getSerializableExtra("area");
          addModel.setLivingAreaId(areaModel.getAreaId());
          customer_addr.setText(areaModel.getAreaName());
          break;
        case REQUEST_CODE_RECOGNIZE2: // 定位
          location = data.getStringExtra("location");
          // Missing coordinates default to 0, which is stored as "0.0". Setting latitude and
          // longitude makes getData override the address.
          longitude = String.valueOf(data.getDoubleExtra("longitude", 0));
          latitude = String.valueOf(data.getDoubleExtra("latitude", 0));
          customer_addr_detail.setText(location);
          break;
      }
    }
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case CAMER:
          // The camera wrote to avatarPath, so cropping starts from that file instead of from the
          // reply Intent.
          File file1 = new File(avatarPath);
          startPhotoZoom(AppTools.getFileUri(this, file1));
          break;
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  Handler mHandler = new Handler() {
    public void handleMessage(final android.os.Message msg) {
      switch (msg.what) {
        // 0x1118 is a pick from the dictionary chooser. Industry stores the entry's dicId as
        // kiOutsales, and level stores it as kiLevel.
        case 0x1118:
          ReceiveMixModel mixModel = (ReceiveMixModel) msg.obj;
          if (mixModel != null) {
            if (flag.equals("选择客户行业")) {
              customer_vocation.setText(mixModel.getDicName());
              addModel.setKiOutsales(mixModel.getDicId());
            } else if (flag.equals("选择客户级别")) {
              customer_level.setText(mixModel.getDicName());
              addModel.setKiLevel(mixModel.getDicId());
            }
          }
          break;
      }
    }
  };

  @Override
  protected void findWigetAndListener() {
    backButton = (Button) getViewById(R.id.back);
    backButton.setOnClickListener(this);

    confirmButton = (Button) getViewById(R.id.confirm);
    confirmButton.setOnClickListener(this);

    scan_card_layout = (LinearLayout) getViewById(R.id.scan_card_layout);
    scan_card_layout.setOnClickListener(this);

    avatarlayout = (RelativeLayout) getViewById(R.id.avatarlayout);
    avatarlayout.setOnClickListener(this);

    imageview = (ImageView) getViewById(R.id.imageview);
    customer_name = (TextView) getViewById(R.id.customer_name);
    customer_from = (ImageView) getViewById(R.id.customer_from);
    customer_from.setOnClickListener(this);
    customer_addr = (TextView) getViewById(R.id.customer_addr);
    customer_addr.setOnClickListener(this);
    customer_addr_detail = (EditText) getViewById(R.id.customer_addr_detail);
    punctuation = (ImageView) getViewById(R.id.punctuation);
    punctuation.setOnClickListener(this);
    customer_email = (EditText) getViewById(R.id.customer_email); // 邮箱
    customer_vocation = (TextView) getViewById(R.id.customer_vocation);// 客户行业
    customer_vocation.setOnClickListener(this);
    customer_level = (TextView) getViewById(R.id.customer_level);// 客户级别
    customer_level.setOnClickListener(this);
    customer_website = (EditText) getViewById(R.id.customer_website);// 网址
    remark = (EditText) getViewById(R.id.remark);// 备注
    // The phone views are looked up directly with their concrete types, because getData and
    // setData call their list methods.
    etCustomerPhone = (CustomerPhoneAddView) findViewById(R.id.customer_mobilephone);
    telCustomerPhone = (CustomerPhoneTelAddView) findViewById(R.id.customer_telephone);

    // The contact-picker icon is hidden, but its click listener stays registered.
    customer_from.setVisibility(View.INVISIBLE);
  }
}
