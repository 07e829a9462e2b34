/*
 * Lets the signed-in user change their password. initData seeds one TransPwdModel with the user id
 * from MineAppliction.user. The confirm button runs validator(), and when every check passes it
 * copies the old and new passwords into that same model and sends it as the editUserPassword
 * request. The reply comes back through onPostExecute, where task id 0 selects the branch and the
 * model's result code decides which toast to show and whether to close the screen.
 */
package com.vellevio.samattendance.more.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.more.entity.TransPwdModel;

public class MoreChangePwdActivity extends ActivityBase{
	private Button backButton,submitButton;
	private EditText oldPwdEditText,newPwdEditText,confirmPwdEditText;
	/**
	 * Created once in initData and reused by every submit, so a later submit overwrites the
	 * earlier passwords in the same object.
	 */
	private TransPwdModel model;
	@Override
	protected int setContentViewResId() {
		return R.layout.more_change_pwd_activity;
	}

	@Override
	protected void initData() {
		model = new TransPwdModel();
		model.setNum(MineAppliction.user.getUserId());
	}
	@Override
	protected void findWigetAndListener() {
		backButton = (Button) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.confirm);
		submitButton.setOnClickListener(this);
		oldPwdEditText = (EditText) findViewById(R.id.chang_pwd_old);
		newPwdEditText = (EditText) findViewById(R.id.chang_pwd_new);
		confirmPwdEditText = (EditText) findViewById(R.id.chang_pwd_confirm);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.confirm:
			if(validator()){
				// Only the old and new passwords go into the request; the confirmation field is
				// used solely for the equality check in validator().
				model.setPassWord(oldPwdEditText.getText().toString());
				model.setNewPassWord(newPwdEditText.getText().toString());
				taskChangePwd(model);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks old, new and confirm for emptiness in that order, then checks that new equals
	 * confirm, stopping at the first failure with a single toast. For example, an empty old
	 * password together with mismatched new ones shows only the prompt for the original password.
	 * Returns true only when all four checks pass.
	 */
	private boolean validator(){
		boolean valid = false;
		if(TextUtils.isEmpty(oldPwdEditText.getText().toString())){
			Toast.makeText(this, "请输入原始密码！", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(newPwdEditText.getText().toString())){
			Toast.makeText(this, "请输入新密码！", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(confirmPwdEditText.getText().toString())){
			Toast.makeText(this, "请再次输入新密码！", Toast.LENGTH_SHORT).show();
		}else if(!newPwdEditText.getText().toString().equals(confirmPwdEditText.getText().toString())){
			Toast.makeText(this, "新密码不一致！", Toast.LENGTH_SHORT).show();
		}else{
			valid = true;
		}
		return valid;
	}
	
	private void taskChangePwd(TransPwdModel model){
		RequestTask task = new RequestTask(this);
		// Id 0 is the value onPostExecute switches on to recognise this reply.
		task.setId(0);
		addTask(task);
		progressDialogFlag = true;
		// The TypeToken makes the reply arrive as a TransPwdModel, which onPostExecute casts from
		// result[0].
		task.execute("editUserPassword", model, new TypeToken<TransPwdModel>() {});
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);
		if (checkTaskResult(result)) {
			TransPwdModel model;
			switch (task.getId()) {
			case 0:
				model = (TransPwdModel) result[0];
				String resultString = model.getResult();
				// Code "2" (wrong original password) keeps the screen open, "1" shows success and
				// finishes, and "0" shows a failure toast. Any other code shows nothing.
				if(resultString.equals("2")){
					Toast.makeText(this, "原始密码错误！", Toast.LENGTH_SHORT).show();
				}else if(resultString.equals("1")){
					Toast.makeText(this, "密码修改成功！", Toast.LENGTH_SHORT).show();
					finish();
				}else if(resultString.equals("0")){
					Toast.makeText(this, "密码修改失败！", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	}
}
