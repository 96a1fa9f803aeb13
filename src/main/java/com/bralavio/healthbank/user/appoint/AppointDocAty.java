/*
 * Screen for booking or editing an appointment: the user picks a place, a doctor and an assistant
 * for that place, a date at least seven days ahead and one of four fixed time slots, then submits.
 * On creation, initRequest loads the places and then fetches the doctors and assistants of the
 * first one. Later place changes trigger the same two fetches, each served from a per-place
 * MapCache when possible. A null appointId means a new booking, otherwise an edit, and it sets the
 * move flag in the tilde-separated savebook request. A successful save sets RESULT_FIRST_USER and
 * finishes; otherwise the result stays RESULT_OK.
 */
package com.bralavio.healthbank.user.appoint;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.ver3.NetBaseAty3;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.common.widget.MapCache;
import com.bralavio.healthbank.common.widget.SimpleSpnAdp;
import com.bralavio.healthbank.common.widget.ver2.BaseBean2;
import com.bralavio.healthbank.tools.utils.DateUtil;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;
import com.bralavio.healthbank.user.utils.SharedUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 创建预约
 * <p>
 * 该界面在方法的的protected方法进行了细微的划分，方便进行子类继承。<br>
 */
public class AppointDocAty extends NetBaseAty3 {
	/**
	 * Fixed time slots; the id, not the label, is what goes into the booking request.
	 */
	private List<TimeMsg> listTime;
	/**
	 * Formats the picked date for display, and that displayed text is also what gets submitted.
	 */
	private SimpleDateFormat dateFormat;
	/** 预约的实例为空，表示为新建预约,否则为修改 */
	protected String appointId = null;

	/**
	 * 地点
	 */
	protected List<AddressBean> listAddress;
	/** 地点的医生(可选) */
	protected List<DocBean> listDoc;
	/** 地点的协助人员(可选) */
	protected List<DocBean> listHelper;
	/** 存放listDoc */
	private MapCache<List<DocBean>> docCache;
	/** 存放listHelper */
	private MapCache<List<DocBean>> helperCache;

	/**
	 * Protected so subclasses can reach them. The doctor and assistant spinners get new adapters
	 * whenever the place changes.
	 */
	protected Spinner spnAddress, spnDoctor, spnAssistant, spnTime;
	protected TextView txtDate;
	protected Button btnConfirm, btnCancel;

	@Override
	public void initData() {
		listAddress = new ArrayList<>();
		listDoc = new ArrayList<>();
		listHelper = new ArrayList<>();
		listTime = new ArrayList<>();
		// Slot ids 1 to 4 follow list order; choosing 10:00-12:00 sends 2.
		listTime.add(new TimeMsg("8:00-10:00", 1));
		listTime.add(new TimeMsg("10:00-12:00", 2));
		listTime.add(new TimeMsg("13:30-15:30", 3));
		listTime.add(new TimeMsg("15:30-17:30", 4));

		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		docCache = new MapCache<>();
		helperCache = new MapCache<>();
		// Default result, replaced by RESULT_FIRST_USER only after a successful save, so the
		// caller can tell a completed booking from a plain exit.
		setResult(RESULT_OK);
	}
	@Override
	public void initViews() {
		spnAddress = (Spinner) findViewById(R.id.appointdoc_spn_place);
		spnDoctor = (Spinner) findViewById(R.id.appointdoc_spn_doctor);
		spnAssistant = (Spinner) findViewById(R.id.appointdoc_spn_assistant);
		spnTime = (Spinner) findViewById(R.id.appointdoc_spn_time);
		spnTime.setAdapter(new SimpleSpnAdp<TimeMsg>(this, listTime) {
			@Override
			public String getItemData(TimeMsg bean) {
				return bean.time;
			}
		});
		txtDate = (TextView) findViewById(R.id.appointdoc_txt_date);
		btnConfirm = (Button) findViewById(R.id.appointdoc_btn_confirm);
		btnCancel = (Button) findViewById(R.id.appointdoc_btn_cancel);
	}

