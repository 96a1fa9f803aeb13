package com.bralavio.healthbank.consult;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.tools.image.SimpleImageLoader;

import java.util.List;

/**
 * 我的医生列表
 * 
 */
public class MyDoctorAdp extends BaseAdapter {

	private Context context;
	private List<Beans.DoctorBean> listBean;
	private ViewHolder holder;

	public MyDoctorAdp(Context context, List<Beans.DoctorBean> listBdean) {
		this.context = context;
		this.listBean = listBdean;
	}

	@Override
	public int getCount() {
		return listBean.size();
	}

	@Override
	public Object getItem(int position) {
		return listBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void addUnread(String doctorId) {
		for (Beans.DoctorBean bean : listBean) {
			if (bean.getMid().equals(doctorId)) {
				int n = bean.getCou();
				n += 1;
				bean.setCou(n);
				notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_mydoctorlist, null);
			holder = new ViewHolder();
			holder.setImgViHead((ImageView) convertView
					.findViewById(R.id.item_mydoctorlist_imgvi_head_icon));
			holder.setTxtName((TextView) convertView
					.findViewById(R.id.item_mydoctorlist_txt_name));
			holder.setTxtUnreadMsg((TextView) convertView
					.findViewById(R.id.item_mydoctorlist_imgvi_unread));
			holder.setTxtIntroduce((TextView) convertView
					.findViewById(R.id.item_mydoctorlist_txt_introduce));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setBean(listBean.get(position));
		return convertView;
	}

	private class ViewHolder {
		private ImageView imgViHead;
		private TextView txtName;
		private TextView txtUnreadMsg;
		private TextView txtIntroduce;
		private Beans.DoctorBean bean;
		private ClickListener listener = new ClickListener();

		public void setBean(Beans.DoctorBean bean) {
			this.bean = bean;
			if (!TextUtils.isEmpty(bean.getTpath())) {
				SimpleImageLoader.getInstance().displayImage(bean.getTpath(),
						imgViHead);
			}
			txtName.setText(bean.getUname());
			txtIntroduce.setText(bean.getMark());
			if (bean.getCou() == 0) {
				txtUnreadMsg.setVisibility(View.INVISIBLE);
			} else {
				txtUnreadMsg.setVisibility(View.VISIBLE);
				txtUnreadMsg.setText(String.valueOf(bean.getCou()));
			}
			imgViHead.setOnClickListener(listener);
		}

		public void setImgViHead(ImageView imgViHead) {
			this.imgViHead = imgViHead;
		}

		public void setTxtName(TextView txtName) {
			this.txtName = txtName;
		}

		public void setTxtUnreadMsg(TextView txtUnreadMsg) {
			this.txtUnreadMsg = txtUnreadMsg;
		}

		public void setTxtIntroduce(TextView txtIntroduce) {
			this.txtIntroduce = txtIntroduce;
		}

		private class ClickListener implements View.OnClickListener {

			@Override
			public void onClick(View v) {
				String docId = bean.getMid();
				Intent intent = new Intent(context, DoctorInfoAty.class);
				intent.putExtra("doctor_id", docId);
				context.startActivity(intent);
			}

		}
	}
}
