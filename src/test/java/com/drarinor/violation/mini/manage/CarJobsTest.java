/*
 * Drives the car screens against the stub server: adding a car under each city's input rules,
 * editing and deleting it, choosing a car model, searching the city list, uploading and deleting
 * licence photos, and the week's driving limits. Each test starts on a fresh device id in a guest
 * environment, so cars and stored limits from earlier tests do not carry over. Most tests read a
 * car back from both CarManager and CarNetManager.getCarList, so a change must reach the local
 * store and the server. Where a screen would start an outside activity, its answer is given by
 * hand through receiveResult.
 */
package com.drarinor.violation.mini.manage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.common.manager.SPManager;
import com.drarinor.violation.mini.manage.common.task.AppSettingsTask;
import com.drarinor.violation.mini.manage.http.network.CarNetManager;
import com.drarinor.violation.mini.manage.model.entity.Car;
import com.drarinor.violation.mini.manage.model.entity.CarLimit;
import com.drarinor.violation.mini.manage.model.manager.CarLimitManager;
import com.drarinor.violation.mini.manage.model.manager.CarManager;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.model.manager.ViolationResultManager;
import com.drarinor.violation.mini.manage.ui.activity.AddCarActivity;
import com.drarinor.violation.mini.manage.ui.activity.CarLimitActivity;
import com.drarinor.violation.mini.manage.ui.activity.EditCarActivity;
import com.drarinor.violation.mini.manage.ui.activity.PickAndCropPhotoActivity;
import com.drarinor.violation.mini.manage.ui.activity.UploadXingShiZhengActivity;
import com.drarinor.violation.mini.manage.ui.activity.ViolationListActivity;
import com.drarinor.violation.mini.manage.ui.carmodel.CarBrandItem;
import com.drarinor.violation.mini.manage.ui.carmodel.CarModelSelectActivity;
import com.drarinor.violation.mini.manage.ui.city.CityListActivity;
import com.drarinor.violation.mini.manage.widget.CommonDialog;
import com.drarinor.violation.mini.manage.widget.contactlist.ContactListItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Car jobs C1, C2, C3, C4, C8, C13 and the per-city input rules, against the replacement server. */
public class CarJobsTest extends AppTestBase {

	@Before
	public void newGuestDevice() {
		// Each test is a new device, so the server keeps its cars apart; the app's database outlives a
		// test, so the user, cars and limits of the last one are cleared as a logout would.
		Settings.Secure.putString(MainApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID,
				UUID.randomUUID().toString());
		UserManager.switchToGuestEnvironment(true);
		// Resetting the limits with an empty list means c13 starts with nothing cached.
		CarLimitManager.resetCarLimit(new ArrayList<CarLimit>());
	}

	/**
	 * getHint may return null; String.valueOf then gives the text "null" instead of throwing.
	 */
	private static String hint(Activity a, int id) {
		return String.valueOf(((TextView) a.findViewById(id)).getHint());
	}

	/** Taps the province strip and the key of the given prefix in the province dialog. */
	private static void pickProvince(AddCarActivity a, String prefix) throws InterruptedException {
		click(a.findViewById(R.id.ll_city_select));
		// The province keys are taken from the latest AlertDialog's grid adapter, building each
		// key view with getView rather than relying on laid-out children.
		GridView grid = (GridView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gv);
		ListAdapter keys = grid.getAdapter();
		for (int i = 0; i < keys.getCount(); i++) {
			View key = keys.getView(i, null, grid);
			// Each key is a TextView showing one province prefix; the first exact match is tapped
			// and the search stops there.
			if (prefix.equals(((TextView) key).getText().toString())) {
				key.performClick();
				return;
			}
		}
		// A prefix with no key fails the test at once.
		throw new AssertionError("no province key " + prefix);
	}

