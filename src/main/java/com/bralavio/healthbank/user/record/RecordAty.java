/*
 * Shows a fixed menu of six health-record categories, each with a label and icon, and opens a
 * detail screen for the tapped one. initData fills listItem with DataObj entries, and initViews
 * binds them through a SimpleAdp. setListeners wires the top-bar add button to RecordAddAty, and
 * wires item taps to RecordDesAty with the category label passed as the "title" extra.
 */
package com.bralavio.healthbank.user.record;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.ver2.BaseAty2;
import com.bralavio.healthbank.common.custom.TopBarView;
import com.bralavio.healthbank.common.widget.SimpleAdp;
import com.bralavio.healthbank.common.widget.ViewHolder;

import java.util.ArrayList;

public class RecordAty extends BaseAty2 {
	private TopBarView topbar;
	private ListView lvi;
	private ArrayList<DataObj> listItem;

	@Override
	public void initData() {
		listItem = new ArrayList<DataObj>();
		// The order of these entries is the list position that onItemClick switches on, so
		// reordering entries means reordering its cases too.
		listItem.add(new DataObj("病史", R.drawable.health_bingshi));
		listItem.add(new DataObj("家族史", R.drawable.health_jiazu));
		listItem.add(new DataObj("遗传史", R.drawable.health_yichuan));
		listItem.add(new DataObj("用药史", R.drawable.health_yongyao));
		listItem.add(new DataObj("病历报告", R.drawable.health_bingli));
		listItem.add(new DataObj("化验报告", R.drawable.health_huayan));
	}

	@Override
	public void initViews() {
		lvi = (ListView) findViewById(R.id.record_lvi);
		topbar = (TopBarView) findViewById(R.id.appointlist_topbar);
		initAdp();
	}
	
	/**
	 * 初始化适配器
	 */
	private void initAdp(){
		lvi.setAdapter(new SimpleAdp<DataObj>(this, listItem) {

			@Override
			public void findViews(View convertView, ViewHolder holder) {
				// findViews stores the row's icon and text views in the holder, and freshViews
				// fills them from a DataObj, using intVal as the drawable and strVal as the text.
				holder.icon1=(ImageView) convertView.findViewById(R.id.gl_item_img_txt_arrow_imgvi);
				holder.txt1=(TextView) convertView.findViewById(R.id.gl_item_img_txt_arrow_txt);
			}

			@Override
			public void freshViews(ViewHolder holder, DataObj bean) {
				holder.icon1.setImageResource(bean.intVal);
				holder.txt1.setText(bean.strVal);
			}
			@Override
			public int getLayoutId() {
				return R.layout.gl_item_img_txt_arrow;
			}
		});
	}

	public int getLayoutId() {
		return R.layout.record;
	}

	@Override
	public void setListeners() {
		// The extra top-bar button shows the add icon and opens RecordAddAty to add a new record.
		topbar.setExtraListener(getResources().getDrawable(R.drawable.icon_appoint_add),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(RecordAty.this,
								RecordAddAty.class);
						RecordAty.this.startActivity(intent);
					}
				});

		lvi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = null;
				// Positions 0 to 5 each open RecordDesAty with the label at that list index as the
				// title; for example, position 2 sends the third label. Any other position leaves
				// i null, so nothing starts.
				switch (position) {
				case 0:// 病史
					i = new Intent(RecordAty.this, RecordDesAty.class);
					i.putExtra("title", "病史");
					break;
				case 1:// 家族史
					i = new Intent(RecordAty.this, RecordDesAty.class);
					i.putExtra("title", "家族史");
					break;
				case 2:// 遗传史
					i = new Intent(RecordAty.this, RecordDesAty.class);
					i.putExtra("title", "遗传史");
					break;
				case 3:// 用药史
					i = new Intent(RecordAty.this, RecordDesAty.class);
					i.putExtra("title", "用药史");
					break;
				case 4:// 病历报告
					i = new Intent(RecordAty.this, RecordDesAty.class);
					i.putExtra("title", "病历报告");
					break;
				case 5:// 化验报告
					i = new Intent(RecordAty.this, RecordDesAty.class);
					i.putExtra("title", "化验报告");
					break;
				default:
					break;
				}
				if (i != null) {
					RecordAty.this.startActivity(i);
				}
			}
			
		});
	}
	
	/**
	 * Immutable pair of a row's display label and its drawable resource id.
	 */
	private class DataObj {
		public final String strVal;
		public final int intVal;
		public DataObj(String strVal, int intVal ) {
			this.strVal = strVal;
			this.intVal = intVal;
		}
	}
}
