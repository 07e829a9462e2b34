/*
 * Registers a new customer. The user fills in a form by typing, by picking from the phone's
 * contacts, by scanning a business card through the card-recognition OpenApi library, or by
 * picking a point on a map. Pressing confirm validates the form and asks the server whether the
 * customer exists (task id 0). The answer opens a dialog that is given mHandler, and a message
 * with what 4105 on that handler copies the form into addModel and sends the insert (task id 1).
 * Dictionary and company lookups (ids 3 and 2) fill selection dialogs whose picks come back as
 * message 4376. onPostExecute routes every server reply by task id.
 */
package com.vellevio.samattendance.client.view;

import a_vcard.android.syncml.pim.PropertyNode;
import a_vcard.android.syncml.pim.VDataBuilder;
import a_vcard.android.syncml.pim.VNode;
import a_vcard.android.syncml.pim.vcard.VCardException;
import a_vcard.android.syncml.pim.vcard.VCardParser;
import a_vcard.android.text.TextUtils;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.intsig.openapilib.OpenApi;
import com.intsig.openapilib.OpenApiParams;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.client.entity.AddCustomerModel;
import com.vellevio.samattendance.client.entity.ReceiveCustomerInfoModel;
import com.vellevio.samattendance.client.entity.TransClientModel;
import com.vellevio.samattendance.map.DotOverlayMapActivity;
import com.vellevio.samattendance.ui.utils.ContactDetail;
import com.vellevio.samattendance.ui.utils.CustomerAddDefineDialogView;
import com.vellevio.samattendance.ui.utils.GetCustomerContactNum;
import com.vellevio.samattendance.ui.utils.ReceiveMixModel;
import com.vellevio.samattendance.ui.utils.SelectMixModeDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for one customer entry. The shared AddCustomerModel and the flag strings carry state
 * between the click handlers, the Handler and onPostExecute.
 */
public class ClientRegisterActivity extends ActivityBase {

    private EditText customerNameEditText;
    private EditText customerPhoneEditText;
    private EditText phoneAddEditText;
    private TextView addrTextView;
    private Button addConnetcionButton;
    private LinearLayout companyLayout;
    private Button comanySelectButton;
    private LinearLayout personLayout;
    private LinearLayout company_layout;



    private EditText addrDetailTextView;
    private EditText customerCompanyEditText;
    private EditText posEditText;
    private Button backButton;
    private Button addCustomerButton;
    private Button addPhoneButton;
    private LinearLayout addPhoneLayout;
    private Button confirmButton;
    private Button deleteButton;
    private Button getCardButton;
    private Button obtainClient;
    private EditText telEditText;
    private EditText qqEditText;
    private TextView vocationEditText;
    private TextView propertyEditText;
    private EditText remarkEditText;
    private EditText emailEditText, connectPersonEditText, connect_phoneEditText;
    /**
     * Request code for the card-scan activity; onActivityResult parses the returned vCard text
     * only for this code.
     */
    private static final int REQUEST_CODE_RECOGNIZE = 0x1001;
    /**
     * Request code for the map picker; its result fills location, longitude and latitude.
     */
    private static final int REQUEST_CODE_RECOGNIZE2 = 10001;
    /**
     * Filled from the map result and sent with the next insert only. After use they are reset to
     * null, so a later save without a new map pick sends no coordinates.
     */
    private String location, longitude, latitude;
    private Button punctuationButton;
    /**
     * flagSelect is "1" when a picked contact fills the customer's own name and phone, and "2"
     * when it fills the contact person. flag holds the title of the last dictionary or company
     * picker opened, and it decides which field message 4376 writes.
     */
    private String flagSelect, flag;
    /**
     * Accumulates the person/company choice, the parent company and the dictionary ids before the
     * text fields are copied in at save time.
     */
    private AddCustomerModel addModel;

    @Override
    protected int setContentViewResId() {
        return R.layout.more_customer_add_activity;
    }

