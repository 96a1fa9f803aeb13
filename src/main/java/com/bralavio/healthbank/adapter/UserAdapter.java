/*
 * Binds TabUserBean entries (icon resource id and title) to user-centre rows. The row titled
 * "我的咨询历史" also shows the chat SDK's total unread message count as a badge. Recycled rows are
 * wiped by resetViewHolder before rebinding, so a badge or text from an earlier position does not
 * carry over.
 */
package com.bralavio.healthbank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.bralavio.healthbank.Bean.TabUserBean;
import com.bralavio.healthbank.R;

import java.util.List;

/**
 * 用户中心listViewadapter
 *
 */
public class UserAdapter extends BaseAdapter {

	private Context mContext;
	private List<TabUserBean> mItem;
	private LayoutInflater mInflater;

	public UserAdapter(Context context, List<TabUserBean> item) {
		this.mContext = context;
		this.mItem = item;
		this.mInflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {

		return mItem.size();
	}

	@Override
	public Object getItem(int position) {

		return mItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Hodler mHodler = null;
		if (convertView == null) {
			mHodler = new Hodler();
			convertView = mInflater.inflate(R.layout.item_user, null);
			mHodler.item_user_imgvi = (ImageView) convertView.findViewById(R.id.item_user_imgvi);
			mHodler.unread_msg_number = (TextView) convertView.findViewById(R.id.unread_msg_number);
	
			mHodler.item_user_txt = (TextView) convertView.findViewById(R.id.item_user_txt);
			convertView.setTag(mHodler);
		} else { 
			mHodler = (Hodler) convertView.getTag();
			// Runs only for recycled rows, clearing the image and text and hiding the badge before
			// the new item is bound.
			resetViewHolder(mHodler);
		}
		TabUserBean bean = mItem.get(position);
		mHodler.item_user_imgvi.setImageResource(bean.imgId);
		mHodler.item_user_txt.setText(bean.title);
		// Only this title's row gets a badge; on other recycled rows it stays hidden from the
		// reset.
		if (bean.title.equals("我的咨询历史")) {
			// 未读消息
			int unreadMsgCountTotal = EMChatManager.getInstance()
					.getUnreadMsgsCount();
			if (unreadMsgCountTotal != 0) {
				mHodler.unread_msg_number.setVisibility(View.VISIBLE);
				// Appending "" turns the count into a String; setText(int) would treat the number
				// as a resource id.
				mHodler.unread_msg_number.setText(unreadMsgCountTotal + "");
			} else {
				mHodler.unread_msg_number.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	// 复用的holder先清空旧内容，避免显示错乱
	protected void resetViewHolder(Hodler p_ViewHolder) {
		p_ViewHolder.item_user_imgvi.setImageDrawable(null);
		p_ViewHolder.item_user_txt.setText(null);
		p_ViewHolder.unread_msg_number.setText(null);
		p_ViewHolder.unread_msg_number.setVisibility(View.GONE);
	}


	class Hodler {
		ImageView item_user_imgvi;
		TextView unread_msg_number;
		TextView item_user_txt;
	}

}
