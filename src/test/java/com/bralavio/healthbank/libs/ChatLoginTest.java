package com.bralavio.healthbank.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bralavio.healthbank.activity.application.CustomApp;
import com.bralavio.healthbank.api.huanxin.DemoHXSDKHelper;
import com.bralavio.healthbank.common.manage.LoginHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat login that ends every account login (LoginHelper.isLoginConversation, as LoginAty2
 * calls it): the chat server always answers, 0 when it lets the user in, 1 when it refuses;
 * logging out of the app logs out of chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatLoginTest {
	private final List<Integer> answers = new ArrayList<Integer>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			answers.add(msg.what);
		}
	};

	private void login(String user, String password, int count) throws InterruptedException {
		LoginHelper.getInstance().isLoginConversation(CustomApp.getInstance(), user, password, handler);
		for (int i = 0; i < 250 && answers.size() < count; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void chatLoginAnswersAndLogoutEndsIt() throws InterruptedException {
		String user = "chat" + System.nanoTime();
		login(user, "pwA", 1);
		assertEquals("[0]", answers.toString());
		assertTrue(DemoHXSDKHelper.getInstance().isLogined());
		assertTrue(CustomApp.getInstance().getContactList().isEmpty());

		CustomApp.getInstance().logout(null);
		assertFalse(DemoHXSDKHelper.getInstance().isLogined());
		login(user, "other", 2);
		assertEquals("[0, 1]", answers.toString());
		assertFalse(DemoHXSDKHelper.getInstance().isLogined());
		login(user, "pwA", 3);
		assertEquals("[0, 1, 0]", answers.toString());
	}
}
