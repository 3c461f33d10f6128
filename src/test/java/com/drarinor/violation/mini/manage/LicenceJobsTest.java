/*
 * Robolectric tests that drive the driving-licence screens against the test server held by
 * AppTestBase. Each test signs up, seeds licences on the server or in the local store, starts
 * activities, types and clicks. It then checks toasts, result codes, the local JiaShiZhengManager
 * store and the server's own list as read back by serverList. Screens are chained by checking the
 * intent and request code an activity started with next, then starting the target activity with
 * that intent; l2 also feeds the target's result back with receiveResult.
 */
package com.drarinor.violation.mini.manage;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.drarinor.violation.mini.manage.http.network.JiaShiZhengNetManager;
import com.drarinor.violation.mini.manage.model.entity.JiaShiZheng;
import com.drarinor.violation.mini.manage.model.manager.JiaShiZhengManager;
import com.drarinor.violation.mini.manage.ui.activity.QueryScoreActivity;
import com.drarinor.violation.mini.manage.ui.activity.drivinglicence.JiaShiZhengAddEditActivity;
import com.drarinor.violation.mini.manage.ui.activity.drivinglicence.JiaShiZhengDetailActivity;
import com.drarinor.violation.mini.manage.ui.activity.drivinglicence.JiaShiZhengListActivity;
import com.drarinor.violation.mini.manage.ui.fragment.JiashizhengScoreFragment;
import com.drarinor.violation.mini.manage.widget.CommonDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs L1-L4: driving licence list, add / edit, detail / delete and the score query, with their input checks. */
public class LicenceJobsTest extends AppTestBase {
	/**
	 * Reads the licences back through the app's own network code, querying and then parsing, so
	 * asserts see what the server stored rather than the local database.
	 */
	private static List<JiaShiZheng> serverList() {
		return JiaShiZhengNetManager.parseDrivingLicenseList(JiaShiZhengNetManager.queryDrivingLicenseScoreList());
	}

	/**
	 * Adds a request-code check to the inherited next(activity, class) and returns the started
	 * intent-for-result, so callers can start the target with its intent or return a result to the
	 * caller.
	 */
	private static ShadowActivity.IntentForResult next(Activity activity, Class<?> expected, int requestCode) {
		ShadowActivity.IntentForResult started = next(activity, expected);
		assertEquals(requestCode, started.requestCode);
		return started;
	}

	@Test
	public void l1_list_showsLicencesWithScores() throws Exception {
		signUp(server);
		JiaShiZheng onServer = licenceOnServer("张三", "13800000000");
		JiaShiZhengListActivity list = start(JiaShiZhengListActivity.class, new Intent());
		// Opening the list copies the server's licence into the local store, so the store holds
		// exactly one licence with the server's remaining score.
		assertEquals(1, JiaShiZhengManager.getAllJiaShiZheng().size());
		assertEquals("9", JiaShiZhengManager.getAllJiaShiZheng().get(0).getRemainScore());
		View row = row(list, R.id.lv_jiashizheng, 0);
		assertEquals("张三", text(row, R.id.tv_driver_name));
		assertEquals(onServer.getScore(), text(row, R.id.tv_score));
		// The list shows the licence number masked, not in full.
		assertEquals("1101****1234", text(row, R.id.tv_driver_num));
		assertTrue(list.findViewById(R.id.ll_add).isShown());
		click(row.findViewById(R.id.rl_title));
		// A correct row's title opens the detail screen with request code 116 and passes the
		// licence as the serializable extra "jiaShiZheng".
		Intent detail = next(list, JiaShiZhengDetailActivity.class, 116).intent;
		assertEquals(onServer.getJiaShiZhengId(), ((JiaShiZheng) detail.getSerializableExtra("jiaShiZheng")).getJiaShiZhengId());
	}

