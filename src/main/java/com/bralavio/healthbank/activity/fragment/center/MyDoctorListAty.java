/*
 * Shows the logged-in user's consulted doctors as a searchable contact list and opens a chat with
 * the tapped doctor. onCreate sends a "fdoc~"-plus-user-id request, and its success callback hands
 * the reply to onDataUpdate. onDataUpdate turns each DoctorBean into a User, replaces the app-wide
 * contact map, saves the users through UserDao, then calls refresh. refresh rebuilds contactList
 * from that map on the UI thread. The ContactAdapter is built over this same contactList, so
 * refilling the list is what changes the rows shown.
 */
package com.bralavio.healthbank.activity.fragment.center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.easemob.chat.EMContactManager;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.activity.application.CustomApp;
import com.bralavio.healthbank.api.huanxin.ContactAdapter;
import com.bralavio.healthbank.api.huanxin.User;
import com.bralavio.healthbank.api.huanxin.UserDao;
import com.bralavio.healthbank.common.activity.ver3.NetBaseAty3;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.common.custom.TopBarView;
import com.bralavio.healthbank.common.widget.BaseBean;
import com.bralavio.healthbank.common.widget.ListBean;
import com.bralavio.healthbank.consult.Beans.DoctorBean;
import com.bralavio.healthbank.consult.ChatAty;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;
import com.bralavio.healthbank.user.UserObj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyDoctorListAty extends NetBaseAty3 {
	/**
	 * Static, so every instance shares it; it is read only once, in initViews, so a value assigned
	 * after that never reaches the top bar.
	 */
	public static String title = "";
	private InputMethodManager inputMethodManager;
	private ListView listView;
	private ContactAdapter adapter;
	private List<User> contactList;
	private List<String> blackList;
	private EditText query;
	private ImageButton clearSearch;
	private MyDoctorListAty mContext = this;
	/**
	 * Username-to-nickname map filled by getContactList from every map entry, including skipped
	 * and blacklisted ones; the click handler reads the chat partner's name from here.
	 */
	private Map<String, String> userNick = new HashMap<String, String>();
	private TopBarView chat_topbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// LoadingDialog is cancelled only in this success path, after onDataUpdate has finished
		// updating the list.
		sendRequest("fdoc~" + UserObj.getLoginUserId(this), true,
				new DefReturnCallback(this) {
					@Override
					public void onSuccess(String result) {
						onDataUpdate(result);
						LoadingDialog.cancelDialog();
					}
				});
	}

	@Override
	public void initData() {
		contactList = new ArrayList<User>();
		// getContactList leaves out any username in this list.
		blackList = EMContactManager.getInstance().getBlackListUsernames();
		// The adapter wraps contactList itself, so getContactList's clear-and-refill changes what
		// it shows; initViews attaches this adapter, so it depends on initData having run first.
		adapter = new ContactAdapter(mContext, R.layout.row_contact, contactList);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_contact_list;
	}

	@Override
	public void initViews() {
		setTitle("历史记录");
		listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter);
		query = (EditText) findViewById(R.id.query);
		query.setHint(R.string.search);
		clearSearch = (ImageButton) findViewById(R.id.search_clear);
		chat_topbar = (TopBarView) findViewById(R.id.chat_topbar);
		chat_topbar.setTilte(title);
	}

	/**
	 * Parses the reply twice: first as BaseBean for the result flag and message, then as a ListBean
	 * for the doctor list. Always returns 0.
	 */
	public int onDataUpdate(String resultString) {
		// The first parse reads only the result flag and message; the doctor list is parsed from
		// the same string only when the flag is true.
		BaseBean jObj = JSONObject.parseObject(resultString,
				new TypeReference<BaseBean>() {
				}.getType());
		if (jObj.isResult()) {
			ListBean<DoctorBean> data = JSONObject.parseObject(resultString,
					new TypeReference<ListBean<DoctorBean>>() {
					}.getType());
			Map<String, User> userlist = new HashMap<String, User>();
			List<User> userslist = new ArrayList<User>();
			List<DoctorBean> doctorlist = data.getData();
			// Refreshes contactList from the current app-wide map so that name holds the usernames
			// already known before this reply.
			getContactList();
			UserDao dao = new UserDao(this);
			List<String> name = new ArrayList<String>();
			for (int i = 0; i < contactList.size(); i++) {
				name.add(contactList.get(i).getUsername());
			}
			for (DoctorBean docter : doctorlist) {
				User user = new User();
				user.setUsername(docter.getMid());
				user.setNick(docter.getUname());
				user.setAvatar(docter.getTpath());
				if (!name.contains(docter.getMid())) {
					// The map is keyed by mid, so two doctors with the same mid "a" leave one
					// entry in userlist (the later one) but two entries in userslist.
					userlist.put(docter.getMid(), user);
					userslist.add(user);
				} else {
					userlist.put(docter.getMid(), user);
					userslist.add(user);
				}
			}
			// This replaces the map that getContactList reads, so the refresh below shows exactly
			// the server's doctors.
			CustomApp.getInstance().setContactList(userlist);
			dao.saveContactList(userslist);
			refresh();
		} else {
			// On a false result, the BaseBean data field is shown as the toast message.
			toast(jObj.getData());
		}
		return 0;
	}

	/**
	 * Clears and rebuilds contactList from the app-wide map, skipping the keys "item_new_friends"
	 * and "item_groups" and blacklisted usernames. An empty map leaves the list empty and
	 * unsorted.
	 */
	private void getContactList() {
		contactList.clear();
		Map<String, User> users = CustomApp.getInstance().getContactList();
		if (users.size() != 0) {
			Iterator<Map.Entry<String, User>> iterator = users.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, User> entry = iterator.next();
				if (!entry.getKey().equals("item_new_friends")
						&& !entry.getKey().equals("item_groups")) {
					if (!blackList.contains(entry.getKey()))
						contactList.add(entry.getValue());
				}
				userNick.put(entry.getValue().getUsername(), entry.getValue()
						.getNick());
			}
			// Plain String order by username, e.g. "doc10" sorts before "doc2".
			Collections.sort(contactList, new Comparator<User>() {
				@Override
				public int compare(User lhs, User rhs) {
					return lhs.getUsername().compareTo(rhs.getUsername());
				}
			});
		}
	}

	@Override
	public void setListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(mContext, ChatAty.class);
				// Positions index the adapter's current, possibly filtered, items rather than
				// contactList.
				i.putExtra("doctor_id",
						adapter.getItem(position).getUsername());
				i.putExtra("doctor_name", userNick.get(adapter.getItem(position)
						.getUsername()));
				i.putExtra("doctor_head_icon", adapter.getItem(position).getAvatar());
				startActivity(i);
			}
		});

		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hides the keyboard when the list is touched; onTouch returns false so the list
				// still scrolls and receives item clicks.
				if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
					if (getCurrentFocus() != null)
						inputMethodManager.hideSoftInputFromWindow(
								getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return false;
			}
		});

		query.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Filters the adapter by the typed text, shows the clear button only while the
				// text is non-empty, then rebuilds the list.
				adapter.getFilter().filter(s);
				if (s.length() > 0) {
					clearSearch.setVisibility(View.VISIBLE);
				} else {
					clearSearch.setVisibility(View.INVISIBLE);
				}
				refresh();
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
			}
		});
		clearSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clearing the text fires onTextChanged with an empty string, which resets the
				// filter and hides the clear button.
				query.getText().clear();
				hideSoftKeyboard();
				refresh();
			}
		});
	}

	void hideSoftKeyboard() {
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void refresh() {
		// runOnUiThread lets refresh be called from a network callback; the list change and
		// notifyDataSetChanged then happen on the UI thread.
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					getContactList();
					adapter.notifyDataSetChanged();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
