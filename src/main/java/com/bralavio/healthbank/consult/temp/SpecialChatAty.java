/*
 * Shows a chat screen with a single doctor, whose id, name, avatar and conversation id come from
 * the launching intent. Behaviour that depends on mode is handed to chatStatus, which starts as
 * the history-browsing state and switches to the live-chat state when the new-message prompt is
 * tapped. Initial loading, pull-to-refresh and sending all go through whichever state is current.
 * Between onStart and onStop a broadcast receiver filtered to this doctor delivers incoming JSON
 * messages, which are appended while chatting or shown as a prompt while browsing. Photos
 * collected in Bimp's static lists by the album screen become outgoing image messages on resume.
 */
package com.bralavio.healthbank.consult.temp;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.ver3.NetBaseAty3;
import com.bralavio.healthbank.common.custom.TopBarView;
import com.bralavio.healthbank.common.widget.SimpleAdp;
import com.bralavio.healthbank.common.widget.ViewHolder;
import com.bralavio.healthbank.consult.Beans;
import com.bralavio.healthbank.consult.ChatAdp;
import com.bralavio.healthbank.consult.ChatMsg;
import com.bralavio.healthbank.consult.DTOs;
import com.bralavio.healthbank.consult.GLVariate;
import com.bralavio.healthbank.consult.MsgToSend;
import com.bralavio.healthbank.others.photopicker.Bimp;
import com.bralavio.healthbank.others.photopicker.SelectAlbumActivity;
import com.bralavio.healthbank.user.appoint.AppointListAty;
import com.bralavio.healthbank.user.utils.SharedUtils;

import java.util.ArrayList;

/**
 * onCreate calls chatStatus.initRequest right after super.onCreate, so chatStatus must already be
 * set by then; initData is the only shown place that sets it before any user action.
 */
public class SpecialChatAty extends NetBaseAty3 {

	// ************* 类本身变量
	private static final int BTN_STATUS_OTHER = 0;
	private static final int BTN_STATUS_SEND = 1;

	/**
	 * The same list instance is handed to ChatAdp, so the adapter and the scroll-to-last calls
	 * (size - 1) always see the same messages.
	 */
	ArrayList<ChatMsg> listChatMsg;
	ChatAdp chatAdp;
	private Button btnSend;

	private SimpleAdp<ItemOthers> gViOtherAdp;
	/**
	 * Filled once by initOtherItems; the grid click handler relies on this order, so position 0 is
	 * the album and 1 is appointments.
	 */
	private ArrayList<ItemOthers> listGviItem = new ArrayList<SpecialChatAty.ItemOthers>();

	/**
	 * One receiver instance, registered in onStart and unregistered in onStop, so each
	 * registration has a matching removal.
	 */
	private MessageReceiver msgReceiver = new MessageReceiver();
	/**
	 * Holds the input text that checkInputMsgAndSaveToFiled reads just before
	 * chatStatus.sendMessage is called.
	 */
	String messageToSend;

	String conversationId;
	String userId;
	String doctorName;
	String doctorId;
	String doctorHeadIcon;
	EditText edtTxtInput;
	PullToRefreshListView refreshLvi;

	/**
	 * Always refers to one of the two state objects below, and both receive this activity; the
	 * only shown switch is to statusChating, in the prompt's click handler.
	 */
	ChatStatus chatStatus;
	ScanChatMsgStatus statusScanMsg = new ScanChatMsgStatus(this);
	ChatingStatus statusChating = new ChatingStatus(this);

	// ************* 绑定的控件
	private TopBarView topbarVi;

	private ImageButton imgBtnOther;

	private GridView gViOther;

	private View layoutNewMsg;
	private TextView txtNewMsg;

	@Override
	public int getLayoutId() {
		return R.layout.chat;
	}

