/*
 * A dialog offering the camera or the album as the image source, built from either an Activity or
 * a Fragment. sourceType records which host it has: 1000 for an activity, 1001 for a fragment.
 * Each click forwards to the matching FileUtils overload with that host, and whatever is tapped,
 * the dialog then closes.
 */
package com.bralafen.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.bralafen.R;
import com.bralafen.utils.FileUtils;

import java.io.File;

@SuppressLint("InflateParams")
public class ImagePickerDialog extends BaseDialog implements
		View.OnClickListener {

	private String filePath;
	/**
	 * Each constructor overwrites this. Only the matching host field is set, and the other stays
	 * null.
	 */
	private int sourceType = 1000;
	private Activity activity;
	private Fragment fragment;

	public ImagePickerDialog(Activity activity, String filePath) {
		super(activity);
		this.activity = activity;
		this.sourceType = 1000;
		setupView(context, filePath);
	}

	public ImagePickerDialog(Fragment fragment, String filePath) {
		super(fragment.getActivity());
		this.fragment = fragment;
		this.sourceType = 1001;
		setupView(fragment.getActivity(), filePath);
	}

	private void setupView(Context context, String filePath) {
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.dialog_pic, null);
		addView(contentView);
		setTitle("上传图片");

		TextView tvCamera = (TextView) findViewById(R.id.dialog_pic_tv_camera);
		TextView tvAlbum = (TextView) findViewById(R.id.dialog_pic_tv_album);

		tvCamera.setOnClickListener(this);
		tvAlbum.setOnClickListener(this);

		this.filePath = filePath;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.dialog_pic_tv_camera:
			File file = new File(filePath);
			// filePath is passed to the camera, so its parent directories are created first if
			// absent.
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			switch (sourceType) {
			case 1000:
				FileUtils.openCamera(activity, filePath);
				break;
			case 1001:
				FileUtils.openCamera(fragment, filePath);
				break;
			}
			break;
		case R.id.dialog_pic_tv_album:
			switch (sourceType) {
			case 1000:
				FileUtils.openAlbum(activity);
				break;
			case 1001:
				FileUtils.openAlbum(fragment);
				break;
			}
			break;
		}

		// Runs after either choice, and also after a click on any other view routed here.
		dismiss();
	}
}
