/*
 * Binds RDoctorBean entries to doctor rows showing a head image, name, section and post. A Hodler
 * kept in each row's tag caches the four views, so recycled rows skip findViewById and only
 * setText runs.
 */
package com.bralavio.healthbank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.consult.RDoctorBean;

import java.util.List;

public class DoctorAdapter extends BaseAdapter {

	private Context mContext;
	private List<RDoctorBean> item;
	private LayoutInflater inflater;

	public DoctorAdapter(Context context, List<RDoctorBean> mItem) {
		this.mContext = context;
		this.item = mItem;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Swaps in the new list reference and redraws; the old list is no longer read.
	 */
	public void upData(List<RDoctorBean> mItem) {
		this.item = mItem;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return item.size();
	}

	@Override
	public Object getItem(int position) {
		return item.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Hodler mHodler = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.doctor_item, null);
			mHodler = new Hodler(convertView);
			mHodler.findView();
			convertView.setTag(mHodler);
		} else {
			mHodler = (Hodler) convertView.getTag();
		}
		// head is used as a drawable resource id and passed to setImageResource, not treated as
		// image data.
		int head = item.get(position).getHead();
		String name = item.get(position).getName();
		String section = item.get(position).getSection();
		String post = item.get(position).getPost();

		mHodler.setText(head, name, section, post);
		return convertView;
	}

	/**
	 * Holds the views of one row; findView must run before setText, as getView does for every new
	 * row.
	 */
	class Hodler {
		private View v;
		private TextView t_name, t_section, t_post;
		private ImageView ig_iv;

		public Hodler(View mV) {
			this.v = mV;
		}

		public void findView() {
			t_name = (TextView) v.findViewById(R.id.tv_name);
			t_section = (TextView) v.findViewById(R.id.tv_section);
			t_post = (TextView) v.findViewById(R.id.tv_post);
			ig_iv = (ImageView) v.findViewById(R.id.iv_head);

		}

		public void setText(int head, String name, String section, String post) {
			ig_iv.setImageResource(head);
			t_name.setText(name);
			t_section.setText(section);
			t_post.setText(post);
		}
	}
}
