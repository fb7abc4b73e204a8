/*
 * Drives the login, register, member center, settings, message, help, service, exit and version
 * screens through Robolectric against the local server, with TestHost setting up the device. The
 * helpers open activities, type into fields, click, and wait for the toast, dialog or next
 * activity a click causes. next() builds the started screen from the very intent the app sent, so
 * extras pass along as on a device. Login state and other shared data live in static Constants
 * fields, which tearDown resets so no test sees another's session.
 */
package com.talsato.zsb2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.model.Member;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.ui.*;
import com.talsato.zsb2c.util.Constants;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Log in, register, member center and its settings, messages, help, service, exit and version check. */
@RunWith(RobolectricTestRunner.class)
public class MemberScreensTest {

	/**
	 * Used only to create accounts and to fetch server values that the screens are then compared
	 * against.
	 */
	private static final DataServiceImpl ds = new DataServiceImpl();

	@Before
	public void setUp() {
		TestHost.server();
		TestHost.prepareDevice();
	}

	@After
	public void tearDown() {
		// Settling first lets background work from the test finish before the shared Constants are
		// cleared. Otherwise a late callback could write into the next test's state.
		TestHost.settle();
		Constants.member_info = new Member();
		Constants.commonInfo = null;
		Constants.lastQueryMsgCountStrTime = null;
	}

	private static String newMember(String email) {
		String mobile = TestHost.newMobile();
		// This four-argument register also stores the email, which manageAvatarNameAndEmail needs
		// as the old address.
		ds.memberRegister(mobile, mobile, "secret1", email);
		return mobile;
	}

