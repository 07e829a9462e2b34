/*
 * Lets a user edit an existing product share, made of a title and a body in which text and images
 * alternate, and then submit it. The body arrives as a string whose "[em]N[em]" markers point into
 * the share's image list. setData turns that string into an ordered list of holders, one per text
 * box or image card, and refreshViews mirrors the list into root_layout. Camera, gallery and crop
 * screens return through onActivityResult, which inserts or replaces a holder. On confirm, save
 * walks the holders to rebuild the marker string and image list, and the request's reply closes
 * the screen.
 */
package com.vellevio.samattendance.product;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.EditorInfo;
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
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.product.adapter.AppImageTools;
import com.vellevio.samattendance.product.adapter.ShareAddImageModel;
import com.vellevio.samattendance.product.adapter.ShareAddModel;
import com.vellevio.samattendance.product.adapter.ShareImageModel;
import com.vellevio.samattendance.product.adapter.ShareProductDetailsModel;
import com.vellevio.samattendance.product.adapter.TransShareDataModel;
import com.vellevio.samattendance.product.adapter.ViewHodler;
import com.vellevio.samattendance.product.editimage.utils.EditImageActivity;
import com.vellevio.samattendance.product.editimage.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 修改分享内容
 */
public class ShareProductEditerActivity extends ActivityBase implements OnFocusChangeListener {
    /**
     * Container whose children refreshViews rebuilds from viewHoldlers after each change.
     */
    private LinearLayout rootLinearLayout;
    /**
     * Ordered body content: each holder carries either an EditText or an inflated image card, and
     * list order is both display order and marker order. refreshViews keeps adjacent text boxes
     * merged and makes the list end with a text box.
     */
    private List<ViewHodler> viewHoldlers = new ArrayList<>();
    private EditText add_title;
    /**
     * position is the index of the text box that last had focus and is where insertPic splits.
     * editPosition is the index of the image card whose overlay was last opened, and a crop result
     * replaces that card. focusPo keeps the cursor offset in that text box.
     */
    private int focusPo = 0, position, editPosition;
    private TextView title;
    private Button backButton, confirmButton, picButton, cameraButton;
    /**
     * Path of the picture most recently returned by the camera, gallery or crop screen.
     */
    private String picPath;
    /**
     * One model reused by every save call, so each call overwrites the same object and returns it.
     */
    private ShareAddModel saveModel = new ShareAddModel();
    // 接收上个页面传递过来的数据
    private ShareProductDetailsModel recieveModel;
    private TransShareDataModel transModel;
    /**
     * Length of the last non-empty body string built by save, markers included.
     */
    private long contentLength;

    @Override
    protected int setContentViewResId() {
        return R.layout.share_product_add_activity;
    }

