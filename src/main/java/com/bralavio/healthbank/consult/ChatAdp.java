/*
 * Shows a chat conversation in a list and sends the user's outgoing messages to the server. The
 * activity hands over its own message list. New rows are appended to that list and shown at once,
 * then the matching send request runs. Its callbacks set the same message object's status to 1
 * (sent) or -1 (failed) and redraw the list. Each row's ViewHolder picks a left or right layout,
 * and a text or image layout, from the message. Its retry button sends the message it currently
 * shows down the same send path again.
 */
package com.bralavio.healthbank.consult;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.ver3.WebNet;
import com.bralavio.healthbank.tools.image.ImageUtils;
import com.bralavio.healthbank.tools.image.ImgCompressUtils;
import com.bralavio.healthbank.tools.image.SimpleImageLoader;
import com.bralavio.healthbank.tools.webservice.ReturnCallback;
import com.bralavio.healthbank.user.UserObj;

import java.util.ArrayList;
import java.util.List;

public class ChatAdp extends BaseAdapter
{
	
	// 消息包含图片及图片地址
	private static final int MSG_CONTAIN_IMAGE = 1;
	// 消息不包含图片
	private static final int MSG_NO_IMAGE = 2;

	/**
	 * Indexes into ViewHolder.listItemLayout, so they must match the order in which its
	 * constructor adds the four layouts.
	 */
	private static final int ITEM_LAYOUT_TEXT_LEFT = 0;
	private static final int ITEM_LAYOUT_TEXT_RIGHT = 1;
	private static final int ITEM_LAYOUT_IMAGE_LEFT = 2;
	private static final int ITEM_LAYOUT_IMAGE_RIGHT = 3;
	
	/**
	 * The very list the activity owns and fills, so rows it inserts appear here after
	 * notifyDataSetChanged.
	 */
	private List<ChatMsg> listMsg;
	private Context context;
	private WebNet webNet;
	private String userId;
	private String doctorId;
	private String doctorHeadIcon;
	
	// 用户回话的主体
	public ChatAdp(Context context, List<ChatMsg> listMsg, DTOs.SenderInfoDTO senderInfo)
	{
		super();
		this.context = context;
		this.listMsg = listMsg;
		this.webNet = new WebNet(context);
		// The user id comes from UserObj here. The doctor id and avatar come from the caller's
		// sender info, which must not be null.
		this.userId = UserObj.getLoginUserId(context);
		this.doctorId = senderInfo.id;
		this.doctorHeadIcon = senderInfo.headIcon;
	}
	
	@Override
	public int getCount()
	{
		return listMsg.size();
	}
	
