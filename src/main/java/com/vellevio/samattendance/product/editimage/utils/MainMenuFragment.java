/*
 * Supplies the image editor's main menu: crop, rotate and reload buttons, each of which puts the
 * owning editing activity into a mode by writing its fields and panels directly. The activity is
 * handed in through newInstance or, if that left it null, taken from getActivity once the host
 * exists. Views are found in onCreateView but listeners are attached only in onActivityCreated, so
 * the buttons do nothing until then.
 */
package com.vellevio.samattendance.product.editimage.utils;

import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vellevio.samattendance.action.R;

public class MainMenuFragment extends Fragment {
	public static final String TAG = MainMenuFragment.class.getName();
	private EditImageActivity activity;

	private View cropBtn;
	private View rotateBtn;
	private View refreshBtn;

	private View mainView;

	/**
	 * The activity is kept in a plain field rather than in arguments, so a fragment the system
	 * rebuilds starts with null and depends on the fallback in onActivityCreated.
	 */
	public static MainMenuFragment newInstance(EditImageActivity activity) {
		MainMenuFragment fragment = new MainMenuFragment();
		fragment.activity = activity;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.fragment_edit_image_main_menu,
				null);
		cropBtn = mainView.findViewById(R.id.btn_crop);
		rotateBtn = mainView.findViewById(R.id.btn_rotate);
		refreshBtn = mainView.findViewById(R.id.btn_fliter);
		return mainView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (activity == null) {
			// The cast holds only when the host is an EditImageActivity; any other host throws
			// ClassCastException.
			activity = (EditImageActivity) getActivity();
		}
		cropBtn.setOnClickListener(new CropClick());
		rotateBtn.setOnClickListener(new RotateClick());
		refreshBtn.setOnClickListener(new RefreshClick());

	}

	// 裁剪
	private final class CropClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Crop uses mode 3 and gallery page 3, turns zoom off, and seeds the crop rectangle
			// from the bitmap's on-screen bounds, read after the bitmap and fit are applied so it
			// matches the fitted image.
			activity.mode = 3;
			activity.mCropPanel.setVisibility(View.VISIBLE);
			activity.mainImage.setImageBitmap(activity.mainBitmap);
			activity.mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
			activity.bottomGallery.setCurrentItem(3);
			activity.mainImage.setScaleEnabled(false);
			RectF r = activity.mainImage.getBitmapRect();
			activity.mCropPanel.setCropRect(r);
		}
	}

	private final class RefreshClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// 从原文件重新加载图片
			activity.mode = 0;
			activity.mainImage.setVisibility(View.VISIBLE);
			activity.mCropPanel.setVisibility(View.GONE);
			activity.loadImage(activity.filePath);
		}
	}

	/**
	 * rotate btn
	 */
	private final class RotateClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Rotate uses mode 5 and gallery page 4; the bitmap is fitted first so getBitmapRect
			// yields its displayed bounds, which the rotate panel receives before it is reset and
			// shown in place of the hidden main image.
			activity.mode = 5;
			activity.bottomGallery.setCurrentItem(4);
			activity.mainImage.setImageBitmap(activity.mainBitmap);
			activity.mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
			activity.mainImage.setVisibility(View.GONE);

			activity.mCropPanel.setVisibility(View.GONE);
			activity.mRotatePanel.addBit(activity.mainBitmap,
					activity.mainImage.getBitmapRect());
			activity.mRotatePanel.reset();
			// Runs any click listener on the rotate fragment's seek bar, as if the user had tapped
			// it.
			activity.mRotateFragment.mSeekBar.performClick();
			activity.mRotatePanel.setVisibility(View.VISIBLE);
		}
	}
	
}