	private static <T extends Activity> T open(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	private static String text(Object in, int id) {
		// Works for both activities and dialogs, because help and message titles live in dialogs.
		View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((Dialog) in).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Clicks and waits for the next toast. */
	private static String clickForToast(Activity a, int id) {
		// The count is taken before the click, so the wait cannot be satisfied by a toast an
		// earlier step showed.
		int shown = ShadowToast.shownToastCount();
		a.findViewById(id).performClick();
		Await.until(() -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The screen `from` started, built as the system would. */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Failing here means the click opened a different screen than expected.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The last dialog shown that holds view `id` (progress dialogs come and go between). */
	private static Dialog dialogWith(int id) {
		Dialog found = null;
		// The last match wins, so a newer dialog with the same view shadows older ones.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.findViewById(id) != null)
				found = d;
		return found;
	}

	private static LoginActivity login(String name, String password) {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.edt_login_name, name);
		type(login, R.id.edt_login_password, password);
		int shown = ShadowToast.shownToastCount();
		click(login, R.id.btn_login);
		// Either outcome ends the wait: success finishes the screen, failure shows a toast. The
		// caller checks which one happened.
		Await.until(() -> login.isFinishing() || ShadowToast.shownToastCount() > shown);
		return login;
	}

	@Test
	public void logInWithRightAndWrongPassword() {
		String mobile = newMember("");
		LoginActivity login = open(LoginActivity.class);
		assertEquals("请输入用户名！", clickForToast(login, R.id.btn_login));
		type(login, R.id.edt_login_name, mobile);
		assertEquals("请输入密码！", clickForToast(login, R.id.btn_login));
		type(login, R.id.edt_login_password, "wrong");
		assertEquals("用户名或密码错误", clickForToast(login, R.id.btn_login));
		assertFalse(login.isFinishing());

		login = login(mobile, "secret1");
		assertTrue(login.isFinishing());
		assertEquals(mobile, Constants.member_info.getM_name());
		// The login history stores names joined by "@;@", and the name just used comes first.
		assertEquals(mobile, MainApplication.thisApplication.readOptFromSDCard("loginNameHistory.txt").split("@;@")[0]);
	}

	@Test
	public void registerWithSmsCodeThenLogIn() {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.btn_login_register);
		RegisterActivity register = next(login, RegisterActivity.class);
		String mobile = TestHost.newMobile();
		type(register, R.id.edt_regis_mobile, mobile);
		assertEquals("验证码已经发送", clickForToast(register, R.id.btn_register_msgcode));
		String code = null;
		// The SMS code is read from the SMSSDK log line that mentions this mobile, taking its last
		// four characters.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK"))
			if (item.msg.contains(mobile))
				code = item.msg.substring(item.msg.length() - 4);
		type(register, R.id.edt_regis_inPassword1, "pass88");
		type(register, R.id.edt_regis_inPassword2, "pass88");
		// The wrong code is picked so it always differs from the real one, even when the real one
		// is "0000".
		type(register, R.id.edt_regis_msgCode, "0000".equals(code) ? "1111" : "0000");
		assertEquals("验证码错误！", clickForToast(register, R.id.btn_register_next));
		type(register, R.id.edt_regis_msgCode, code);
		click(register, R.id.btn_register_next);
		// Registering calls the server, so the test waits for the success toast instead of reading
		// the latest toast at once.
		Await.until(() -> "注册成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(register.isFinishing());

		assertTrue(login(mobile, "pass88").isFinishing());
	}

	@Test
	public void registerWithFormAndAgreement() {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.btn_login_register_identify);
		RegisterIdentifyActivity form = next(login, RegisterIdentifyActivity.class);
		click(form, R.id.txt_registerIdentify_protocol);
		WebView agreement = dialogWith(R.id.webview_register).findViewById(R.id.webview_register);
		Await.until(() -> shadowOf(agreement).getLastLoadDataWithBaseURL() != null);
		// The agreement dialog shows exactly the HTML kept on Constants.member_info.
		assertEquals(Constants.member_info.getAgreementHtml(), shadowOf(agreement).getLastLoadDataWithBaseURL().data);
		dialogWith(R.id.webview_register).dismiss();

		assertEquals("请输入手机号！", clickForToast(form, R.id.btn_register_rightnow));
		// This is the seeded account's mobile, used to trigger the already-registered message.
		type(form, R.id.edt_regis_identfy_mobile, "13800138000");
		type(form, R.id.edt_regis_identfy_name, "formuser" + TestHost.newMobile());
		type(form, R.id.edt_regis_identfy_password, "pass77");
		type(form, R.id.edt_regis_identfy_password2, "pass77");
		type(form, R.id.edt_regis_identfy_mailbox, "form@shop.example");
		// The first click unticks the agreement box and the second ticks it again.
		click(form, R.id.img_registerIdentify_gou);
		assertEquals("请阅读并接受服务协议！", clickForToast(form, R.id.btn_register_rightnow));
		click(form, R.id.img_registerIdentify_gou);
		assertEquals("该手机号已注册！", clickForToast(form, R.id.btn_register_rightnow));

		String mobile = TestHost.newMobile();
		type(form, R.id.edt_regis_identfy_mobile, mobile);
		assertEquals("注册成功！", clickForToast(form, R.id.btn_register_rightnow));
		login(mobile, "pass77");
		assertEquals("form@shop.example", Constants.member_info.getM_email());
	}

	@Test
	public void readMessageLowersBadge() {
		login(newMember(""), "secret1");
		Constants.lastQueryMsgCountStrTime = null; // the home screen asks for the count at once
		MainActivity main = open(MainActivity.class);
		// The badge is shown only after the count request answers, and a new member has one unread
		// welcome message.
		Await.until(() -> Constants.home_mStayEvaluateBadge.getVisibility() == View.VISIBLE);
		assertEquals("1", Constants.home_mStayEvaluateBadge.getText().toString());

		click(main, R.id.ll_home_title_right);
		MemberMessageActivity messages = next(main, MemberMessageActivity.class);
		ListView list = messages.findViewById(R.id.member_message_list);
		Await.until(() -> list.getAdapter().getCount() == 1);
		// Opening the only message marks it read, so the count goes to "0" and the home badge is
		// hidden.
		list.performItemClick(null, 0, 0);
		Await.until(() -> "0".equals(Constants.member_info.getMessageCount()));
		assertEquals(View.GONE, Constants.home_mStayEvaluateBadge.getVisibility());
		assertEquals("标题：【欢迎加入】", text(dialogWith(R.id.txt_message_dialog_title), R.id.txt_message_dialog_title));
	}

	@Test
	public void memberCenterShowsPointsAndBalance() {
		login("zsuser", "123456");
		Member server = new Member();
		// Points and balance are fetched directly so the member center can be compared with what
		// the server holds.
		ds.getPoint("1", server);
		ds.getAmount("1", server);
		MainActivity main = open(MainActivity.class);
		click(main, R.id.rdb_main_center);
		// The points view may not exist until the center tab is built, so the wait checks for the
		// view before reading its text.
		Await.until(() -> main.findViewById(R.id.center_member_info_points) != null
				&& server.getPoints().equals(text(main, R.id.center_member_info_points)));
		assertEquals(server.getAmount(), text(main, R.id.center_member_info_amount));
		assertEquals("zsuser", text(main, R.id.center_member_name));
		click(main, R.id.center_set);
		next(main, CenterSetActivity.class);
	}

	@Test
	public void changePasswordThenLogInWithNewOne() {
		login(newMember(""), "secret1");
		CenterManageActivity manage = open(CenterManageActivity.class);
		click(manage, R.id.ll_manage_update_password);
		UpdatePasswordActivity update = next(manage, UpdatePasswordActivity.class);
		type(update, R.id.edt_update_password_old, "bad");
		type(update, R.id.edt_update_password_new, "secret2");
		// The second new-password field is still empty, so the mismatch is caught before any
		// server call.
		assertEquals("两次输入的密码不一致！", clickForToast(update, R.id.btn_update_password_ok));
		type(update, R.id.edt_update_password_new2, "secret2");
		assertEquals("原密码错误", clickForToast(update, R.id.btn_update_password_ok));
		type(update, R.id.edt_update_password_old, "secret1");
		assertEquals("修改密码成功！", clickForToast(update, R.id.btn_update_password_ok));

		String name = Constants.member_info.getM_name();
		// The session is cleared so the next login really checks the new password.
		Constants.member_info = new Member();
		assertTrue(login(name, "secret2").isFinishing());
	}

	@Test
	public void manageAvatarNameAndEmail() throws Exception {
		String mobile = newMember("old@shop.example");
		login(mobile, "secret1");
		CenterManageActivity manage = open(CenterManageActivity.class);
		click(manage, R.id.rl_manage_my_name);
		UpdateUserNameActivity name = next(manage, UpdateUserNameActivity.class);
		assertEquals(mobile, text(name, R.id.txt_update_user_name));

		click(manage, R.id.ll_manage_update_email);
		UpdateEmailActivity email = next(manage, UpdateEmailActivity.class);
		type(email, R.id.edt_update_email_old, "other@shop.example");
		type(email, R.id.edt_update_email_new, "new@shop.example");
		assertEquals("原邮箱不正确", clickForToast(email, R.id.btn_update_email_ok));
		type(email, R.id.edt_update_email_old, "old@shop.example");
		assertEquals("修改邮箱成功！", clickForToast(email, R.id.btn_update_email_ok));
		assertEquals("new@shop.example", Constants.member_info.getM_email());

		click(manage, R.id.rl_manage_my_picture);
		SelectCropPicBottomActivity picker = next(manage, SelectCropPicBottomActivity.class);
		// TestHost.pickAlbumPhoto answers the album pick with a photo and returns the intent the
		// picker sent.
		assertEquals(Intent.ACTION_PICK, TestHost.pickAlbumPhoto(picker).getAction());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		int shown = ShadowToast.shownToastCount();
		// The picker's result is handed back to the manage screen, which then uploads the picture.
		shadowOf(manage).receiveResult(picker.getIntent(), Activity.RESULT_OK, null);
		Await.until(() -> ShadowToast.shownToastCount() > shown);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void helpArticleOpensAndRefreshes() throws Exception {
		CenterSetActivity set = open(CenterSetActivity.class);
		click(set, R.id.txt_set_help_center);
		HelpCenterActivity help = next(set, HelpCenterActivity.class);
		ListView list = help.findViewById(R.id.lst_help_center_xListView);
		Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Dialog dialog = dialogWith(R.id.webview_help_center);
		WebView web = dialog.findViewById(R.id.webview_help_center);
		Await.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String article = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(text(dialog, R.id.txt_help_center_dialog_title).length() > 0 && article.contains("<p>"));

		// pulling the article down loads the same article again
		web.loadDataWithBaseURL("", "", "text/html", "utf-8", "");
		// SwipeRefreshLayout offers no getter for its listener, so the private mListener field is
		// read to simulate a pull.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(dialog.findViewById(R.id.srl_help_center_container))).onRefresh();
		Await.until(() -> article.equals(shadowOf(web).getLastLoadDataWithBaseURL().data));
	}

	@Test
	public void callServiceSheetConfirms() {
		Constants.commonInfo = ds.getCommonInfo().get("SUCCESS");
		CenterSetActivity set = open(CenterSetActivity.class);
		click(set, R.id.txt_set_call_service);
		CallServiceBottomActivity sheet = next(set, CallServiceBottomActivity.class);
		String phone = Constants.commonInfo.getGY_SHOP_SERVER_PHONE();
		assertEquals(phone, text(sheet, R.id.btn_call_service_ok));
		click(sheet, R.id.btn_call_service_ok);
		// The sheet's result is passed to the settings screen, which then starts the dial intent.
		shadowOf(set).receiveResult(sheet.getIntent(), shadowOf(sheet).getResultCode(), null);
		Intent dial = shadowOf(set).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + phone, dial.getData().toString());
	}

	@Test
	public void exitSheetConfirmsLogOut() {
		String mobile = newMember("");
		login(mobile, "secret1");
		CenterSetActivity set = open(CenterSetActivity.class);
		click(set, R.id.btn_set_exit_system);
		ExitSystemBottomActivity sheet = next(set, ExitSystemBottomActivity.class);
		click(sheet, R.id.btn_exit_system_ok);
		assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());
		shadowOf(set).receiveResult(sheet.getIntent(), Activity.RESULT_OK, null);
		assertEquals(null, Constants.member_info.getM_id());
		assertTrue(set.isFinishing());
		next(set, MainActivity.class);
		// After logout the history file holds only this name, with no separator.
		assertEquals(mobile, MainApplication.thisApplication.readOptFromSDCard("loginNameHistory.txt"));
	}

	@Test
	public void rightMenuLogsOut() {
		login(newMember(""), "secret1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemListSlidingActivity.class)
				.putExtra("seachType", "goodsName").putExtra("typeParams", "坚果");
		ItemListSlidingActivity goods = Robolectric.buildActivity(ItemListSlidingActivity.class, intent).setup().get();
		TextView exit = goods.findViewById(R.id.txt_right_menu_exit_system);
		// The label includes the four leading spaces the menu shows.
		assertEquals("    注销", exit.getText().toString());
		exit.performClick();
		assertEquals(null, Constants.member_info.getM_id());
		next(goods, MainActivity.class);
	}

	@Test
	public void backTwiceExits() {
		MainActivity main = open(MainActivity.class);
		// The first back press only shows a hint toast. A second press right after finishes the
		// main screen.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("连续按两次返回键退出应用", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void versionDialogOffersNewerVersion() {
		CenterSetActivity set = open(CenterSetActivity.class);
		click(set, R.id.txt_set_version);
		Await.until(() -> dialogWith(R.id.txt_versionDialogTv) != null);
		Dialog dialog = dialogWith(R.id.txt_versionDialogTv);
		assertTrue(text(dialog, R.id.txt_versionDialogTv).contains("检测到新版本：（V1.1）"));
		// Confirming the offered version opens its .apk address with a view intent.
		dialog.findViewById(R.id.txt_version_dialog_ok).performClick();
		Intent download = shadowOf(set).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertTrue(download.getData().toString().endsWith(".apk"));
	}
}