	@Test
	public void l2_addFromEmptyListThenCorrectTheName() throws Exception {
		signUp(server);
		JiaShiZhengListActivity list = start(JiaShiZhengListActivity.class, new Intent());
		// With no licences stored, the list shows its empty view, and that view's action button is
		// the way to add one.
		assertTrue(list.findViewById(R.id.view_empty).isShown());
		click(list, R.id.btn_emptyAction);
		ShadowActivity.IntentForResult toAdd = next(list, JiaShiZhengAddEditActivity.class, 114);
		JiaShiZhengAddEditActivity add = start(JiaShiZhengAddEditActivity.class, toAdd.intent);
		type(add, R.id.et_driver, "李四");
		type(add, R.id.et_doc_no, FILE);
		type(add, R.id.et_jiashizheng_no, NO);
		type(add, R.id.et_phone, "13800000000");
		// The agreement checkbox must be ticked before save will store anything; addEditChecks
		// shows that a second click unticks it.
		click(add, R.id.cb_add_tip);
		click(add, R.id.btn_save);
		assertTrue(add.isFinishing());
		// An added licence finishes with result code 1009 and returns its id as "jiaShiZhengId";
		// isInfoCorrect "2" marks the mismatch.
		assertEquals(1009, shadowOf(add).getResultCode());
		String id = shadowOf(add).getResultIntent().getStringExtra("jiaShiZhengId");
		assertEquals("2", JiaShiZhengManager.getJiaShiZheng(id).getIsInfoCorrect());

		// the name does not match the police record: the row shows the error and opens the edit screen
		shadowOf(list).receiveResult(toAdd.intent, 1009, shadowOf(add).getResultIntent());
		View row = row(list, R.id.lv_jiashizheng, 0);
		assertTrue(row.findViewById(R.id.tv_error).isShown());
		click(row.findViewById(R.id.rl_title));
		// A row with an error opens the edit screen with request code 115, not the detail screen
		// with 116 as in l1.
		ShadowActivity.IntentForResult toEdit = next(list, JiaShiZhengAddEditActivity.class, 115);
		JiaShiZhengAddEditActivity edit = start(JiaShiZhengAddEditActivity.class, toEdit.intent);
		assertEquals(NO, text(edit, R.id.et_jiashizheng_no));
		type(edit, R.id.et_driver, "张三");
		click(edit, R.id.cb_add_tip);
		click(edit, R.id.btn_save);
		// An edit finishes with 1012. The corrected name turns isInfoCorrect to "1" and also
		// reaches the server.
		assertEquals(1012, shadowOf(edit).getResultCode());
		assertEquals(edit.getString(R.string.modify_driving_license_success), ShadowToast.getTextOfLatestToast());
		JiaShiZheng saved = JiaShiZhengManager.getJiaShiZheng(id);
		assertEquals("张三", saved.getDriverName());
		assertEquals("1", saved.getIsInfoCorrect());
		assertEquals("张三", serverList().get(0).getDriverName());
	}

