package com.priverix.hhedai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.priverix.hhedai.AppTest;
import com.priverix.hhedai.Session;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends AppTest {

	@Test
	public void logsInWithPhoneAndPassword() throws Exception {
		login("13800000001", "abc12345");
		Session session = Session.get(RuntimeEnvironment.getApplication());
		assertTrue(session.isLogin());
		assertEquals("token1001".length() > 0, session.getToken().length() > 0);
	}
}
