/*
 * Shows the current user's appointments as a paged list and lets the user add, change or cancel
 * them. The PageListAty base sends the request built by initRequestParams, and
 * parseJsonToListItems appends each page to listBean, the list behind the SimpleAdp adapter.
 * Tapping a row, or choosing change in the long-press popup, opens AppointModifyAty with the row's
 * rid. The top bar button opens AppointDocAty. When either screen returns this class's RESULT_OK,
 * reset clears the list and reloads page one. Cancelling from the popup sends a cancel request
 * and, on success, removes the row locally.
 */
package com.bralavio.healthbank.user.appoint;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.PageListAty;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.common.custom.TopBarView;
import com.bralavio.healthbank.common.widget.PageListBean;
import com.bralavio.healthbank.common.widget.SimpleAdp;
import com.bralavio.healthbank.common.widget.ViewHolder;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;
import com.bralavio.healthbank.user.utils.SharedUtils;

import java.util.ArrayList;

public class AppointListAty extends PageListAty {
	private TopBarView topbar;
	/**
	 * Request codes go to startActivityForResult and are checked in onActivityResult. RESULT_OK
	 * here is 1 and RESULT_CANCEL is -1, unlike Activity.RESULT_OK (-1), so a screen reporting
	 * back must use these constants for the list to reload.
	 */
	public static final int REQUEST_ADD = 1;
	public static final int REQUEST_MODIFY = 2;
	public static final int RESULT_OK = 1;
	public static final int RESULT_CANCEL = -1;
	/**
	 * Backing list shared by the adapter, the page parser and the cancel callback; pages are
	 * appended to it and reset empties it.
	 */
	private ArrayList<Bean> listBean = new ArrayList<Bean>();

	@Override
	public void initViews() {
		super.initViews();
		topbar = (TopBarView) this.findViewById(R.id.appointlist_topbar);
		// Loads the first page as soon as the views exist; topbar is assigned first because
		// setListeners uses it.
		reset();
	}