	/** 地点的选择事件，可能需要在子类手动调用 */
	protected void setAddressListener() {
		spnAddress.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// Per-listener flag: the first selection event is skipped because initRequest has
			// already requested the lists for place 0.
			boolean isFirst = true;

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// 第一次选择时数据已默认获取，跳过
				if (isFirst) {
					isFirst = false;
					return;
				}
				// Reloads both dependent spinners for the chosen place; places already loaded are
				// redisplayed without a request.
				AddressBean bean = (AddressBean) parent.getAdapter().getItem(
						(int) id);
				requestDocsAndDisplay(bean.getAddid());
				requestHelpersAndDisplay(bean.getAddid());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	public void setListeners() {
		txtDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Captured when the picker opens, so the seven-day check measures from that moment
				// and the picker starts on today.
				final Calendar today = Calendar.getInstance();
				DatePickerDialog datePicker = new DatePickerDialog(
						AppointDocAty.this, new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								Calendar date = Calendar.getInstance();
								date.set(year, monthOfYear, dayOfMonth);
								// A too-early date is not rejected silently: the error text
								// replaces the date and is detected on confirm by exact string
								// comparison, so the two literals must stay identical.
								if (DateUtil.betweenDays(today, date) < 7) {
									txtDate.setTextColor(Color.RED);
									txtDate.setText("请选择7天后的时间");
									return;
								}
								txtDate.setTextColor(Color.BLACK);
								txtDate.setText(dateFormat.format(date
										.getTime()));
							}
						}, today.get(Calendar.YEAR),
						today.get(Calendar.MONTH), today.get(Calendar.DATE));
				datePicker.show();
			}
		});

		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A missing place, doctor or assistant, for example when a list came back empty,
				// makes the tap do nothing and show no message.
				AddressBean addressBean = (AddressBean) spnAddress
						.getSelectedItem();
				if (addressBean == null) {
					return;
				}
				String address = addressBean.getAddid();
				DocBean docBean = (DocBean) spnDoctor.getSelectedItem();
				DocBean helperBean = (DocBean) spnAssistant.getSelectedItem();
				if (docBean == null || helperBean == null) {
					return;
				}
				String doc = docBean.getMid();
				String helper = helperBean.getMid();
				String date = txtDate.getText().toString();
				if (date.equals("请选择7天后的时间")) {
					toast("请选择合适的预约日期!");
					return;
				}
				// The time spinner always has a selection here because its four entries are set in
				// initViews.
				String time = ((TimeMsg) spnTime.getSelectedItem()).id + "";
				// 1 creates a new appointment; 2 modifies the one in appointId.
				int move = appointId == null ? 1 : 2;
				// Fields are positional: savebook, doctor mid, helper mid, date, slot id, move
				// flag, place id, user id, appointId. For a new booking appointId is null, and
				// Java string concatenation writes it as the text null.
				String params = "savebook~" + doc + "~" + helper + "~" + date
						+ "~" + time + "~" + move + "~" + address + "~"
						+ SharedUtils.getUserId(AppointDocAty.this) + "~"
						+ appointId;
				sendRequest(params, true, "正在预约....",
						new DefReturnCallback(AppointDocAty.this) {
							@Override
							public void onSuccess(String returnStr) {
								// The server's data text is shown whether result is true or false;
								// only success also changes the result and closes the screen.
								LoadingDialog.cancelDialog();
								JSONObject json = JSON.parseObject(returnStr);
								if (json.getBooleanValue("result")) {
									AppointDocAty.this.toast(json.getString("data"));
									setResult(RESULT_FIRST_USER);
									finish();
								} else
									AppointDocAty.this.toast(json.getString("data"));
							}
						});
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						AppointDocAty.this);
				dialog.setTitle(getString(R.string.prompt));
				dialog.setCancelable(false);
				dialog.setMessage(getString(R.string.appoint_cancel_dialog_message));
				// Only a negative button is set, and it just dismisses the dialog; the screen
				// stays open.
				dialog.setNegativeButton(
						getString(R.string.appoint_cancel_dialog_btn),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int which) {
								dialogInterface.dismiss();
							}
						});
				dialog.create().show();
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.appointdoc;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Places are requested on every creation; nothing here restores earlier lists from
		// savedInstanceState.
		initRequest();
	}

	/** 预约相关的请求 */
	protected void initRequest() {
		// On success the LoadingDialog is not cancelled here. That is left to the assistant
		// request that follows, and the dialog is cancelled directly only when the place list is
		// empty or the call fails.
		sendRequest("faddress", true, new DefReturnCallback(this) {
			@Override
			public void onSuccess(String returnStr) {
				BaseBean2<AddressBean> bean = JSON.parseObject(returnStr,
						new TypeReference<BaseBean2<AddressBean>>() {
						}.getType());
				if (bean.isResult()) {
					listAddress = bean.getArray();
					spnAddress.setAdapter(new SimpleSpnAdp<AppointDocAty.AddressBean>(
							AppointDocAty.this, listAddress) {
						@Override
						public String getItemData(AddressBean bean) {
							return bean.getAddname();
						}
					});
					// Attached here rather than in setListeners because the adapter exists only
					// now; its first event is skipped since the two lines below already load place
					// 0.
					setAddressListener();
					if (listAddress.isEmpty()) {
						LoadingDialog.cancelDialog();
						return;
					}
					requestDocsAndDisplay(bean.getArray().get(0).getAddid());
					requestHelpersAndDisplay(bean.getArray().get(0).getAddid());
				} else {
					LoadingDialog.cancelDialog();
					AppointDocAty.this.toast(bean.getError());
				}
			}
		});
	}

	/**
	 * 根据地址，查请求对应的医生
	 * <p>
	 * 优先从缓存中取。
	 * 
	 * @param addressId
	 */
	protected void requestDocsAndDisplay(final String addressId) {
		// Any non-null list the cache returns, even an empty one, is shown without a request.
		List<DocBean> requestDocs = docCache.getCache(addressId);
		if (requestDocs != null) {
			// 此段代码可抽取为方法
			listDoc = requestDocs;
			spnDoctor.setAdapter(new SimpleSpnAdp<AppointDocAty.DocBean>(this,
					listDoc) {
				@Override
				public String getItemData(DocBean bean) {
					return bean.getUname();
				}
			});
			return;
		}
		// In this screen, fut with 4 is the doctors query; requestHelpersAndDisplay sends 5 for
		// the same place.
		String params = "fut~4~" + addressId;
		sendRequest(params, false, new DefReturnCallback(this) {
			@Override
			public void onSuccess(String returnStr) {
				BaseBean2<DocBean> bean = JSON.parseObject(returnStr,
						new TypeReference<BaseBean2<DocBean>>() {
						}.getType());
				if (bean.isResult()) {
					listDoc = bean.getArray();
					// Only successful results are cached, so a place whose request failed is
					// requested again the next time it is selected.
					docCache.addCahce(addressId, bean.getArray());
					spnDoctor
							.setAdapter(new SimpleSpnAdp<AppointDocAty.DocBean>(
									AppointDocAty.this, listDoc) {
								@Override
								public String getItemData(DocBean bean) {
									return bean.getUname();
								}
							});
				} else {
					// Unlike the assistant request, no branch here cancels LoadingDialog; closing
					// it is left to requestHelpersAndDisplay.
					AppointDocAty.this.toast(bean.getError());
				}
			}
		});
	}

	/**
	 * 根据地址，查请求对应的协助
	 * <p>
	 * 优先从缓存中取。
	 * 
	 * @param addressId
	 */
	protected void requestHelpersAndDisplay(final String addressId) {
		List<DocBean> requestHelpers = helperCache.getCache(addressId);
		if (requestHelpers != null) {
			listHelper = requestHelpers;
			spnAssistant
					.setAdapter(new SimpleSpnAdp<AppointDocAty.DocBean>(this,
							listHelper) {
						@Override
						public String getItemData(DocBean bean) {
							return bean.getUname();
						}
					});
			return;
		}
		String params = "fut~5~" + addressId;
		sendRequest(params, false, new DefReturnCallback(this) {
			@Override
			public void onSuccess(String returnStr) {
				BaseBean2<DocBean> bean = JSON.parseObject(returnStr,
						new TypeReference<BaseBean2<DocBean>>() {
						}.getType());
				if (bean.isResult()) {
					listHelper = bean.getArray();
					helperCache.addCahce(addressId, bean.getArray());
					spnAssistant
							.setAdapter(new SimpleSpnAdp<AppointDocAty.DocBean>(
									AppointDocAty.this, listHelper) {
								@Override
								public String getItemData(DocBean bean) {
									return bean.getUname();
								}
							});
					// Closes the dialog left open by initRequest. Cache hits above close nothing,
					// and they occur only after a place has been loaded once.
					LoadingDialog.cancelDialog();
				} else {
					AppointDocAty.this.toast(bean.getError());
					LoadingDialog.cancelDialog();
				}
			}
		});
	}

	class TimeMsg {
		public final String time;
		public final int id;

		public TimeMsg(String time, int id) {
			super();
			this.time = time;
			this.id = id;
		}
	}

	/**
	 * Filled by fastjson from the faddress response; addid is the key for both caches and is also
	 * submitted as the place.
	 */
	static class AddressBean {
		private String addname;
		private String addid;

		public String getAddname() {
			return addname;
		}

		public void setAddname(String addname) {
			this.addname = addname;
		}

		public String getAddid() {
			return addid;
		}

		public void setAddid(String addid) {
			this.addid = addid;
		}
	}

	/**
	 * Used for both doctors and assistants; only uname is displayed and only mid is submitted.
	 */
	static class DocBean {
		private String uname;
		private String mable;
		private String mid;
		private String mtype;
		private String addid;

		public String getUname() {
			return uname;
		}

		public void setUname(String uname) {
			this.uname = uname;
		}

		public String getMable() {
			return mable;
		}

		public void setMable(String mable) {
			this.mable = mable;
		}

		public String getMid() {
			return mid;
		}

		public void setMid(String mid) {
			this.mid = mid;
		}

		public String getMtype() {
			return mtype;
		}

		public void setMtype(String mtype) {
			this.mtype = mtype;
		}

		public String getAddid() {
			return addid;
		}

		public void setAddid(String addid) {
			this.addid = addid;
		}
	}
}
