/*
 * Feeds a chat list from ChatEntity messages using two row types: image messages get an image
 * holder, all others a text holder. getView points the shared viewHolder field at the current
 * row's holder before bindItem and bindClickListeners use it, so those two must run only right
 * after it. A message's own position value picks its side and avatar. Clicks go to
 * ChatItemClickListener, and text taps become double-clicks through a one-second timer kept in the
 * adapter.
 */
package com.bralafen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.bralafen.R;
import com.bralafen.entity.ChatEntity;
import com.bralafen.entity.ChatImageViewHolder;
import com.bralafen.entity.ChatTextViewHolder;
import com.bralafen.service2.UserSessionApi;
import com.bralafen.service2.impl.DefaultUserStore;
import com.bralafen.utils.DateUtils;
import com.bralafen.view.ChatItemView;

import java.util.List;

@SuppressLint({"InflateParams", "ViewHolder"})
public class ChatListAdapter extends BaseAdapter {

	/** 文本消息 **/
	private static final int TYPE_TEXT = 0;
	/** 图像消息 **/
	private static final int TYPE_IMAGE = 1;
	
	private List<ChatEntity> items;
    // Shared scratch field, not per-row state: getView points it at the holder of the row being
    // bound.
    private ChatItemView viewHolder;
    private UserSessionApi userProvider;
    private View emptyView;

	public ChatListAdapter(List<ChatEntity> items, ChatItemClickListener listener, View emptyView) {

		this.items = items;
		this.listener = listener;
        userProvider = new DefaultUserStore();
        this.emptyView = emptyView;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
        ChatEntity entity = (ChatEntity) getItem(position);
        // Because of this default, every message type other than the image type is drawn as a text
        // row, whether or not it is listed below.
        int type = TYPE_TEXT;

        switch (entity.getType()) {
            case ChatEntity.MESSAGE_IMAGE:
                type = TYPE_IMAGE;
                break;
            case ChatEntity.MESSAGE_TEXT:
            case 4:
            case 5:
            case 10:
                type = TYPE_TEXT;
                break;
        }

        return type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ChatEntity item = (ChatEntity) getItem(position);
        if (convertView == null) {
            // Inflated with a null parent, so the root's layout params from XML are not applied; a
            // holder is built only for fresh views and kept in the tag for reuse.
            convertView = inflater.inflate(R.layout.item_chat_base, null);
            initHolder(inflater, convertView, position);
            convertView.setTag(viewHolder);
        } else {
            // The list recycles views by the type getItemViewType reports, so the tagged holder
            // matches this row's type.
            viewHolder = (ChatItemView) convertView.getTag();
        }

        viewHolder.removeAllViews();

        bindItem(parent.getContext(), getItemViewType(position), item);
        bindClickListeners(item.getPosition(), position);

        return convertView;
	}

    private void initHolder(LayoutInflater inflater, View view, int position) {
        switch (getItemViewType(position)) {
            case TYPE_TEXT:
                viewHolder = new ChatTextViewHolder();
                break;
            case TYPE_IMAGE:
                viewHolder = new ChatImageViewHolder();
                break;
        }

        viewHolder.initView(inflater, view);
    }

    private void bindItem(Context context, int viewType, ChatEntity entity) {
        // Position 0 shows the app icon as the receiver avatar; any other value shows the current
        // user's avatar from the user store on the sender side, with a default head image as
        // placeholder and on error.
        if (entity.getPosition() == 0) {
            Glide.with(context).load(Integer.valueOf(R.drawable.ic_launcher))
                    .placeholder(R.drawable.icon_head_default)
                    .error(R.drawable.icon_head_default)
                    .into(viewHolder.getReceiverAvatarView());
        } else {
            viewHolder.getSenderAvatarView().setImageURI(Uri.parse(userProvider.getAvatar()));
            Glide.with(context).load(userProvider.getAvatar())
                    .placeholder(R.drawable.icon_head_default)
                    .error(R.drawable.icon_head_default)
                    .into(viewHolder.getSenderAvatarView());
        }
        // Formatted with the MM-dd HH:mm pattern, so the year is not shown.
        viewHolder.getTimeView(entity.getPosition()).setText(DateUtils.format(entity.getTimeline(), "MM-dd HH:mm"));

        switch (viewType) {
            case TYPE_TEXT:
                // Content is parsed as HTML, so markup in a text message is rendered rather than
                // shown literally.
                viewHolder.getTextView().setText(Html.fromHtml(entity.getContent()));
                break;
            case TYPE_IMAGE:
                Glide.with(context).load(entity.getContent())
                        .error(R.drawable.image_default)
                        .into(viewHolder.getImageView());
                break;
        }

        viewHolder.setGravity(entity.getPosition(), entity.getSendState());
    }

    // side selects the state view for the message side; position is the adapter row passed to
    // callbacks.
    private void bindClickListeners(int side, final int position) {
        viewHolder.getStateView(side).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                listener.onClickBadge(position);
            }
        });

        viewHolder.getChildView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                switch (getItemViewType(position)) {
                    case TYPE_TEXT:
                        // 1 秒内再次点击同一条视为双击
                        if (selectedPosition == position && System.currentTimeMillis() - lastClickTime < 1000) {
                            // Zeroing the time stops a third quick tap from counting as another
                            // double-click.
                            lastClickTime = 0;
                            listener.onTextDoubleClick(position);
                            break;
                        }
                        // A first tap, or a tap on another row, only records row and time; taps on
                        // row 3 at 0 ms and 700 ms fire a double-click, taps at 0 and 1200 ms do
                        // not.
                        selectedPosition = position;
                        lastClickTime = System.currentTimeMillis();
                        break;
                    case TYPE_IMAGE:
                        listener.onClickImage(position);
                        break;
                }
            }
        });

        viewHolder.getChildView().setOnLongClickListener(new ChatLongClickListener(this, position));
    }
	
	@Override
	public int getViewTypeCount() {
		// getItemViewType only returns 0 or 1, which fits this count of two.
		return 2;
	}

	@Override
    public void notifyDataSetChanged() {
        // Every data change also toggles the empty view, shown when there are no items and gone
        // otherwise; emptyView must not be null.
        emptyView.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
        super.notifyDataSetChanged();
    }

	// Row of the last single text tap, -1 before any; paired with its time for the double-click
	// check.
	int selectedPosition = -1;
	long lastClickTime = 0;
	
	ChatItemClickListener listener;

    public interface ChatItemClickListener {

        void onClickImage(int position);

        void onClickBadge(int position);

        void onTextDoubleClick(int position);

        void onTextRetry(int position);

        void onItemLongClick(int position);
    }
}
