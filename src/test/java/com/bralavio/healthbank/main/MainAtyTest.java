/*
 * Launches the app under Robolectric and checks the main screen's bottom radio bar: it has five
 * tabs with the first one checked, tab 4 moves the pager, and tab 2 starts the monitor hub as its
 * own activity while the check stays on the tab already shown.
 */
package com.bralavio.healthbank.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bralavio.healthbank.AppStart;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.monitor.MonitorAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainAtyTest {

	@Test
	public void launcherShowsFiveTabsAndSwitches() throws Exception {
		Activity main = AppStart.launch();
		RadioGroup bar = (RadioGroup) main.findViewById(R.id.main_bottom);
		assertEquals(5, bar.getChildCount());
		assertEquals(R.id.tab_1, bar.getCheckedRadioButtonId());
		ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewpager);

		((RadioButton) main.findViewById(R.id.tab_4)).performClick();
		// Idling the main looper runs the work the click posted, so the pager has moved before it
		// is read.
		ShadowLooper.idleMainLooper();
		// Tab 4 shows pager page 2, not 3, so tab and page indexes do not line up one to one.
		assertEquals(2, pager.getCurrentItem());
		assertTrue(((RadioButton) main.findViewById(R.id.tab_4)).isChecked());

		// the monitor tab opens the monitor hub and the shown page stays selected
		((RadioButton) main.findViewById(R.id.tab_2)).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(MonitorAty.class.getName(),
				Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(R.id.tab_4, bar.getCheckedRadioButtonId());
	}
}