	@Test
	public void addEditChecks_nameFileAndLicenceNumbers() throws Exception {
		signUp(server);
		// Started directly, with only the "lastActivity" extra, instead of from the list.
		JiaShiZhengAddEditActivity add = start(JiaShiZhengAddEditActivity.class, new Intent().putExtra("lastActivity", "JiaShiZhengListActivity"));
		type(add, R.id.et_doc_no, FILE);
		type(add, R.id.et_jiashizheng_no, NO);
		click(add, R.id.cb_add_tip);
		click(add, R.id.btn_save);
		// The file and licence numbers are valid, so the empty name is the only fault reported.
		assertEquals("驾驶人不能为空", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_driver, "张三");
		// Each field's check shows its toast once the next field is typed, so the 11-digit file
		// number is reported here, after the licence number is typed.
		type(add, R.id.et_doc_no, "11001234567");
		type(add, R.id.et_jiashizheng_no, NO);
		assertEquals("档案编号输入有误", ShadowToast.getTextOfLatestToast());
		click(add, R.id.btn_save);
		// Save with any field still wrong shows only this generic toast as the latest one.
		assertEquals("输入信息有误", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_doc_no, FILE);
		// A 17-character licence number is reported once the 7-digit phone is typed after it.
		type(add, R.id.et_jiashizheng_no, "11010119900101123");
		type(add, R.id.et_phone, "1380000");
		assertEquals("驾驶证号输入有误", ShadowToast.getTextOfLatestToast());
		click(add, R.id.btn_save);
		// On save the phone tip is shown first and the generic toast after it, so the phone tip is
		// checked with showedToast.
		assertTrue(ShadowToast.showedToast(add.getString(R.string.phone_tip)));
		assertEquals("输入信息有误", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_jiashizheng_no, NO);
		type(add, R.id.et_phone, "13800000000");
		// This second click unticks the agreement, so save shows the agreement tip, the screen
		// stays open and the server still holds nothing.
		click(add, R.id.cb_add_tip);
		click(add, R.id.btn_save);
		assertEquals(add.getString(R.string.jiashizheng_add_fb_tip), ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		assertEquals(0, serverList().size());
	}

	@Test
	public void l3_detail_queryEditPhoneThenDelete() throws Exception {
		signUp(server);
		JiaShiZheng licence = licenceOnServer("张三", "");
		// The licence is also put in the local store, so the result of the edit can be read back
		// from it.
		JiaShiZhengManager.saveOrUpdateJiaShiZheng(licence);
		// opened from a car's violation list: the detail screen queries the licence again
		JiaShiZhengDetailActivity detail = start(JiaShiZhengDetailActivity.class, new Intent().putExtra("jiaShiZheng", licence));
		assertEquals(detail.getString(R.string.jiashizheng_score, licence.getScore()), text(detail, R.id.tv_score));
		// Save stays hidden until a field changes, and the file number cannot be edited on this
		// screen.
		assertFalse(detail.findViewById(R.id.btn_save).isShown());
		assertFalse(detail.findViewById(R.id.et_doc_no).isEnabled());
		type(detail, R.id.et_phone, "13900000000");
		assertTrue(detail.findViewById(R.id.btn_save).isShown());
		click(detail, R.id.btn_save);
		// A phone change finishes with 1012 and is written to both the local store and the server.
		assertEquals(1012, shadowOf(detail).getResultCode());
		assertEquals("13900000000", JiaShiZhengManager.getJiaShiZheng(licence.getJiaShiZhengId()).getCellphone());
		assertEquals("13900000000", serverList().get(0).getCellphone());

		// Reopened with request_code 116, the code the list uses, and with the stored copy that
		// carries the new phone.
		JiaShiZhengDetailActivity again = start(JiaShiZhengDetailActivity.class,
				new Intent().putExtra("jiaShiZheng", JiaShiZhengManager.getJiaShiZheng(licence.getJiaShiZhengId())).putExtra("request_code", 116));
		click(again, R.id.btn_delete);
		CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
		assertEquals(again.getString(R.string.jiashizheng_delete_tip), dialog.getMessageView().getText().toString());
		click(dialog.getConfirmButton());
		assertTrue(again.isFinishing());
		// After confirming the dialog, the screen finishes with 1011 and the licence is gone from
		// the local store and from the server.
		assertEquals(1011, shadowOf(again).getResultCode());
		assertNull(JiaShiZhengManager.getJiaShiZheng(licence.getJiaShiZhengId()));
		assertEquals(0, serverList().size());
	}

	@Test
	public void detailChecks_emptyNameAndNumbers() throws Exception {
		signUp(server);
		JiaShiZheng licence = licenceOnServer("王五", "");
		// Each field's check toast appears once the next field is typed: the empty name, then the
		// 7-digit file number, then the 4-character licence number.
		JiaShiZhengDetailActivity detail = start(JiaShiZhengDetailActivity.class, new Intent().putExtra("jiaShiZheng", licence).putExtra("request_code", 116));
		type(detail, R.id.et_driver, "");
		type(detail, R.id.et_doc_no, "1100123");
		assertEquals("驾驶人不能为空", ShadowToast.getTextOfLatestToast());
		type(detail, R.id.et_jiashizheng_no, "1101");
		assertEquals("档案编号输入有误", ShadowToast.getTextOfLatestToast());
		type(detail, R.id.et_phone, "139");
		assertEquals("驾驶证号输入有误", ShadowToast.getTextOfLatestToast());
		click(detail, R.id.btn_save);
		// Unlike the add screen, the last toast here is the phone tip, with no generic toast after
		// it; the server keeps the old name.
		assertEquals(detail.getString(R.string.phone_tip), ShadowToast.getTextOfLatestToast());
		assertFalse(detail.isFinishing());
		assertEquals("王五", serverList().get(0).getDriverName());
	}

	/** Nothing in the app creates JiashizhengScoreFragment, so the test hosts it to reach QueryScoreActivity from its add row. */
	private static Intent queryScoreIntent() throws InterruptedException {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, JiashizhengScoreFragment.newInstance()).commit();
		// executePendingTransactions applies the commit at once, so the fragment's views exist
		// before findViewById looks them up.
		host.getSupportFragmentManager().executePendingTransactions();
		idle();
		ListView scores = (ListView) host.findViewById(R.id.listview_score);
		// populateItems lays out the ListView's rows; without it getChildAt returns null.
		shadowOf(scores).populateItems();
		click(scores.getChildAt(1).findViewById(R.id.rl_add));
		// The add control of row 1 opens QueryScoreActivity with request code 400.
		return next(host, QueryScoreActivity.class, 400).intent;
	}

