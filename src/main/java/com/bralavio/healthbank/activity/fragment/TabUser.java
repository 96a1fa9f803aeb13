/*
 * Personal-center tab that shows a login header and a short menu list, and lets the header act as
 * a login or logout switch. A header click checks UserObj.isLogined. A logged-out user is sent to
 * LoginAty2; a logged-in user gets a confirmation dialog whose confirm button sends a logout
 * request. When the server replies with a true result, the stored login is cleared and the login
 * screen reopens. onResume re-reads the stored name and account, so the header follows login
 * changes made on other screens.
 */
package com.bralavio.healthbank.activity.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.NetBaseFrgm;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.common.widget.SimpleAdp;
import com.bralavio.healthbank.common.widget.ViewHolder;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;
import com.bralavio.healthbank.user.UserObj;
import com.bralavio.healthbank.user.appoint.AppointListAty;
import com.bralavio.healthbank.user.login.LoginAty2;
import com.bralavio.healthbank.user.utils.MyDialog;
import com.bralavio.healthbank.user.utils.SharedUtils;

import java.util.ArrayList;
import java.util.List;

public class TabUser extends NetBaseFrgm {

	private ImageView imgViUserHead;
	private TextView txtName, txtAccount;
	private ListView lviTop;
	private RelativeLayout layoutUser;

	/**
	 * Shared by initData, which fills it, and the adapter built in initViews, so initData has to
	 * run first or the list shows no rows.
	 */
	private List<Item> listItem = new ArrayList<Item>();

	@Override
	public void initData() {
		listItem.add(new Item(R.drawable.icon_appoint, "预约医生"));
		listItem.add(new Item(R.drawable.icon_tip, "免费咨询"));
	}

	@Override
	public void initViews() {
		setTitle("个人中心");

		layoutUser = (RelativeLayout) getContentView().findViewById(
				R.id.frgm_user_relayout);

		imgViUserHead = (ImageView) layoutUser
				.findViewById(R.id.frgm_user_imgvi_headimg);
		txtName = (TextView) layoutUser.findViewById(R.id.frgm_user_txt_name);
		txtAccount = (TextView) layoutUser
				.findViewById(R.id.frgm_user_txt_account);

		lviTop = (ListView) getContentView().findViewById(R.id.frgm_user_lvi1);

		// SimpleAdp drives the row layout through three hooks: getLayoutId picks the row layout,
		// findViews caches its icon and text views in the holder, and freshViews copies one Item
		// into them.
		lviTop.setAdapter(new SimpleAdp<Item>(getActivity(), listItem) {

			@Override
			public void findViews(View convertView, ViewHolder holder) {
				holder.icon1 = (ImageView) convertView
						.findViewById(R.id.item_user_imgvi);
				holder.txt1 = (TextView) convertView
						.findViewById(R.id.item_user_txt);
			}

			@Override
			public void freshViews(ViewHolder holder, Item bean) {
				holder.icon1.setImageResource(bean.imgId);
				holder.txt1.setText(bean.title);
			}

			@Override
			public int getLayoutId() {
				return R.layout.item_user;
			}
		});
	}

	@Override
	public void setListeners() {
		layoutUser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same header switches between logout and login, depending on whether a
				// session is stored.
				if (UserObj.isLogined(getActivity())) {
					toLogout();
				} else {
					gotoLogin();
				}
			}
		});

		lviTop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Dispatches on the row id, not the position; only id 0 (appointments) is handled,
				// and any other id does nothing.
				switch ((int) id) {
				case 0:
					// 预约医生
					Intent intent1 = new Intent(getActivity(),
							AppointListAty.class);
					getActivity().startActivity(intent1);
					break;
				}
			}
		});
	}

	@Override
	protected int getContentViewId() {
		return R.layout.frgm_user;
	}

	@Override
	public void onPagerShown(boolean initShow) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshed on every resume, not once in initViews, so coming back from the login screen
		// shows the new user straight away.
		updateLoginInfo();
	}

	/** 显示登录页 */
	private void gotoLogin() {
		Intent intentLogin = new Intent(getActivity(), LoginAty2.class);
		startActivity(intentLogin);
	}

	/** 显示登出对话框 */
	private void toLogout() {
		final MyDialog md = new MyDialog(getActivity(),
				R.style.style_MyDialog, R.layout.dialog_twobtn);
		md.show();
		TextView tv_dialog_content = (TextView) md
				.findViewById(R.id.tv_dialog_content);
		Button btn_dialog_left = (Button) md.findViewById(R.id.btn_dialog_left);
		Button btn_dialog_right = (Button) md
				.findViewById(R.id.btn_dialog_right);
		tv_dialog_content.setText("确定退出登录吗？");
		// The left button confirms: the dialog is closed first, then the logout request goes out.
		btn_dialog_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				md.cancel();
				doLogout();
			}
		});
		// The right button only dismisses the dialog and leaves the login state untouched.
		btn_dialog_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				md.cancel();
				return;
			}
		});

	}

	// 向服务器请求登出
	private void doLogout() {
		// The request is one tilde-separated string: the "out" command, the stored user id, then
		// the push token id, e.g. "out~42~abc".
		final String values = "out~" + SharedUtils.getUserId(getActivity())
				+ "~" + SharedUtils.getPushTokenId(getActivity());
		sendRequest(values, true, new DefReturnCallback(getActivity()) {
			@Override
			public void onSuccess(String json) {
				LoadingDialog.cancelDialog();
				String resultstr = json;
				JSONObject jsonObj = JSON.parseObject(resultstr);
				// fastjson's getBooleanValue yields false when "result" is absent, so a reply
				// without it is treated as a failure and shows the "data" text instead.
				boolean result = jsonObj.getBooleanValue("result");
				if (result) {
					// The local login is cleared only after the server confirms, so a failed
					// request keeps the user logged in.
					saveLogoutChange();
					gotoLogin();
					toast("退出成功");
				} else {
					toast(jsonObj.getString("data"));
				}
			}
		});
	}

	private void updateLoginInfo() {
		if (UserObj.isLogined(getActivity())) {
			txtName.setText(SharedUtils.getUserName(getActivity()));
			txtAccount.setText(SharedUtils.getLoginAccount(getActivity()));
		} else {
			// Logged-out state shows a fixed label and an empty account line, so the previous
			// user's account text does not linger.
			txtName.setText("未登陆");
			txtAccount.setText("");
		}
	}

	public void saveLogoutChange() {
		UserObj.logout(getActivity());
	}

	private void tempForLVi() {
		listItem.add(new Item(R.drawable.icon_ranking, "绑定账号"));
		listItem.add(new Item(R.drawable.icon_3dpic, "退出登录"));
	}

	/**
	 * Immutable pair of a drawable resource id and a row title, read by freshViews.
	 */
	private class Item {
		public final int imgId;
		public final String title;

		public Item(int imgId, String title) {
			this.imgId = imgId;
			this.title = title;
		}
	}
}
