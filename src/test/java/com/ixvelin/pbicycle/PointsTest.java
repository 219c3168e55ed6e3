/*
 * Drives the app's points screens end to end under Robolectric, against the backend that Screens
 * starts. Each test seeds accounts with member, logs in with login, then walks from the Me tab
 * into the screens through meTab and goods. It then checks both what the screens show and what the
 * backend stores. member has to run before login, because login waits for the deposit that member
 * sets. Checks that depend on backend replies go through Screens.waitFor, so the main looper can
 * deliver the replies' results.
 */
package com.ixvelin.pbicycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvelin.pbicycle.context.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import app.ui.activity.ExchangeAcitivty;
import app.ui.activity.jicheng;
import app.ui.activity.jifenduihuan;
import app.ui.activity.jiluchaxun;
import app.ui.activity.xiangqing;
import app.ui.activity.youjidizhi;
import app.ui.activity.z_jifenbangdan;
import app.ui.activity.z_myjifen;
import backend.Points;

@RunWith(RobolectricTestRunner.class)
public class PointsTest {

	/** An account with points, a deposit and real-name status, as the exchange needs. */
	static Map<String, Object> member(String phone, int points) throws Exception {
		// The password "123456" matches the one login types. creditSum is stored as a String, so
		// later assertions compare against strings such as "150".
		Map<String, Object> u = Screens.backend().addUser(phone, "123456");
		u.put("creditSum", String.valueOf(points));
		// login waits for AppContext.getDepositNum() to be above zero, so an account without this
		// field would fail there.
		u.put("depositNum", 1);
		u.put("isIdentity", "identity_ys");
		return u;
	}

	/** Logs in and waits until the home tab has loaded the account (deposit and identity) into the app. */
	static Activity login(String phone) throws Exception {
		Activity main = Screens.login(phone, "123456");
		assertTrue(Screens.waitFor(() -> main.findViewById(R.id.main_footer_more) != null, 5000));
		AppContext app = (AppContext) RuntimeEnvironment.getApplication();
		// Holds later steps until the home tab's account request has filled AppContext, with both
		// deposit and binding status set.
		assertTrue(Screens.waitFor(() -> app.getDepositNum() > 0 && app.getIsBinding() != null, 5000));
		return main;
	}

	static String text(Activity a, int id) {
		return String.valueOf(((TextView) a.findViewById(id)).getText());
	}

	static void tapRow(AbsListView list, int position) {
		// The list is not laid out, so each row is built fresh from the adapter with no
		// convertView. Position is also passed as the id, so an item listener sees the same value
		// either way.
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
	}

	/** The Me tab, once its fragment is showing. */
	static void meTab(Activity main) {
		Screens.click(main, R.id.main_footer_more);
		// The duihuan view only exists once the Me fragment is attached, which makes it the
		// readiness signal.
		assertTrue(Screens.waitFor(() -> main.findViewById(R.id.duihuan) != null, 5000));
	}

	/** Me tab -> 积分兑换 -> a good's detail. */
	static xiangqing goods(Activity main, int position, String name) {
		meTab(main);
		Screens.click(main, R.id.duihuan);
		jifenduihuan mall = (jifenduihuan) Screens.next(main);
		// Waits for both the header view and the goods adapter, so that tapRow below has rows to
		// build.
		assertTrue(Screens.waitFor(() -> mall.findViewById(R.id.fen2) != null
				&& ((AbsListView) mall.findViewById(R.id.liebiao1)).getAdapter() != null, 5000));
		// 我要兑换：先选商品，不打开空的详情页
		Screens.click(mall, R.id.iwantdui);
		assertEquals("请在上方选择要兑换的商品", Screens.toast());
		assertNull(shadowOf(mall).getNextStartedActivity());
		// Position indexes the goods list, as these tests use it: 0 opens 骑行水壶, 1 opens 骑行手套 and 2
		// opens 自行车头盔.
		tapRow((AbsListView) mall.findViewById(R.id.liebiao1), position);
		xiangqing detail = (xiangqing) Screens.next(mall);
		// Matching the detail's name confirms that the tapped row, not some other good, was
		// opened.
		assertTrue(Screens.waitFor(() -> name.equals(text(detail, R.id.ming)), 5000));
		return detail;
	}

