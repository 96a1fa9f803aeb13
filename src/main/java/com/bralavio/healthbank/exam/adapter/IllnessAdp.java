/*
 * List adapter that draws one row per HealthOrIllnessBean, with a fixed title, the answer time and
 * the score. getView inflates item_illness once per recycled view and keeps its three TextViews in
 * a holder stored as the tag. Later calls only refill that holder from the list entry at the row's
 * position.
 */
package com.bralavio.healthbank.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.exam.model.bean.HealthOrIllnessBean;

import java.util.List;

public class IllnessAdp extends BaseAdapter {
	
	/**
	 * Held by reference, so changes to the list show up on the next redraw.
	 */
	private List<HealthOrIllnessBean> listMsg;
	
	private Context context;
	
	public IllnessAdp(List<HealthOrIllnessBean> listMsg, Context context) {
		super();
		this.listMsg = listMsg;
		this.context = context;
	}

	@Override
	public int getCount() {
		return listMsg.size();
	}

	@Override
	public Object getItem(int position) {
		return listMsg.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_illness, null);
			holder = new ViewHolder();

			holder.title = (TextView)convertView.findViewById(R.id.item_illness_txt_title);
			holder.time = (TextView)convertView.findViewById(R.id.item_illness_txt_time);
			holder.score = (TextView)convertView.findViewById(R.id.item_illness_txt_score);
			
			convertView.setTag(holder);			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.setData(listMsg.get(position));
		
		return convertView;
	}
	
	private class ViewHolder {
		
		private TextView title;
		private TextView time;
		private TextView score;
		
		public void setData(HealthOrIllnessBean msg) {
			// Every row gets the same title whatever the bean holds.
			title.setText("病前主诉");
			// Drops the last five characters of qdate, so a 21-character value shows its first 16;
			// a value shorter than five characters throws.
			time.setText("答题时间:" + msg.getQdate().substring(0, msg.getQdate().length()-5));
			score.setText(msg.getQscore());
		}
	}

}