	@Override
	public void setListeners() {
		super.setListeners();
		this.getRefreshListView().getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A negative id means the row has no item in the adapter, so it is ignored;
				// otherwise the id is used as the adapter index.
				if (id >= 0) {
					int rid = (int) id;
					Bean bean = (Bean) AppointListAty.this.getListAdapter().getItem(rid);
					Intent intent = new Intent(AppointListAty.this, AppointModifyAty.class);
					intent.putExtra("appoint_id", bean.getRid());
					startActivityForResult(intent, REQUEST_MODIFY);
				}
			}
		});
		// A long press offers change or cancel for the row.
		this.getRefreshListView().getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (id >= 0) {
					showPopwind(AppointListAty.this, view, (Bean) AppointListAty.this.getListAdapter().getItem((int) id));
				}
				// Returns true only for real rows, which consumes the long press so no item click
				// follows it.
				return id >= 0;
			}
		});
		topbar.setExtraListener(this.getResources().getDrawable(R.drawable.icon_appoint_add), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AppointListAty.this, AppointDocAty.class);
				startActivityForResult(intent, REQUEST_ADD);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Either child screen triggers a full reload only when it reports this class's RESULT_OK;
		// any other result leaves the list as it is.
		switch (requestCode) {
		case REQUEST_ADD:
			if (resultCode == RESULT_OK) {
				reset();
			}
			break;
		case REQUEST_MODIFY:
			if (resultCode == RESULT_OK) {
				reset();
			}
			break;
		}
	}

	/**
	 * The page controller is reset before the list is cleared and the first page requested, so the
	 * reply is appended to an empty list as page one.
	 */
	private void reset() {
		this.getPageController().reset();
		listBean.clear();
		requestFirstPageData();
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public int getLayoutId() {
		return R.layout.appointlist;
	}

	@Override
	public String initRequestParams() {
		// Request string is a fixed prefix followed by the current user's id from SharedUtils.
		return "fab~?~10~" + SharedUtils.getUserId(this);
	}

	@Override
	public BaseAdapter initAdapter() {
		return new SimpleAdp<AppointListAty.Bean>(this, listBean) {

			@Override
			public void findViews(View convertView, ViewHolder holder) {
				holder.txt1 = (TextView) convertView.findViewById(R.id.item_appointlist_txt_order);
				holder.txt2 = (TextView) convertView.findViewById(R.id.item_appointlist_txt_doc);
				holder.txt3 = (TextView) convertView.findViewById(R.id.item_appointlist_txt_helper);
				holder.txt4 = (TextView) convertView.findViewById(R.id.item_appointlist_txt_status);
				holder.txt5 = (TextView) convertView.findViewById(R.id.item_appointlist_txt_date);
				holder.txt6 = (TextView) convertView.findViewById(R.id.item_appointlist_txt_time);
			}

			@Override
			public void freshViews(ViewHolder holder, Bean itemData) {
				holder.txt2.setText(itemData.getRdocname());
				holder.txt3.setText(itemData.getRhelpname());
				holder.txt4.setText(itemData.getRsta());
				holder.txt5.setText(itemData.getRdate());
				holder.txt6.setText(itemData.getRrtime());
			}

			@Override
			public int getLayoutId() {
				return R.layout.item_appointlist;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The row number is set here because freshViews receives no position; after a
				// cancel removes a row, the rows below it are renumbered when redrawn.
				convertView = super.getView(position, convertView, parent);
				// row number, 1-based
				holder.txt1.setText(String.valueOf(position + 1));
				return convertView;
			}
		};
	}

	@Override
	public int parseJsonToListItems(String json) {
		// Each page's items are appended to listBean. The total page count is returned whether or
		// not the server reported success; a failure only shows a toast.
		PageListBean<Bean> pageListBean = JSON.parseObject(json, new TypeReference<PageListBean<Bean>>() {
		}.getType());

		if (pageListBean.isResult()) {
			listBean.addAll(pageListBean.getPage());
		} else {
			this.toast("服务器发生错误!");
		}
		return pageListBean.getTotalPage();
	}

	/**
	 * 修改/取消预约
	 * 
	 * @param context
	 * @param parent
	 * @param bean
	 */
	private void showPopwind(Context context, View parent, Bean bean) {
		View view = LayoutInflater.from(this).inflate(R.layout.win_doclist, null);
		PopupWindow popwin = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView txtChange = (TextView) view.findViewById(R.id.win_doclist_txt_change);
		TextView txtCancel = (TextView) view.findViewById(R.id.win_doclist_txt_cancel);
		View.OnClickListener txtListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.win_doclist_txt_change) {
					popwin.dismiss();
					Intent intent = new Intent(AppointListAty.this, AppointModifyAty.class);
					intent.putExtra("appoint_id", bean.getRid());
					startActivityForResult(intent, REQUEST_MODIFY);
				} else {
					popwin.dismiss();
					sendRequest("cancel~" + bean.getRid(), true, "正在取消预约....", new DefReturnCallback(AppointListAty.this) {

						@Override
						public void onSuccess(String json) {
							LoadingDialog.cancelDialog();
							JSONObject obj = JSONObject.parseObject(json);
							boolean result = obj.getBooleanValue("result");
							if (result) {
								AppointListAty.this.toast(obj.getString("data"));
								// Removes this exact Bean instance (Bean does not override equals)
								// and redraws, so the list changes without a reload from the
								// server.
								listBean.remove(bean);
								AppointListAty.this.getListAdapter().notifyDataSetChanged();
							} else {
								AppointListAty.this.toast(obj.getString("data"));
							}
						}
					});
				}
			}
		};
		txtChange.setOnClickListener(txtListener);
		txtCancel.setOnClickListener(txtListener);
		popwin.setFocusable(true);
		// With a background drawable set and outside touch enabled, touching outside the popup
		// dismisses it.
		popwin.setBackgroundDrawable(new BitmapDrawable());
		popwin.setOutsideTouchable(true);
		int[] arr = new int[2];
		parent.getLocationOnScreen(arr);
		// Placed from the row's on-screen coordinates, left of the row's horizontal midpoint and
		// above its top edge.
		popwin.showAtLocation(parent, Gravity.NO_GRAVITY, arr[0] + parent.getWidth() / 2 - 100, arr[1] - 80);
	}

	/**
	 * Row data that fastjson fills from each page item; the rdate, rsta and rrtime getters turn
	 * raw values into display text.
	 */
	static class Bean {
		private String addname;
		private String odate;
		private String rdate;
		private String rreg;
		private int rsta;
		private String rn;
		private String rdoc;
		private String rhelp;
		private int rrtime;
		private String rdocname;
		private String rhelpname;
		private String rid;

		public String getRdate() {
			// Keeps at most the first 10 characters, so a 19-character value becomes its first 10.
			// rdate must not be null here.
			return rdate.length() <= 10 ? rdate : rdate.substring(0, 10);
		}

		public void setRdate(String rdate) {
			this.rdate = rdate;
		}

		public String getRreg() {
			return rreg;
		}

		public void setRreg(String rreg) {
			this.rreg = rreg;
		}

		public String getRsta() {
			String sta;
			// Codes 1 to 4 each get their own label. Any other value, including 0 when the field
			// is absent from the JSON, gets the default label.
			switch (rsta) {
			case 1:
				sta = "客户预约";
				break;
			case 2:
				sta = "医生确定预约";
				break;
			case 3:
				sta = "客户已来";
				break;
			case 4:
				sta = "会见结束";
				break;
			default:
				sta = "作废";
				break;
			}
			return sta;
		}

		public void setRsta(int rsta) {
			this.rsta = rsta;
		}

		public String getRn() {
			return rn;
		}

		public void setRn(String rn) {
			this.rn = rn;
		}

		public String getRdoc() {
			return rdoc;
		}

		public void setRdoc(String rdoc) {
			this.rdoc = rdoc;
		}

		public String getRdocname() {
			return rdocname;
		}

		public void setRdocname(String rdocname) {
			this.rdocname = rdocname;
		}

		public String getRid() {
			return rid;
		}

		public void setRid(String rid) {
			this.rid = rid;
		}

		public String getOdate() {
			return odate;
		}

		public void setOdate(String odate) {
			this.odate = odate;
		}

		public String getRhelp() {
			return rhelp;
		}

		public void setRhelp(String rhelp) {
			this.rhelp = rhelp;
		}

		public String getAddname() {
			return addname;
		}

		public void setAddname(String addname) {
			this.addname = addname;
		}

		public String getRrtime() {
			String time = null;
			// Slot codes 1 to 4 map to time ranges; any other code returns null.
			switch (rrtime) {
			case 1:
				time = "8:00-10:00";
				break;
			case 2:
				time = "10:00-12:00";
				break;
			case 3:
				time = "13:30-15:30";
				break;
			case 4:
				time = "15:30-17:30";
				break;
			}
			return time;
		}

		public void setRrtime(int rrtime) {
			this.rrtime = rrtime;
		}

		public String getRhelpname() {
			return rhelpname;
		}

		public void setRhelpname(String rhelpname) {
			this.rhelpname = rhelpname;
		}

	}

}
