package com.bralavio.healthbank.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.TestBackend;
import com.bralavio.healthbank.TestLogin;
import com.bralavio.healthbank.activity.fragment.center.MyDoctorListAty;
import com.bralavio.healthbank.activity.fragment.center.QuestionListAty;
import com.bralavio.healthbank.others.photopicker.Bimp;
import com.bralavio.healthbank.others.photopicker.SelectAlbumActivity;
import com.bralavio.healthbank.widget.Floating;

import java.io.File;
import java.io.FileOutputStream;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

/** The consultation jobs through the app's own screens, logged in as the seeded user 1001. */
@RunWith(RobolectricTestRunner.class)
public class ConsultJobsTest {

	@Before
	public void setUp() {
		TestBackend.start();
		TestLogin.login(RuntimeEnvironment.getApplication());
	}

	static void await(BooleanSupplier done) {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	static Activity start(Class<? extends Activity> c) throws Exception {
		return start(new Intent(RuntimeEnvironment.getApplication(), c));
	}

	static Intent next(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** The text of view id in every data row of the list. */
	static String rows(ListView lv, int id) {
		StringBuilder s = new StringBuilder();
		ListAdapter adp = lv.getAdapter();
		for (int i = 0; adp != null && i < adp.getCount(); i++) {
			if (adp.getItemId(i) >= 0) {
				TextView t = (TextView) adp.getView(i, null, lv).findViewById(id);
				s.append(t == null ? "" : t.getText()).append('|');
			}
		}
		return s.toString();
	}

	static void click(ListView lv, int pos) {
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, lv.getAdapter().getItemId(pos));
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Types a message into a chat screen, sends it and waits until the server took it. */
	static void send(Activity chat, String text) {
		type(chat, R.id.chat_edttxt_input, text);
		chat.findViewById(R.id.chat_btn_send).performClick();
		ListView lv = list(chat, R.id.chat_refreshlvi);
		await(() -> rows(lv, R.id.item_chat_txt_message).contains(text)
				&& sent(text));
	}

	/** Whether the server holds the message in some conversation of user 1001. */
	static boolean sent(String text) {
		return TestBackend.start().store().where("chatmsg", "con", text).size() == 1;
	}

	static String history(String uid, String mid) {
		return TestBackend.start().dispatch("fqbyid~~1~10~3~" + uid + "~" + mid);
	}

	@Test
	public void askAFreeQuestion() throws Exception {
		ActivityController<SubmitQuestionAty> c = Robolectric.buildActivity(SubmitQuestionAty.class).setup();
		Activity ask = c.get();
		assertEquals("张三", ((TextView) ask.findViewById(R.id.submitquestion_edttxt_name)).getText().toString());
		// the add cell opens the album; the picked photo comes back through Bimp
		GridView photos = (GridView) ask.findViewById(R.id.submitquestion_gvi_photo);
		photos.performItemClick(null, 0, 0);
		assertEquals(SelectAlbumActivity.class.getName(), next(ask).getComponent().getClassName());
		File photo = File.createTempFile("tongue", ".png");
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
		Bimp.drr.add(photo.getPath());
		c.pause().resume();
		assertEquals(2, photos.getAdapter().getCount());
		type(ask, R.id.submitquestion_edttxt_age, "35");
		type(ask, R.id.submitquestion_edttxt_description, "最近总是口渴");
		ask.findViewById(R.id.submitquestion_btn_submit).performClick();
		await(ask::isFinishing);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("提交成功"));
		assertTrue(TestBackend.start().dispatch("fques~1001~1~10").contains("最近总是口渴"));
		assertEquals(1, TestBackend.start().store().files.keySet().stream().filter(f -> f.endsWith(photo.getName())).count());
	}

	@Test
	public void questionNeedsADescriptionAndAge() throws Exception {
		Activity ask = start(SubmitQuestionAty.class);
		type(ask, R.id.submitquestion_edttxt_age, "35");
		ask.findViewById(R.id.submitquestion_btn_submit).performClick();
		assertEquals("请描述您的问题!", ShadowToast.getTextOfLatestToast());
		type(ask, R.id.submitquestion_edttxt_description, "头晕");
		type(ask, R.id.submitquestion_edttxt_age, "");
		ask.findViewById(R.id.submitquestion_btn_submit).performClick();
		assertEquals("请填写正确的年龄!", ShadowToast.getTextOfLatestToast());
		assertTrue(!ask.isFinishing());
	}

	@Test
	public void myConsultationsOpenAndGoOn() throws Exception {
		TestBackend.start().dispatch("addques~夜里睡不好~~~~1001~张三~男~35~~~");
		QuestionListAty.title = "我的咨询历史";
		Activity questions = start(QuestionListAty.class);
		assertEquals("我的咨询历史", ((TextView) questions.findViewById(R.id.layout_topbar_txt)).getText().toString());
		ListView lv = list(questions, R.id.refresh_lvi);
		await(() -> rows(lv, R.id.item_questionlist_question_description).startsWith("夜里睡不好|"));
		click(lv, lv.getHeaderViewsCount());
		Activity chat = start(next(questions));
		ListView msgs = list(chat, R.id.chat_refreshlvi);
		await(() -> rows(msgs, R.id.item_chat_txt_message).contains("夜里睡不好"));
		send(chat, "还会做噩梦");
	}

	@Test
	public void myDoctorsFilterProfileAndChat() throws Exception {
		MyDoctorListAty.title = "我的医生";
		Activity doctors = start(MyDoctorListAty.class);
		ListView lv = (ListView) doctors.findViewById(R.id.list);
		await(() -> rows(lv, R.id.name).contains("王芳|") && rows(lv, R.id.name).contains("李明|"));
		type(doctors, R.id.query, "王");
		await(() -> rows(lv, R.id.name).equals("王芳|"));
		// the head opens the profile
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.avatar).performClick();
		Activity profile = start(next(doctors));
		ListView info = (ListView) profile.findViewById(R.id.doctorinfo_lvi);
		await(() -> rows(info, R.id.item_doctorinfo_txt_value).equals("王芳|女|13900000002|市中心医院|2014-05-18|"));
		// the row opens the chat
		click(lv, 0);
		Activity chat = start(next(doctors));
		assertEquals("王芳", ((TextView) chat.findViewById(R.id.layout_topbar_txt)).getText().toString());
		send(chat, "血压150正常吗");
		// the doctor answers; the push service hands the reply on as the push receiver does
		TestBackend.start().dispatch("dreply~20002~1001~偏高，请复查");
		Intent push = new Intent("com.bralavio.healthbank.action.SHOW", Uri.parse("message://20002"));
		chat.sendBroadcast(push.putExtra("message", "{\"mname\":\"王芳\",\"pn\":2,\"con\":\"偏高，请复查\",\"mid\":\"20002\"}"));
		ListView msgs = list(chat, R.id.chat_refreshlvi);
		await(() -> rows(msgs, R.id.item_chat_txt_message).endsWith("血压150正常吗|偏高，请复查|"));
		assertTrue(history("1001", "20002").contains("偏高，请复查"));
	}