	@Test
	public void myPointsAndTheLeaderboard() throws Exception {
		// Two richer accounts with nicknames are seeded so the leaderboard has rows ranked above
		// the logged-in user.
		member("13800000301", 99560).put("nickName", "阿强");
		member("13800000302", 99120).put("nickName", "小王");
		member("13800000303", 300);
		// The award adds 12 to the seeded 300, so the user's total becomes 312.
		Points.award(Screens.backend, "13800000303", "骑行积分", 12);
		Activity main = login("13800000303");

		meTab(main);
		Screens.click(main, R.id.myjifen);
		z_myjifen mine = (z_myjifen) Screens.next(main);
		// The daily figure counts only today's 12-point award, not the 300 points seeded directly.
		assertTrue(Screens.waitFor(() -> "当日积分:12分".equals(text(mine, R.id.zongfen)), 5000));
		ListView kinds = mine.findViewById(R.id.liebiao);
		assertEquals(3, kinds.getAdapter().getCount());
		assertTrue(Screens.text(mine).contains("骑行积分"));

		Screens.click(mine, R.id.bangdan);
		z_jifenbangdan board = (z_jifenbangdan) Screens.next(mine);
		ListView rows = board.findViewById(R.id.jifen);
		assertTrue(Screens.waitFor(() -> rows.getAdapter() != null, 5000));
		// The user's own total is 300 + 12 = 312.
		assertEquals("312", text(board, R.id.fen));
		// Row 0 holds the 99560 account ahead of the 99120 one, so the board is ordered by points,
		// highest first.
		View first = rows.getAdapter().getView(0, null, rows);
		assertEquals("阿强", ((TextView) first.findViewById(R.id.mingzi)).getText().toString());
		assertEquals("99560 分", ((TextView) first.findViewById(R.id.fenshu)).getText().toString());
		View second = rows.getAdapter().getView(1, null, rows);
		assertEquals("小王", ((TextView) second.findViewById(R.id.mingzi)).getText().toString());
	}

	@Test
	public void exchangingGoodsByMailSpendsPointsAndShowsInTheHistory() throws Exception {
		// 450 points covers the 300-point glove and leaves 150.
		member("13800000304", 450);
		String link = Points.addAddress("13800000304", "张三", "13900000000", "婺城区人民路1号");
		Activity main = login("13800000304");
		xiangqing detail = goods(main, 1, "骑行手套");
		assertEquals("300分", text(detail, R.id.fenshu));
		assertEquals("剩余：10", text(detail, R.id.goodscount));

		Screens.click(detail, R.id.iwantdui);
		youjidizhi order = (youjidizhi) Screens.next(detail);
		Screens.click(order, R.id.you2);
		ListView addresses = order.findViewById(R.id.dizhi);
		assertTrue(Screens.waitFor(() -> addresses.getAdapter() != null, 5000));
		tapRow(addresses, 0);
		assertEquals("已选中：婺城区人民路1号", text(order, R.id.xuanzhong));
		Screens.click(order, R.id.youjifasong);
		// Confirms the exchange in the custom dialog; order then finishes once the backend
		// replies.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_custom_dialog_positive).performClick();
		assertTrue(Screens.waitFor(() -> order.isFinishing(), 5000));
		assertEquals("兑换成功", Screens.toast());
		// 450 − 300 = 150 points remain, and the glove's stock drops from 10 to 9; the glove is
		// good "2" at list position 1.
		assertEquals("150", Screens.backend.user("13800000304").get("creditSum"));
		assertEquals("9", Points.goods("2").get("goodscount"));
		Map<String, String> trade = Points.trades("13800000304").get(0);
		assertEquals(link, trade.get("link_id"));
		// Choosing you2 records takeType "2" on the trade, linked to the address created above.
		assertEquals("2", trade.get("takeType"));

		// 记录查询 -> 兑换记录
		Screens.click(main, R.id.duihuanchaxun);
		jiluchaxun records = (jiluchaxun) Screens.next(main);
		Screens.click(records, R.id.duihuanjilu);
		ExchangeAcitivty history = (ExchangeAcitivty) Screens.next(records);
		assertTrue(Screens.waitFor(() -> Screens.text(history).contains("骑行手套"), 5000));
		String text = Screens.text(history);
		// The history lists the trade as 处理中 at 300 points. The page text is the failure message,
		// to show what was there.
		assertTrue(text, text.contains("处理中") && text.contains("300"));
	}

