package com.bralafen.entity;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralafen.R;
import com.bralafen.view.ChatItemView;
import com.bralafen.widgets.CircularImageView;

/**
 * Base holder for one chat row, shared by the text and image kinds. initView must run first:
 * initBase looks up the shared avatars, time labels, state icons and progress views in the row's
 * root, and then the subclass inflates its own content view. setGravity then chooses the left or
 * right layout, styles the bubble, sets the send state indicators and adds the content view to the
 * content area. Because that addView happens on every setGravity call, removeAllViews has to run
 * before the holder is bound again, since Android refuses to add a view that already has a parent.
 */
public abstract class ChatViewHolder implements ChatItemView {

	/** 所有内容的基布局 */
	private View childView;

	/** 最根本的布局 */
	LinearLayout lltContainer;

	/** 内容区域 */
	LinearLayout lltContent;

	/** 左边显示时间的布局 */
	TextView txtLeftTime;

	/** 右边显示时间的布局 */
	TextView txtRightTime;

	/** 左边发送状态布局。显示正在上传，上传失败 */
	ImageView imgState;
	
	/** 右边发送状态布局。显示正在上传，上传失败 */
	ImageView imgStateR;

	/** 左边头像 */
	CircularImageView imgLeftHead;

	/** 右边头像 */
	CircularImageView imgRightHead;

	/**
	 * Progress views shown while a message is in the SENDING state; pbRight is used for side 0 and
	 * pbLeft for every other side.
	 */
	View pbLeft;
	View pbRight;

	/**
	 * Called once by initView; the view it returns becomes childView, which setGravity styles and
	 * attaches.
	 */
	public abstract View createChildView(LayoutInflater inflater);

	@Override
	public View getChildView() {
		return childView;
	}

	@Override
	public ImageView getImageView() {
		return null;
	}

	@Override
	public ImageView getReceiverAvatarView() {
		return imgLeftHead;
	}

	@Override
	public ImageView getSenderAvatarView() {
		return imgRightHead;
	}

	/**
	 * Side 0 returns the right-hand icon imgStateR and side 1 returns the left-hand imgState,
	 * matching the icons that setGravity toggles for each side; any other side gives null.
	 */
	@Override
	public ImageView getStateView(int side) {
		ImageView imageView = null;
		switch (side) {
		case 0:
			imageView = imgStateR;
			break;
		case 1:
			imageView = imgState;
			break;
		default:
			break;
		}
		return imageView;
	}

	@Override
	public TextView getTextView() {
		return null;
	}

	/**
	 * Unlike getStateView, side 0 gives the left time label and side 1 the right one; any other
	 * side gives null.
	 */
	@Override
	public TextView getTimeView(int side) {
		TextView txtSendTime = null;
		switch (side) {
		case 0:
			txtSendTime = txtLeftTime;
			break;
		case 1:
			txtSendTime = txtRightTime;
			break;
		default:
			break;
		}
		return txtSendTime;
	}

	@Override
	public void initView(LayoutInflater inflater, View root) {
		initBase(root);
		// Subclasses may use the base views only after initBase, so this order must stay.
		childView = createChildView(inflater);
	}

	/**
	 * Clears the content area so that setGravity can add childView again when the row is reused.
	 */
	@Override
	public void removeAllViews() {
		lltContent.removeAllViews();
	}

	/**
	 * 设置聊天内容显示在 左边还是右边
	 */
	@Override
	public void setGravity(int side, int state) {
		// Side 0 is the left layout; any other value, not only 1, takes the right-hand branch.
		if (side == 0) {
			childView.setBackgroundResource(R.drawable.chat_item_left);
			lltContainer.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			imgLeftHead.setVisibility(View.VISIBLE);
			txtLeftTime.setVisibility(View.VISIBLE);
			imgRightHead.setVisibility(View.INVISIBLE);
			txtRightTime.setVisibility(View.INVISIBLE);
			// Only states 0 to 3 are handled; the envelope states (4 and 5) and unknown codes
			// change neither the spinner nor the icon, so they keep whatever visibility the
			// previous binding left.
			switch (state) {
			case ChatEntity.SENDING:
				pbRight.setVisibility(View.VISIBLE);
				imgStateR.setVisibility(View.GONE);
				break;
			case ChatEntity.SEND_OR_DOWNLOAD_SUCCEED:
				pbRight.setVisibility(View.GONE);
				imgStateR.setVisibility(View.GONE);
				break;
			case ChatEntity.SEND_FAILED:
			case ChatEntity.DOWNLOAD_FAILED:
				pbRight.setVisibility(View.GONE);
				imgStateR.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		} else {
			childView.setBackgroundResource(R.drawable.chat_item_right);
			lltContainer.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			imgLeftHead.setVisibility(View.INVISIBLE);
			txtLeftTime.setVisibility(View.INVISIBLE);
			imgRightHead.setVisibility(View.VISIBLE);
			txtRightTime.setVisibility(View.VISIBLE);
			switch (state) {
			case ChatEntity.SENDING:
				pbLeft.setVisibility(View.VISIBLE);
				imgState.setVisibility(View.GONE);
				break;
			case ChatEntity.SEND_OR_DOWNLOAD_SUCCEED:
				pbLeft.setVisibility(View.GONE);
				imgState.setVisibility(View.GONE);
				break;
			case ChatEntity.SEND_FAILED:
			case ChatEntity.DOWNLOAD_FAILED:
				pbLeft.setVisibility(View.GONE);
				imgState.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
		// Adds childView on every call, so this fails if childView is still attached from an
		// earlier call without removeAllViews.
		lltContent.addView(childView);
	}

	/**
	 * Every id must exist in the root layout and have the cast type, otherwise the cast fails or a
	 * null field breaks setGravity later.
	 */
	private void initBase(View root) {
		imgLeftHead = (CircularImageView) root.findViewById(R.id.img_head_left);
		imgRightHead = (CircularImageView) root.findViewById(R.id.img_head_right);
		txtLeftTime = (TextView) root.findViewById(R.id.txt_time_left);
		txtRightTime = (TextView) root.findViewById(R.id.txt_time_right);
		imgState = (ImageView) root.findViewById(R.id.img_state); // left send状态显示
		imgStateR = (ImageView) root.findViewById(R.id.img_state_r); // right send状态显示
		pbLeft = root.findViewById(R.id.pb_left);
		pbRight = root.findViewById(R.id.pb_right);
		lltContainer = (LinearLayout) root.findViewById(R.id.layout_container);
		lltContent = (LinearLayout) root.findViewById(R.id.layout_content);
	}
}
