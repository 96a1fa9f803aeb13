/*
 * Robolectric tests of the consultation features, each with a fresh login. Helpers reach screens
 * through rows of the user centre, read list rows through their adapters, and send chat messages.
 * Each job is checked twice: once in the visible lists and once in the backend's Store, so it is
 * confirmed on screen and on the server.
 */
package com.bralavio.healthbank.consult;

import static com.bralavio.healthbank.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bralavio.healthbank.AppStart;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.TestBackend;
import com.bralavio.healthbank.TestLogin;
import com.bralavio.healthbank.api.baidupush.PushMsgReceiver;
import com.bralavio.healthbank.others.photopicker.Bimp;
import com.bralavio.healthbank.others.photopicker.SelectAlbumActivity;
import com.bralavio.healthbank.service.WindowService;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.OutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import server.Store;

/** The consultation jobs, from the launcher's tab 5, logged in as the seeded user 1001. */
@RunWith(RobolectricTestRunner.class)
public class ConsultJobsTest {
	/**
	 * The Robolectric application, used for the content resolver, system services and the login
	 * store.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// start() only creates the server once, so the call inside login reuses it.
		TestBackend.start();
		TestLogin.login(app);
	}

	/** Clicks a row of the user centre (tab 5) and returns the intent it starts. */
	static Intent userCentreRow(int row) throws Exception {
		// Each call launches a new main activity, so the row is clicked on a fresh screen.
		Activity main = AppStart.launch();
		click(main, R.id.tab_5);
		((ListView) main.findViewById(R.id.frgm_user_lvi1)).performItemClick(null, row, row);
		// The started intent is returned rather than started, so callers can check its class
		// first.
		return shadowOf(main).getNextStartedActivity();
	}

