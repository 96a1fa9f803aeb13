/*
 * Runs the chat screen between the user and one doctor, whose id, name and avatar arrive in the
 * launching Intent. History is fetched ten messages per page: the first page on create, and older
 * pages on pull-down, each prepended to the shared list. Text typed and sent, and photos returned
 * from the album picker, go through ChatAdp. Messages pushed while the screen is started arrive by
 * broadcast and are appended. A new Intent resets the data and re-registers the receiver, so its
 * filter follows the new doctor id. A grid of extra options toggles under the input box.
 */
package com.bralavio.healthbank.consult;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.common.custom.TopBarView;
import com.bralavio.healthbank.common.manage.PageController;
import com.bralavio.healthbank.common.widget.PageListBean;
import com.bralavio.healthbank.common.widget.SimpleAdp;
import com.bralavio.healthbank.common.widget.ViewHolder;
import com.bralavio.healthbank.others.photopicker.Bimp;
import com.bralavio.healthbank.others.photopicker.SelectAlbumActivity;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;
import com.bralavio.healthbank.tools.webservice.ReturnCallback;
import com.bralavio.healthbank.user.appoint.AppointListAty;
import com.bralavio.healthbank.user.utils.SharedUtils;

import java.util.ArrayList;

/**
 * Builds on NetBaseAty3, which supplies sendRequest, toast and the initData, initViews and
 * setListeners hooks overridden here.
 */
public class ChatAty extends NetBaseAty3
{
	
	// 右侧按钮的状态,0-其他按钮,1-发送按钮
	private static final int BTN_STATUS_OTHER = 0;
	/**
	 * Values accepted by setSendBtnStatus. They decide whether the send button or the options
	 * button is visible.
	 */
	private static final int BTN_STATUS_SEND = 1;
	
	private TopBarView topbarVi;
	private PullToRefreshListView refreshLvi;
	private EditText edtTxtInput;
	private Button btnSend;
	private ImageButton imgBtnOther;
	private GridView gViOther;
	private SimpleAdp<ItemOthers> gViOtherAdp;
	private ArrayList<ItemOthers> listGviItem = new ArrayList<ItemOthers>();

	// 由activity维护，配合触摸列表使用
	private PageController pageController;
	
	private ChatAdp chatAdp;
	/**
	 * Owned here and passed by reference to ChatAdp. initData replaces it, which is why onNewInit
	 * also drops the adapter.
	 */
	private ArrayList<ChatMsg> listChatMsg;
	private String userId;
	private String doctorId;
	private String doctorName;
	private String doctorHeadIcon;
	private MessageReceiver msgReceiver = new MessageReceiver();
	/**
	 * Tracks registration so onNewIntent re-registers only if the receiver was live.
	 */
	private boolean msgReceiverRegistered;
	
	/**
	 * Filled by checkInputMsgAndSaveToFiled just before a text send.
	 */
	private String messageToSend;

	
	// fqbyid~~1~10~3~userId~doctorId
	// =====================================================================================================//
	@Override
	public void initData()
	{
		listChatMsg = new ArrayList<ChatMsg>();
		userId = SharedUtils.getUserId(this);
		// doctor_id is also used as the broadcast authority and, parsed as a long, as the
		// notification id. It must therefore be numeric.
		doctorId = getIntent().getStringExtra("doctor_id");
		doctorName = getIntent().getStringExtra("doctor_name");
		doctorHeadIcon = getIntent().getStringExtra("doctor_head_icon");
		pageController = new PageController();
	}
	
	@Override
	public void initViews()
	{
		topbarVi = (TopBarView) findViewById(R.id.chat_topbar);
		topbarVi.setTilte(doctorName);
		refreshLvi = (PullToRefreshListView) findViewById(R.id.chat_refreshlvi);
		// Pull-to-refresh stays off until freshViews learns that an older page exists.
		refreshLvi.setMode(PullToRefreshBase.Mode.DISABLED);
		edtTxtInput = (EditText) findViewById(R.id.chat_edttxt_input);
		btnSend = (Button) findViewById(R.id.chat_btn_send);
		imgBtnOther = (ImageButton) findViewById(R.id.chat_imgbtn_other);
		gViOther = (GridView) findViewById(R.id.chat_gvi_other);
		// Must run after gViOther is found, because setGViOtherAdp attaches the adapter to it.
		setGViOtherAdp();
	}
	
	private void onNewInit()
	{
		initData();
		refreshLvi.setMode(PullToRefreshBase.Mode.DISABLED);
		edtTxtInput.setText("");
		topbarVi.setTilte(doctorName);
		// The new list from initData is not the one the old adapter holds. Clearing it makes the
		// next freshViews build an adapter over the new list.
		chatAdp = null;
		initRequest();
	}
	
