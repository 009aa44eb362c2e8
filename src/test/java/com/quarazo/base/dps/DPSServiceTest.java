/*
 * Drives the DPSService singleton against the server that StandIn.start() sets up before each
 * test. The test fetches a token, posts a device JSON that the server keeps, reads the push list
 * and fetches page HTML by URL.
 */
package com.quarazo.base.dps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.dalmeza.android.phone.usmaile.ActivityMain;
import com.quarazo.base.adapter.ItemNewsAll;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;

import standin.DpsApi;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class DPSServiceTest {

	@Before
	public void setUp() {
		StandIn.start();
	}

	@Test
	public void theLibraryCallsReachTheServerWithTheAppsAccount() throws Exception {
		DPSService ds = DPSService.getInstance();
		assertTrue(DpsApi.validToken(ds.initToken()));

		String device = "{\"DEVICE_ID\":\"d-8\",\"OS\":\"android\",\"MODEL\":\"Note 10+\"}";
		// "0" is the reply for an accepted device, and DpsApi.DEVICES then holds the posted JSON
		// unchanged.
		assertEquals("0", ds.initPostDevice(RuntimeEnvironment.getApplication(), device));
		assertTrue(DpsApi.DEVICES.containsValue(device));

		ArrayList<ItemNewsAll> notices = ds.getPushList();
		assertEquals(2, notices.size());
		assertEquals("A0101 New app version", notices.get(1).getArticleID() + " " + notices.get(1).getTitle());

		assertTrue(ds.getPostURL(ActivityMain.HOME_URL).contains("<h1>Daily News</h1>"));
		// An unknown page raises IOException rather than returning empty text.
		assertThrows(IOException.class, () -> ds.getPostURL("http://m.daily-news.example/no-such-page"));
	}
}
