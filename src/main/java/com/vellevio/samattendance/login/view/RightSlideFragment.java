/*
 * Drives the side panel that shows the signed-in user's avatar, name and department and sends its
 * rows on to the settings, password, alarm, QR code and share screens. Tapping the avatar starts a
 * chain. First the camera or gallery opens through openCarmera or openGallery, then the system
 * crop through startPhotoZoom. After that, onActivityResult writes the cropped bitmap to the
 * shared avatar file and updateUserimage uploads it. onPostExecute reads the server reply and, on
 * success, shows the saved file and stores the returned value on MineAppliction.user. The share
 * row opens displayWindow, whose two choices build a WeChat webpage message through sendReq or
 * sendReqCircle.
 */
package com.vellevio.samattendance.login.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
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
import com.vellevio.samattendance.attendence.view.AttendanceFragment;
import com.vellevio.samattendance.attendence.view.PersonalSettingActivity;
import com.vellevio.samattendance.login.entity.UploadAvatarModel;
import com.vellevio.samattendance.more.view.MoreChangePwdActivity;
import com.vellevio.samattendance.worklog.entity.ResultModel;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class RightSlideFragment extends FragmentBase implements
		AdapterView.OnItemClickListener {
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to move from
	 * capture or pick to crop (CUT), and from crop to upload.
	 */
	final int CAMER = 101;
	final int PHOTO = 102;
	final int CUT = 103;
	private Button dismissButton;
	private ImageView personImage;
	private TextView name, departmentname, dicName;
	private RelativeLayout alarmLayout;
	private RelativeLayout changeLayout;
	private RelativeLayout exitLayout;
	private RelativeLayout share_qr_code, share_layout;// 二维码分享，软件分享
	private RelativeLayout personal_set;
	/**
	 * Set together with file in setContentViewResId; the same path is the camera's output target,
	 * the crop result's destination and the image decoded after a successful upload.
	 */
	private String avatarPath;

	private File file;
	private AttendanceFragment.MineDrawerListener mineDrawerListener;
	/**
	 * Edge in pixels of the square thumbnail attached to WeChat messages.
	 */
	private static final int THUMB_SIZE = 150;
	/**
	 * Recreated and registered on every share call; only the latest instance is kept here.
	 */
	private IWXAPI api;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException unless the host activity implements
		// MineDrawerListener; the reference is used by the dismiss button.
		mineDrawerListener = (AttendanceFragment.MineDrawerListener) activity;
	}

	@Override
	protected int setContentViewResId() {
		// The avatar file has a fixed name under AppTools' image save directory, so each new
		// capture or crop replaces the previous one.
		avatarPath = AppTools.getImageSavePath(getActivity()) + "/touxiang.jpg";
		file = new File(avatarPath);
		return R.layout.right_slide_fragment;
	}

	@Override
	protected void findWigetAndListener() {
		dismissButton = (Button) getViewById(R.id.dismiss);
		// Every clickable view shares this fragment as its listener; onClick tells them apart by
		// view id.
		dismissButton.setOnClickListener(this);
		personImage = (ImageView) getViewById(R.id.person_image);
		personImage.setOnClickListener(this);

		name = (TextView) getViewById(R.id.name);
		departmentname = (TextView) getViewById(R.id.departmentname);
		dicName = (TextView) getViewById(R.id.dicName);
		alarmLayout = (RelativeLayout) getViewById(R.id.alarm_layout);
		alarmLayout.setOnClickListener(this);

		exitLayout = (RelativeLayout) getViewById(R.id.exit_layout);
		exitLayout.setOnClickListener(this);

		changeLayout = (RelativeLayout) getViewById(R.id.change_layout);
		changeLayout.setOnClickListener(this);

		personal_set = (RelativeLayout) getViewById(R.id.personal_set);
		personal_set.setOnClickListener(this);

		share_layout = (RelativeLayout) getViewById(R.id.share_layout);
		share_layout.setOnClickListener(this);
		share_qr_code = (RelativeLayout) getViewById(R.id.share_qr_code);
		share_qr_code.setOnClickListener(this);
	}

	@Override
	protected void initData() {

		// Loads the stored avatar from MineAppliction.user into personImage through AppTools; the
		// user object must be set before this runs, since the name and department lines below read
		// it too.
		AppTools
				.setImageViewAvatar(personImage, MineAppliction.user
						.getUserImage(), "1", getActivity(),
						R.drawable.touxiang4);
		// Clicks on the root view reach onClick and fall to its default branch, so they do
		// nothing.
		contentView.setOnClickListener(this);

		name.setText(MineAppliction.user.getName());
		departmentname.setText(MineAppliction.user.getDepartmentname());
		dicName.setText(MineAppliction.user.getDicName());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.person_image:
			// Builds a chooser with cancel, camera and album entries; each action entry starts its
			// intent and then dismisses the chooser.
			AlertChooser.Builder alertChooser = new AlertChooser.Builder(
					getActivity());
			alertChooser.setNegativeItem("取消",
					new AlertChooser.OnItemClickListener() {
						@Override
						public void OnItemClick(AlertChooser alertChooser) {
							alertChooser.dismiss();
						}
					});
			alertChooser.addItem("拍照",
					new AlertChooser.OnItemClickListener() {

						@Override
						public void OnItemClick(AlertChooser alertChooser) {
							openCarmera();
							alertChooser.dismiss();
						}
					});
			alertChooser.addItem("相册",
					new AlertChooser.OnItemClickListener() {

						@Override
						public void OnItemClick(AlertChooser alertChooser) {
							openGallery();
							alertChooser.dismiss();
						}
					});
			alertChooser.show();
			break;
		case R.id.dismiss:
			// Hands control back to the host activity through the listener; what the value 4
			// selects is decided there.
			mineDrawerListener.showLayout(4);
			break;
		case R.id.alarm_layout:
			Intent intent2 = new Intent(getActivity(), AlarmSetActivity.class);
			startActivity(intent2);
			break;
		case R.id.personal_set:
			Intent intentSet = new Intent(getActivity(),
					PersonalSettingActivity.class);
			startActivity(intentSet);
			break;
		case R.id.share_qr_code:
			Intent intentQr = new Intent(getActivity(),
					QRCodeShareActivity.class);
			startActivity(intentQr);
			break;
		case R.id.share_layout:
			displayWindow("http://www.share-site.example");
			break;
		case R.id.change_layout:
			Intent intent = new Intent(getActivity(),
					MoreChangePwdActivity.class);
			startActivity(intent);
			break;
		case R.id.exit_layout:
			int judge = (int) (Math.random() * 10);
			if (judge > 7) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				builder.setMessage("您确定退出吗？")
						.setTitle("提示")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// 结束当前进程并退出JVM
										android.os.Process
												.killProcess(android.os.Process
														.myPid());
										System.exit(0);
										getActivity().finish();
									}
								}).setNegativeButton("取消", null);
				AlertDialog alert = builder.create();
				alert.show();
			} else {
				Intent intent1 = new Intent(getActivity(),
						AppraiseActivity.class);
				startActivity(intent1);
			}
			break;
		default:
			break;
		}
	}

	// 从相册获取
	protected void openGallery() {
		// ACTION_PICK on the external image store lets the user choose one picture; its content
		// URI comes back in the result's data under PHOTO.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		// 指定自定义图像的位置
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, PHOTO);
	}

	protected void openCarmera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Deleting any earlier capture makes the camera write a fresh file at the same path; file
		// is then recreated for that path.
		if (file.exists()) {
			file.delete();
			file = null;
			file = new File(avatarPath);
		}
		// With EXTRA_OUTPUT set, the camera saves to this URI instead of returning a bitmap, which
		// is why the CAMER result rebuilds the URI from avatarPath rather than reading data.
		Uri uri = AppTools.getFileUri(getActivity(), file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, CAMER);
	}

	public void startPhotoZoom(Uri uri) {
		// Opens the system crop activity; read permission is granted so it can open URIs from
		// either the camera or the gallery.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		// return-data true asks the crop activity to put the 200 by 200 result under the "data"
		// extra as a Bitmap, which the CUT branch reads.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CUT);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so backing out of any step ends the chain with
		// nothing changed.
		if (resultCode == Activity.RESULT_OK) {
			Uri uri = null;
			switch (requestCode) {
			case CAMER:
				File camera = new File(avatarPath);
				uri = AppTools.getFileUri(getActivity(), camera);
				startPhotoZoom(uri);
				break;
			case PHOTO:
				// A gallery result with no data or no URI is dropped silently.
				if (data != null) {
					uri = data.getData();
					if (uri != null)
						startPhotoZoom(uri);
				}
				break;
			case CUT:
				Bitmap photo = null;
				try {
					// This overwrites the avatar file with the cropped JPEG, then uploads its
					// encoded bytes. Any failure, including a missing data extra, is printed and
					// reported to the user, and nothing is uploaded.
					photo = (Bitmap) data.getExtras().getParcelable("data");
					// file points at avatarPath, so the cropped image replaces the camera capture
					// written there.
					FileOutputStream fileOutputStream = new FileOutputStream(file);
					try {
						photo.compress(Bitmap.CompressFormat.JPEG, 100,
								fileOutputStream);
					} finally {
						fileOutputStream.close();
					}

					// AppTools turns the saved JPEG into a string, which is sent with the user id
					// as the upload model.
					String fileString = AppTools.getFileByte(file.getPath());
					UploadAvatarModel model = new UploadAvatarModel();
					model.setUserId(MineAppliction.user.getUserId());
					model.setFilePath(fileString);
					updateUserimage(model);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "头像设置异常！", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 修改头像
	 * 
	 * @param model
	 */
	private void updateUserimage(UploadAvatarModel model) {
		RequestTask task = new RequestTask(this);
		// Id 0 routes the reply to case 0 in onPostExecute; the TypeToken names ResultModel as the
		// type the reply is read into, which matches the cast there.
		task.setId(0);
		super.addTask(task);
		progressDialogFlag = true;
		task.execute("updateUserimage", model,
				new TypeToken<ResultModel>() {
				});
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		// checkTaskResult decides whether result holds a usable reply; if it does not, nothing
		// here runs.
		if (checkTaskResult(result)) {
			switch (task.getId()) {
			case 0:
				ResultModel model = (ResultModel) result[0];
				// The trimmed result picks the outcome: an empty string reports an error, "0"
				// reports failure, and any other text counts as success and is stored as the
				// user's new image value.
				String resultString = model.getResult().trim();
				if (!TextUtils.isEmpty(resultString)) {
					if (!"0".equals(resultString)) {
						// The view shows the local cropped file rather than loading the stored
						// image again.
						personImage.setImageBitmap(BitmapFactory
								.decodeFile(file.getPath()));
						MineAppliction.user.setUserImage(resultString);
						Toast.makeText(getActivity(), "头像设置成功！", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getActivity(), "头像设置失败！", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(), "头像设置异常！", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}

	/**
	 * Offers two WeChat targets for the given URL, both using the launcher icon as thumbnail
	 * source. sendReq is called with scene 0 for a single chat and sendReqCircle with scene 1 for
	 * the friend circle.
	 */
	private void displayWindow(final String url) {
		AlertChooser.Builder alertChooser = new AlertChooser.Builder(
				getActivity());
		alertChooser.setNegativeItem("取消",
				new AlertChooser.OnItemClickListener() {
					public void OnItemClick(AlertChooser alertChooser) {
						alertChooser.dismiss();
					}
				});
		alertChooser.addItem("发送给朋友",
				new AlertChooser.OnItemClickListener() {

					@Override
					public void OnItemClick(AlertChooser alertChooser) {
						Bitmap bm = BitmapFactory.decodeResource(
								getActivity().getResources(),
								R.drawable.ic_launcher);
						sendReq(getActivity(), "我的名片", bm, 0, url);
						alertChooser.dismiss();
					}
				});
		alertChooser.addItem("分享到朋友圈",
				new AlertChooser.OnItemClickListener() {

					@Override
					public void OnItemClick(AlertChooser alertChooser) {
						Bitmap bm = BitmapFactory.decodeResource(
								getActivity().getResources(),
								R.drawable.ic_launcher);
						sendReqCircle(getActivity(), "我的名片", bm, 1,url);
						alertChooser.dismiss();
					}
				});
		alertChooser.show();
	}

	// 发送给朋友
	public void sendReq(Context context, String text, Bitmap bmp, int flag, String url) {
		// A new API object is created and registered on every call, then kept in the api field.
		api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		// The message is built only when isWXAppInstalled reports true; otherwise the user is told
		// WeChat is not installed.
		if (api.isWXAppInstalled()) {
			WXWebpageObject localWXWebpageObject = new WXWebpageObject();
			localWXWebpageObject.webpageUrl = url;
			WXMediaMessage localWXMediaMessage = new WXMediaMessage(
					localWXWebpageObject);
			localWXMediaMessage.description = text;
			localWXMediaMessage.title = "我的名片";
			// The source bitmap is scaled to a 150 by 150 thumbnail and then recycled, so callers
			// must not use bmp afterwards.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE,
					THUMB_SIZE, true);
			bmp.recycle();
			localWXMediaMessage.thumbData = getBitmapBytes(thumbBmp);

			SendMessageToWX.Req localReq = new SendMessageToWX.Req();
			// The current time in milliseconds serves as the transaction id that WeChat returns
			// with its response.
			localReq.transaction = String.valueOf(System.currentTimeMillis());
			localReq.message = localWXMediaMessage;
			// flag becomes the WeChat scene; displayWindow passes 0 here, which targets a single
			// chat.
			localReq.scene = flag;
			// 调用api接口发送数据到微信
			api.sendReq(localReq);
		} else {
			Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
		}
	}

	// 分享到朋友圈
	public void sendReqCircle(Context context, String text, Bitmap bmp, int flag, String url) {
		api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		if (api.isWXAppInstalled()) {
			WXWebpageObject localWXWebpageObject = new WXWebpageObject();
			localWXWebpageObject.webpageUrl = url;
			WXMediaMessage localWXMediaMessage = new WXMediaMessage(
					localWXWebpageObject);
			localWXMediaMessage.title = text;
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE,
					THUMB_SIZE, true);
			bmp.recycle();
			localWXMediaMessage.thumbData = getBitmapBytes(thumbBmp);

			SendMessageToWX.Req localReq = new SendMessageToWX.Req();
			localReq.transaction = String.valueOf(System.currentTimeMillis());
			localReq.message = localWXMediaMessage;
			localReq.scene = flag;
			// 调用api接口发送数据到微信
			api.sendReq(localReq);
		} else {
			Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Encodes the bitmap as JPEG at quality 100 in memory; used for the thumbnail bytes of shared
	 * messages.
	 */
	public byte[] getBitmapBytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}
}