	@Test
	public void tooFewPointsAreRefused() throws Exception {
		// 250 is below the glove's 300, so the exchange is refused before any order screen opens.
		member("13800000305", 250);
		Activity main = login("13800000305");
		xiangqing detail = goods(main, 1, "骑行手套");
		Screens.click(detail, R.id.iwantdui);
		assertEquals("积分不足", Screens.toast());
		assertNull(shadowOf(detail).getNextStartedActivity());
		assertEquals("250", Screens.backend.user("13800000305").get("creditSum"));
	}

	@Test
	public void addingAndDeletingADeliveryAddress() throws Exception {
		member("13800000306", 500);
		Activity main = login("13800000306");
		xiangqing detail = goods(main, 0, "骑行水壶");
		Screens.click(detail, R.id.iwantdui);
		youjidizhi order = (youjidizhi) Screens.next(detail);
		Screens.click(order, R.id.xindizhi);
		jicheng add = (jicheng) Screens.next(order);
		Screens.type(add, R.id.et_link_name, "李四");
		// Saving with only a name is rejected with a toast, and nothing reaches the backend.
		Screens.click(add, R.id.bt_address_save);
		assertEquals("请填写完整的收件信息", Screens.toast());
		Screens.type(add, R.id.et_link_phone, "13900000001");
		Screens.type(add, R.id.et_link_address, "金东区光南路8号");
		Screens.click(add, R.id.bt_address_save);
		assertTrue(Screens.waitFor(() -> add.isFinishing(), 5000));
		List<Map<String, String>> saved = Points.addresses("13800000306");
		assertEquals(1, saved.size());
		assertEquals("金东区光南路8号", saved.get(0).get("link_address"));

		// A new order screen is opened so that it loads the address list again, now with the saved
		// entry.
		Screens.click(detail, R.id.iwantdui);
		youjidizhi again = (youjidizhi) Screens.next(detail);
		ListView addresses = again.findViewById(R.id.dizhi);
		assertTrue(Screens.waitFor(() -> addresses.getAdapter() != null && addresses.getAdapter().getCount() == 1, 5000));
		tapRow(addresses, 0);
		// The delete button only becomes visible once an address row is selected.
		assertEquals(View.VISIBLE, again.findViewById(R.id.shanchu).getVisibility());
		Screens.click(again, R.id.shanchu);
		assertTrue(Screens.waitFor(() -> Points.addresses("13800000306").isEmpty(), 5000));
		// 删除地址后留在下单页，地址列表随之变空
		assertTrue(Screens.waitFor(() -> addresses.getAdapter().getCount() == 0, 5000));
		assertFalse(again.isFinishing());
	}

	@Test
	public void sharingAGoodEarnsPointsUpToTheDailyLimit() throws Exception {
		member("13800000307", 0);
		Activity main = login("13800000307");
		xiangqing detail = goods(main, 2, "自行车头盔");
		// Six shares are made, each through the single-target chooser.
		for (int i = 0; i < 6; i++) {
			Screens.click(detail, R.id.shezhi);
			AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(1, share.getListView().getAdapter().getCount());
			shadowOf(share).clickOnItem(0);
		}
		// The balance settles at 10 after six shares, which is the daily cap this test checks.
		assertTrue(Screens.waitFor(() -> "10".equals(Screens.backend.user("13800000307").get("creditSum")), 5000));
		// The condition never holds, so this just lets 500 ms of late replies arrive before
		// checking that the balance stayed at 10.
		Screens.waitFor(() -> false, 500);
		assertEquals("10", Screens.backend.user("13800000307").get("creditSum"));
	}
}
