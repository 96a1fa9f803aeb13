/*
 * Robolectric tests drive the sign-in, four-step registration, forgotten-password and profile
 * password-change screens against a backend server started in process before each test. Each test
 * walks the real screens with the Ui helpers and hands the screen that next returns to the
 * following step. It waits with waitFor or waitForToast wherever the app answers later. SMS codes
 * are read straight from the server's "codes" store, so code(phone) must only be called after a
 * screen has asked for a code. Passwords are checked behind the UI with raw "lg" requests through
 * server.dispatch.
 */
package com.bralavio.healthbank.user;

import static com.bralavio.healthbank.Ui.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;

import com.bralavio.healthbank.AppStart;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.TestBackend;
import com.bralavio.healthbank.TestLogin;
import com.bralavio.healthbank.user.login.LoginAty2;
import com.bralavio.healthbank.user.login.RegisterBasicInfoAty;
import com.bralavio.healthbank.user.login.RegisterCheckNumAty;
import com.bralavio.healthbank.user.login.RegisterExtraInfoAty;
import com.bralavio.healthbank.user.login.RegisterNamePwdAty;
import com.bralavio.healthbank.user.record.RecordAty;
import com.bralavio.healthbank.user.utils.MD5;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * Set anew by setUp before every test; the helpers and assertions read its store and send it
	 * raw requests.
	 */
	private BackendServer server;

	@Before
	public void setUp() {
		server = TestBackend.start();
	}

	/**
	 * Takes the first "codes" row for this phone. resentCodeReplacesTheFirst reads its second code
	 * here, so it relies on that row holding the newest code after a resend.
	 */
	private String code(String phone) {
		return server.store().first("codes", "phone", phone).getString("code");
	}

	/**
	 * Builds the "lg" request with fields joined by "~" and the password MD5-hashed, so a true
	 * answer proves the server stored that same hash. Success is found only by the text
	 * "result":true in the reply.
	 */
	private boolean logsIn(String phone, String pwd) {
		return server.dispatch("lg~" + phone + "~" + MD5.getinstance().getMD5ofStr(pwd)).contains("\"result\":true");
	}

	@Test
	public void gatedRowOfTabFiveAsksForLoginThenOpens() throws Exception {
		Activity main = AppStart.launch();
		// Tapping the fifth row (position 4) while logged out must show the needs-login toast and
		// open the login screen instead of the row's feature.
		click(main, R.id.tab_5);
		((ListView) main.findViewById(R.id.frgm_user_lvi1)).performItemClick(null, 4, 4);
		assertEquals("此功能登录后才可使用:)", ShadowToast.getTextOfLatestToast());
		LoginAty2 login = next(main, LoginAty2.class);
		type(login, R.id.login_edttxt_account, TestLogin.ACCOUNT);
		// A wrong password comes first: the app must answer with a toast and keep the login screen
		// open.
		type(login, R.id.login_edttxt_password, "654321");
		click(login, R.id.login_btn_login);
		waitForToast("密码错误");
		assertFalse(login.isFinishing());

		// Now the right password, with remember-password ticked, so the last assertion finds it
		// prefilled in a new login screen.
		type(login, R.id.login_edttxt_password, TestLogin.PASSWORD);
		((CheckBox) login.findViewById(R.id.login_chk_remember_pwd)).setChecked(true);
		click(login, R.id.login_btn_login);
		// The login answers later, so the test waits for the screen to finish before reading what
		// it started.
		waitFor(login::isFinishing);
		// After login the gated row's own screen, RecordAty, is opened.
		assertEquals(RecordAty.class.getName(),
				Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(UserObj.isLogined(login));
		assertEquals(TestLogin.USER_ID, UserObj.getLoginUserId(login));
		// remembered for the next login
		assertEquals(TestLogin.PASSWORD, text(start(LoginAty2.class, null), R.id.login_edttxt_password));
	}

	@Test
	public void loginAgainWhileChatStillLoggedIn() {
		// In the second pass the login starts while the chat session of the first is still open.
		// It must still finish the screen, and the test has no other assertion.
		for (int i = 0; i < 2; i++) {
			LoginAty2 login = start(LoginAty2.class, null);
			type(login, R.id.login_edttxt_account, TestLogin.ACCOUNT);
			type(login, R.id.login_edttxt_password, TestLogin.PASSWORD);
			click(login, R.id.login_btn_login);
			waitFor(login::isFinishing);
			UserObj.logout(login); // a local logout leaves the chat session open
		}
	}

	@Test
	public void qqAndWechatSignInAreRefused() {
		LoginAty2 login = start(LoginAty2.class, null);
		click(login, R.id.login_imgbtn_qq);
		// The QQ failure toast comes later, so the test waits. String.valueOf turns a missing
		// toast into "null" rather than a NullPointerException, and startsWith ignores any detail
		// after the failure text.
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("QQ登录失败"));
		click(login, R.id.login_imgbtn_wechat);
		// The WeChat refusal is shown at once; neither refusal may log the user in or close the
		// screen.
		assertEquals("您的手机上尚未安装微信!", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertFalse(UserObj.isLogined(login));
	}

	/** Steps one and two of registering: the phone, the password and its SMS code. */
	private RegisterBasicInfoAty registerUpToStep3(String phone) {
		RegisterNamePwdAty step1 = start(RegisterNamePwdAty.class, null);
		type(step1, R.id.registernamepwd_edttxt_phone, phone);
		// newUserRegistersInFourStepsAndLogsIn later proves this password with logsIn.
		type(step1, R.id.registernamepwd_edttxt_pwd, "abc123");
		click(step1, R.id.registernamepwd_btn_register);
		RegisterCheckNumAty step2 = next(step1, RegisterCheckNumAty.class);
		// The code exists only because the register click on step one asked the server to send
		// one.
		type(step2, R.id.registerchecknum_edttxt_checknum, code(phone));
		click(step2, R.id.registerchecknum_btn_check);
		return next(step2, RegisterBasicInfoAty.class);
	}

	@Test
	public void newUserRegistersInFourStepsAndLogsIn() {
		String phone = "13900000001";
		RegisterBasicInfoAty step3 = registerUpToStep3(phone);
		type(step3, R.id.usrebind_edttxt_name, "李四");
		// The last digit of an 18-digit ID number is a check digit. For these first 17 digits the
		// weighted sum is 152, and 152 mod 11 is 9, which maps to 3. So the number ending in 2 is
		// refused with a toast, and the retry ending in 3 passes.
		type(step3, R.id.usrebind_edttxt_idcard, "110105199001230012");
		click(step3, R.id.usrebind_btn_next);
		assertEquals("身份证校验位错误！", ShadowToast.getTextOfLatestToast());
		type(step3, R.id.usrebind_edttxt_idcard, "110105199001230013");
		click(step3, R.id.usrebind_btn_next);
		RegisterExtraInfoAty step4 = next(step3, RegisterExtraInfoAty.class);
		type(step4, R.id.registerextrainfo_edttxt_sendhospital, "北京医院");
		click(step4, R.id.registerextrainfo_btn_submit);
		next(step4, LoginAty2.class);

		// Steps three and four are checked on the server, in the users row found by this phone.
		assertEquals("李四", server.store().first("users", "upho", phone).getString("uname"));
		assertEquals("北京医院", server.store().first("users", "upho", phone).getString("sendhospital"));
		assertTrue(logsIn(phone, "abc123"));
		// A password one character off must fail, so the first check is not passing by accident.
		assertFalse(logsIn(phone, "abc124"));
	}

	@Test
	public void leavingStep3AndSavingKeepsWhatWasTyped() {
		String phone = "13900000002";
		RegisterBasicInfoAty step3 = registerUpToStep3(phone);
		type(step3, R.id.usrebind_edttxt_name, "王五");
		// Going back from step three asks whether to save. The positive button saves, and the save
		// reaches the server later, hence the wait for the typed name.
		step3.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "王五".equals(server.store().first("users", "upho", phone).getString("uname")));
	}

	@Test
	public void forgottenPasswordIsResetBySmsCode() {
		String phone = "13900000002";
		// The account is made directly on the server, with the password hashed as logsIn sends it,
		// so the reset flow has a user to find.
		server.dispatch("register~" + phone + "~" + MD5.getinstance().getMD5ofStr("old111"));
		LoginAty2 login = start(LoginAty2.class, null);
		click(login, R.id.login_txt_forget_pwd);
		ForgetPwdAty forget = next(login, ForgetPwdAty.class);
		type(forget, R.id.forgetpwd_edttxt_account, phone);
		click(forget, R.id.forgetpwd_btn_next);
		ChangePwdCheckNumAty check = next(forget, ChangePwdCheckNumAty.class);
		// This flow's code screen uses the same input and button ids as the registration one.
		type(check, R.id.registerchecknum_edttxt_checknum, code(phone));
		click(check, R.id.registerchecknum_btn_check);
		ChangePwdAty change = next(check, ChangePwdAty.class);
		type(change, R.id.changepwd_edttxt_pwd, "new222");
		type(change, R.id.changepwd_edttxt_pwd_confirm, "new222");
		click(change, R.id.changepwd_btn);
		next(change, LoginAty2.class);
		assertTrue(logsIn(phone, "new222"));
		assertFalse(logsIn(phone, "old111"));
	}

	@Test
	public void resentCodeReplacesTheFirst() {
		String phone = "13900000003";
		server.dispatch("register~" + phone + "~x");
		// Asks the server for a code and keeps only the digits of the "data" value in its reply; a
		// reply {"result":true,"data":"482913"} gives "482913".
		String first = server.dispatch("getCode~" + phone + "~2").replaceAll(".*\"data\":\"(\\d+)\".*", "$1");
		ChangePwdCheckNumAty check = start(ChangePwdCheckNumAty.class,
				new Intent().putExtra("phone", phone).putExtra("test", first));
		// Moves the main looper's clock 61 seconds ahead, so the resend click comes after anything
		// the screen scheduled for its first minute.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		click(check, R.id.registerchecknum_btn_again);
		waitForToast("已发送验证码到您的手机,请注意查收");
		String second = code(phone);
		type(check, R.id.registerchecknum_edttxt_checknum, first);
		click(check, R.id.registerchecknum_btn_check);
		// The replaced first code is refused, so no next screen is started; the second code below
		// is accepted.
		assertNull(Shadows.shadowOf(check).peekNextStartedActivity());
		type(check, R.id.registerchecknum_edttxt_checknum, second);
		click(check, R.id.registerchecknum_btn_check);
		assertNotNull(Shadows.shadowOf(check).peekNextStartedActivity());
	}

	@Test
	public void loggedInUserChangesPasswordFromProfile() {
		// Logs a user in through a bare activity, so the profile screen opens for that user.
		TestLogin.login(Robolectric.setupActivity(Activity.class));
		UserInfoAty info = start(UserInfoAty.class, null);
		click(info, R.id.userinfo_layout_changepwd);
		ChangePwdCheckNumAty check = next(info, ChangePwdCheckNumAty.class);
		// Codes are keyed by phone, so this works only because the test account is its phone
		// number.
		type(check, R.id.registerchecknum_edttxt_checknum, code(TestLogin.ACCOUNT));
		click(check, R.id.registerchecknum_btn_check);
		ChangePwdAty change = next(check, ChangePwdAty.class);
		type(change, R.id.changepwd_edttxt_pwd, "123456");
		type(change, R.id.changepwd_edttxt_pwd_confirm, "123456");
		click(change, R.id.changepwd_btn);
		// A change made from the profile returns to the profile screen, while the forgot-password
		// flow ends on the login screen.
		waitForToast("密码修改成功");
		assertEquals(UserInfoAty.class.getName(),
				Shadows.shadowOf(change).getNextStartedActivity().getComponent().getClassName());
	}
}