	/** Adds 京A12345 (engine number ending 654321) on the add-car screen; returns its car id. */
	private static String addBeijingCar() throws InterruptedException {
		AddCarActivity a = start(AddCarActivity.class, new Intent());
		pickProvince(a, "京");
		// The lower-case letter is typed as a user would; c1 shows the stored plate comes out as
		// 京A12345.
		type(a, R.id.et_car_number, "a12345");
		type(a, R.id.et_car_engine, "654321");
		click(a.findViewById(R.id.tv_save_query));
		// The car id is read from the intent of the screen opened after saving, which c1 shows is
		// the violation list.
		return shadowOf(a).getNextStartedActivity().getStringExtra("carId");
	}

	/**
	 * Adding a Beijing car stores it locally as correct, and two violation lists are saved for its
	 * id.
	 */
	@Test
	public void c1AddCarStoresItAndItsViolations() throws Exception {
		AddCarActivity a = start(AddCarActivity.class, new Intent());
		pickProvince(a, "京");
		type(a, R.id.et_car_number, "a12345");
		// Beijing asks for no frame number and the last 6 of the engine number.
		assertEquals(View.GONE, a.findViewById(R.id.ll_car_code).getVisibility());
		assertEquals("请输入发动机号后6位", hint(a, R.id.et_car_engine));
		type(a, R.id.et_car_engine, "654321");
		click(a.findViewById(R.id.tv_save_query));

		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ViolationListActivity.class.getName(), next.getComponent().getClassName());
		String carId = next.getStringExtra("carId");
		Car car = CarManager.getCar(carId);
		assertEquals("京A12345", car.getCarnumber());
		assertTrue(car.isCarCorrect());
		assertEquals(2, ViolationResultManager.getViolationListsByCarId(carId).size());
		assertTrue(a.isFinishing());
	}

	/**
	 * The frame and engine fields follow the rule of the plate's city from car.queryCarConditionList
	 * (0: hidden, n: the last n, 99: the full number); the input filters cap the lengths; short or
	 * empty entries are refused before any request.
	 */
	@Test
	public void inputLengthsFollowTheCityRule() throws Exception {
		AddCarActivity a = start(AddCarActivity.class, new Intent());
		// Saving with nothing entered gives the incomplete-input toast before any screen is
		// started.
		click(a.findViewById(R.id.tv_save_query));
		assertEquals("输入信息不完整", ShadowToast.getTextOfLatestToast());

		pickProvince(a, "沪");
		type(a, R.id.et_car_number, "A1234567");
		// The plate field caps input at 6 characters, so A1234567 is kept as A12345.
		assertEquals("A12345", text(a, R.id.et_car_number));
		assertEquals("请输入车架号后6位", hint(a, R.id.et_car_code));
		assertEquals("请输入完整发动机号", hint(a, R.id.et_car_engine));
		type(a, R.id.et_car_code, "12345");
		type(a, R.id.et_car_engine, "E123456789012345678901");
		// The engine field caps input at 20 characters; 22 were typed.
		assertEquals(20, text(a, R.id.et_car_engine).length());
		click(a.findViewById(R.id.tv_save_query));
		// Shanghai wants the last 6 of the frame number, so 5 digits are refused, and no screen is
		// started.
		assertEquals("输入信息不完整", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());

		// The rule can differ by plate letter within one province: the Guangdong A plate shows the
		// engine field, while the B plate hides it.
		pickProvince(a, "粤");
		type(a, R.id.et_car_number, "A88888");
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_car_engine).getVisibility());
		assertEquals("请输入发动机号后6位", hint(a, R.id.et_car_engine));
		type(a, R.id.et_car_number, "B88888");
		assertEquals(View.GONE, a.findViewById(R.id.ll_car_engine).getVisibility());
		type(a, R.id.et_car_code, "654321");
		click(a.findViewById(R.id.tv_save_query));
		assertEquals(ViolationListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The frame number alone is enough for the B plate, and the saved car is the only one
		// because newGuestDevice cleared the earlier ones.
		assertEquals("粤B88888", CarManager.getCars().get(0).getCarnumber());
	}

	@Test
	public void c2EditThenDeleteCar() throws Exception {
		// Edits a note, then deletes the car; the result code of each step is checked, and so is
		// the server's copy of the car.
		String carId = addBeijingCar();
		Intent intent = new Intent(MainApplication.getInstance(), EditCarActivity.class).putExtra("carId", carId);
		EditCarActivity e = start(EditCarActivity.class, intent);
		// The edit screen shows the plate without its province prefix.
		assertEquals("A12345", text(e, R.id.et_car_number));
		type(e, R.id.et_car_note, "家用车");
		click(e.findViewById(R.id.tv_save));
		assertEquals(1001, shadowOf(e).getResultCode());
		assertEquals("家用车", CarManager.getCar(carId).getOwner());
		// getCarList reads from the server, where the note is stored as the car's owner field.
		assertEquals("家用车", CarNetManager.getCarList(false).get(0).getOwner());

		// A new edit screen is opened for the delete.
		e = start(EditCarActivity.class, intent);
		click(e.findViewById(R.id.tv_delete));
		((CommonDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
		// The dialog's confirm button is tapped directly, without click's wait and idle, so idle
		// is called here to let the delete run.
		idle();
		assertEquals(1013, shadowOf(e).getResultCode());
		// getCarReturnNull is used because it yields null for a missing car.
		assertNull(CarManager.getCarReturnNull(carId));
		assertTrue(CarNetManager.getCarList(false).isEmpty());
	}

	@Test
	public void c3PickedModelIsSavedWithTheCar() throws Exception {
		CarModelSelectActivity m = start(CarModelSelectActivity.class, new Intent());
		ListView brands = (ListView) m.findViewById(R.id.listview);
		int honda = -1;
		for (int i = 0; i < brands.getAdapter().getCount(); i++) {
			// Scans all brands and keeps the index of the last one named 本田.
			honda = "本田".equals(((CarBrandItem) brands.getAdapter().getItem(i)).getCityName()) ? i : honda;
		}
		brands.performItemClick(null, honda, honda);
		// Tapping the brand loads its models; once idle returns, the model panel is visible.
		idle();
		assertEquals(View.VISIBLE, m.findViewById(R.id.rl_car_model).getVisibility());
		ExpandableListView models = (ExpandableListView) m.findViewById(R.id.elv_car_model);
		assertEquals(2, models.getExpandableListAdapter().getGroupCount());
		models.performItemClick(null, 1, 0);
		// The pick returns result 1000 at once, with the model in the result intent, which is
		// later handed to the add-car screen.
		assertEquals(1000, shadowOf(m).getResultCode());
		Intent picked = shadowOf(m).getResultIntent();

		AddCarActivity a = start(AddCarActivity.class, new Intent());
		click(a.findViewById(R.id.tv_select_car_model));
		ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(CarModelSelectActivity.class.getName(), request.intent.getComponent().getClassName());
		shadowOf(a).receiveResult(request.intent, 1000, picked);
		// The add-car screen shows the picked fullModel extra in its model field.
		assertEquals(picked.getStringExtra("fullModel"), text(a, R.id.et_car_model));
		pickProvince(a, "京");
		type(a, R.id.et_car_number, "A12345");
		type(a, R.id.et_car_engine, "654321");
		click(a.findViewById(R.id.tv_save_query));
		String modelId = picked.getStringExtra("modelId");
		assertTrue(modelId.startsWith("20"));
		// The picked model id must be saved with the car, both locally and on the server.
		assertEquals(modelId, CarManager.getCars().get(0).getCarModel().getModelId());
		assertEquals(modelId, CarNetManager.getCarList(false).get(0).getCarModel().getModelId());
	}

	/** C4 through the city screen as the profile opens it (left alone here: it belongs to the account screens). */
	@Test
	public void c4CitySearchIndexAndPick() throws Exception {
		Intent intent = new Intent(MainApplication.getInstance(), CityListActivity.class).putExtra("city", "上海");
		// The screen is built without start(), so it is not idled; the sorting and search checks
		// below read the adapter straight away.
		CityListActivity c = Robolectric.buildActivity(CityListActivity.class, intent).setup().get();
		ListView list = (ListView) c.findViewById(R.id.listview);
		SectionIndexer index = (SectionIndexer) list.getAdapter();
		List<Object> sections = Arrays.asList(index.getSections());
		// The list opens sorted, so each index letter leads to its own section: C to 长春 (chang, not zhang).
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			// Section numbers never go down along the list, which is what a sorted list means for
			// the indexer.
			assertTrue(index.getSectionForPosition(i - 1) <= index.getSectionForPosition(i));
		}
		assertEquals("长春", ((ContactListItem) list.getAdapter().getItem(index.getPositionForSection(sections.indexOf("C")))).getCityName());
		// Place-name readings: each of these is found by its pinyin (a hot city's plain row comes last).
		for (String[] city : new String[][] { { "chongqing", "重庆" }, { "changsha", "长沙" }, { "xiamen", "厦门" }, { "chengdu", "成都" } }) {
			// Each keyword replaces the previous one in the field.
			type(c, R.id.et_keyword, city[0]);
			assertEquals(city[1], ((ContactListItem) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).getCityName());
		}
		type(c, R.id.et_keyword, "shen");
		// Shenzhen is also a hot city, so it comes first under the hot section; the S section follows.
		assertEquals(0, index.getPositionForSection(sections.indexOf("热门")));
		int first = index.getPositionForSection(sections.indexOf("S"));
		// The hot section holds exactly one row before the S section starts, so the first S row is
		// at position 1.
		assertEquals(1, first);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Every row's display name starts with shen, with at most one leading @.
			assertTrue(((ContactListItem) list.getAdapter().getItem(i)).getDisplayName().matches("@?shen.*"));
		}
		String city = ((ContactListItem) list.getAdapter().getItem(first)).getCityName();
		// Tapping the first S row returns result 1008 with that row's city in the city extra.
		list.performItemClick(null, first, first);
		assertEquals(1008, shadowOf(c).getResultCode());
		assertEquals(city, shadowOf(c).getResultIntent().getStringExtra("city"));
	}

	/** Takes a licence page through the pick screen: the gallery and crop, or the camera. */
	private static void pickPage(UploadXingShiZhengActivity u, int addId, boolean camera) throws Exception {
		// The add button starts the pick screen for a result; that screen is built directly, and
		// its outside requests are answered by hand.
		click(u.findViewById(addId));
		ShadowActivity.IntentForResult pickRequest = shadowOf(u).getNextStartedActivityForResult();
		PickAndCropPhotoActivity p = Robolectric.buildActivity(PickAndCropPhotoActivity.class, pickRequest.intent).setup().get();
		// A 220 x 150 blue bitmap is the page in both paths.
		Bitmap page = Bitmap.createBitmap(220, 150, Bitmap.Config.ARGB_8888);
		page.eraseColor(Color.BLUE);
		if (camera) {
			p.findViewById(R.id.bt_camera).performClick();
			ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			page.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
			Intent shot = shadowOf(p).getNextStartedActivity();
			// The camera path answers with the JPEG bytes in a fileData extra; the gallery path
			// instead goes through a crop request and gets the bitmap back as data.
			shadowOf(p).receiveResult(shot, Activity.RESULT_OK, new Intent().putExtra("fileData", jpeg.toByteArray()));
		} else {
			p.findViewById(R.id.bt_gallary).performClick();
			Intent gallery = shadowOf(p).getNextStartedActivity();
			shadowOf(p).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
			Intent crop = shadowOf(p).getNextStartedActivity();
			assertEquals(22, crop.getIntExtra("aspectY", 0));
			shadowOf(p).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", page));
		}
		assertTrue(p.isFinishing());
		// The pick screen's own result code and intent are passed back to the upload screen
		// unchanged.
		shadowOf(u).receiveResult(pickRequest.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
	}

	@Test
	public void c8UploadThenDeleteLicencePhotos() throws Exception {
		signUp(server);
		// The settings (the upload address among them) as the sign-up screen loads them.
		new AppSettingsTask(null).execute("");
		idle();
		String carId = addBeijingCar();

		Intent intent = new Intent(MainApplication.getInstance(), UploadXingShiZhengActivity.class).putExtra("carId", carId);
		UploadXingShiZhengActivity u = start(UploadXingShiZhengActivity.class, intent);
		// The first page comes through the gallery and crop and the second through the camera, so
		// both paths of pickPage are used.
		pickPage(u, R.id.tv_addFirst, false);
		pickPage(u, R.id.tv_addSecond, true);
		assertEquals(View.VISIBLE, u.findViewById(R.id.iv_xingShiZhengSecond).getVisibility());
		click(u.findViewById(R.id.btn_upload));
		assertEquals(u.getString(R.string.activity_upload_xing_shi_zheng_upload_success), ShadowToast.getTextOfLatestToast());
		Car car = CarManager.getCar(carId);
		// Both URLs point into the stub server's files path and are stored on the local car.
		assertTrue(car.getVehicleLicenseFirstImgURL().contains("/files/"));
		assertTrue(car.getVehicleLicenseSecondImgURL().contains("/files/"));
		assertEquals(car.getVehicleLicenseSecondImgURL(), CarNetManager.getCarList(false).get(0).getVehicleLicenseSecondImgURL());

		// Two seconds after the upload the button offers to delete the pages.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(u.getString(R.string.activity_upload_xing_shi_zheng_delete), text(u, R.id.btn_upload));
		// The same button now starts the delete, which goes ahead once its dialog is confirmed.
		click(u.findViewById(R.id.btn_upload));
		((CommonDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
		idle();
		// The deleted page's URL becomes an empty string locally and on the server, and its image
		// view is hidden.
		assertEquals("", CarManager.getCar(carId).getVehicleLicenseFirstImgURL());
		assertEquals("", CarNetManager.getCarList(false).get(0).getVehicleLicenseFirstImgURL());
		assertEquals(View.GONE, u.findViewById(R.id.iv_xingShiZhengFirst).getVisibility());
		// A page picked after the delete goes up alone; the deleted one is not sent again.
		pickPage(u, R.id.tv_addSecond, true);
		// Only the second page is picked again before this upload.
		click(u.findViewById(R.id.btn_upload));
		assertEquals("", CarNetManager.getCarList(false).get(0).getVehicleLicenseFirstImgURL());
		assertTrue(CarNetManager.getCarList(false).get(0).getVehicleLicenseSecondImgURL().contains("/files/"));
	}

	@Test
	public void c13WeekLimitsOfTheCarInTheUsersCity() throws Exception {
		addBeijingCar();
		Intent intent = new Intent(MainApplication.getInstance(), CarLimitActivity.class).putExtra("carNumber", "京A12345");
		// The screen looks up the limits by plate in the user's city and fills a 7-day grid.
		CarLimitActivity l = start(CarLimitActivity.class, intent);
		GridView days = (GridView) l.findViewById(R.id.gv_item);
		assertEquals(7, days.getAdapter().getCount());
		Calendar day = Calendar.getInstance();
		// day starts at today and moves on one day per cell, so cell i is i days ahead.
		for (int i = 0; i < 7; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
			View v = days.getAdapter().getView(i, null, days);
			// Beijing keeps plates ending in 5 off the road on Fridays.
			int icon = day.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY ? R.drawable.icon_car_limit : R.drawable.icon_car;
			// Each cell's icon is compared by the drawable resource it was created from.
			assertEquals(icon, shadowOf(((ImageView) v.findViewById(R.id.iv_day1)).getDrawable()).getCreatedFromResId());
		}
		assertEquals("今天", ((TextView) days.getAdapter().getView(0, null, days).findViewById(R.id.tv_day1)).getText().toString());
		ListView notes = (ListView) l.findViewById(R.id.lv_comment);
		// The notes list holds two rows, and the first row's map is not empty.
		assertEquals(2, notes.getAdapter().getCount());
		assertFalse(((java.util.Map) notes.getAdapter().getItem(0)).isEmpty());
		// The stored limits answer this week; a month on they are asked for again.
		String city = SPManager.getLocation(SPManager.LocateType.USER);
		// Right after the screen stored the limits, needQuery is false for today; a month later it
		// is true.
		assertFalse(CarLimitManager.needQuery(city, new Date(), null));
		Calendar nextMonth = Calendar.getInstance();
		nextMonth.add(Calendar.MONTH, 1);
		assertTrue(CarLimitManager.needQuery(city, nextMonth.getTime(), null));
	}
}