	@Override
	public void initData() {
		listChatMsg = new ArrayList<ChatMsg>();
		conversationId = getIntent().getStringExtra("conversation_id");
		// doctorId later serves as the receiver's data authority and, parsed as a number, as the
		// notification id, so the launcher must supply it.
		doctorId = getIntent().getStringExtra("doctor_id");
		userId = SharedUtils.getUserId(this);
		doctorName = getIntent().getStringExtra("doctor_name");
		doctorHeadIcon = getIntent().getStringExtra("doctor_head_icon");

		// Opens in browsing mode, so incoming messages raise the prompt instead of being appended
		// until the user taps it.
		chatStatus = statusScanMsg;
	}

	@Override
	public void initViews() {
		topbarVi = (TopBarView) findViewById(R.id.chat_topbar);
		topbarVi.setTilte(doctorName);
		refreshLvi = (PullToRefreshListView) findViewById(R.id.chat_refreshlvi);
		// Pulling starts disabled; each freshViews call then lets the current state's
		// setRefreshViewStatus adjust the control.
		refreshLvi.setMode(PullToRefreshBase.Mode.DISABLED);
		edtTxtInput = (EditText) findViewById(R.id.chat_edttxt_input);
		btnSend = (Button) findViewById(R.id.chat_btn_send);
		imgBtnOther = (ImageButton) findViewById(R.id.chat_imgbtn_other);
		gViOther = (GridView) findViewById(R.id.chat_gvi_other);
		setGViOtherAdp();
		layoutNewMsg = findViewById(R.id.chat_layout_new_msg);
		txtNewMsg = (TextView) findViewById(R.id.chat_txt_new_msg_content);
	}