	/** Starts the screen the intent names, as the system would. */
	static Activity open(Intent i) throws Exception {
		// The class comes from the intent's component, so one helper opens any screen with the
		// exact intent the app sent.
		return start(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
	}

	static ListView list(Activity a, int id) {
		// The pull-to-refresh widget wraps a plain ListView, and the rows live in that inner view.
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** The text of view id in every data row of the list. */
	static String rows(ListView lv, int id) {
		StringBuilder s = new StringBuilder();
		ListAdapter adp = lv.getAdapter();
		for (int i = 0; adp != null && i < adp.getCount(); i++) {
			// Header and footer positions report a negative id and are skipped; data rows at ids 0
			// and 1 with texts a and b give "a|b|".
			if (adp.getItemId(i) >= 0) {
				// Every row ends in '|', so a test can match a whole row with "text|".
				s.append(((TextView) adp.getView(i, null, lv).findViewById(id)).getText()).append('|');
			}
		}
		return s.toString();
	}

	static void tap(ListView lv, int pos) {
		// The row view is built and passed in, so listeners that read the clicked view get one.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, lv.getAdapter().getItemId(pos));
	}

	/** Types a message into a chat screen, sends it and waits until it is listed and the server holds it. */
	static void send(Activity chat, String text) {
		ListView lv = list(chat, R.id.chat_refreshlvi);
		// the chat builds its message list when the first page of history arrives
		waitFor(() -> lv.getAdapter() != null);
		type(chat, R.id.chat_edttxt_input, text);
		click(chat, R.id.chat_btn_send);
		// Both must hold: the row shows the app listed the message, and exactly one chatmsg record
		// with that con proves the server stored it once, so a double send never satisfies the
		// wait.
		waitFor(() -> rows(lv, R.id.item_chat_txt_message).contains(text)
				&& TestBackend.start().store().where("chatmsg", "con", text).size() == 1);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void askAFreeQuestion() throws Exception {
		Intent i = userCentreRow(0);
		// Row 0 must start the question form before the form is built from that intent.
		assertEquals(SubmitQuestionAty.class.getName(), i.getComponent().getClassName());
		// The controller is kept so the same form can later be paused, resumed and destroyed.
		ActivityController<SubmitQuestionAty> c = Robolectric.buildActivity(SubmitQuestionAty.class, i).setup();
		SubmitQuestionAty ask = c.get();
		// The name field comes filled from the logged-in user's saved record.
		assertEquals("张三", text(ask, R.id.submitquestion_edttxt_name));
		// the camera's picture in the phone's media store; the add cell opens the album, where it is picked
		ContentValues shot = new ContentValues();
		shot.put(MediaStore.Images.Media.DISPLAY_NAME, "tongue.png");
		shot.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		shot.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera/");
		// A real PNG written through the media store gives the album screen an image it can list
		// and decode.
		Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shot);
		OutputStream out = app.getContentResolver().openOutputStream(uri);
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		GridView photos = (GridView) ask.findViewById(R.id.submitquestion_gvi_photo);
		// With no photo picked yet, position 0 of the photo grid is the add cell.
		photos.performItemClick(null, 0, 0);
		Intent toAlbum = shadowOf(ask).getNextStartedActivity();
		assertEquals(SelectAlbumActivity.class.getName(), toAlbum.getComponent().getClassName());
		Activity album = start(SelectAlbumActivity.class, toAlbum);
		for (int step = 0; step < 2; step++) { // the folder, then the picture in it, each shown with its picture
			GridView grid = (GridView) album.findViewById(R.id.gridview);
			// A non-null drawable shows the thumbnail was decoded from the stored picture.
			assertTrue(((ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.image)).getDrawable() != null);
			grid.performItemClick(null, 0, 0);
		}
		click(album, R.id.bt);
		assertTrue(album.isFinishing());
		// Pausing and resuming the form makes it show the picked photos; the count of 2 is the
		// photo plus the add cell.
		c.pause().resume();
		assertEquals(2, photos.getAdapter().getCount());
		type(ask, R.id.submitquestion_edttxt_age, "35");
		type(ask, R.id.submitquestion_edttxt_description, "最近总是口渴");
		click(ask, R.id.submitquestion_btn_submit);
		// The form is waited on until it finishes, and only then is the success toast checked.
		waitFor(ask::isFinishing);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("提交成功"));
		// The question list the backend returns for user 1001 must contain the description.
		assertTrue(TestBackend.start().dispatch("fques~1001~1~10").contains("最近总是口渴"));
		// Exactly one stored file name contains _tongue, so the picture was uploaded once.
		assertEquals(1, TestBackend.start().store().files.keySet().stream().filter(f -> f.contains("_tongue")).count());
		// the picked photo is not left for a chat opened later
		c.destroy();
		// Bimp.drr is a static list shared between screens, so it must be empty once the form is
		// destroyed.
		assertEquals(0, Bimp.drr.size());
	}

	@Test
	public void myConsultationsOpenAndGoOn() throws Exception {
		// The question is added straight through the backend, giving the history a known first
		// row.
		TestBackend.start().dispatch("addques~夜里睡不好~~~~1001~张三~男~35~~~");
		Activity questions = open(userCentreRow(1));
		assertEquals("我的咨询历史", text(questions, R.id.layout_topbar_txt));
		ListView lv = list(questions, R.id.refresh_lvi);
		waitFor(() -> rows(lv, R.id.item_questionlist_question_description).startsWith("夜里睡不好|"));
		// The first data row comes after the header views, so the header count is its position.
		tap(lv, lv.getHeaderViewsCount());
		// The chat is started by the row without a class the test names, so next takes whatever
		// was started.
		Activity chat = next(questions);
		ListView msgs = list(chat, R.id.chat_refreshlvi);
		// The chat's history includes the question's text as a message.
		waitFor(() -> rows(msgs, R.id.item_chat_txt_message).contains("夜里睡不好"));
		send(chat, "还会做噩梦");
	}

	@Test
	public void myDoctorsFilterProfileAndChat() throws Exception {
		Activity doctors = open(userCentreRow(2));
		assertEquals("我的医生", text(doctors, R.id.layout_topbar_txt));
		ListView lv = (ListView) doctors.findViewById(R.id.list);
		// Both seeded doctors must be listed before the filter is applied.
		waitFor(() -> rows(lv, R.id.name).contains("王芳|") && rows(lv, R.id.name).contains("李明|"));
		type(doctors, R.id.query, "王");
		// Typing in the query box narrows the list to the one matching doctor.
		waitFor(() -> rows(lv, R.id.name).equals("王芳|"));
		// the head opens the profile
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.avatar).performClick();
		Activity profile = next(doctors, DoctorInfoAty.class);
		ListView info = (ListView) profile.findViewById(R.id.doctorinfo_lvi);
		// The profile rows, joined by '|', hold the doctor's fields in the order the screen lists
		// them.
		waitFor(() -> rows(info, R.id.item_doctorinfo_txt_value).equals("王芳|女|13900000002|市中心医院|2014-05-18|"));
		// the row opens the chat
		tap(lv, 0);
		// The intent is kept so the same chat can be opened a second time below.
		Intent toChat = shadowOf(doctors).getNextStartedActivity();
		Activity chat = open(toChat);
		assertEquals("王芳", text(chat, R.id.layout_topbar_txt));
		send(chat, "血压150正常吗");
		// the doctor answers on the server; the push service hands the reply to the app's push receiver
		Store store = TestBackend.start().store();
		// The store is locked while the reply is built and added, so any other thread that locks
		// it never sees half a change.
		synchronized (store) {
			List<JSONObject> asked = store.where("chatmsg", "mid", "20002");
			// A clone of the last message with mid 20002 keeps its other fields; it gets a fresh
			// id, the reply text and status 2, and loses its read flag.
			JSONObject reply = (JSONObject) asked.get(asked.size() - 1).clone();
			reply.put("caid", store.nextId());
			reply.put("con", "偏高，请复查");
			reply.put("status", 2);
			reply.remove("read");
			store.table("chatmsg").add(reply);
		}
		// The receiver is called directly with the push payload; with this chat open, the reply is
		// expected in the chat's list.
		new PushMsgReceiver().onMessage(chat, "{\"mname\":\"王芳\",\"pn\":2,\"con\":\"偏高，请复查\",\"mid\":\"20002\"}", null);
		ListView msgs = list(chat, R.id.chat_refreshlvi);
		waitFor(() -> rows(msgs, R.id.item_chat_txt_message).endsWith("血压150正常吗|偏高，请复查|"));
		// both come back from the server's history
		ListView again = list(open(toChat), R.id.chat_refreshlvi);
		waitFor(() -> rows(again, R.id.item_chat_txt_message).endsWith("血压150正常吗|偏高，请复查|"));
	}