	@Test
	public void l4_scoreQuery_fromScoreFragment() throws Exception {
		signUp(server);
		QueryScoreActivity query = start(QueryScoreActivity.class, queryScoreIntent());
		type(query, R.id.et_jiashizheng, NO);
		type(query, R.id.et_dangan, FILE);
		// bt_select accepts the agreement; without it save shows binding_jiashizheng_note4, as
		// queryScoreChecks shows.
		click(query, R.id.bt_select);
		click(query, R.id.tv_save);
		assertEquals("查分成功", ShadowToast.getTextOfLatestToast());
		assertTrue(query.isFinishing());
		List<JiaShiZheng> onServer = serverList();
		assertEquals(1, onServer.size());
		assertEquals(NO, onServer.get(0).getJiaShiZhengNum());
		// A successful query stores the licence on the server with the remaining score "9".
		assertEquals("9", onServer.get(0).getRemainScore());
	}

	@Test
	public void queryScoreChecks_agreementAndLengths() throws Exception {
		signUp(server);
		QueryScoreActivity query = start(QueryScoreActivity.class, queryScoreIntent());
		type(query, R.id.et_jiashizheng, NO);
		type(query, R.id.et_dangan, FILE);
		click(query, R.id.tv_save);
		assertEquals(query.getString(R.string.binding_jiashizheng_note4), ShadowToast.getTextOfLatestToast());
		click(query, R.id.bt_select);
		// A licence number one character short gives note1, and a file number one character too
		// long gives note2; the screen stays open and the server stays empty.
		type(query, R.id.et_jiashizheng, NO.substring(1));
		click(query, R.id.tv_save);
		assertEquals(query.getString(R.string.binding_jiashizheng_note1), ShadowToast.getTextOfLatestToast());
		type(query, R.id.et_jiashizheng, NO);
		type(query, R.id.et_dangan, FILE + "9");
		click(query, R.id.tv_save);
		assertEquals(query.getString(R.string.binding_jiashizheng_note2), ShadowToast.getTextOfLatestToast());
		assertFalse(query.isFinishing());
		assertEquals(0, serverList().size());
	}
}
