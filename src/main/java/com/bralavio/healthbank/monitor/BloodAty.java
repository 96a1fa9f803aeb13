/*
 * Blood-glucose screen that lists the locally stored records and charts them over either a
 * seven-day window or a single day, with a radio group switching between list and chart. onResume
 * reloads everything from DbHandle through refreshView, so records saved on the add screen show up
 * on return. Server sync goes through the shared WebNet: downloadData runs in onCreate, sends the
 * user id with the last stored auto id, and stores the returned rows before refreshing. uploadData
 * runs in onRestart, pushes unsubmitted records, and updates them in the database once the server
 * accepts them. Chart swipes and mode changes query DbHandle for the range the BloodImage is
 * showing.
 */
package com.bralavio.healthbank.monitor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.ver3.WebNet;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.common.widget.ListBean;
import com.bralavio.healthbank.monitor.base.MonitorBaseAty;
import com.bralavio.healthbank.monitor.change.Beans;
import com.bralavio.healthbank.monitor.change.DataTransfer;
import com.bralavio.healthbank.monitor.utils.BloodAdp;
import com.bralavio.healthbank.monitor.utils.BloodImage;
import com.bralavio.healthbank.monitor.utils.BloodMsg;
import com.bralavio.healthbank.monitor.utils.DbHandle;
import com.bralavio.healthbank.monitor.utils.MonitorUtils;
import com.bralavio.healthbank.newlife.utils.NetUtils;
import com.bralavio.healthbank.tools.CommonUtils;
import com.bralavio.healthbank.tools.webservice.ReturnCallback;
import com.bralavio.healthbank.user.UserObj;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BloodAty extends MonitorBaseAty implements DataTransfer {

	Context context;
	@ViewInject(R.id.rg_tab)
	RadioGroup rg_tab;
	@ViewInject(R.id.blood_list)
	View blood_list;
	@ViewInject(R.id.blood_image)
	View blood_image;
	@ViewInject(R.id.listview_blood)
	ListView listview_blood;
	@ViewInject(R.id.image_blood_image)
	BloodImage bloodImage;
	/**
	 * Adapter over the record list; refreshView swaps in a fresh list from the database through
	 * setList.
	 */
	BloodAdp bloodAdp;
	List<BloodMsg> bloodlist;

	/**
	 * Created at construction with this activity; both sync methods send their requests through
	 * it.
	 */
	WebNet webNet = new WebNet(this);

	@Override
	public void initData() {
		context = this;
		bloodlist = new ArrayList<BloodMsg>();
		bloodAdp = new BloodAdp(context, bloodlist);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshView();
	}

	private void refreshView() {
		// Reads every stored record; a null or empty result switches to the empty state and leaves
		// the list and chart untouched.
		bloodlist = DbHandle.getInstance(context).querRecordBloodAll();
		if (bloodlist != null && bloodlist.size() > 0) {
			setViewState(GET_DATA_NORMAL);
			blood_list.setVisibility(View.VISIBLE);
			blood_image.setVisibility(View.GONE);
			// When there is data, the list tab is selected again, even if the chart tab was
			// showing before.
			rg_tab.check(R.id.rb_tab_record);
			bloodAdp.setList(bloodlist);
			bloodAdp.notifyDataSetChanged();
			// The chart starts on the seven days ending today.
			bloodImage
					.setSevenDayData(getLastSevenDayList(MonitorUtils.getSqlDate(new Date())));
		} else {
			setViewState(GET_DATA_NULL);
		}
	}

	private List<BloodMsg> getLastSevenDayList(java.sql.Date lastday) {
		List<BloodMsg> list = new ArrayList<BloodMsg>();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(lastday);
		// The start is seven days before lastday, so a lastday on the 10th queries from the 3rd to
		// the 10th as start and end of getBloodListByCondition.
		calendar.add(Calendar.DAY_OF_MONTH, -7);
		list = DbHandle.getInstance(context).getBloodListByCondition(
				MonitorUtils.getSqlDate(calendar.getTime()),
				lastday);
		return list;
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("血糖");
		ViewUtils.inject(this);
		listview_blood.setAdapter(bloodAdp);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Download runs once per creation, while upload waits for onRestart.
		downloadData();
	}

	@Override
	public void setListeners() {
		super.setListeners();
		setRightImage(R.drawable.icon_add, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, BloodAddAty.class);
				startActivity(intent);
			}
		});
		rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_tab_record:
					blood_list.setVisibility(View.VISIBLE);
					blood_image.setVisibility(View.GONE);
					break;
				case R.id.rb_tab_image:
					blood_list.setVisibility(View.GONE);
					blood_image.setVisibility(View.VISIBLE);
					break;
				}
			}
		});
		bloodImage
				.setOnHorizitalMoveListener(new BloodImage.OnHorizitalMoveListener() {

					@Override
					public void onMove(int direction, int type) {
						// Type 1 reloads the seven-day range, and any other type reloads a single
						// day.
						if (type == 1) {
							// Direction 3 is refused while the chart's last day is today;
							// comparing the date_sdf strings ignores the time of day. Other moves
							// shift the x labels and reload the seven days ending at the new last
							// day.
							if (direction == 3
									&& MonitorUtils.date_sdf.format(
											bloodImage.getCurrLastDay()).equals
									(MonitorUtils.date_sdf
											.format(new Date()))) {
								CommonUtils.showToast(context, "今天还木有过完哦");
							} else {
								bloodImage
										.changeXLabelWhenMove(type, direction);
								bloodImage
										.setSevenDayData(getLastSevenDayList(MonitorUtils
												.getSqlDate(bloodImage
														.getCurrLastDay())));
							}
						} else {
							// The same guard applies to the single shown day before changeCurrday
							// moves it and that day's records are reloaded.
							if (direction == 3
									&& MonitorUtils.date_sdf.format(
											bloodImage.getCurrDay()).equals
									(MonitorUtils.date_sdf
											.format(new Date()))) {
								CommonUtils.showToast(context, "今天还木有过完哦");
							} else {
								bloodImage.changeCurrday(direction);
								bloodImage.setOnedayData(DbHandle
										.getInstance(context)
										.getBloodListByCondition(
												MonitorUtils.getSqlDate(bloodImage
														.getCurrDay())));
							}
						}
					}
				});
		bloodImage
				.setOnPointerChangeListener(new BloodImage.OnPointerChangeListener() {

					@Override
					public void onChange(int type) {
						// oneday linecharts
						if (type == 5) {
							// Type 5 switches to the one-day chart with reset(2) and loads the
							// current day; any other type goes back to seven days with reset(1).
							bloodImage
									.reset(2);
							bloodImage
									.setOnedayData(DbHandle
											.getInstance(context)
											.getBloodListByCondition(
													MonitorUtils.getSqlDate(bloodImage
															.getCurrDay())));
						} else {
							bloodImage
									.reset(1);
							bloodImage.setSevenDayData(getLastSevenDayList(MonitorUtils.getSqlDate(bloodImage
									.getCurrLastDay())));
						}
					}
				});
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.blood;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		uploadData();
	}

	@Override
	public void uploadData() {
		// Nothing is sent without a network connection, and a null result from getUnsubmitMsgs
		// also skips the request.
		if (NetUtils.isNetConnected(this)) {
			 final List<BloodMsg> unsubmitBloodMsgs =
			 DbHandle.getInstance(this).getUnsubmitMsgs(BloodMsg.class);
			 if (unsubmitBloodMsgs != null) {
				 JSONArray jsonArray = new JSONArray();
				 for (BloodMsg msg : unsubmitBloodMsgs) {
					 // Each message is flagged submitted in memory before it is serialised; the
					 // database update call happens only when the server returns a true result.
					 msg.setSubmited(true);
					 jsonArray.add(msg.toJsonObj());
				 }
				 // An empty but non-null list still sends "[]".
				 String json = jsonArray.toString();
				 // Requests are tilde-separated command strings, here the command name followed by
				 // the JSON array.
				 webNet.sendRequest("bloodsugar~" + json, false, new
				 ReturnCallback() {
				
				 @Override
				 public void onException() {
				 toast("数据同步失败");
				 }
				
				 @Override
				 public void onTimeout() {
				 toast("数据同步失败");
				 }
				
				 @Override
				 public void onSuccess(String json) {
				 JSONObject jsonObj = JSONObject.parseObject(json);
				 // A false result shows the server's data field as the message.
				 boolean result = jsonObj.getBooleanValue("result");
				 if (result) {
				 DbHandle.getInstance(context).updateUnsubmitBloodMsgs(unsubmitBloodMsgs);
				 toast("已将最新血糖记录同步到服务器");
				 } else {
				 toast(jsonObj.getString("data"));
				 }
				 }
				 });
			 }
		}
	}

	@Override
	public void downloadData() {
		// Sends the command with the user id and the last auto id stored for the bloodmsg table.
		webNet.sendRequest("syncbloodsugar~" + UserObj.getLoginUserId(this) +
		 "~" + DbHandle.getInstance(this).findLastMsgAutoId("bloodmsg", BloodMsg.class),
				false, new ReturnCallback() {

			@Override
			public void onTimeout() {
				// Closes the loading dialog and reports the failure.
				LoadingDialog.cancelDialog();
				toast("同步数据失败!");
			}

			@Override
			public void onSuccess(String json) {
				JSONObject jsonObj = JSONObject.parseObject(json);
				boolean ret = jsonObj.getBooleanValue("result");
				if (ret) {
					// 解析json
					ListBean<Beans.BloodBean> beans = JSONObject.parseObject(
							json, new TypeReference<ListBean<Beans.BloodBean>>() {
							}.getType());
					// The whole response is parsed again as a ListBean of BloodBean to reach its
					// data list.
					List<Beans.BloodBean> data = beans.getData();

					// An empty list leaves the database and the view as they are.
					if (!data.isEmpty()) {
						ArrayList<BloodMsg> msgs = new ArrayList<BloodMsg>();
						for (Beans.BloodBean b : beans.getData()) {
							BloodMsg msg = new BloodMsg(b);
							// Downloaded rows come from the server, so they are stored as already
							// submitted.
							msg.setSubmited(true);
							msgs.add(msg);
						}
						// removeTmepBloodMsgs runs before addAllBloodMsgs, and refreshView then
						// reloads the list and chart from the database.
						DbHandle.getInstance(context).removeTmepBloodMsgs();
						DbHandle.getInstance(context).addAllBloodMsgs(msgs);
						refreshView();
					}

				} else {
					toast(jsonObj.getString("data"));
				}
			}

			@Override
			public void onException() {
				toast("同步数据失败!");
			}
		});
	}

}
