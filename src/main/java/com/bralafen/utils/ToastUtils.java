/*
 * Shows messages in one reused Toast with a custom layout. Each public method ends in
 * displayToast. The resource-id variants ignore id 0 and show "error" if looking up the string
 * throws.
 */
package com.bralafen.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bralafen.R;

@SuppressLint("InflateParams")
public class ToastUtils {

	/**
	 * Created on the first display and kept for the life of the process. toastText points into its
	 * view, so the two are only ever set together.
	 */
	private static Toast toast = null;
	private static TextView toastText = null;

	public static void showResourceToast(Context context, int resourceId) {
		if (resourceId != 0) {
			try {
				String message = context.getResources().getString(resourceId);
				displayToast(context, message, Toast.LENGTH_SHORT);
			} catch (Exception e) {
				e.printStackTrace();
				displayToast(context, "error", Toast.LENGTH_SHORT);
			}
		}
	}

	public static void showResourceToastWithDuration(Context context, int resourceId, int duration) {
		if (resourceId != 0) {
			try {
				String message = context.getResources().getString(resourceId);
				displayToast(context, message, duration);
			} catch (Exception e) {
				displayToast(context, "error", duration);
			}
		}
	}

	public static void showToast(Context context, String msg) {
		displayToast(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showToastWithDuration(Context context, String msg, int duration) {
		displayToast(context, msg, duration);
	}

	private static void displayToast(Context context,
									 String msg,
									 int duration) {
		//获取LayoutInflater对象
		LayoutInflater inflater = LayoutInflater.from(context);
		// The first caller's context inflates the view and builds the Toast, and later calls reuse
		// both, changing only duration and text, so repeated calls share one Toast instead of
		// creating new ones.
		if (toast == null) {
			View toastRoot = inflater.inflate(R.layout.include_toast, null);
			toastText = (TextView) toastRoot.findViewById(R.id.toast_tv_content);
			toast = new Toast(context);
			toast.setView(toastRoot);
			//设置Toast显示时长
			toast.setDuration(duration);
		} else {
			toast.setDuration(duration);
		}
		toastText.setText(msg);
		toast.show();
	}

}
