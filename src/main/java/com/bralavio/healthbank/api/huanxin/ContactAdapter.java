/*
 * Shows chat contacts with avatar and name and filters them by a substring. The caller's list
 * holds what is displayed, while copyUserList keeps every contact, and match always searches that
 * full copy. When the caller refills its list and calls notifyDataSetChanged, that list becomes
 * the new full copy and the current filter text is applied again. The filter writes its hits into
 * the caller's list without touching the copy.
 */
package com.bralavio.healthbank.api.huanxin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.consult.DoctorInfoAty;
import com.bralavio.healthbank.tools.image.SimpleImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表：显示头像和昵称，点头像看资料，按用户名或昵称过滤
 */
public class ContactAdapter extends ArrayAdapter<User> {
	private int res;
	// 调用者持有的列表，过滤结果写回这里，getItem读的就是显示的行
	private List<User> userList;
	// 过滤前的全部联系人
	private List<User> copyUserList = new ArrayList<User>();
	/**
	 * True only while publishResults notifies, so the filtered rows are not taken as the new full
	 * list.
	 */
	private boolean notifyByFilter;
	// 当前的过滤文字，列表重新装入后仍按它过滤
	private String constraint = "";
	private Filter filter;

	public ContactAdapter(Context context, int resource, List<User> objects) {
		super(context, resource, objects);
		this.res = resource;
		this.userList = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(res, parent, false);
		}
		final User user = getItem(position);
		ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
		// The image loader is called only when the avatar address is non-empty.
		if (!TextUtils.isEmpty(user.getAvatar())) {
			SimpleImageLoader.getInstance().displayImage(user.getAvatar(), avatar);
		}
		avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), DoctorInfoAty.class);
				intent.putExtra("doctor_id", user.getUsername());
				getContext().startActivity(intent);
			}
		});
		((TextView) convertView.findViewById(R.id.name))
				.setText(TextUtils.isEmpty(user.getNick()) ? user.getUsername() : user.getNick());
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		if (!notifyByFilter) {
			// When called from outside, the caller's list must hold every contact, because it
			// becomes the master copy. With the filter text "zh" and the contacts zhang and li,
			// the list ends up holding only zhang.
			synchronized (copyUserList) {
				copyUserList.clear();
				copyUserList.addAll(userList);
				userList.clear();
				userList.addAll(match(constraint));
			}
		}
		super.notifyDataSetChanged();
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence prefix) {
					// Filter runs this on a worker thread, hence the lock inside match. A null
					// prefix becomes empty text, which every name contains, so all contacts pass.
					List<User> found = match(prefix == null ? "" : prefix.toString());
					FilterResults results = new FilterResults();
					results.values = found;
					results.count = found.size();
					return results;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence prefix, FilterResults results) {
					constraint = prefix == null ? "" : prefix.toString();
					userList.clear();
					userList.addAll((List<User>) results.values);
					notifyByFilter = true;
					notifyDataSetChanged();
					notifyByFilter = false;
				}
			};
		}
		return filter;
	}

	// 用户名或昵称含有key的联系人
	private List<User> match(String key) {
		List<User> found = new ArrayList<User>();
		synchronized (copyUserList) {
			for (User user : copyUserList) {
				// A case-sensitive substring test on the user name, then on the nickname when
				// there is one.
				if (user.getUsername().contains(key) || (user.getNick() != null && user.getNick().contains(key))) {
					found.add(user);
				}
			}
		}
		return found;
	}
}
