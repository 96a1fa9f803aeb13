/*
 * Robolectric tests of the user tab (tab five) and of the profile, profile-edit and about screens,
 * against a backend server started in process before each test. They compare the tab header logged
 * out and logged in, and follow where its header and rows lead. The head picture is run through
 * pick, crop and upload by feeding results to the activity's shadow. Logout, edits and the
 * uploaded head are checked both in the app's stored login state and in the server's store.
 */
package com.bralavio.healthbank.user;

import static com.bralavio.healthbank.Ui.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.bralavio.healthbank.AppStart;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.TestBackend;
import com.bralavio.healthbank.TestLogin;
import com.bralavio.healthbank.user.login.LoginAty2;
import com.bralavio.healthbank.user.utils.SharedUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
	private BackendServer server;

	@Before
	public void setUp() {
		server = TestBackend.start();
	}

	/**
	 * After a login the test calls this again, since a newly launched tab is what shows the new
	 * state.
	 */
	private static Activity userTab() throws Exception {
		Activity main = AppStart.launch();
		click(main, R.id.tab_5);
		return main;
	}

	/**
	 * getNextStartedActivity removes the start it returns from the shadow's queue, so successive
	 * calls see successive starts. If nothing was started it gives null, and this throws a
	 * NullPointerException.
	 */
	private static String started(Activity a) {
		return Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void tabFiveHeaderAndRows() throws Exception {
		Activity main = userTab();
		// Logged out, the header shows the not-logged-in label and leads to login. Row position 5
		// opens About without any login.
		assertEquals("未登陆", text(main, R.id.frgm_user_txt_name));
		click(main, R.id.frgm_user_relayout);
		assertEquals(LoginAty2.class.getName(), started(main));
		ListView rows = (ListView) main.findViewById(R.id.frgm_user_lvi1);
		rows.performItemClick(null, 5, 5);
		assertEquals(AboutAty.class.getName(), started(main));

		TestLogin.login(main);
		main = userTab();
		assertEquals("张三", text(main, R.id.frgm_user_txt_name));
		click(main, R.id.frgm_user_relayout);
		assertEquals(UserInfoAty.class.getName(), started(main));
	}

	@Test
	public void headPictureIsPickedCroppedAndUploadedFromTabFive() throws Exception {
		TestLogin.login(RuntimeEnvironment.getApplication());
		Activity main = userTab();
		click(main, R.id.frgm_user_imgvi_headimg);
		ShadowActivity shadow = Shadows.shadowOf(main);
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		// The head tap must ask for a picture with request code 5002. Answering it with a media
		// content URI must then start the crop step with 5003.
		assertEquals(5002, pick.requestCode);
		shadow.receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals(5003, crop.requestCode);
		// the crop screen writes its output where it was asked to
		File out = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		out.getParentFile().mkdirs();
		try (FileOutputStream jpeg = new FileOutputStream(out)) {
			Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		}
		// Keeps the row object itself. The wait below reads headurl from it again, so it relies on
		// the store updating this same object when the upload is saved.
		JSONObject user = server.store().first("users", "uuid", TestLogin.USER_ID);
		String before = user.getString("headurl");
		shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);
		// Waits until the locally kept head has changed and equals the server's new headurl.
		waitFor(() -> !UserObj.getLoginUserHead(main).equals(before)
				&& UserObj.getLoginUserHead(main).equals(user.getString("headurl")));
		String url = user.getString("headurl");
		// The upload is kept under the last path segment of its URL, so ".../files/a1.jpeg" is
		// found as "a1.jpeg".
		assertTrue(server.store().files.containsKey(url.substring(url.lastIndexOf('/') + 1)));
	}

	@Test
	public void profileShowsAndLogsOut() {
		TestLogin.login(Robolectric.setupActivity(Activity.class));
		UserInfoAty info = start(UserInfoAty.class, null);
		assertEquals("张三", text(info, R.id.usreinfo_edttxt_name));
		assertTrue(((RadioButton) info.findViewById(R.id.userinfo_rdobtn_male)).isChecked());
		click(info, R.id.userinfo_btn_logout);
		waitForToast("注销成功");
		assertTrue(info.isFinishing());
		assertFalse(UserObj.isLogined(info));
		// Logout leaves the stored user id as an empty string.
		assertEquals("", SharedUtils.getUserId(info));
	}

	@Test
	public void editNameAndBirthplaceKeepsHeadPicture() {
		Activity host = Robolectric.setupActivity(Activity.class);
		TestLogin.login(host);
		// Uploads a head through a raw "headimg" request (file name, base64 content, user id) and
		// stores the URL from its "data" field as the local head. The edit can then be checked not
		// to lose it.
		String head = com.alibaba.fastjson.JSON.parseObject(
				server.dispatch("headimg~head.jpeg~aGVhZA==~" + TestLogin.USER_ID)).getString("data");
		SharedUtils.setUserHeadImg(host, head);
		UserInfoChangeAty edit = start(UserInfoChangeAty.class, null);
		type(edit, R.id.usrebind_edttxt_name, "张三丰");
		click(edit, R.id.usrebind_edttxt_birthplace);
		Dialog picker = ShadowDialog.getLatestDialog();
		// The picker's button writes its choice into the birthplace field. The test keeps whatever
		// was chosen rather than fixing a value.
		picker.findViewById(R.id.dialog_citypicker_btn).performClick();
		String place = text(edit, R.id.usrebind_edttxt_birthplace);
		click(edit, R.id.usrebind_btn_save);
		waitFor(edit::isFinishing);
		assertEquals("张三丰", server.store().first("users", "uuid", TestLogin.USER_ID).getString("uname"));
		UserInfoAty info = start(UserInfoAty.class, null);
		assertEquals("张三丰", text(info, R.id.usreinfo_edttxt_name));
		assertEquals(place, text(info, R.id.usreinfo_edttxt_birthplace));
		assertEquals(head, UserObj.getLoginUserHead(info));
		// Puts the user's profile back through a raw updateuser request once the checks are done.
		server.dispatch("updateuser~小张~zhangsan~张三~男~A~1990-01-23~110105199001230013~其他~北京~北京~朝阳区~1001");
	}

	@Test
	public void aboutShowsVersionAndSite() {
		AboutAty about = start(AboutAty.class, null);
		assertTrue(text(about, R.id.tv_me_about_version).contains("版本信息：1.0"));
		assertEquals("www.healthapp.example", text(about, R.id.btn_me_about_url));
	}
}