	@Test
	public void customerServiceBubbleOpensTheChat() throws Exception {
		Floating bubble = new Floating(RuntimeEnvironment.getApplication());
		((ShadowWindowManagerImpl) Shadow.extract(bubble.mWm)).getViews().get(0).performClick();
		Activity chat = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals("客服", ((TextView) chat.findViewById(R.id.layout_topbar_txt)).getText().toString());
		send(chat, "怎么退款");
		assertTrue(history("1001", "150504102317419").contains("怎么退款"));
	}

	@Test
	public void doctorPageShowsUnreadUntilTheChatWasOpen() throws Exception {
		TestBackend.start().dispatch("dreply~20001~1001~记得空腹抽血");
		Activity doctors = start(com.bralavio.healthbank.consult.MyDoctorListAty.class);
		ListView lv = list(doctors, R.id.refresh_lvi);
		await(() -> rows(lv, R.id.item_mydoctorlist_txt_name).startsWith("李明|"));
		int row = lv.getHeaderViewsCount();
		assertEquals("1|", rows(lv, R.id.item_mydoctorlist_imgvi_unread).substring(0, 2));
		click(lv, row);
		Intent chat = next(doctors);
		assertEquals("20001", chat.getStringExtra("doctor_id"));
		shadowOf(doctors).receiveResult(chat, Activity.RESULT_CANCELED, null);
		View badge = lv.getAdapter().getView(row, null, lv).findViewById(R.id.item_mydoctorlist_imgvi_unread);
		assertEquals(View.INVISIBLE, badge.getVisibility());
	}
}
