/*
 * Drives the account screens through Robolectric against the stub server from AppTestBase,
 * checking what each screen shows and what the server holds afterwards. Each test makes its own
 * account with signUp or guest, opens a screen with start, fills fields with type and taps with
 * click. Screens are chained by taking the request a screen started with next and handing a result
 * back through receiveResult. Server effects are checked by calling the network managers directly,
 * mostly through canLogin. UserManager holds static login state shared by all tests, so each test
 * sets the state it needs before opening a screen.
 */
package com.drarinor.violation.mini.manage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.drarinor.violation.mini.manage.base.test.NormalException;
import com.drarinor.violation.mini.manage.common.manager.SPManager;
import com.drarinor.violation.mini.manage.common.task.AppSettingsTask;
import com.drarinor.violation.mini.manage.http.network.CarNetManager;
import com.drarinor.violation.mini.manage.http.network.UserNetManager;
import com.drarinor.violation.mini.manage.model.User;
import com.drarinor.violation.mini.manage.model.entity.Car;
import com.drarinor.violation.mini.manage.model.manager.CarManager;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.ui.CropPicture.CircleCutActivity;
import com.drarinor.violation.mini.manage.ui.activity.GetHeadImageActivity;
import com.drarinor.violation.mini.manage.ui.activity.MyInfoActivity;
import com.drarinor.violation.mini.manage.ui.activity.SimpleInputActivity;
import com.drarinor.violation.mini.manage.ui.activity.usergrant.LoginActivity;
import com.drarinor.violation.mini.manage.ui.activity.usergrant.LoginInfoSyncActivity;
import com.drarinor.violation.mini.manage.ui.activity.usergrant.ModifyPasswordActivity;
import com.drarinor.violation.mini.manage.ui.activity.usergrant.ResetPasswordActivity;
import com.drarinor.violation.mini.manage.ui.activity.usergrant.SignupActivity;
import com.drarinor.violation.mini.manage.ui.city.CityListActivity;
import com.drarinor.violation.mini.manage.util.crypto.PasswordEncryptor;
import com.drarinor.violation.mini.manage.widget.CommonDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs A1-A8 (login, signup, password reset, car sync, profile, avatar, password change, logout) and their input checks. */
public class AccountJobsTest extends AppTestBase {
	/** An account on the server, made the way signup makes it, with the app on the guest side. */
	private static String guest() throws Exception {
		// signUp sets UserManager.isLogined to true, so it is cleared here before UserManager is
		// switched to its guest environment; the account stays on the server with abc123, the
		// password signUp uses.
		String phone = signUp(server);
		UserManager.isLogined = false;
		UserManager.switchToGuestEnvironment(true);
		return phone;
	}