	@Override
	public void setListeners() {

		//刷新
		refreshLvi.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				chatStatus.topPullRequest();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				chatStatus.bottomPullRequest();
			}
		});

		// Touching the list hides the extras grid; returning false leaves the event to the list,
		// so scrolling still works.
		refreshLvi.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (gViOther.getVisibility() == View.VISIBLE) {
					gViOther.setVisibility(View.GONE);
				}
				return false;
			}
		});

		//发送框
		edtTxtInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// For example, typing "a" shows the send button and hides the grid, and deleting
				// back to empty restores the extras button.
				if (s.length() > 0) {
					setSendBtnStatus(BTN_STATUS_SEND);
					if (gViOther.getVisibility() == View.VISIBLE) {
						gViOther.setVisibility(View.GONE);
					}
				} else {
					setSendBtnStatus(BTN_STATUS_OTHER);
				}

			}
		});

		//发送按钮
		btnSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty input shows a toast and sends nothing; whitespace-only text is not empty
				// and is sent.
				if (checkInputMsgAndSaveToFiled()) {
					//发送
					chatStatus.sendMessage();
				}
			}

		});

		//发送旁多样化按钮
		imgBtnOther.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (gViOther.getVisibility() == View.GONE) {
					gViOther.setVisibility(View.VISIBLE);
				} else {
					gViOther.setVisibility(View.GONE);
				}
			}
		});

		//item点击监听
		gViOther.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions follow initOtherItems: 0 opens the album, 1 opens appointments, and 2
				// or 3 only show a toast.
				switch (position) {
				case 0:
					if (gViOther.getVisibility() == View.VISIBLE) {
						gotoPickerPhoto();
						gViOther.setVisibility(View.GONE);
					}
					break;

				case 1:
					gotoAppointAty();
					gViOther.setVisibility(View.GONE);
					break;

				default:
					toast("客官别急,此功能正在开发!");
					break;
				}

			}
		});

		//消息提示监听
		layoutNewMsg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switches to chatting for the rest of this activity's life and reloads through
				// that state's initRequest.
				if (layoutNewMsg.getVisibility() == View.VISIBLE) {
					chatStatus = statusChating;
					chatStatus.initRequest(false);
				}
			}
		});
	}

	/**
	 * 功能说明：跳转到AppointListAty
	 */

	private void gotoAppointAty() {

		Intent intent = new Intent(this, AppointListAty.class);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化请求
		chatStatus.initRequest(false);
	}

	/**
	 * Builds the adapter on the first call and only notifies it on later calls. It then ends any
	 * running refresh and scrolls so item backLineNum is shown; for example, 0 shows the first
	 * message in listChatMsg.
	 */
	public void freshViews(int backLineNum) {
		if (chatAdp == null) {
			// 未赋值
			ensureChatAdp();
		} else {
			chatAdp.notifyDataSetChanged();
		}
		if (refreshLvi.isRefreshing()) {
			refreshLvi.onRefreshComplete();
		}
		// 设置刷新控件的东东
		chatStatus.setRefreshViewStatus();
		refreshLvi.getRefreshableView().setSelection(backLineNum);
	}

	/**
	 * Lazy and idempotent: freshViews, onResume and incoming messages can each arrive first, and
	 * whichever does creates the adapter around listChatMsg, with the doctor as the other sender.
	 */
	void ensureChatAdp() {
		if (chatAdp == null) {
			DTOs.SenderInfoDTO senderInfo = new DTOs.SenderInfoDTO();
			senderInfo.id = doctorId;
			senderInfo.headIcon = doctorHeadIcon;
			chatAdp = new ChatAdp(this, listChatMsg, senderInfo);
			refreshLvi.setAdapter(chatAdp);
		}
	}

	private void setSendBtnStatus(int btnStatus) {
		if (btnStatus == BTN_STATUS_OTHER) {
			btnSend.setVisibility(View.GONE);
			imgBtnOther.setVisibility(View.VISIBLE);
		} else {
			btnSend.setVisibility(View.VISIBLE);
			imgBtnOther.setVisibility(View.GONE);
		}
	}

	/**
	 * 功能说明：填充其他的item
	 */

	private void initOtherItems() {
		listGviItem.add(new ItemOthers("图库", getResources().getDrawable(R.drawable.icon_other_photo)));
		listGviItem.add(new ItemOthers("预约", getResources().getDrawable(R.drawable.icon_other_appoint)));
		listGviItem.add(new ItemOthers("化验", getResources().getDrawable(R.drawable.icon_other_test)));
		listGviItem.add(new ItemOthers("营养素", getResources().getDrawable(R.drawable.icon_other_medicine)));
	}

	private void setGViOtherAdp() {
		initOtherItems();
		// Binds each ItemOthers to an icon and a label using the item_chat_other_item layout.
		gViOtherAdp = new SimpleAdp<SpecialChatAty.ItemOthers>(this, listGviItem) {

			@Override
			public void findViews(View convertView, ViewHolder holder) {
				holder.icon1 = (ImageView) convertView.findViewById(R.id.item_chat_other_imgvi_icon);
				holder.txt1 = (TextView) convertView.findViewById(R.id.item_chat_other_txt_name);
			}

			@Override
			public void freshViews(ViewHolder holder, ItemOthers bean) {
				holder.icon1.setImageDrawable(bean.itemIcon);
				holder.txt1.setText(bean.itemName);
			}

			@Override
			public int getLayoutId() {
				return R.layout.item_chat_other_item;
			}
		};
		gViOther.setAdapter(gViOtherAdp);
	}

	@Override
	protected void onStart() {
		// The flag is true only between onStart and onStop, and the receiver is registered for the
		// same span.
		GLVariate.isChating = true;
		registerMsgReceiver();
		super.onStart();
	}

	@Override
	protected void onResume() {
		for (int i = 0; i < Bimp.drr.size(); i++) {
			String imgeUri = "file://" + Bimp.drr.get(i);
			ensureChatAdp();
			chatAdp.addSendMessage(new MsgToSend(this, imgeUri, true));
			// 聊天状态本身滚动到最底部
			refreshLvi.getRefreshableView().setSelection(listChatMsg.size() - 1);
		}
		// Clears the picker's static lists and counter once used, so the same photos are not sent
		// again on the next resume.
		if (Bimp.drr.size() != 0) {
			Bimp.bmp.clear();
			Bimp.drr.clear();
			Bimp.max = 0;
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		GLVariate.isChating = false;
		unRegisterMsgReceiver();
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open extras grid, and only leaves the screen when the grid is
		// already hidden.
		if (gViOther.getVisibility() == View.VISIBLE) {
			gViOther.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Immutable label and icon pair for one cell of the extras grid.
	 */
	private static class ItemOthers {

		public final String itemName;
		public final Drawable itemIcon;

		public ItemOthers(String itemName, Drawable itemIcon) {
			super();
			this.itemName = itemName;
			this.itemIcon = itemIcon;
		}

	}

	private void registerMsgReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.bralavio.healthbank.action.SHOW");
		intentFilter.addDataScheme("message");
		intentFilter.addDataAuthority(doctorId, null);
		registerReceiver(msgReceiver, intentFilter, "com.bralavio.healthbank.permission.SHOW_MESSAGE", null);
	}

	private void unRegisterMsgReceiver() {
		unregisterReceiver(msgReceiver);
	}

	/**
	 * Copies the input into messageToSend and returns false with a toast when it is null or empty.
	 */
	private boolean checkInputMsgAndSaveToFiled() {
		messageToSend = edtTxtInput.getText().toString();
		if (TextUtils.isEmpty(messageToSend)) {
			toast("发送的消息不能为空!");
			return false;
		}
		return true;
	}

	private class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The "message" extra carries JSON that fastjson turns into a ReceivedMsgBean, which
			// receivedMsg then takes as a ChatMsg.
			String jsonMessage = intent.getStringExtra("message");
			Beans.ReceivedMsgBean message = JSONObject.parseObject(jsonMessage, new TypeReference<Beans.ReceivedMsgBean>() {
			}.getType());
			receivedMsg(message);
		}

	}

	/**
	 * 处理接收到的消息
	 * 
	 * @param message
	 */
	private void receivedMsg(ChatMsg message) {
		// A message that arrives in neither state is dropped.
		if (chatStatus instanceof ChatingStatus) {
			// 当前正在聊天
			addReceivedMessageAndUpdate(message);
		} else if (chatStatus instanceof ScanChatMsgStatus) {
			// 当前在浏览聊天记录状态
			setMsgPromptStatus(true, message.getMsgContent());
			// While browsing, the prompt shows the latest text, and the system notification and
			// stored unread count for this doctor are cleared.
			clearNewMsgNotifications();
		}
	}

	private void addReceivedMessageAndUpdate(ChatMsg message) {
		ensureChatAdp();
		chatAdp.addReceivedMsg(message);
		// Scrolls to the new last item so the received message is visible.
		refreshLvi.getRefreshableView().setSelection(listChatMsg.size() - 1);
	}

	/**
	 * 功能说明：清除通知
	 */

	private void clearNewMsgNotifications() {
		NotificationManager notificationMger = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification id is doctorId read as a number; for example, "1234" cancels
		// notification 1234.
		notificationMger.cancel((int) Long.parseLong(doctorId));
		SharedUtils.setUnReadMsgCount(this, doctorId, 0);
	}

	/**
	 * Hiding also empties the text, so the prompt never keeps stale content.
	 */
	public void setMsgPromptStatus(boolean show, String msgContent) {
		if (show) {
			layoutNewMsg.setVisibility(View.VISIBLE);
			txtNewMsg.setText(msgContent);
		} else {
			layoutNewMsg.setVisibility(View.GONE);
			txtNewMsg.setText("");
		}
	}

	public boolean isMsgPromptShow() {
		return layoutNewMsg.getVisibility() == View.VISIBLE;
	}

	/**
	 * 功能说明：跳转到手机图库
	 */

	private void gotoPickerPhoto() {

		Intent intent = new Intent(this, SelectAlbumActivity.class);
		startActivity(intent);
	}

}
