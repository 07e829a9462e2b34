/*
 * Lets the user crop or rotate one picture and save it. onCreate finds the views, reads the source
 * and output paths, adds the menu and rotate fragments and decodes the picture into mainBitmap.
 * mainBitmap is the working copy that every step reads and replaces. Crop apply cuts it by the
 * crop frame and RotateFragment swaps in the rotated copy; each step returns through backToMain,
 * which shows the current mainBitmap again. Confirm compresses it to the output path and returns
 * that path.
 */
package com.vellevio.samattendance.product.editimage.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.vellevio.samattendance.action.R;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops or rotates the picture of the extra "file_path" (MainMenuFragment switches the mode: 0 the
 * menu, 3 crop, 5 rotate). Save writes the result as JPEG to the extra "extra_output" and returns
 * that path as "save_file_path".
 */
public class EditImageActivity extends FragmentActivity implements View.OnClickListener {
	int mode;
	String filePath;
	private String saveFilePath;
	/**
	 * Package-visible, so RotateFragment can replace it with the rotated bitmap.
	 */
	Bitmap mainBitmap;
	ImageViewTouchBase mainImage;
	CropImageView mCropPanel;
	RotateImageView mRotatePanel;
	BottomGallery bottomGallery;
	RotateFragment mRotateFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_image_activity);
		mainImage = (ImageViewTouchBase) findViewById(R.id.main_image);
		mCropPanel = (CropImageView) findViewById(R.id.crop_panel);
		mRotatePanel = (RotateImageView) findViewById(R.id.rotate_panel);
		bottomGallery = (BottomGallery) findViewById(R.id.bottom_gallery);
		for (int id : new int[] { R.id.back, R.id.confirm, R.id.crop_cancel, R.id.crop_apply }) {
			findViewById(id).setOnClickListener(this);
		}
		filePath = getIntent().getStringExtra("file_path");
		saveFilePath = getIntent().getStringExtra("extra_output");
		mRotateFragment = RotateFragment.newInstance(this);
		getSupportFragmentManager().beginTransaction().add(R.id.menu_main, MainMenuFragment.newInstance(this))
				.add(R.id.menu_rotate, mRotateFragment).commit();
		loadImage(filePath);
		// Calling backToMain after loading sets mode 0, hides both panels and shows bar 0, so the
		// screen opens on the menu.
		backToMain();
	}

	void loadImage(String path) {
		mainBitmap = BitmapFactory.decodeFile(path);
		mainImage.setImageBitmap(mainBitmap);
		mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
	}

	/** Back to the menu, showing the picture as it is now. */
	void backToMain() {
		mode = 0;
		mCropPanel.setVisibility(View.GONE);
		mRotatePanel.setVisibility(View.GONE);
		mainImage.setVisibility(View.VISIBLE);
		mainImage.setImageBitmap(mainBitmap);
		mainImage.setScaleEnabled(true);
		bottomGallery.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.confirm:
			// Writes JPEG at quality 90. On IOException a toast is shown and the break skips
			// finish, so the screen stays open and saving can be tried again.
			try (FileOutputStream out = new FileOutputStream(saveFilePath)) {
				mainBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				setResult(RESULT_OK, new Intent().putExtra("save_file_path", saveFilePath));
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(this, "图片保存失败！", Toast.LENGTH_SHORT).show();
				break;
			}
			finish();
			break;
		case R.id.crop_apply:
			// the frame, from view to bitmap coordinates
			RectF r = new RectF(mCropPanel.getCropRect());
			Matrix inverse = new Matrix();
			// The image matrix maps the bitmap onto the view, and its inverse maps the frame back.
			// At a fit scale of 0.5 with no offset, a frame spanning 100 to 300 px becomes 200 to
			// 600 in the bitmap.
			mainImage.getImageMatrix().invert(inverse);
			inverse.mapRect(r);
			int left = Math.max(0, (int) r.left), top = Math.max(0, (int) r.top);
			// A frame reaching past the right or bottom edge is cut to the picture. For example,
			// left 900 with a 300 px frame on a 1000 px wide bitmap gives width 100, and the size
			// never drops below 1.
			int width = Math.max(1, Math.min(mainBitmap.getWidth() - left, (int) r.width()));
			int height = Math.max(1, Math.min(mainBitmap.getHeight() - top, (int) r.height()));
			mainBitmap = Bitmap.createBitmap(mainBitmap, left, top, width, height);
			backToMain();
			break;
		// crop_cancel, the remaining id registered in onCreate, drops the pending crop and returns
		// to the menu.
		default:
			backToMain();
			break;
		}
	}
}