    @Override
    protected void findWigetAndListener() {
        addConnetcionButton = (Button) getViewById(R.id.connect_pbt);
        addConnetcionButton.setOnClickListener(this);
        companyLayout = (LinearLayout) getViewById(R.id.comany_layout_c);
        comanySelectButton = (Button) getViewById(R.id.company_select);
        comanySelectButton.setOnClickListener(this);
        personLayout = (LinearLayout) getViewById(R.id.person_layout);
        personLayout.setOnClickListener(this);
        company_layout = (LinearLayout) getViewById(R.id.company_layout);
        company_layout.setOnClickListener(this);
        obtainClient = (Button) getViewById(R.id.customer);
        obtainClient.setOnClickListener(this);
        telEditText = (EditText) getViewById(R.id.customer_edit_tel);
        qqEditText = (EditText) getViewById(R.id.customer_edit_qq);
        emailEditText = (EditText) getViewById(R.id.customer_edit_email);
        confirmButton = (Button) getViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
        deleteButton = (Button) getViewById(R.id.customer_phone_delete);
        deleteButton.setOnClickListener(this);
        backButton = (Button) getViewById(R.id.back);
        backButton.setOnClickListener(this);
        addCustomerButton = (Button) getViewById(R.id.customer);
        addCustomerButton.setOnClickListener(this);
        addPhoneButton = (Button) getViewById(R.id.customer_phone_add);
        addPhoneButton.setOnClickListener(this);
        addPhoneLayout = (LinearLayout) getViewById(R.id.addphonelayout);
        addrTextView = (TextView) getViewById(R.id.customer_addr);
        addrTextView.setOnClickListener(this);
        addrDetailTextView = (EditText) getViewById(R.id.customer_addr_a);
        customerNameEditText = (EditText) getViewById(R.id.customer_name);
        customerPhoneEditText = (EditText) getViewById(R.id.customer_phone);
        phoneAddEditText = (EditText) getViewById(R.id.customer_phone_a);
        customerCompanyEditText = (EditText) getViewById(R.id.customer_company);
        posEditText = (EditText) getViewById(R.id.customer_positon);
        getCardButton = (Button) getViewById(R.id.get_card);
        getCardButton.setOnClickListener(this);
        vocationEditText = (TextView) getViewById(R.id.customer_hy);
        vocationEditText.setOnClickListener(this);
        propertyEditText = (TextView) getViewById(R.id.customer_xz);
        propertyEditText.setOnClickListener(this);
        remarkEditText = (EditText) getViewById(R.id.remark);
        connectPersonEditText = (EditText) getViewById(R.id.connect_person);
        connect_phoneEditText = (EditText) getViewById(R.id.connect_phone);
        punctuationButton = (Button) getViewById(R.id.punctuation);
        punctuationButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        companyLayout.setVisibility(View.VISIBLE);
        // The default is a personal customer: isCompany "0" with parent id "1" and parent name
        // "无". This matches the person_layout branch of onClick, and it is why companyLayout
        // starts visible.
        addModel = new AddCustomerModel();
        addModel.setIsCompany("0");
        addModel.setParentId("1");
        addModel.setParentName("无");
    }

    /**
     * 判断用户是否已经存在
     *
     * @param tModel
     */
    private void taskValidateToAttendance(TransClientModel tModel) {
        // Every request follows the same pattern. A fresh RequestTask is tagged with an id that
        // onPostExecute switches on, registered with addTask and run against a named server
        // method. The TypeToken tells it what type to deserialize the reply into.
        RequestTask task = new RequestTask(this);
        task.setId(0);
        addTask(task);
        progressDialogFlag = true;

        task.execute("checkKi", tModel,
                new TypeToken<ReceiveCustomerInfoModel>() {
                });
    }

    /**
     * 查询行业、性质
     *
     * @param tModel
     */
    private void taskSearchDateInfoByFlag(TransClientModel tModel) {
        RequestTask task = new RequestTask(this);
        task.setId(3);
        addTask(task);
        progressDialogFlag = true;

        task.execute("searchDicDataInfoByFlag", tModel,
                new TypeToken<List<ReceiveMixModel>>() {
                });
    }

    /**
     * 查询所属公司
     *
     * @param tModel
     */
    private void taskGetCompany(TransClientModel tModel) {
        RequestTask task = new RequestTask(this);
        task.setId(2);
        addTask(task);
        progressDialogFlag = true;

        task.execute("searchCompanyKi", tModel,
                new TypeToken<List<ReceiveMixModel>>() {
                });
    }