	@Test
	public void customerServiceBubbleOpensTheChat() throws Exception {
		// the service the buy screens bind shows the bubble
		Robolectric.setupService(WindowService.class);
		((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews().get(0).performClick();
		// The bubble starts the chat from the application context, so the intent is read from the
		// application's shadow.
		Activity chat = open(shadowOf(app).getNextStartedActivity());
		assertEquals("客服", text(chat, R.id.layout_topbar_txt));
		send(chat, "怎么退款");
	}

	@Test
	public void aReplyOutsideTheChatIsNotifiedAndOpensIt() throws Exception {
		// With both flags false, no chat or doctor list is in front, which is the case where a
		// reply is posted as a notification.
		GLVariate.isChating = GLVariate.isInDoctorList = false;
		new PushMsgReceiver().onMessage(app, "{\"mname\":\"李明\",\"pn\":2,\"con\":\"记得空腹抽血\",\"mid\":\"20001\"}", null);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification id looked up equals the message's mid; its content intent's saved
		// intent opens the chat.
		Activity chat = open(shadowOf(shadowOf(nm).getNotification(20001).contentIntent).getSavedIntent());
		assertEquals("李明", text(chat, R.id.layout_topbar_txt));
		// The notification is gone once the chat has been opened.
		assertNull(shadowOf(nm).getNotification(20001));
	}
}