	/**
	 * Checks a password against the server directly, encrypting it with PasswordEncryptor the way
	 * signUp does, so a test can see what the server stored without going through any screen. Any
	 * exception counts as false, so an error and a refusal both read as "cannot log in".
	 */
	private static boolean canLogin(String phone, String password) {
		try {
			return UserNetManager.login(phone, PasswordEncryptor.encrypt(password));
		} catch (Exception e) {
			return false;
		}
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Fills both fields and taps login; click waits 850 ms first and idles afterwards, so the
	 * login request has finished by the time this returns.
	 */
	private static LoginActivity login(String phone, String password) throws Exception {
		LoginActivity login = start(LoginActivity.class, new Intent());
		type(login, R.id.et_phone, phone);
		type(login, R.id.et_password, password);
		click(login, R.id.btn_login);
		return login;
	}

	/**
	 * The account has no local cars to reconcile (compare a4), so the login screen finishes itself
	 * instead of opening the sync screen.
	 */
	@Test
	public void a1_login_loadsUserAndCars() throws Exception {
		String phone = guest();
		LoginActivity login = login(phone, "abc123");
		assertTrue(login.isFinishing());
		assertEquals(1004, shadowOf(login).getResultCode());
		assertTrue(UserManager.isLogined);
		assertEquals(phone, UserManager.getUser().getPhone());
		assertFalse(UserManager.getUser().getAccountId().isEmpty());
		assertFalse(UserManager.getToken().isEmpty());
		// The auto-login flag is read with a default of false, so this passes only if login wrote
		// it.
		assertTrue(SPManager.getBoolean(login, SPManager.isAutoLogin, false));
	}

	/**
	 * The phone and password checks run in order on tap: a 7-digit phone is refused first, then,
	 * once the phone is valid, a 5-character password. Only a well-formed pair reaches the server,
	 * and its refusal comes back as a toast.
	 */
	@Test
	public void loginChecks_phoneAndPassword() throws Exception {
		String phone = guest();
		LoginActivity login = start(LoginActivity.class, new Intent());
		// The button starts disabled and is enabled once both fields hold text, even before their
		// contents are valid.
		assertFalse(login.findViewById(R.id.btn_login).isEnabled());
		type(login, R.id.et_phone, "1381234");
		type(login, R.id.et_password, "abc123");
		assertTrue(login.findViewById(R.id.btn_login).isEnabled());
		click(login, R.id.btn_login);
		assertEquals(login.getString(R.string.phone_tip), toast());
		type(login, R.id.et_phone, phone);
		type(login, R.id.et_password, "abc12");
		click(login, R.id.btn_login);
		assertEquals(login.getString(R.string.password_tip), toast());
		// abc124 passes the local length check, so it is sent, and the server's wrong-password
		// message is shown as the toast.
		type(login, R.id.et_password, "abc124");
		click(login, R.id.btn_login);
		assertEquals("密码错误", toast());
		assertFalse(login.isFinishing());
		assertFalse(UserManager.isLogined);
	}

	/**
	 * Requesting the SMS code locks the phone field and the code button. The stub server hands the
	 * code back through smsCode. After registering, the login screen takes the 1002 result and
	 * finishes with 1004.
	 */
	@Test
	public void a2_signup_smsCodeCountdownAndRegister() throws Exception {
		LoginActivity login = start(LoginActivity.class, new Intent());
		click(login, R.id.tv_signup);
		ShadowActivity.IntentForResult toSignup = next(login, SignupActivity.class);
		assertEquals(103, toSignup.requestCode);
		SignupActivity signup = start(SignupActivity.class, toSignup.intent);
		String phone = newPhone();
		type(signup, R.id.et_phone, phone);
		click(signup, R.id.btn_gen_vertify_code);
		// Both controls stay disabled while the countdown runs, so the phone cannot be changed
		// after a code was sent for it.
		assertFalse(signup.findViewById(R.id.btn_gen_vertify_code).isEnabled());
		assertFalse(signup.findViewById(R.id.et_phone).isEnabled());
		type(signup, R.id.et_verify_code, server.smsCode(phone));
		type(signup, R.id.et_password, "abc123");
		click(signup, R.id.btn_signup);
		assertTrue(signup.isFinishing());
		assertEquals(1002, shadowOf(signup).getResultCode());
		assertEquals(phone, UserManager.getUser().getPhone());
		assertFalse(UserManager.getToken().isEmpty());
		// Moves the main looper's clock on by 61 seconds; the code button is enabled again
		// afterwards, so the countdown ends within that time.
		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		assertTrue(signup.findViewById(R.id.btn_gen_vertify_code).isEnabled());
		// back on the login screen, which only loads the new account's cars
		shadowOf(login).receiveResult(toSignup.intent, 1002, null);
		// idle waits for the background load this result starts, and for the finish that follows
		// it.
		idle();
		assertTrue(login.isFinishing());
		assertEquals(1004, shadowOf(login).getResultCode());
		assertTrue(UserManager.isLogined);
		// the password went out encrypted, as login sends it
		assertTrue(canLogin(phone, "abc123"));
	}

	/**
	 * Each check fires on tap, in the order phone, code, password. A 5-digit phone is refused
	 * before any SMS request, then a 3-digit code, then a 5-character password. Clearing the
	 * password disables signup, and no account is made.
	 */
	@Test
	public void signupChecks_phoneCodeAndPassword() throws Exception {
		SignupActivity signup = start(SignupActivity.class, new Intent());
		String phone = newPhone();
		type(signup, R.id.et_phone, "13812");
		click(signup, R.id.btn_gen_vertify_code);
		assertEquals(signup.getString(R.string.phone_tip), toast());
		// smsCode returns null because no request was sent for this phone, which shows the phone
		// check ran first.
		assertNull(server.smsCode("13812"));
		type(signup, R.id.et_verify_code, "1234");
		type(signup, R.id.et_password, "abc123");
		click(signup, R.id.btn_signup);
		assertEquals(signup.getString(R.string.phone_tip), toast());
		type(signup, R.id.et_phone, phone);
		type(signup, R.id.et_verify_code, "123");
		click(signup, R.id.btn_signup);
		assertEquals(signup.getString(R.string.vertify_code_tip), toast());
		type(signup, R.id.et_verify_code, "1234");
		type(signup, R.id.et_password, "abc12");
		click(signup, R.id.btn_signup);
		assertEquals(signup.getString(R.string.password_tip), toast());
		type(signup, R.id.et_password, "");
		assertFalse(signup.findViewById(R.id.btn_signup).isEnabled());
		assertFalse(signup.isFinishing());
		// The account was never created, so logging in with the refused password fails as well.
		assertFalse(canLogin(phone, "abc12"));
	}

	/**
	 * The login screen passes its typed phone to the reset screen. The reset itself logs the user
	 * in, and afterwards only the new password works.
	 */
	@Test
	public void a3_resetPassword() throws Exception {
		String phone = guest();
		LoginActivity login = start(LoginActivity.class, new Intent());
		type(login, R.id.et_phone, phone);
		click(login, R.id.tv_forgot);
		ShadowActivity.IntentForResult toReset = next(login, ResetPasswordActivity.class);
		assertEquals(107, toReset.requestCode);
		ResetPasswordActivity reset = start(ResetPasswordActivity.class, toReset.intent);
		// The phone arrives in the intent and fills the reset screen's field.
		assertEquals(phone, text(reset, R.id.et_phone));
		click(reset, R.id.btn_gen_vertify_code);
		assertFalse(reset.findViewById(R.id.btn_gen_vertify_code).isEnabled());
		type(reset, R.id.et_verify_code, server.smsCode(phone));
		type(reset, R.id.et_password, "newpass1");
		click(reset, R.id.btn_confirm);
		assertTrue(reset.isFinishing());
		assertEquals(1002, shadowOf(reset).getResultCode());
		assertEquals(phone, UserManager.getUser().getPhone());
		assertFalse(UserManager.getToken().isEmpty());
		shadowOf(login).receiveResult(toReset.intent, 1002, null);
		idle();
		assertEquals(1004, shadowOf(login).getResultCode());
		assertTrue(canLogin(phone, "newpass1"));
		assertFalse(canLogin(phone, "abc123"));
	}

	/**
	 * On this screen the checks run when a field loses focus: type() focuses the next field, so
	 * each toast is about the field left just before. Typing the code toasts the bad phone, and
	 * typing the password toasts the bad code.
	 */
	@Test
	public void resetChecks_phoneCodeAndPassword() throws Exception {
		String phone = guest();
		ResetPasswordActivity reset = start(ResetPasswordActivity.class, new Intent());
		type(reset, R.id.et_phone, "1381");
		assertFalse(reset.findViewById(R.id.btn_gen_vertify_code).isEnabled());
		type(reset, R.id.et_verify_code, "12");
		assertEquals(reset.getString(R.string.phone_tip), toast());
		type(reset, R.id.et_password, "abc");
		assertEquals(reset.getString(R.string.vertify_code_tip), toast());
		type(reset, R.id.et_phone, phone);
		// Leaving the 3-character password field toasts its length check; the phone is now valid.
		assertEquals(reset.getString(R.string.password_tip), toast());
		click(reset, R.id.btn_confirm);
		// On confirm, the 2-digit code is refused before the password is looked at.
		assertEquals(reset.getString(R.string.vertify_code_tip), toast());
		type(reset, R.id.et_verify_code, "123456");
		click(reset, R.id.btn_confirm);
		// A 6-digit code passes, so the password check is what refuses the request. Nothing was
		// sent, so abc123 still works.
		assertEquals(reset.getString(R.string.password_tip), toast());
		assertFalse(reset.isFinishing());
		assertTrue(canLogin(phone, "abc123"));
	}

	/**
	 * A car with the same plate is on the server (engine 654321) and stored locally (engine
	 * 111111). Login must open LoginInfoSyncActivity, which will not continue while both are
	 * listed. Once the local one is deleted, only the server's version remains on both sides.
	 */
	@Test
	public void a4_carSync_userResolvesConflict() throws Exception {
		String phone = signUp(server);
		CarNetManager.addCar(car("京A12345", "654321"));
		// The local copy is added after the switch to guest, so at login the app holds a car whose
		// plate clashes with the server's.
		UserManager.switchToGuestEnvironment(true);
		Car local = car("京A12345", "111111");
		local.setCarId("local-1");
		CarManager.addCar(local);

		LoginActivity login = login(phone, "abc123");
		ShadowActivity.IntentForResult toSync = next(login, LoginInfoSyncActivity.class);
		assertEquals(104, toSync.requestCode);
		LoginInfoSyncActivity sync = start(LoginInfoSyncActivity.class, toSync.intent);
		assertTrue(sync.findViewById(R.id.btn_confirm).isShown());
		click(sync, R.id.btn_confirm);
		// The toast asks the user to delete the surplus conflicting car before continuing; the
		// screen stays open.
		assertEquals("请删除多余冲突车辆后继续", toast());

		ListView list = (ListView) sync.findViewById(R.id.lv);
		// populateItems lays out the rows so that getChildAt returns views whose delete buttons
		// can be tapped.
		shadowOf(list).populateItems();
		int rows = 0;
		// Walks only the adapter rows between the header and footer views. Every row must be
		// flagged as conflicting, and the first row marked local is deleted, which ends the loop.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			Map item = (Map) list.getItemAtPosition(i);
			assertEquals("1", item.get("isConflicting"));
			rows++;
			if ("1".equals(item.get("isLocal"))) {
				click(list.getChildAt(i).findViewById(R.id.btn_delete));
				break;
			}
		}
		assertTrue(rows > 0);
		// One row is left after the delete.
		assertEquals(1, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		click(sync, R.id.btn_confirm);
		assertTrue(sync.isFinishing());
		assertEquals(1003, shadowOf(sync).getResultCode());

		// The login screen sets its 1004 result as soon as it receives 1003; no idle comes before
		// the check.
		shadowOf(login).receiveResult(toSync.intent, 1003, null);
		assertEquals(1004, shadowOf(login).getResultCode());
		assertTrue(UserManager.isLogined);
		List<Car> cars = CarManager.getCars();
		assertEquals(1, cars.size());
		// Locally and on the server there is one car, with the server's engine number 654321, so
		// the local 111111 version was dropped rather than uploaded.
		assertEquals("654321", cars.get(0).getEnginenumber());
		List<Car> onServer = CarNetManager.getCarList(false);
		assertEquals(1, onServer.size());
		assertEquals("654321", onServer.get(0).getEnginenumber());
	}

	/**
	 * The nickname and city show on the profile at once, but they are saved to UserManager and to
	 * the server only when the user leaves with the back button, which toasts the save message.
	 */
	@Test
	public void a5_profile_nicknameAndCitySavedOnLeaving() throws Exception {
		signUp(server);
		MyInfoActivity info = start(MyInfoActivity.class, new Intent());
		click(info, R.id.my_info_name);
		ShadowActivity.IntentForResult toInput = next(info, SimpleInputActivity.class);
		SimpleInputActivity input = start(SimpleInputActivity.class, toInput.intent);
		assertEquals(info.getString(R.string.nick_name), text(input, R.id.tv_title));
		type(input, R.id.et_content, "老王");
		click(input, R.id.tv_save);
		assertTrue(input.isFinishing());
		// The input screen's own result code and intent are passed back unchanged, so the profile
		// reads the nickname from the extras the input screen wrote.
		shadowOf(info).receiveResult(toInput.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
		assertEquals("老王", text(info, R.id.tv_name));

		click(info, R.id.my_info_location);
		ShadowActivity.IntentForResult toCity = next(info, CityListActivity.class);
		// The city screen is not run; its answer is given as RESULT_OK with a city extra.
		shadowOf(info).receiveResult(toCity.intent, Activity.RESULT_OK, new Intent().putExtra("city", "北京"));
		assertEquals("北京", text(info, R.id.tv_location));

		click(info, R.id.ib_back);
		assertTrue(info.isFinishing());
		assertEquals(info.getString(R.string.save_user_info_success), toast());
		User user = UserManager.getUser();
		assertEquals("老王", user.getName());
		assertEquals("北京", user.getLocation());
		// queryUserInfo reads the account back from the server, showing the save went out and not
		// only to the local user.
		User onServer = UserNetManager.queryUserInfo(user.getAccountId());
		assertEquals("老王", onServer.getName());
		assertEquals("北京", onServer.getLocation());
	}

	/**
	 * Picks a 300 x 200 blue PNG through a faked gallery and cuts a circle from it. Then checks
	 * the cut file's size and the 203 result of the head screen. Last, it checks that the uploaded
	 * image URL is stored on the user and on the server.
	 */
	@Test
	public void a6_avatar_galleryCropUploadAndSave() throws Exception {
		signUp(server);
		// the app's start loads the settings, which name the upload address
		new AppSettingsTask(null).execute("");
		idle();
		// The picture is written to the app's cache so the head and cut screens can open it by
		// path.
		File picked = new File(MainApplication.getInstance().getCacheDir(), "picked.png");
		Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(picked)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		MyInfoActivity info = start(MyInfoActivity.class, new Intent());
		click(info, R.id.my_info_head);
		ShadowActivity.IntentForResult toHead = next(info, GetHeadImageActivity.class);
		GetHeadImageActivity head = start(GetHeadImageActivity.class, toHead.intent);
		click(head, R.id.bt_gallary);
		// The gallery request is answered with a file URI for the saved picture; the head screen
		// then passes that path to the cut screen as picFile.
		ShadowActivity.IntentForResult toGallery = shadowOf(head).getNextStartedActivityForResult();
		shadowOf(head).receiveResult(toGallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		ShadowActivity.IntentForResult toCut = next(head, CircleCutActivity.class);
		assertEquals(picked.getPath(), toCut.intent.getStringExtra("picFile"));

		CircleCutActivity cut = start(CircleCutActivity.class, toCut.intent);
		View canvas = cut.findViewById(R.id.myCanvas);
		// Down, move and up events 40 px apart horizontally, with rising event times, make a drag
		// inside the cut view before saving.
		canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		canvas.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 140, 100, 0));
		canvas.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 140, 100, 0));
		click(cut, R.id.tv_save);
		assertTrue(cut.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cut).getResultCode());
		String cutPath = shadowOf(cut).getResultIntent().getStringExtra("bitmap");
		// the round window fits the picture's shorter side, so the cut is 200 x 200 picture pixels
		Bitmap round = BitmapFactory.decodeFile(cutPath);
		assertEquals(200, round.getWidth());
		assertEquals(200, round.getHeight());

		shadowOf(head).receiveResult(toCut.intent, Activity.RESULT_OK, shadowOf(cut).getResultIntent());
		assertTrue(head.isFinishing());
		assertEquals(203, shadowOf(head).getResultCode());
		// The head screen's 203 result and intent go to the profile, and idle lets the work this
		// result starts finish before the profile is left.
		shadowOf(info).receiveResult(toHead.intent, 203, shadowOf(head).getResultIntent());
		idle();
		click(info, R.id.ib_back);
		assertTrue(info.isFinishing());
		String url = UserManager.getUser().getImage();
		// The stored URL must point into the stub server's files path on the port it was started
		// on; the URL is also the assertion message.
		assertTrue(url, url.startsWith("http://127.0.0.1:" + server.getPort() + "/files/"));
		assertEquals(url, UserNetManager.queryUserInfo(UserManager.getUser().getAccountId()).getImage());
	}

	@Test
	public void a7_changePassword() throws Exception {
		String phone = signUp(server);
		ModifyPasswordActivity modify = start(ModifyPasswordActivity.class, new Intent());
		type(modify, R.id.et_old_password, "abc123");
		type(modify, R.id.et_new_password, "newpw123");
		type(modify, R.id.et_new_password_re, "newpw123");
		click(modify, R.id.btn_confirm);
		// The success toast and the finish come from the server accepting the old password;
		// canLogin then confirms the new one.
		assertEquals(modify.getString(R.string.modify_password_success), toast());
		assertTrue(modify.isFinishing());
		assertTrue(canLogin(phone, "newpw123"));
	}

	/**
	 * The checks run as focus leaves the new-password fields. A 3-character password toasts the
	 * length tip, and mismatched new passwords toast the match tip. Confirm sends nothing in
	 * either case, so abc123 still logs in.
	 */
	@Test
	public void modifyPasswordChecks_lengthAndMatch() throws Exception {
		String phone = signUp(server);
		ModifyPasswordActivity modify = start(ModifyPasswordActivity.class, new Intent());
		type(modify, R.id.et_old_password, "abc123");
		type(modify, R.id.et_new_password, "abc");
		type(modify, R.id.et_new_password_re, "abc");
		assertEquals(modify.getString(R.string.password_tip), toast());
		// This confirm with the short password must neither finish the screen nor change the
		// password, as the last checks show.
		click(modify, R.id.btn_confirm);
		type(modify, R.id.et_new_password, "newpw123");
		type(modify, R.id.et_new_password_re, "newpw124");
		// Focusing the old-password field again makes the repeat field lose focus, which runs the
		// match check.
		type(modify, R.id.et_old_password, "abc123");
		assertEquals(modify.getString(R.string.password_new_tip), toast());
		ShadowToast.reset();
		click(modify, R.id.btn_confirm);
		assertFalse(modify.isFinishing());
		assertTrue(canLogin(phone, "abc123"));
	}

	@Test
	public void a8_logout_backToGuest() throws Exception {
		String phone = signUp(server);
		User before = UserManager.getUser();
		String token = UserManager.getToken();
		MyInfoActivity info = start(MyInfoActivity.class, new Intent());
		click(info, R.id.btn_logout);
		CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
		// the logout request runs only after the screen has switched to guest, as it may on a device
		List<Runnable> later = new ArrayList<>();
		// Tasks are queued instead of run, so the confirm completes the switch to guest first. The
		// queued logout request then runs on this thread. The counting executor is put back by the
		// next test's @Before.
		ShadowPausedAsyncTask.overrideExecutor(later::add);
		click(dialog.getConfirmButton());
		later.forEach(Runnable::run);
		assertTrue(info.isFinishing());
		assertEquals(1005, shadowOf(info).getResultCode());
		assertFalse(UserManager.isLogined);
		// The account id is gone (null or empty are both accepted) and the token is emptied, while
		// the phone is kept.
		assertTrue(UserManager.getUser().getAccountId() == null || UserManager.getUser().getAccountId().isEmpty());
		assertEquals(phone, UserManager.getUser().getPhone());
		assertEquals("", UserManager.getToken());
		// the logout request named the account: the server no longer takes its old token
		UserManager.saveUser(before);
		UserManager.setToken(token);
		assertEquals("4001", assertThrows(NormalException.class, UserNetManager::autoLogin).getErrCode());
	}
}