    /**
     * 新增客户
     *
     * @param addModel
     */
    private void taskAddCustomer(AddCustomerModel addModel) {
        RequestTask task = new RequestTask(this);
        task.setId(1);
        addTask(task);
        progressDialogFlag = true;

        task.execute("insertKi", addModel,
                new TypeToken<ReceiveCustomerInfoModel>() {
                });
    }

    /**
     * Builds the payload for the existence check from the logged-in user's id and SaaS flag plus
     * both phone fields. Only these values are sent, not the name.
     */
    private TransClientModel getCracked() {
        TransClientModel tModel = new TransClientModel();
        tModel.setUserId(MineAppliction.user.getUserId());
        tModel.setSaasFlag(MineAppliction.user.getSaasFlag());
        tModel.setKiPhone1(customerPhoneEditText.getText().toString() != null ? customerPhoneEditText.getText().toString() : "");
        tModel.setKiPhone2(customerPhoneEditText.getText().toString() != null ? phoneAddEditText.getText().toString() : "");
        return tModel;
    }


    @Override
    public void onClick(View v) {
        // Dispatches every registered view click by id. Selector buttons set flagSelect or flag
        // before they start work, because the results come back asynchronously and are routed by
        // those fields.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.confirm:
                // The existence check runs only when the name and first phone are non-empty.
                // Otherwise validate has already shown a toast.
                if (validate()) {
                    taskValidateToAttendance(getCracked());
                }

                break;
            case R.id.customer:
                // Both contact-pick buttons use request code 4098, so flagSelect is the only thing
                // that tells the returning handler message which fields to fill.
                flagSelect = "1";
                Intent intent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 4098);
                break;
            case R.id.customer_addr:
            case R.id.punctuation:
                Intent intent2 = new Intent(this, DotOverlayMapActivity.class);
                startActivityForResult(intent2, REQUEST_CODE_RECOGNIZE2);
                break;
            // Switching to company hides the parent-company row and marks isCompany "1" with
            // parent id "0". It also swaps the two background drawables so the chosen tab looks
            // selected.
            case R.id.company_layout:
                companyLayout.setVisibility(View.GONE);
                addModel.setIsCompany("1");
                addModel.setParentId("0");
                addModel.setParentName("无");
                personLayout.setBackgroundResource(R.drawable.wdkh_anbg1);
                company_layout.setBackgroundResource(R.drawable.wdkh_anbg01);
                break;
            // Switching back to person restores the defaults set in initData and shows the
            // parent-company row again. The same drawables swap the other way.
            case R.id.person_layout:
                companyLayout.setVisibility(View.VISIBLE);
                addModel.setIsCompany("0");
                addModel.setParentId("1");
                addModel.setParentName("无");
                personLayout.setBackgroundResource(R.drawable.wdkh_anbg01);
                company_layout.setBackgroundResource(R.drawable.wdkh_anbg1);
                break;
            case R.id.get_card:
                invokeCard();
                break;
            case R.id.customer_phone_add:
                // The phone add and delete buttons do not change views directly. They post to
                // mHandler, and the row is toggled there.
                mHandler.sendMessage(mHandler.obtainMessage(ADD_CUSTOMER_PHONE));
                break;
            case R.id.customer_phone_delete:
                mHandler.sendMessage(mHandler.obtainMessage(DELETE_CUSTOMER_PHONE));
                break;
            case R.id.connect_pbt:
                flagSelect = "2";
                Intent intentc = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intentc, 4098);
                break;
            case R.id.company_select:
                // 选择所属公司
                flag = "选择所属公司";
                // The company list query sends only the user id.
                TransClientModel tModel = new TransClientModel();
                tModel.setUserId(MineAppliction.user.getUserId());
                taskGetCompany(tModel);
                break;
            case R.id.customer_hy:
                flag = "选择客户行业";
                TransClientModel model = new TransClientModel();
                model.setSaasFlag(MineAppliction.user.getSaasFlag());
                // Flag "10" asks the dictionary service for industries and "11" for customer
                // nature. The titles stored in flag must match the strings compared in the 4376
                // branch exactly.
                model.setFlag("10");
                taskSearchDateInfoByFlag(model);
                break;
            case R.id.customer_xz:
                flag = "选择客户性质";
                TransClientModel modelxz = new TransClientModel();
                modelxz.setFlag("11");
                taskSearchDateInfoByFlag(modelxz);
                break;
            default:
                break;
        }
    }

    /**
     * Private message codes for the second-phone row. They are distinct from the 4098, 4105 and
     * 4376 codes that the same handler also receives.
     */
    private final int ADD_CUSTOMER_PHONE = 0x111;
    private final int DELETE_CUSTOMER_PHONE = 0x113;

    /**
     * Tracks whether the optional second-phone row is shown, so the add button toggles it and
     * delete acts only while it is shown.
     */
    private Boolean addPhoneBoolean = false;
    /**
     * A Handler created with the no-argument constructor posts to the thread that built the
     * activity, the UI thread. It is the single entry point for results from the contact helper
     * and the dialogs, as well as for the local phone-row messages.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ContactDetail detail;
            switch (msg.what) {
                case ADD_CUSTOMER_PHONE:
                    // Pressing add a second time hides the row again but keeps whatever was typed
                    // in it; only delete clears the text.
                    if (addPhoneBoolean) {
                        addPhoneLayout.setVisibility(View.GONE);
                        addPhoneBoolean = false;
                    } else {
                        addPhoneLayout.setVisibility(View.VISIBLE);
                        addPhoneBoolean = true;
                    }
                    break;
                case DELETE_CUSTOMER_PHONE:
                    if (addPhoneBoolean) {
                        addPhoneLayout.setVisibility(View.GONE);
                        addPhoneBoolean = false;
                        phoneAddEditText.setText("");
                    }
                    break;
                case 4098:
                    // 通讯录选择的联系人，电话只保留后11位
                    detail = (ContactDetail) msg.obj;
                    // The helper passes a ContactDetail as msg.obj. A contact with no phone number
                    // changes nothing, not even the name.
                    if (flagSelect.equals("1")) {
                        if (!TextUtils.isEmpty(detail.getOnlyPhone())) {
                            customerNameEditText.setText(detail.getName());
                            // Long numbers keep only their last 11 characters. For example,
                            // "+8613812345678" has 14 characters, so substring(3) gives
                            // "13812345678". Numbers of 11 or fewer characters are used as they
                            // are.
                            if (detail.getOnlyPhone().length() > 11) {
                                customerPhoneEditText.setText(detail
                                        .getOnlyPhone()
                                        .toString()
                                        .substring(
                                                detail.getOnlyPhone().length() - 11));
                            } else {
                                customerPhoneEditText.setText(detail
                                        .getOnlyPhone().toString());
                            }
                        }
                    } else if (flagSelect.equals("2")) {
                        if (!TextUtils.isEmpty(detail.getOnlyPhone())) {
                            connectPersonEditText.setText(detail.getName());
                            if (detail.getOnlyPhone().length() > 11) {
                                connect_phoneEditText.setText(detail
                                        .getOnlyPhone()
                                        .toString()
                                        .substring(
                                                detail.getOnlyPhone().length() - 11));
                            } else {
                                connect_phoneEditText.setText(detail
                                        .getOnlyPhone().toString());
                            }
                        }
                    }
                    break;
                case 4105:
                    /**
                     * 保存
                     */
                    if (addModel.getIsCompany().equals("0") && TextUtils.isEmpty(addModel.getParentId())) {
                        addModel.setParentId("1");
                    }
                    addModel.setUserId(MineAppliction.user.getUserId());
                    addModel.setKiName(customerNameEditText.getText().toString());
                    addModel.setKiPhone1(customerPhoneEditText.getText().toString());
                    addModel.setKiPhone2(phoneAddEditText.getText().toString());
                    addModel.setKiQq(qqEditText.getText().toString());
                    addModel.setKiTel(telEditText.getText().toString());
                    addModel.setKiEmail(emailEditText.getText().toString());
                    addModel.setKiAddress(addrDetailTextView.getText().toString());
                    addModel.setKiCompany(customerCompanyEditText.getText().toString());
                    addModel.setKiDuty(posEditText.getText().toString());
                    addModel.setRemarks(remarkEditText.getText().toString());
                    addModel.setKiContacts(connectPersonEditText.getText().toString());
                    addModel.setKiContactsPhone(connect_phoneEditText.getText().toString());
                    // Coordinates are attached only once both are set by a map pick, and cleared
                    // right after. Retrying a save therefore sends no location unless the map is
                    // used again.
                    if (latitude != null && longitude != null) {
                        addModel.setLocation(location);
                        addModel.setLatitude(latitude);
                        addModel.setLongitude(longitude);
                        latitude = null; longitude = null;
                    }
                    taskAddCustomer(addModel);
                    break;
                case 4376:
                    // 字典选择结果
                    ReceiveMixModel mixModel = (ReceiveMixModel) msg.obj;
                    if (mixModel != null) {
                        // The picked entry's name goes on screen and its id goes into the model.
                        // For a company pick, both values become the parent, which overrides the
                        // person default of "1".
                        if (flag.equals("选择客户行业")) {
                            vocationEditText.setText(mixModel.getDicName());
                            addModel.setKiOutsales(mixModel.getDicId());
                        } else if (flag.equals("选择客户性质")) {
                            propertyEditText.setText(mixModel.getDicName());
                            addModel.setKiNature(mixModel.getDicId());
                        } else if (flag.equals("选择所属公司")) {
                            customerCompanyEditText.setText(mixModel.getDicName());
                            addModel.setParentId(mixModel.getDicId());
                            addModel.setParentName(mixModel.getDicName());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onPostExecute(Task<?, ?> task, Object[] result) {
        super.onPostExecute(task, result);
        // Replies that fail checkTaskResult are dropped here without any branch running.
        if (checkTaskResult(result)) {
            switch (task.getId()) {
                //检查客户是否已经存在
                case 0:
                    // The server reply is given the name and phone typed on screen before the
                    // confirm dialog shows it. The dialog also receives mHandler so it can
                    // continue the save.
                    ReceiveCustomerInfoModel receiveCustomerInfoModel = (ReceiveCustomerInfoModel) result[0];
                    receiveCustomerInfoModel.setKiName(customerNameEditText.getText().toString());
                    receiveCustomerInfoModel.setKiPhone1(customerPhoneEditText.getText().toString());
                    new CustomerAddDefineDialogView(this, mHandler, receiveCustomerInfoModel, receiveCustomerInfoModel.getKiType(), receiveCustomerInfoModel.getKiListTime()).show();
                    break;
                //新增客户
                case 1:
                    ReceiveCustomerInfoModel resultModel = (ReceiveCustomerInfoModel) result[0];
                    // A result of "1" means the insert succeeded. The screen then returns
                    // RESULT_OK to its caller and closes; any other value leaves the form open for
                    // another try.
                    if (resultModel.getResult().equals("1")) {
                        Toast.makeText(this, "新增成功！", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(this, "新增失败！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                //所属公司
                case 2:
                    List<ReceiveMixModel> typeList = (List<ReceiveMixModel>) result[0];
                    new SelectMixModeDialog(this, typeList, mHandler, "选择所属公司").show();
                    break;
                case 3:
                    // An empty dictionary list shows a toast instead of an empty dialog. The
                    // company list (id 2) opens its dialog without this check.
                    if (((List<ReceiveMixModel>) result[0]).size() > 0) {
                        new SelectMixModeDialog(this, (List<ReceiveMixModel>) result[0], mHandler, flag).show();
                    } else {
                        Toast.makeText(this, "暂无数据！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Checks only that the name and then the first phone are non-empty, in that order. At most one
     * toast is shown, for the first missing field.
     */
    public boolean validate() {
        boolean valid = false;
        if (customerNameEditText.getText().toString().equals("")) {
            Toast.makeText(this.getApplicationContext(), "用户姓名不能为空！", Toast.LENGTH_SHORT)
                    .show();
        } else if (customerPhoneEditText.getText().toString().equals("")) {
            Toast.makeText(this.getApplicationContext(), "用户电话不能为空！", Toast.LENGTH_SHORT)
                    .show();
        } else {
            valid = true;
        }
        return valid;
    }

    // 名片识别 SDK 认证信息
    OpenApi openApi = OpenApi.instance("YOUR_CAMCARD_APP_KEY");

    /**
     * Options for the card scan: recognition language set to an empty string, cropped image
     * returned, and the scanned card saved to the phone book.
     */
    OpenApiParams params = new OpenApiParams() {
        {
            this.setRecognizeLanguage("");

            // 返回裁切后的图片
            this.setReturnCropImage(true);

            // 保存名片到电话簿
            this.setSaveCard(true);
        }
    };

    private void invokeCard() {
        // Scanning needs the card app installed and an app that supports its OpenApi. Each missing
        // requirement gets its own long toast, and no scan starts.
        if (openApi.isCamCardInstalled(this)) {
            if (openApi.isExistAppSupportOpenApi(this)) {
                // 拍摄识别名片
                openApi.recognizeCardByCapture(this, REQUEST_CODE_RECOGNIZE, params);
            } else {
                // 提示信息
                Toast.makeText(this, "No app support openapi", Toast.LENGTH_LONG)
                        .show();
            }
        } else {
            // 提示信息
            Toast.makeText(this, "No CamCard", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 扫描后返回的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null Intent skips everything, including the contact lookup and the super call, so
        // cancelled picks that return no data are ignored silently.
        if (data != null) {
            if (resultCode == RESULT_OK) {
                // The vCard text comes back in the "result_vcf" extra. Parse errors of either kind
                // leave the form as it is and show the same failure toast.
                if (requestCode == REQUEST_CODE_RECOGNIZE) {
                    String vcf = data.getStringExtra("result_vcf");
                    data.getStringExtra("result_trimed_image");
                    try {
                        parser(vcf);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "名片解析失败！", Toast.LENGTH_SHORT).show();
                    } catch (VCardException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "名片解析失败！", Toast.LENGTH_SHORT).show();
                    }
                } else if (requestCode == REQUEST_CODE_RECOGNIZE2) {
                    location = data.getStringExtra("location");
                    // Missing extras default to 0, so each value becomes the string "0.0" rather
                    // than null. The save path then still treats them as a valid location.
                    longitude = String.valueOf(data.getDoubleExtra("longitude", 0));
                    latitude = String.valueOf(data.getDoubleExtra("latitude", 0));
                    addrTextView.setText(location);
                }
            } else {
                // 提示错误
                Toast.makeText(this, data.getStringExtra("error-message"),
                        Toast.LENGTH_LONG).show();
            }
            // This check is outside the resultCode test, so for code 4098 the helper is handed the
            // Intent whether or not the pick returned RESULT_OK. It delivers its ContactDetail
            // through mHandler under the same code.
            if (4098 == requestCode) {
                new GetCustomerContactNum(this, mHandler, 4098).getPhone(data);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 获取名片
     *
     * @param vcf
     * @throws IOException
     * @throws VCardException
     */
    private void parser(String vcf) throws IOException, VCardException {
        // 解析返回的 vcf（VCard 标准）格式数据
        VCardParser parser = new VCardParser();
        // VDataBuilder gathers the parsed cards into vNodeList, and each VNode holds its
        // properties in propList.
        VDataBuilder builder = new VDataBuilder();

        // vcf文件解析
        parser.parse(vcf, "UTF-8", builder);

        // 得到数据结构
        List<VNode> pimContacts = builder.vNodeList;

        // Every card and every property is visited in order, so when a property repeats, such as
        // several TEL lines, the last one wins in its field.
        for (VNode contact : pimContacts) {
            ArrayList<PropertyNode> props = contact.propList;
            for (PropertyNode prop : props) {
                if ("FN".equals(prop.propName)) {
                    customerNameEditText.setText(prop.propValue.trim());
                } else if ("ADR".equals(prop.propName)) {
                    // Address and organization values have every ";" removed and are then trimmed.
                    // For example, ";;Main St;Town;;" becomes "Main StTown". The address goes into
                    // the map-address label, not the detail field.
                    addrTextView.setText(prop.propValue.replace(";", "").trim());
                } else if ("TEL".equals(prop.propName)) {
                    // TEL fills the first phone as given, without the 11-character trimming used
                    // for contacts. X-IS-IM fills the QQ field.
                    customerPhoneEditText.setText(prop.propValue);
                } else if ("X-IS-IM".equals(prop.propName)) {
                    qqEditText.setText(prop.propValue);
                } else if ("EMAIL".equals(prop.propName)) {
                    emailEditText.setText(prop.propValue);
                } else if ("ORG".equals(prop.propName)) {
                    customerCompanyEditText.setText(prop.propValue.replace(";",
                            "").trim());
                } else if ("TITLE".equals(prop.propName)) {
                    posEditText.setText(prop.propValue);
                }
            }
        }
    }
}