	@Override
	public ChatMsg getItem(int position)
	{
		return listMsg.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	/**
	 * Even with a recycled convertView, setData inflates a fresh layout, so only the holder object
	 * is reused. That holder is tagged onto the returned view.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View itemView = null;
		
		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder(context);
			holder.setData(listMsg.get(position));
			itemView = holder.getItemView();
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
			holder.setData(listMsg.get(position));
			itemView = holder.getItemView();
		}
		return itemView;
	}
	
	/**
	 * Appends and redraws before sending, so the row shows straight away. The send callbacks later
	 * change that same object's status and redraw it.
	 */
	public void addSendMessage(ChatMsg message)
	{
		listMsg.add(message);
		this.notifyDataSetChanged();
		if (message.isImageMsg())
		{
			sendImage(message);
		}
		else
		{
			sendMessage(message);
		}
	}

	public void addReceivedMsg(ChatMsg msg)
	{
		listMsg.add(msg);
		this.notifyDataSetChanged();
	}
	
	// 发送普通消息到服务器,
	private void sendMessage(final ChatMsg message)
	{
		// 发送的是文字消息
		String s = message.isImageMsg() ? String.valueOf(MSG_CONTAIN_IMAGE) : String.valueOf(MSG_NO_IMAGE);
		// Builds a tilde-separated request: action, user id, doctor id, text, an empty file name
		// and the type flag. For example, "hi" gives "addqu~u~d~hi~~2".
		String param = "addqu" + "~" + userId + "~" + doctorId + "~" + message.getMsgContent() + "~" + "" + "~" + s;
		
		webNet.sendRequest(param, false, new ReturnCallback()
		{
			
			@Override
			public void onTimeout()
			{
				Toast.makeText(context, "连接服务器超时!", Toast.LENGTH_SHORT).show();
				message.setMsgStatus(-1);
				ChatAdp.this.notifyDataSetChanged();
			}
			
			@Override
			public void onSuccess(String json)
			{
				// Only a true "result" field in the reply counts as sent. False, a timeout or an
				// exception all set status -1, which shows the retry button.
				boolean result = JSON.parseObject(json).getBooleanValue("result");
				if (result)
				{
					message.setMsgStatus(1);
				}
				else
				{
					message.setMsgStatus(-1);
				}
				ChatAdp.this.notifyDataSetChanged();
			}
			
			@Override
			public void onException()
			{
				Toast.makeText(context, "发生错误!", Toast.LENGTH_SHORT).show();
				message.setMsgStatus(-1);
				ChatAdp.this.notifyDataSetChanged();
			}
		});
	}
	
	// 发送图片消息到服务器,
	private void sendImage(final ChatMsg message)
	{
		// The image is compressed and Base64-encoded on a new thread rather than on the caller's
		// thread.
		new Thread(new Runnable()
		{
			
			@Override
			public void run()
			{
				// 消息类型标识
				String s = message.isImageMsg() ? String.valueOf(MSG_CONTAIN_IMAGE) : String.valueOf(MSG_NO_IMAGE);
				
				// 将图片转化成字节信息并压缩
				String imagePath = message.getMsgContent().substring("file://".length(),
						message.getMsgContent().length());
				String imageBase64Data = ImageUtils.trans2Base64Str(ImgCompressUtils.qualityCompress(ImgCompressUtils
						.compress(imagePath)));
				
				// Keeps the leading slash, so "/sdcard/a.jpg" yields "/a.jpg" as the name sent.
				String imageName = imagePath.substring(imagePath.lastIndexOf("/"), imagePath.length());
				
				// Same layout as a text message, but the Base64 data takes the content slot and
				// the file name fills the fifth field. On every path shown, the flag is "1" here.
				String param = "addqu" + "~" + userId + "~" + doctorId + "~" + imageBase64Data + "~" + imageName + "~" + s;
				webNet.sendRequest(param, false, new ReturnCallback()
				{
					
					@Override
					public void onTimeout()
					{
						Toast.makeText(context, "连接服务器超时!", Toast.LENGTH_SHORT).show();
						message.setMsgStatus(-1);
						ChatAdp.this.notifyDataSetChanged();
					}
					
					@Override
					public void onSuccess(String json)
					{
						boolean result = JSON.parseObject(json).getBooleanValue("result");
						if (result)
						{
							message.setMsgStatus(1);
						}
						else
						{
							message.setMsgStatus(-1);
						}
						ChatAdp.this.notifyDataSetChanged();
					}
					
					@Override
					public void onException()
					{
						Toast.makeText(context, "发生错误!", Toast.LENGTH_SHORT).show();
						message.setMsgStatus(-1);
						ChatAdp.this.notifyDataSetChanged();
					}
				});
			}
		}).start();
		
	}

	/**
	 * Holds one row's views and the message bound to them, so the retry button knows what to
	 * resend.
	 */
	private class ViewHolder
	{
		
		/**
		 * Layout ids in the order of the ITEM_LAYOUT_* constants, so itemType can be used as an
		 * index.
		 */
		private ArrayList<Integer> listItemLayout;
		private View itemLayoutView;
		private int itemType;
		
		private ChatMsg currentMsg;
		private RetryListener retryListener = new RetryListener();
		
		private ImageView imgViHeadIcon;
		private TextView txtTime;
		private TextView txtMessage;
		private ImageView imgViMessage;
		private View layoutStatus;
		private ProgressBar proBar;
		private ImageButton imgBtnRetry;
		
		public ViewHolder(Context context)
		{
			this.listItemLayout = new ArrayList<Integer>();
			listItemLayout.add(R.layout.item_chat_text_left);
			listItemLayout.add(R.layout.item_chat_text_right);
			listItemLayout.add(R.layout.item_chat_image_left);
			listItemLayout.add(R.layout.item_chat_image_right);
		}
		
		public void setData(ChatMsg chatMsgBean)
		{
			this.currentMsg = chatMsgBean;
			
			// 如果是其他人削息,则显示在左边,itemtype=0或itemtype=2
			if (chatMsgBean.isOthersMsg())
			{
				if (chatMsgBean.isImageMsg())
				{
					itemType = ITEM_LAYOUT_IMAGE_LEFT;
				}
				else
				{
					itemType = ITEM_LAYOUT_TEXT_LEFT;
				}
			}
			// 如果是自己的消息，则显示在右边,itemType=1 or itemType=3
			else
			{
				if (chatMsgBean.isImageMsg())
				{
					itemType = ITEM_LAYOUT_IMAGE_RIGHT;
				}
				else
				{
					itemType = ITEM_LAYOUT_TEXT_RIGHT;
				}
			}
			
			LayoutInflater inflater = LayoutInflater.from(context);
			// Inflates with no parent, so each setData call produces a new view tree that
			// freshItemViews then fills.
			this.itemLayoutView = inflater.inflate(listItemLayout.get(itemType), null);
			
			freshItemViews(itemLayoutView, chatMsgBean);
		}
		
		public View getItemView()
		{
			// The tag lets getView find this holder again from a recycled view.
			itemLayoutView.setTag(this);
			return itemLayoutView;
		}
		
		private void freshItemViews(View itemViews, ChatMsg chatMsgBean)
		{
			this.txtTime = (TextView) itemViews.findViewById(R.id.item_chat_time);
			this.imgViHeadIcon = (ImageView) itemViews.findViewById(R.id.item_chat_head_icon);
			// The avatar is the doctor's for incoming messages and the logged-in user's for
			// outgoing ones, with temp_head as the placeholder.
			if (chatMsgBean.isOthersMsg())
			{
				SimpleImageLoader.getInstance().DisplayImage(doctorHeadIcon, imgViHeadIcon,
						context.getResources().getDrawable(R.drawable.temp_head), 6);
			}
			else
			{
				SimpleImageLoader.getInstance().DisplayImage(UserObj.getLoginUserHead(context), imgViHeadIcon,
						context.getResources().getDrawable(R.drawable.temp_head), 6);
			}
			
			// Image rows load the content URI into the picture view. Text rows put the content in
			// the text view, so only one of the two fields is set per row.
			if (itemType == ITEM_LAYOUT_IMAGE_LEFT || itemType == ITEM_LAYOUT_IMAGE_RIGHT)
			{
				this.imgViMessage = (ImageView) itemViews.findViewById(R.id.item_chat_imgvi_message);
				SimpleImageLoader.getInstance().DisplayImage(chatMsgBean.getMsgContent(), imgViMessage, null);
			}
			else
			{
				this.txtMessage = (TextView) itemViews.findViewById(R.id.item_chat_txt_message);
				this.txtMessage.setText(chatMsgBean.getMsgContent());
			}
			this.layoutStatus = itemViews.findViewById(R.id.item_chat_layout_message_status);
			
			this.proBar = (ProgressBar) itemViews.findViewById(R.id.item_chat_probar);
			this.imgBtnRetry = (ImageButton) itemViews.findViewById(R.id.item_chat_imgbtn_retry);
			
			this.txtTime.setText(chatMsgBean.getMsgTime());
			
			setMessageStatus(chatMsgBean.getMsgStatus());
			
			imgBtnRetry.setOnClickListener(retryListener);
		}
		
		/**
		 * Status -1 shows the status area with the retry button, and 0 shows it with the progress
		 * bar. Status 1 hides the whole area. Any other value leaves the views as inflated.
		 */
		private void setMessageStatus(int status)
		{
			switch (status)
			{
				// 消息发送失败
				case -1:
					layoutStatus.setVisibility(View.VISIBLE);
					proBar.setVisibility(View.GONE);
					imgBtnRetry.setVisibility(View.VISIBLE);
					break;
				// 消息正在发送中
				case 0:
					layoutStatus.setVisibility(View.VISIBLE);
					proBar.setVisibility(View.VISIBLE);
					imgBtnRetry.setVisibility(View.GONE);
					break;
				// 消息已成功发送
				case 1:
					layoutStatus.setVisibility(View.GONE);
					proBar.setVisibility(View.VISIBLE);
					imgBtnRetry.setVisibility(View.GONE);
					break;
				default:
					break;
			}
			
		}
		
		/**
		 * Resends currentMsg without adding it to the list again. The status change from the
		 * callback then updates the existing row.
		 */
		private class RetryListener implements View.OnClickListener
		{
			
			@Override
			public void onClick(View v)
			{
				if (currentMsg != null)
				{
					if (currentMsg.isImageMsg())
					{
						sendImage(currentMsg);
					}
					else
					{
						sendMessage(currentMsg);
					}
				}
			}
			
		}
		
	};
	
}
