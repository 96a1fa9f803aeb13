/*
 * Acts as a lazily created singleton for two jobs. The first is the asynchronous chat-server
 * login, which reports back through a Handler: what 0 means success and 1 means failure. The
 * second is login-gated navigation: startActivity either launches the Intent directly or stores
 * the task and opens the login screen. After login, startDestinationAty replays the stored task
 * against the new Context and then clears it. Only one pending task is kept, so a second gated
 * request replaces the first.
 */
package com.bralavio.healthbank.common.manage;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.bralavio.healthbank.activity.application.CustomApp;
import com.bralavio.healthbank.api.huanxin.DemoHXSDKHelper;
import com.bralavio.healthbank.api.huanxin.User;
import com.bralavio.healthbank.api.huanxin.UserDao;
import com.bralavio.healthbank.user.UserObj;
import com.bralavio.healthbank.user.login.LoginAty2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginHelper {

	private static LoginHelper loginHelper;
	private static final  Class LOGIN_ATY = LoginAty2.class;
	private IntentTask intentTask;
	
	private LoginHelper(){}
	
	/**
	 * The check and create are not synchronized, so getInstance is meant to be called from a
	 * single thread.
	 */
	public static LoginHelper getInstance(){
		if(loginHelper == null)
			loginHelper = new LoginHelper();
		return loginHelper;
	}
	
	private boolean login = false;
	
	  private boolean isSuccess = false;
	  /**
	   * 登陆环信服务器
	   * */
	  public boolean isLoginConversation(final Context context,final String username, final String password, final Handler mHandler) {
		    //第一步先判断环信是否是已登陆状态
		    if(DemoHXSDKHelper.getInstance().isLogined()) {
		    	isSuccess =  true;
		    	// When already logged in, no credentials are sent and what 0 is posted straight
		    	// away.
		    	mHandler.sendEmptyMessage(0);
		    } else {
		    	//第二步,如果不是已登陆状态,则调用环信的登陆接口
		    	EMChatManager.getInstance().login(username, password, new EMCallBack() {

					@Override
					public void onSuccess() {
						System.out.println("登录成功");
						// This runs on the SDK's callback thread, which is why results reach the
						// UI through the Handler rather than by direct view updates.
						login = true;
						// 保存用户名跟密码
						CustomApp.getInstance().setUserName(username);
						CustomApp.getInstance().setPassword(password);

						try {
							// 加载所有本地群和会话
							EMGroupManager.getInstance().loadAllGroups();
							EMChatManager.getInstance().loadAllConversations();
							// 处理好友和群组
							processContactsAndGroups(context);
							// 发送消息，更新界面提示登录成功
							mHandler.sendEmptyMessage(0);
							isSuccess = false;
						} catch (Exception e) {
							e.printStackTrace();
							// 取好友或者群聊失败
							mHandler.sendEmptyMessage(1);
							// A failure while loading contacts or groups logs out and posts what
							// 1, and the return skips the nickname update.
							CustomApp.getInstance().logout(null);
							isSuccess = false;
							return;
						}
						// 更新当前用户的nickname
						EMChatManager.getInstance()
								.updateCurrentUserNick(
										CustomApp.currentUserNick.trim());
					}

					@Override
					public void onProgress(int arg0, String arg1) {
						
					}

					@Override
					public void onError(int arg0, String arg1) {
						mHandler.sendEmptyMessage(1);
						isSuccess = false;
					}
				});
				return isSuccess;
		    }
		return true;
		  }
	  
	  /**
	   * Builds one User per contact name, keyed by that name so that duplicate names collapse into
	   * one entry. It stores the map in app memory and the same users in the database, then
	   * fetches groups from the server. An EaseMobException from any of these steps propagates to
	   * the catch in onSuccess.
	   */
	  private void processContactsAndGroups(Context mContext) throws EaseMobException {
			// 每次登陆都去获取好友username
			List<String> usernames = EMContactManager.getInstance()
					.getContactUserNames();
			Map<String, User> userlist = new HashMap<String, User>();
			for (String username : usernames) {
				User user = new User();
				user.setUsername(username);
				userlist.put(username, user);
			}

			// 存入内存
			CustomApp.getInstance().setContactList(userlist);
			// 存入db
			UserDao dao = new UserDao(mContext);
			List<User> users = new ArrayList<User>(userlist.values());
			dao.saveContactList(users);

			// 获取群聊列表
			EMGroupManager.getInstance().getGroupsFromServer();
		}
	
	public void startActivity(IntentTask intentTask){
		if(UserObj.isLogined(intentTask.getContext())){
			//如果是已登陆状态,正常的跳转
			intentTask.getContext().startActivity(intentTask.getIntent());
		}else{
			//否则跳转到登陆界面
			this.intentTask = intentTask;
			Toast.makeText(this.intentTask.getContext(), "此功能登录后才可使用:)", Toast.LENGTH_SHORT).show();
			this.intentTask.getContext().startActivity(new Intent(this.intentTask.getContext(),LOGIN_ATY));
		}
	}
	
	/**
	 * 登陆后跳转到之前保存的目标页面
	 * @param context
	 */
	public void startDestinationAty(Context context){
		if(this.intentTask != null){
			// Rebinds the stored Intent to the target class for the new Context, so the Intent is
			// no longer tied to the Context that created it.
			intentTask.getIntent().setClass(context, this.intentTask.getToAty());
			context.startActivity(this.intentTask.getIntent());
			
			// The task is cleared so that a later login does not open the same page again.
			destoryTask();
		}
	}
	
	public void destoryTask(){
		this.intentTask = null;
	}
}