    @Override
    protected void findWigetAndListener() {
        title = (TextView) getViewById(R.id.title);
        add_title = (EditText) getViewById(R.id.add_title);

        backButton = (Button) getViewById(R.id.back);
        backButton.setOnClickListener(this);
        confirmButton = (Button) getViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
        cameraButton = (Button) getViewById(R.id.add_camera);
        cameraButton.setOnClickListener(this);
        picButton = (Button) getViewById(R.id.add_pic);
        picButton.setOnClickListener(this);
        rootLinearLayout = (LinearLayout) findViewById(R.id.root_layout);

        add_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires only when the length is exactly 50, so the prompt shows as the title
                // reaches that count.
                if (add_title.getText().toString().length() == 50) {
                    Toast.makeText(ShareProductEditerActivity.this, getString(R.string.title_prompt_visitor),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void initData() {
        title.setText("编辑分享内容");
        // 获取上个界面的传递的model
        recieveModel = (ShareProductDetailsModel) getIntent().getSerializableExtra("model");
        transModel = new TransShareDataModel();
        setData(recieveModel);
    }


    /**
     * Rebuilds the holder list from the received share. Example: "ab[em]0[em]cd" splits into
     * ["ab", "0", "cd"], giving a text box "ab", the card for image 0, and a text box "cd".
     * Because String.split drops trailing empty pieces, "[em]0[em]" gives ["", "0"]: an empty text
     * box, then the image, after which refreshViews appends the closing text box. Each piece is
     * inserted at index i, which equals the list size at that moment.
     */
    private void setData(ShareProductDetailsModel recieveModel) {
        add_title.setText(recieveModel.getShareTitle());
        String[] arr = recieveModel.getShareContent().split("\\[em\\]");
        for (int i = 0; i < arr.length; i++) {
            // isNumeric is true for an empty string, so the isEmpty test must come first or
            // parseInt("") would throw. Empty pieces become empty text boxes. Markers always sit at
            // odd indices, so only those pieces are read as image indices.
            if (i % 2 == 1 && !TextUtils.isEmpty(arr[i]) && isNumeric(arr[i])) {
                // The marker number indexes getShareImgs, so it must be below that list's size.
                String url = recieveModel.getShareImgs().get(Integer.parseInt(arr[i])).getImgPath();
                String remark = recieveModel.getShareImgs().get(Integer.parseInt(arr[i])).getRemark();
                addImageLayoutNetBitmap(i, remark, url, 1);
            } else {
                addEditText(arr[i], i);
            }
        }
        // Merges, cleans and displays the freshly built list.
        refreshViews();
    }


    /**
     * Matches digits only; a sign, space or dot makes it false, and such a piece is kept as text.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * Saves the edit as a new share linked to the received one through repShareId; task id 0 lets
     * onPostExecute recognise the reply.
     */
    private void taskSaveContent(ShareAddModel saveModel) {
        saveModel.setRepShareId(recieveModel.getShareId());
        RequestTask task = new RequestTask(this);
        task.setId(0);
        addTask(task);
        progressDialogFlag = true;
        // The TypeToken gives the reply type, and onPostExecute casts result[0] to that type.
        task.execute("saveProductsShare", saveModel,
                new TypeToken<ShareProductDetailsModel>() {
                });
    }

    // 修改内容
    private void taskUpdataContent(ShareAddModel saveModel) {
        // Sets the received share's id so the server updates that share; task id 1 marks this
        // request.
        saveModel.setShareId(recieveModel.getShareId());
        RequestTask task = new RequestTask(this);
        task.setId(1);
        addTask(task);
        progressDialogFlag = true;
        task.execute("updateProductsShare", saveModel,
                new TypeToken<ShareProductDetailsModel>() {
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.confirm:
                AppTools.dismissSoftKey(this, add_title);
                // save() runs before contentLength is read, so the 2000 limit is checked against the
                // length just built. That length includes the "[em]N[em]" markers. The creator
                // updates the share in place; anyone else saves a new share that points at it
                // through repShareId.
                ShareAddModel content = save();
                if (content != null & contentLength < 2000) {
                    // 保存内容
                    if (recieveModel.getCreateUserId().equals(MineAppliction.user.getUserId())) {
                        // 修改
                        taskUpdataContent(save());
                    } else {
                        // 保存
                        taskSaveContent(save());
                    }
                } else if (content != null) {
                    AppTools.getToast(ShareProductEditerActivity.this, "不能超过2000字哦");
                }
                break;
            case R.id.add_camera:
                // Request code 2; onActivityResult reads the taken picture's path from the
                // "filePath" extra.
                Intent intentC = new Intent(this, SumsungCameraActivity.class);
                startActivityForResult(intentC, 2);
                break;
            case R.id.add_pic:
                // Request code 1; onActivityResult resolves the returned content URI to a file
                // path.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }

    }

    @Override
    public void onPostExecute(Task<?, ?> task, Object[] result) {
        super.onPostExecute(task, result);
        // Both task ids share one handler. Result "1" returns RESULT_OK to the caller and closes
        // the screen; anything else shows the server's errMsg and stays.
        if (checkTaskResult(result)) {
            switch (task.getId()) {
                case 0:
                case 1:
                    ShareProductDetailsModel model = (ShareProductDetailsModel) result[0];
                    if (model.getResult().equals("1")) {
                        AppTools.getToast(ShareProductEditerActivity.this, "提交成功");
                        setResult(RESULT_OK, new Intent());
                        finish();
                    } else {
                        AppTools.getToast(ShareProductEditerActivity.this, model.getErrMsg());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // 保存文章
    private ShareAddModel save() {
        // 获得用户信息
        saveModel.setUserId(MineAppliction.user.getUserId());
        saveModel.setSaasFlag(MineAppliction.user.getSaasFlag());
        // An empty title only shows a prompt; the method goes on and sets the empty title.
        if (TextUtils.isEmpty(add_title.getText().toString())) {
            AppTools.getToast(ShareProductEditerActivity.this, "请填写标题");

        }
        saveModel.setShareTitle(add_title.getText().toString());

        // Markers are numbered by j from 0 on every call and count only image holders, so
        // numbering stays dense after deletions. Example: [text "ab", image, text "", image, text
        // "c"] gives "ab[em]0[em][em]1[em]c" and two image models in the same order.
        StringBuffer buf = new StringBuffer();
        List<ShareAddImageModel> shareImgs = new ArrayList<>();
        int j = 0;
        for (int i = 0; i < viewHoldlers.size(); i++) {
            ShareAddImageModel model = new ShareAddImageModel();
            if (viewHoldlers.get(i).getEditText() != null) {
                // Reads the holder's tracked content, which the text box's watcher keeps current.
                buf.append(viewHoldlers.get(i).getEditContent().toString());
            } else if (viewHoldlers.get(i).getView() != null) {
                buf.append("[em]" + j + "[em]");
                model.setImgPosition("[em]" + j + "[em]");
                // Reads file bytes from the holder's path: the picked or cropped file, or the path
                // AppTools.getSaveImage returned for a server image's url.
                model.setFileimg(AppTools.getFileByte(viewHoldlers.get(i).getImagePath()));
                model.setRemark(viewHoldlers.get(i).getImageRemark());
                shareImgs.add(model);
                j++;
            }
        }
        // An empty string means every text box is empty and there are no images. Null then tells
        // onClick to stop, and contentLength keeps its previous value.
        if (!TextUtils.isEmpty(buf.toString())) {
            saveModel.setShareImgs(shareImgs);
            saveModel.setShareContent(buf.toString());
            if (!TextUtils.isEmpty(buf.toString())) {
                contentLength = buf.toString().length();
            }
        } else {
            AppTools.getToast(ShareProductEditerActivity.this, "请填写内容");
            return null;
        }
        return saveModel;
    }

    private void refreshViews() {
        // Views are detached first and added back below in list order, so the layout matches
        // viewHoldlers.
        rootLinearLayout.removeAllViews();
        // 合并相邻的输入框并移除已删除的图片

        for (int i = 0; i < viewHoldlers.size(); i++) {
            // When a text box follows another, its text is appended to the previous box and it is
            // dropped. Stepping i back makes the next element compare against the merged box.
            if (viewHoldlers.get(i).getEditText() != null & i != 0) {
                if (viewHoldlers.get(i - 1).getEditText() != null) {
                    viewHoldlers.get(i - 1).getEditText().setText(
                            viewHoldlers.get(i - 1).getEditText().getText().toString()
                                    + viewHoldlers.get(i).getEditText().getText()
                                    .toString());
                    viewHoldlers.remove(i);
                    i -= 1;
                }
            }

            // A deleted card is only hidden by its delete button; it leaves the list here.
            // Stepping i back lets the text boxes on either side merge, so [text "a", hidden
            // image, text "b"] becomes [text "ab"].
            if (viewHoldlers.get(i).getView() != null) {
                if (viewHoldlers.get(i).getView().getVisibility() == View.GONE) {
                    viewHoldlers.remove(i);
                    i -= 1;
                }
            }
        }
        // 根据viewholder 重新加入view
        for (int i = 0; i < viewHoldlers.size(); i++) {
            // Each text box gets its cursor at the end and is added with its stored layout params;
            // image cards are added as inflated.
            if (viewHoldlers.get(i).getEditText() != null) {
                viewHoldlers.get(i).getEditText().setSelection(
                        viewHoldlers.get(i).getEditText().getText().toString().length());
                viewHoldlers.get(i).getEditText().requestFocus();
                rootLinearLayout.addView(viewHoldlers.get(i).getEditText(), viewHoldlers.get(i)
                        .getLayoutParams());
            } else if (viewHoldlers.get(i).getView() != null) {
                rootLinearLayout.addView(viewHoldlers.get(i).getView());
            }
        }
        // Reads the last holder, so the list must not be empty here. If that holder is an image,
        // an empty text box is appended and the pass runs again; that pass ends on a text box, so
        // the recursion stops.
        if (viewHoldlers.get(viewHoldlers.size() - 1).getEditText() == null) {
            addEditText("", viewHoldlers.size());
            refreshViews();
        }
    }

    // 创建editText
    private void addEditText(final String temp, final int position) {
        // 最后一个直接添加在最后,其它的插到点击图片的位置
        final ViewHodler holder = new ViewHodler();
        // The holder's content starts equal to the text, so save sees it even if the box is never
        // typed in.
        holder.setEditContent(temp);
        EditText editTextTemp = new EditText(ShareProductEditerActivity.this);
        editTextTemp.setText(temp);
        editTextTemp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        editTextTemp.setTextColor(Color.rgb(68, 68, 68));
        editTextTemp.setSelection(editTextTemp.getText().toString().length());
        editTextTemp.setBackgroundColor(Color.WHITE);
        editTextTemp.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Focus changes update position through getFocusPosition, which chooses where new pictures
        // go.
        editTextTemp.setOnFocusChangeListener(this);

        // All three callbacks store the current text, so the holder's content follows every edit.
        editTextTemp.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                holder.setEditContent(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                holder.setEditContent(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                holder.setEditContent(s.toString());
            }
        });
        editTextTemp.requestFocus();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.LEFT;
        lp.topMargin = 10;
        holder.setEditText(editTextTemp);
        holder.setLayoutParams(lp);
        // Inserted, not appended, so callers choose where the box lands; position must lie in
        // 0..size.
        viewHoldlers.add(position, holder);
    }

    /**
     * Builds a card for a local picture. Tapping the image toggles its overlay, whose buttons
     * delete the card, crop the picture or show the remark box. flag 1 inserts the card at
     * position, and any other value replaces the holder already there, which is how a crop result
     * takes its source's place.
     */
    private void addImageLayoutBitmap(Bitmap bitmap,
                                      final int position, final String path, final int flag, final String remark) {
        final ViewHodler holder = new ViewHodler();
        getLayoutInflater();
        final View view = LayoutInflater.from(ShareProductEditerActivity.this).inflate(
                R.layout.image_operat_layout, null);
        final RelativeLayout blurV = (RelativeLayout) view.findViewById(R.id.blur_view);
        final EditText editTv = (EditText) view.findViewById(R.id.title_et);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        imageView.setOnClickListener(new View.OnClickListener() {
            @TargetApi(16)
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {

                // Opening one overlay hides all others first, so this path leaves at most one
                // visible. getImageEditDisplayPosition then records that card's index for the crop
                // result.
                if (blurV.getVisibility() == View.VISIBLE) {
                    blurV.setVisibility(View.GONE);
                } else {
                    /*
                     *关闭除本控件以外所有控件的显示，自己的默认关闭 显示自己
					 */
                    setImageEditDisplay();
                    blurV.setVisibility(View.VISIBLE);
                }
                getImageEditDisplayPosition();
            }
        });

        ImageView deleteBt = (ImageView) view.findViewById(R.id.delete_bt);
        deleteBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding marks the card as deleted; refreshViews then removes it from the list and
                // merges the text around it.
                view.setVisibility(View.GONE);
                refreshViews();
            }
        });
        // Opens the crop screen for this card's file under request code 3. The result replaces the
        // holder at editPosition, which was recorded when the overlay opened.
        ImageView corpBt = (ImageView) view.findViewById(R.id.corp_bt);
        corpBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppTools.dismissSoftKey(ShareProductEditerActivity.this, editTv);
                //点击裁切图片
                jump(path);
            }
        });
        ImageView editBt = (ImageView) view.findViewById(R.id.edit_bt);

        // Toggles the remark box and closes the overlay in both cases.
        editBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editTv.getVisibility() == View.VISIBLE) {
                    editTv.setVisibility(View.GONE);
                } else {
                    editTv.setVisibility(View.VISIBLE);
                    AppTools.focus(ShareProductEditerActivity.this, editTv);
                }
                blurV.setVisibility(View.GONE);
            }
        });
        editTv.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        editTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                holder.setImageRemark(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                holder.setImageRemark(s.toString());
            }
        });

        // The watcher is attached before setText, so filling in an existing remark also stores it
        // in the holder.
        if (!TextUtils.isEmpty(remark)) {
            editTv.setVisibility(View.VISIBLE);
            editTv.setText(remark);
            editTv.setSelection(editTv.getText().length());
        }
        imageView.setImageBitmap(bitmap);
        holder.setView(view);
        holder.setBlurV(blurV);
        holder.setImagePath(path);
        if (flag == 1) {
            viewHoldlers.add(position, holder);
        } else {
            viewHoldlers.set(position, holder);
        }

    }

    /**
     * Builds the same card for an image already on the server, loaded from url. Its path for save
     * and crop is whatever AppTools.getSaveImage returns for the url. The remark is set on the
     * holder directly as well as through the watcher, and flag works as in addImageLayoutBitmap.
     */
    private void addImageLayoutNetBitmap(final int position, final String remark,
                                         final String url, final int flag) {
        final ViewHodler holder = new ViewHodler();
        getLayoutInflater();
        final View view = LayoutInflater.from(ShareProductEditerActivity.this).inflate(
                R.layout.image_operat_layout, null);
        final RelativeLayout blurV = (RelativeLayout) view.findViewById(R.id.blur_view);
        final EditText editTv = (EditText) view.findViewById(R.id.title_et);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        AppTools.setImageViewAvatarAndListener(imageView, url, "1",ShareProductEditerActivity.this );
        ImageView deleteBt = (ImageView) view.findViewById(R.id.delete_bt);
        deleteBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.setVisibility(View.GONE);
                refreshViews();
            }
        });
        ImageView corpBt = (ImageView) view.findViewById(R.id.corp_bt);
        corpBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppTools.dismissSoftKey(ShareProductEditerActivity.this, editTv);
                //点击裁切图片
                jump(AppTools.getSaveImage(url));
            }
        });
        ImageView editBt = (ImageView) view.findViewById(R.id.edit_bt);

        editBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editTv.getVisibility() == View.VISIBLE) {
                    editTv.setVisibility(View.GONE);
                } else {
                    editTv.setVisibility(View.VISIBLE);
                    AppTools.focus(ShareProductEditerActivity.this, editTv);
                }
                blurV.setVisibility(View.GONE);
            }
        });
        editTv.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        editTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                holder.setImageRemark(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                holder.setImageRemark(s.toString());
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @TargetApi(16)
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                if (blurV.getVisibility() == View.VISIBLE) {
                    blurV.setVisibility(View.GONE);
                } else {
                    /*
                     *关闭除本控件以外所有控件的显示，自己的默认关闭 显示自己
					 */
                    setImageEditDisplay();
                    blurV.setVisibility(View.VISIBLE);
                }
                getImageEditDisplayPosition();
            }
        });
        if (!TextUtils.isEmpty(remark)) {
            editTv.setVisibility(View.VISIBLE);
            editTv.setText(remark);
        }
        holder.setView(view);
        holder.setBlurV(blurV);
        holder.setImageRemark(remark);
        holder.setImagePath(AppTools.getSaveImage(url));

        if (flag == 1) {
            viewHoldlers.add(position, holder);
        } else {
            viewHoldlers.set(position, holder);
        }
    }


    /**
     * 关闭除本空间以外所有控件的显示
     */
    private void setImageEditDisplay() {
        // Hides the overlay of every image card; text holders are skipped.
        for (int i = 0; i < viewHoldlers.size(); i++) {
            if (viewHoldlers.get(i).getView() != null) {
                viewHoldlers.get(i).getBlurV().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores in editPosition the index of the first image card whose overlay is visible; if none
     * is visible, editPosition keeps its old value.
     */
    private void getImageEditDisplayPosition() {
        for (int i = 0; i < viewHoldlers.size(); i++) {
            if (viewHoldlers.get(i).getView() != null) {
                if (viewHoldlers.get(i).getBlurV().getVisibility() == View.VISIBLE) {
                    editPosition = i;
                    return;
                }
            }
        }
    }

    // 只检查第一个图片布局的备注框
    private void getEditDisplayPosition() {
        for (int i = 0; i < viewHoldlers.size(); i++) {
            if (viewHoldlers.get(i).getView() != null) {
                // Casts the card's root to RelativeLayout and its second child to EditText, so it
                // depends on the child order of image_operat_layout.
                RelativeLayout rl = (RelativeLayout) viewHoldlers.get(i).getView();
                EditText v = (EditText) rl.getChildAt(1);
                if (v.getVisibility() == View.VISIBLE) {
                    editPosition = i;
                }
                return;
            }
        }
    }

    /**
     * Takes the first focused text box; with none focused, position and focusPo are left
     * unchanged.
     */
    private void getFocusPosition() {
        for (int i = 0; i < viewHoldlers.size(); i++) {
            if (viewHoldlers.get(i).getEditText() != null) {
                if (viewHoldlers.get(i).getEditText().isFocused()) {
                    position = i;
                    focusPo = viewHoldlers.get(i).getEditText().getSelectionStart();
                    return;
                }
            }
        }
    }

    // 记录获得焦点的输入框位置
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs on both gaining and losing focus, and scans the list instead of using v.
        getFocusPosition();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen returns null data, and nothing changes.
        if (data != null) {
            if (requestCode == 2) {
                picPath = data.getStringExtra("filePath");
                getPictureAndInsert(picPath);
            } else if (requestCode == 1) {
                picPath = AppImageTools.getAbsolutePath(ShareProductEditerActivity.this, data.getData());
                getPictureAndInsert(picPath);
            } else if (requestCode == 3) {
                picPath = data.getStringExtra("save_file_path");
                Bitmap btm = BitmapFactory.decodeFile(picPath);
                // The old holder's remark is read before the holder at editPosition is replaced
                // (flag 0), so the cropped card keeps its remark.
                addImageLayoutBitmap(btm, editPosition, picPath, 0, viewHoldlers.get(editPosition).getImageRemark());

                refreshViews();
            }
        }

    }

    private void getPictureAndInsert(String path) {
        // Scales the picture to fit the screen width and half the screen height. It decodes the
        // picPath field, which every caller passes as path; an empty path inserts nothing.
        int dw = getWindowManager().getDefaultDisplay().getWidth();
        int dh = getWindowManager().getDefaultDisplay().getHeight() / 2;
        if (!TextUtils.isEmpty(picPath)) {
            insertPic(AppImageTools.decodeScaled(picPath, dw, dh), picPath);
        }
    }

    private void jump(String path) {
        Intent it = new Intent(ShareProductEditerActivity.this, EditImageActivity.class);
        it.putExtra("file_path", path);
        // The output file name carries the current time in milliseconds, so each crop writes a new
        // file.
        it.putExtra("extra_output", FileUtils.getEmptyFile("tietu" + System.currentTimeMillis() + ".jpg").getAbsolutePath());
        startActivityForResult(it, 3);
    }

    /**
     * Splits the text box at position around its cursor and puts the picture between the two
     * halves. Example: "hello" with the cursor at 2 becomes text "he", the image, then text "llo".
     * The holder at position must be a text box.
     */
    private void insertPic(Bitmap bitmap, String picPath) {
        // 获取光标所在位置
        int cursorPosition = viewHoldlers.get(position).getEditText().getSelectionStart();
        String cutPre = viewHoldlers.get(position).getEditText().getText().toString()
                .substring(0, cursorPosition);// 截取光标以前的文字
        // 截取光标所在位置之后的文字
        String cutBih = viewHoldlers.get(position).getEditText().getText().toString()
                .substring(cursorPosition, viewHoldlers.get(position).getEditText().length());

        if (viewHoldlers.size() > position + 1 && viewHoldlers.get(position + 1).getEditText() != null) {
            String temp = viewHoldlers.get(position + 1).getEditText().getText().toString()
                    + cutBih;
            addImageLayoutBitmap(bitmap, position + 1, picPath, 1, "");
            addEditText(temp, position + 2);
        } else if (viewHoldlers.size() > position + 1 && viewHoldlers.get(position + 1).getImageView() != null) {
            addImageLayoutBitmap(bitmap, position + 1, picPath, 1, "");
        } else {
            addImageLayoutBitmap(bitmap, position + 1, picPath, 1, "");
            addEditText(cutBih, position + 2);
        }
        // Only indices above position were changed, so position still names the split box. With
        // the cursor at 0 that box is dropped, leaving [image, text "hello"].
        if (TextUtils.isEmpty(cutPre)) {
            viewHoldlers.remove(position);
        } else {
            viewHoldlers.get(position).getEditText().setText(cutPre);
        }
        // Merges any text boxes that now sit side by side and redraws the layout.
        refreshViews();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // While the body is a single text box and the title has focus, any touch-down
                // moves focus to that box; the event is still passed on unchanged.
                if (viewHoldlers.size() == 1 && viewHoldlers.get(0).getEditText() != null) {
                    if (add_title.isFocused()) {
                        viewHoldlers.get(0).getEditText().requestFocus();
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
