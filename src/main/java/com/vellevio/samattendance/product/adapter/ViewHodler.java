package com.vellevio.samattendance.product.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vellevio.samattendance.action.R;

/**
 * One block of the share editor's body: a text box (editText, its text editContent) or a picture
 * (view of image_operat_layout, its tool overlay blurV, file imagePath and remark imageRemark).
 */
public class ViewHodler {
	private EditText editText;
	private String editContent;
	private View view;
	private RelativeLayout blurV;
	private String imagePath;
	private String imageRemark;
	private LinearLayout.LayoutParams layoutParams;

	public EditText getEditText() {
		return editText;
	}

	public void setEditText(EditText editText) {
		this.editText = editText;
	}

	public String getEditContent() {
		return editContent;
	}

	public void setEditContent(String editContent) {
		this.editContent = editContent;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public RelativeLayout getBlurV() {
		return blurV;
	}

	public void setBlurV(RelativeLayout blurV) {
		this.blurV = blurV;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getImageRemark() {
		return imageRemark;
	}

	public void setImageRemark(String imageRemark) {
		this.imageRemark = imageRemark;
	}

	public LinearLayout.LayoutParams getLayoutParams() {
		return layoutParams;
	}

	public void setLayoutParams(LinearLayout.LayoutParams layoutParams) {
		this.layoutParams = layoutParams;
	}

	/** The picture of a picture block; null for a text block. */
	public ImageView getImageView() {
		return view == null ? null : (ImageView) view.findViewById(R.id.imageview);
	}
}
