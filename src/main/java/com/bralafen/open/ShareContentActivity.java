/*
 * Share editing screen. onCreate reads a ShareInfo from the "info" extra, binds the views, sets
 * the title and a right-hand send button, and fills the text box and the image from it. The left
 * button closes the screen. The send button passes the share's link and image URL to ShareManager,
 * with a SendShareCallback bound to this activity.
 */
package com.bralafen.open;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bralafen.ActionBarActivity;
import com.bralafen.R;
import com.bralafen.entity.ShareInfo;
import com.bralafen.utils.ImageLoaderHelper;

/**
 * 分享内容
 * 
 */
public class ShareContentActivity extends ActionBarActivity {
	
	/**
	 * 分享内容
	 */
	@ViewInject(R.id.et_share_content)
	private EditText shareContentEdit;
	
	/**
	 * 图片
	 */
	@ViewInject(R.id.iv_share_img)
	private ImageView shareImageView;
	
	/**
	 * 分享信息
	 */
	private ShareInfo shareInfo;
	
	@OnClick(R.id.ll_left)
	public void back(View view) {
		finish();
	}
	
	@OnClick(R.id.ll_right_text_btn)
	public void send(View view) {
		// shareInfo must be non-null here; it is set in onCreate before any click can happen.
		ShareManager.getInstance().share(this, shareInfo.getLink(), shareInfo.getImgUrl(), new SendShareCallback(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_content);
		// If the "info" extra is missing, shareInfo is null and initShareContent then throws on
		// getContent.
		shareInfo = (ShareInfo) getIntent().getSerializableExtra("info");
		initShareContent();
	}
	
	/**
	 * 初始化分享内容
	 */
	private void initShareContent() {
		// Injection has to come after setContentView, because the views are looked up in the
		// inflated layout.
		ViewUtils.inject(this);
		setTitle("分享");
		resetLeft();
		setRightVisibility(View.VISIBLE);
		setRightTextVisibility(View.VISIBLE);
		setRightText("发送");
		shareContentEdit.setText(shareInfo.getContent());
		// The image is loaded from the share's image URL, the same URL that send passes on.
		ImageLoaderHelper.getInstance(this).displayImage(shareInfo.getImgUrl(), shareImageView);
	}
}
