/*
 * Drives the rotate mode of EditImageActivity. Moving the slider passes its progress as the angle
 * to the activity's RotateImageView. Apply replaces the activity's mainBitmap with the rotated
 * copy, and both apply and cancel go back to the menu. The activity comes from newInstance, or
 * from getActivity when none was set.
 */
package com.vellevio.samattendance.product.editimage.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.vellevio.samattendance.action.R;

/**
 * The rotate bar: the angle slider (a click puts it back to 0), cancel and apply.
 */
public class RotateFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
	public SeekBar mSeekBar;
	private EditImageActivity activity;

	public static RotateFragment newInstance(EditImageActivity activity) {
		RotateFragment fragment = new RotateFragment();
		fragment.activity = activity;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A fragment rebuilt by the system lacks the field newInstance set, so it takes its host,
		// which must be an EditImageActivity or the cast fails.
		if (activity == null) {
			activity = (EditImageActivity) getActivity();
		}
		View view = inflater.inflate(R.layout.fragment_edit_image_rotate, container, false);
		mSeekBar = (SeekBar) view.findViewById(R.id.rotate_bar);
		mSeekBar.setOnSeekBarChangeListener(this);
		mSeekBar.setOnClickListener(this);
		view.findViewById(R.id.rotate_cancel).setOnClickListener(this);
		view.findViewById(R.id.rotate_apply).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v == mSeekBar) {
			// Changing the progress to 0 fires onProgressChanged, which turns the preview back
			// upright.
			mSeekBar.setProgress(0);
		} else if (v.getId() == R.id.rotate_apply) {
			activity.mainBitmap = activity.mRotatePanel.getRotatedBitmap();
			activity.backToMain();
		} else {
			// Cancel leaves mainBitmap as it was; only the preview angle is dropped.
			activity.backToMain();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.mRotatePanel.rotateImage(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