	@Override
	public void setListeners()
	{
		/**
		 * 下拉刷新
		 */
		refreshLvi.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				
				// Asks for the next page that pageController has not loaded yet, with the same
				// page size and parameters as initRequest.
				String param = "fqbyid" + "~" + "" + "~" + pageController.getNextPageIndex() + "~" + "10" + "~"
						+ "3" + "~" + userId + "~" + doctorId;
				sendRequest(param, false, new ReturnCallback()
				{
					
					@Override
					public void onTimeout()
					{
						// Ends the refresh spinner on failure. On success, freshViews ends it
						// instead.
						if (refreshLvi.isRefreshing()) refreshLvi.onRefreshComplete();
					}
					
					@Override
					public void onSuccess(String json)
					{
						update(json);
					}
					
					@Override
					public void onException()
					{
						if (refreshLvi.isRefreshing()) refreshLvi.onRefreshComplete();
					}
				});
			}
		});
		
		/**
		 * 设置Touch事件
		 */
		// 触摸列表时GridView自动消失的监听
		refreshLvi.getRefreshableView().setOnTouchListener(new View.OnTouchListener()
		{
			
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// 如果GridView是显示状态,则隐藏
				if (gViOther.getVisibility() == View.VISIBLE)
				{
					gViOther.setVisibility(View.GONE);
				}
				// Returns false so the list still scrolls and handles the touch normally.
				return false;
			}
		});
		
		/**
		 * 设置点击事件
		 */
		// 输入框编辑监听
		edtTxtInput.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				// Any non-empty text swaps the options button for the send button and closes the
				// options grid. Clearing the text swaps them back.
				if (s.length() > 0)
				{
					// 设置其他按钮为 发送按钮
					setSendBtnStatus(BTN_STATUS_SEND);
					
					// 如果GridView是显示状态,则隐藏
					if (gViOther.getVisibility() == View.VISIBLE)
					{
						gViOther.setVisibility(View.GONE);
					}
				}
				else
				{
					// 设置发送按钮为 其他按钮
					setSendBtnStatus(BTN_STATUS_OTHER);
				}
			}
		});
		
		// 点击发送按钮的监听
		btnSend.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 检查输入是否合法，并保存到字段中
				if (checkInputMsgAndSaveToFiled())
				{
					// 发送消息并更新视图
					ensureChatAdp();
					// The final false marks this as a text message. addSendMessage appends it and
					// sends it.
					chatAdp.addSendMessage(new MsgToSend(ChatAty.this, messageToSend, false));
					
					// 将列表刷新到最后一条新消息
					((ListView) refreshLvi.getRefreshableView()).setSelection(listChatMsg.size() - 1);
					
					// 清空输入框
					edtTxtInput.setText("");
				}
			}
		});
		
		// 其他按钮的监听
		imgBtnOther.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 现在是不可见的,改成可见
				if (gViOther.getVisibility() == View.GONE)
				{
					gViOther.setVisibility(View.VISIBLE);
				}
				// 现在可见,改成不可见
				else
				{
					gViOther.setVisibility(View.GONE);
				}
			}
		});
		
		// 其他选项item的监听
		gViOther.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Positions follow the order of initOtherItems: 0 gallery and 1 appointments. The
				// remaining entries only show a toast.
				switch (position)
				{
					// 图库
					case 0:
						// The gallery opens only while the grid is visible.
						if (ChatAty.this.gViOther.getVisibility() == View.VISIBLE)
						{
							gotoPickerPhoto();
							ChatAty.this.gViOther.setVisibility(View.GONE);
						}
						break;
					// 预约
					case 1:
						gotoAppointAty();
						ChatAty.this.gViOther.setVisibility(View.GONE);
						break;
					// 化验、营养素
					default:
						toast("客官别急," + "此功能正在开发!");
						break;
				}
				
			}
		});
	}
	
	/**
	 * 前往预约列表
	 */
	private void gotoAppointAty()
	{
		Intent intent = new Intent(this, AppointListAty.class);
		startActivity(intent);
		
	}
	
	@Override
	public int getLayoutId()
	{
		return R.layout.chat;
	}
	
	// =====================================================================================================//
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Relies on initData having already set userId and doctorId, because the request is built
		// from them.
		initRequest();
	}
	
	private void initRequest()
	{
		// Always requests page 1 with 10 items. Later pages come from pageController in the
		// refresh listener.
		String param = "fqbyid" + "~" + "" + "~" + "1" + "~" + "10"
				+ "~" + "3" + "~" + userId + "~" + doctorId;
		sendRequest(param, true, "", new DefReturnCallback(this)
		{
			@Override
			public void onSuccess(String json)
			{
				update(json);
			}
		});
	}
	
	public void update(String json)
	{
		PageListBean<Beans.ChatMsgBean> pageBean = JSONObject.parseObject(json,
				new TypeReference<PageListBean<Beans.ChatMsgBean>>()
				{
				}.getType());
		// On a false result the server's data text is shown as a toast and nothing is added.
		if (pageBean.isResult())
		{
			ArrayList<Beans.ChatMsgBean> currentPage = pageBean.getInversionPage();
			// Inserting at index 0 puts an older page above the rows already shown.
			listChatMsg.addAll(0, currentPage);
			pageController.pageDataDownLoaded(pageBean.getTotalPage());
			// Focuses the last row of the new page. For a 10-message page that is index 9, just
			// above the messages that were already there.
			freshViews(currentPage.size() - 1);
		}
		else
		{
			toast(pageBean.getData());
		}
		LoadingDialog.cancelDialog();
	}
	
	public void freshViews(int focusedLine)
	{
		// The adapter is created when first needed; later pages just notify it.
		if (chatAdp == null)
		{
			ensureChatAdp();
		}
		else
		{
			chatAdp.notifyDataSetChanged();
		}
		if (refreshLvi.isRefreshing()) refreshLvi.onRefreshComplete();
		// Pull-from-start is enabled only while pageController reports another, older page to
		// fetch.
		if (pageController.hasNextPage())
		{
			refreshLvi.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
		else
		{
			refreshLvi.setMode(PullToRefreshBase.Mode.DISABLED);
		}
		
		refreshLvi.getRefreshableView().setSelection(focusedLine);
		
	}
	
	/**
	 * Creates the adapter only once per list. Send, receive and photo paths call this, so the
	 * first message works even before history loads.
	 */
	private void ensureChatAdp()
	{
		if (chatAdp == null)
		{
			DTOs.SenderInfoDTO senderInfo = new DTOs.SenderInfoDTO();
			senderInfo.id = doctorId;
			senderInfo.headIcon = doctorHeadIcon;
			chatAdp = new ChatAdp(this, listChatMsg, senderInfo);
			refreshLvi.setAdapter(chatAdp);
		}
	}
	
	@Override
	protected void onStart()
	{
		// The unread count and this doctor's notification are reset each time the screen starts.
		GLVariate.isChating = true;
		// 注册广播接受者
		registerMsgReceiver();
		// 清除未读消息的数量
		SharedUtils.setUnReadMsgCount(this, doctorId, 0);
		// 清除手机顶部通知栏的通知
		clearConversationNotifications();
		super.onStart();
	}
	
	@Override
	protected void onResume()
	{
		for (int i = 0; i < Bimp.drr.size(); i++)
		{
			String imgeUri = "file://" + Bimp.drr.get(i);
			ensureChatAdp();
			chatAdp.addSendMessage(new MsgToSend(this, imgeUri, true));
			refreshLvi.getRefreshableView().setSelection(listChatMsg.size() - 1);
		}
		// Clearing the picker's shared state stops the same photos being sent again on the next
		// resume.
		if (Bimp.drr.size() != 0)
		{
			Bimp.bmp.clear();
			Bimp.drr.clear();
			Bimp.max = 0;
		}
		super.onResume();
	}
	
	@Override
	protected void onStop()
	{
		// Matches onStart: the receiver is only registered while the screen is started.
		GLVariate.isChating = false;
		// 注销广播接受者
		unRegisterMsgReceiver();
		super.onStop();
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		setIntent(intent);
		// The receiver's filter is tied to the old doctor id. It is removed before onNewInit loads
		// the new id, then registered again with the new one.
		boolean reRegister = msgReceiverRegistered;
		if (reRegister) unRegisterMsgReceiver();
		onNewInit();
		if (reRegister) registerMsgReceiver();
	}
	
	@Override
	public void onBackPressed()
	{
		// Back first closes the options grid, and only then leaves the screen.
		if (gViOther.getVisibility() == View.VISIBLE)
		{
			gViOther.setVisibility(View.GONE);
		}
		else
		{
			super.onBackPressed();
		}
	}
	
	// 注册广播接受者
	private void registerMsgReceiver()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.bralavio.healthbank.action.SHOW");
		filter.addDataScheme("message");
		// Matches only broadcasts whose data URI has the "message" scheme and this doctor's id as
		// authority, so other conversations are filtered out.
		filter.addDataAuthority(doctorId, null);
		// The flag form exists from Android 13. Not exported means only broadcasts from this app
		// are delivered; before 13 the signature permission keeps other apps' broadcasts out.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
		{
			registerReceiver(msgReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		}
		else
		{
			registerReceiver(msgReceiver, filter, "com.bralavio.healthbank.permission.SHOW_MESSAGE", null);
		}
		msgReceiverRegistered = true;
	}
	
	// 注销广播接受者
	private void unRegisterMsgReceiver()
	{
		unregisterReceiver(msgReceiver);
		msgReceiverRegistered = false;
	}
	
	// 广播接受者
	private class MessageReceiver extends BroadcastReceiver
	{
		
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String jsonMessage = intent.getStringExtra("message");
			// Parses the "message" extra into a ReceivedMsgBean, which is passed on as a ChatMsg.
			Beans.ReceivedMsgBean bean = JSONObject.parseObject(jsonMessage,
					new TypeReference<Beans.ReceivedMsgBean>()
					{
					}.getType());
			addReceivedMessageAndUpdate(bean);
		}
		
	}
	
	// 设置右边其他按钮的状态
	private void setSendBtnStatus(int btnStatus)
	{
		if (btnStatus == BTN_STATUS_OTHER)
		{
			btnSend.setVisibility(View.GONE);
			imgBtnOther.setVisibility(View.VISIBLE);
		}
		else
		{
			btnSend.setVisibility(View.VISIBLE);
			imgBtnOther.setVisibility(View.GONE);
		}
	}
	
	// 判断消息是否合法，并保存到字段
	private boolean checkInputMsgAndSaveToFiled()
	{
		boolean legal = true;
		messageToSend = edtTxtInput.getText().toString();
		// Only an empty string is refused. Whitespace-only input passes and is sent.
		if (TextUtils.isEmpty(messageToSend))
		{
			legal = false;
			toast("发送的消息不能为空!");
		}
		return legal;
	}
	
	// 将新接受的消息保存到集合中并更新视图
	private void addReceivedMessageAndUpdate(ChatMsg message)
	{
		ensureChatAdp();
		// Appends without sending anything to the server, then scrolls to the new last row.
		chatAdp.addReceivedMsg(message);
		((ListView) refreshLvi.getRefreshableView()).setSelection(listChatMsg.size() - 1);
	}
	
	// =====================================================================================================//
	/**
	 * GridView的Item项
	 */
	private static class ItemOthers
	{
		public final String itemName;
		public final Drawable itemIcon;
		
		public ItemOthers(String itemName, Drawable itemIcon)
		{
			this.itemName = itemName;
			this.itemIcon = itemIcon;
		}
		
	}
	
	/**
	 * The order here fixes the positions handled by the grid's item click listener.
	 */
	private void initOtherItems()
	{
		this.listGviItem.add(new ItemOthers("图库", getResources().getDrawable(R.drawable.icon_other_photo)));
		this.listGviItem.add(new ItemOthers("预约", getResources().getDrawable(R.drawable.icon_other_appoint)));
		this.listGviItem.add(new ItemOthers("化验", getResources().getDrawable(R.drawable.icon_other_test)));
		this.listGviItem.add(new ItemOthers("营养素", getResources().getDrawable(R.drawable.icon_other_medicine)));
	}
	
	private void setGViOtherAdp()
	{
		initOtherItems();
		gViOtherAdp = new SimpleAdp<ItemOthers>(ChatAty.this, listGviItem)
		{
			@Override
			public void findViews(View convertView, ViewHolder holder)
			{
				holder.icon1 = (ImageView) convertView.findViewById(R.id.item_chat_other_imgvi_icon);
				holder.txt1 = (TextView) convertView.findViewById(R.id.item_chat_other_txt_name);
			}
			
			@Override
			public void freshViews(ViewHolder holder, ItemOthers bean)
			{
				holder.icon1.setImageDrawable(bean.itemIcon);
				holder.txt1.setText(bean.itemName);
			}
			
			@Override
			public int getLayoutId()
			{
				return R.layout.item_chat_other_item;
			}
		};
		gViOther.setAdapter(gViOtherAdp);
	}
	
	/**
	 * 前往图库
	 */
	private void gotoPickerPhoto()
	{
		Intent intent = new Intent(this, SelectAlbumActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 清除手机顶部通知栏的通知
	 */
	private void clearConversationNotifications()
	{
		NotificationManager notificationMger = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification id is the doctor id parsed as a long and narrowed to int. A non-numeric
		// id throws NumberFormatException.
		notificationMger.cancel((int) Long.parseLong(doctorId));
	}
}
