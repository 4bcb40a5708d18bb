/*
 * Image kind of chat row: createChildView inflates the image layout and keeps its ImageView, which
 * getImageView returns so that a picture can be loaded into it; the base class returns null there.
 */
package com.bralafen.entity;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bralafen.R;

@SuppressLint("InflateParams")
public class ChatImageViewHolder extends ChatViewHolder {

	View viewImage;
	ImageView imgPic;

	@Override
	public View createChildView(LayoutInflater inflater) {
		// Inflated without a parent; setGravity attaches it to the content area later.
		viewImage = inflater.inflate(R.layout.item_chat_type_image, null);
		imgPic = (ImageView) viewImage.findViewById(R.id.img_pic);
		return viewImage;
	}

	@Override
	public ImageView getImageView() {
		return imgPic;
	}
}
