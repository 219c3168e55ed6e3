/*
 * Robolectric UI tests for the forum tab. They log in through Screens, open the tab, and find its
 * two post lists by walking the view tree. They then drive taps and typing on the post, event and
 * publish screens. Each action is checked two ways: against what the screen shows, and against the
 * records the test backend (Forum, Points) keeps for the account. The helpers depend on each other
 * in order: openLifePost calls forumTab, which calls lists, and tapRow works on the lists forumTab
 * returns.
 */
package com.ixvelin.pbicycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvelin.pbicycle.activity.InvitationActivity;
import com.ixvelin.pbicycle.activity.huodongfujiaActivity;
import com.ixvelin.pbicycle.activity.tiezineirong;
import com.ixvelin.pbicycle.worker.AppWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.ui.activity.z_lifetiezi;
import backend.Forum;
import backend.Points;
import geoffery.uploadpic.fatieActivity;

@RunWith(RobolectricTestRunner.class)
public class ForumTest {

	/** The lists with that id inside a view, in view order. */
	static List<ListView> lists(View v, int id, List<ListView> out) {
		// A view is collected only when both its id and its type match. The walk then continues
		// into that view's children, so the result is a depth-first, pre-order list of every
		// match.
		if (v.getId() == id && v instanceof ListView) {
			out.add((ListView) v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				lists(((ViewGroup) v).getChildAt(i), id, out);
			}
		}
		return out;
	}

	/** A user taps row `position` of a list. */
	static void tapRow(ListView list, int position) {
		// The row view comes from the adapter with no recycled view, and performItemClick passes
		// the position as the id too. This reaches the list's item-click listener the way a real
		// tap would.
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
	}

	/** The forum tab once its two pages have loaded: [0] events (Fragment2), [1] life posts (Fragment1). */
	static List<ListView> forumTab(Activity main) {
		Screens.click(main, R.id.main_footer_history);
		List<ListView> pages = new ArrayList<ListView>();
		assertTrue(Screens.waitFor(() -> {
			// The list is rebuilt from scratch on each poll, so views found on earlier attempts do
			// not pile up.
			pages.clear();
			lists(main.getWindow().getDecorView(), R.id.liebiao, pages);
			// The wait ends only when both pages exist and both have adapters, meaning their data
			// has been bound.
			return pages.size() == 2 && pages.get(0).getAdapter() != null && pages.get(1).getAdapter() != null;
		}, 5000));
		// in page order, left to right
		pages.sort(java.util.Comparator.comparingInt(list -> {
			int[] at = new int[2];
			list.getLocationInWindow(at);
			return at[0];
		}));
		return pages;
	}

	/** A post's screen, opened from the life-post page of the forum tab. */
	static z_lifetiezi openLifePost(Activity main, String title) {
		ListView life = forumTab(main).get(1);
		Screens.click(main, R.id.button2);
		// Rows are matched on the issue name held by the adapter item, not on row text; if no
		// title matches, no row is tapped.
		for (int i = 0; i < life.getAdapter().getCount(); i++) {
			if (title.equals(((AppWorker.issue) life.getAdapter().getItem(i)).getIssueName())) {
				tapRow(life, i);
				break;
			}
		}
		z_lifetiezi post = (z_lifetiezi) Screens.next(main);
		TextView bti = post.findViewById(R.id.bti);
		// Once both the title and the comment adapter are set, the post's detail request is known
		// to have finished.
		assertTrue(Screens.waitFor(() -> title.equals(bti.getText().toString())
				&& ((ListView) post.findViewById(R.id.lieb)).getAdapter() != null, 5000));
		return post;
	}

	@Test
	public void forumListsPostsAndAPostTakesCommentLikeAndReport() throws Exception {
		Activity main = Screens.login("13800000201", "123456");
		List<ListView> pages = forumTab(main);
		String text = Screens.text(main);
		assertTrue(text, text.contains("春季骑行活动报名") && text.contains("绿色出行周"));
		assertTrue(text, text.contains("周末环湖骑行记") && text.contains("求推荐通勤骑行路线"));
		// The events page has exactly two rows; the other test taps both of them by index.
		assertEquals(2, pages.get(0).getAdapter().getCount());
		// Both images must be fetched from the backend at least once, which shows the list rows
		// load their pictures.
		assertTrue(Screens.waitFor(() -> Forum.imageHits("issue1.png") > 0 && Forum.imageHits("issue3.png") > 0, 5000));

		z_lifetiezi post = openLifePost(main, "周末环湖骑行记");
		assertEquals("骑行达人", ((TextView) post.findViewById(R.id.fttou)).getText().toString());
		assertEquals("1", ((TextView) post.findViewById(R.id.zanshu)).getText().toString());
		ListView comments = post.findViewById(R.id.lieb);
		assertEquals(2, comments.getAdapter().getCount());

		Screens.type(post, R.id.neirong, "我也想去骑");
		Screens.click(post, R.id.fasong);
		// The comment count goes from 2 to 3 only after the send round-trip.
		assertTrue(Screens.waitFor(() -> comments.getAdapter().getCount() == 3, 5000));
		assertEquals("我也想去骑", Forum.comments("1").get(0).get("comsContent"));
		assertTrue(Screens.text(post).contains("我也想去骑"));

		Screens.click(post, R.id.dzan1);
		// The like count moves from 1 to 2 at once, with no wait; only the backend record is
		// awaited.
		assertEquals("2", ((TextView) post.findViewById(R.id.zanshu)).getText().toString());
		assertTrue(Screens.waitFor(() -> Forum.likes("1").contains("13800000201"), 5000));

		Screens.click(post, R.id.baocun);
		// Tapping baocun opens a report popup window, and it is read back as the application's
		// latest popup.
		PopupWindow report = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(report.isShowing());
		report.getContentView().findViewById(R.id.jian3).performClick();
		assertEquals("举报已提交！管理员将开始审理", Screens.toast());
		assertFalse(report.isShowing());
		assertTrue(Screens.waitFor(() -> !Forum.reports().isEmpty(), 5000));
		// The last report is taken, so earlier reports in the shared backend do not affect the
		// check.
		Map<String, String> r = Forum.reports().get(Forum.reports().size() - 1);
		assertEquals("1", r.get("repLinkId"));
		assertEquals("政治敏感", r.get("repContent"));
		assertEquals("13800000201", r.get("phoneNumber"));
	}

	@Test
	public void emptyCommentIsRefusedAndALikedPostCannotBeLikedAgain() throws Exception {
		Activity main = Screens.login("13800000202", "123456");
		z_lifetiezi post = openLifePost(main, "求推荐通勤骑行路线");
		assertEquals("138****0003", ((TextView) post.findViewById(R.id.fttou)).getText().toString());
		Screens.click(post, R.id.fasong);
		// The condition is never true, so this only lets one second pass for any comment request
		// to be sent.
		Screens.waitFor(() -> false, 1000);
		assertTrue(Forum.comments("2").isEmpty());
		assertEquals(0, ((ListView) post.findViewById(R.id.lieb)).getAdapter().getCount());

		Screens.click(post, R.id.dzan1);
		assertTrue(Screens.waitFor(() -> Forum.likes("2").contains("13800000202"), 5000));
		post.finish();
		// 再次打开：已点赞，点赞按钮不再可点
		z_lifetiezi again = openLifePost(main, "求推荐通勤骑行路线");
		// Reopening the post reloads it. The like made above disables the button, and the count
		// stays at 1, so it is not counted twice.
		assertTrue(Screens.waitFor(() -> !again.findViewById(R.id.dzan1).isClickable(), 5000));
		assertEquals("1", ((TextView) again.findViewById(R.id.zanshu)).getText().toString());
	}

	@Test
	public void postImageOpensFullSizeAndGoesBack() throws Exception {
		Activity main = Screens.login("13800000203", "123456");
		z_lifetiezi post = openLifePost(main, "周末环湖骑行记");
		View thumb = post.findViewById(R.id.huam);
		View full = post.findViewById(R.id.img2);
		thumb.performClick();
		assertEquals(View.VISIBLE, full.getVisibility());
		assertEquals(View.GONE, thumb.getVisibility());
		// Idling lets the pending main-looper work run before the next tap.
		Screens.idle(1000);
		full.performClick();
		Screens.idle(1000);
		assertEquals(View.GONE, full.getVisibility());
		assertEquals(View.VISIBLE, thumb.getVisibility());
		// 返回键先关掉大图
		thumb.performClick();
		Screens.idle(1000);
		// With the full-size image open, back closes the image and does not finish the screen.
		post.onBackPressed();
		Screens.idle(1000);
		assertEquals(View.GONE, full.getVisibility());
		assertFalse(post.isFinishing());
	}

	@Test
	public void eventPostsOpenTheirDetailLinkShareAndPage() throws Exception {
		Activity main = Screens.login("13800000204", "123456");
		ListView events = forumTab(main).get(0);
		// Row 1 is an event with its own detail screen; row 0, tapped later, opens a web page
		// instead.
		tapRow(events, 1);
		tiezineirong event = (tiezineirong) Screens.next(main);
		TextView place = event.findViewById(R.id.ads);
		assertTrue(Screens.waitFor(() -> "婺城区人民广场".equals(String.valueOf(place.getText())), 5000));
		String text = Screens.text(event);
		assertTrue(text, text.contains("春季骑行活动报名") && text.contains("报名人数：  36") && text.contains("立即报名"));

		Screens.click(event, R.id.nei2);
		huodongfujiaActivity page = (huodongfujiaActivity) Screens.next(event);
		assertEquals(Screens.backend.baseUrl() + "/BicycleWebServer/viewApp/activIssue.htm?issueId=3",
				shadowOf((WebView) page.findViewById(R.id.wv_user_guid)).getLastLoadedUrl());

		// The credit is read before sharing so the check can compare a delta, e.g. 10 before must
		// become 12.
		int before = Points.creditSum(Screens.backend.user("13800000204"));
		Screens.click(event, R.id.shezhi);
		AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
		// The first option of the share dialog is chosen.
		shadowOf(share).clickOnItem(0);
		assertTrue(Screens.waitFor(() -> Points.creditSum(Screens.backend.user("13800000204")) == before + 2, 5000));

		// 外链活动贴打开活动网页，地址带上手机号
		tapRow(events, 0);
		InvitationActivity web = (InvitationActivity) Screens.next(main);
		assertEquals(Screens.backend.baseUrl() + "/BicycleWebServer/viewApp/activIssue.htm?issueId=4&phoneNumber=13800000204",
				shadowOf((WebView) web.findViewById(R.id.wv_invitation)).getLastLoadedUrl());
	}

	@Test
	public void publishingAPostWithAPictureAddsItToTheForum() throws Exception {
		Activity main = Screens.login("13800000205", "123456");
		forumTab(main);
		Screens.click(main, R.id.fatie);
		fatieActivity publish = (fatieActivity) Screens.next(main);
		Screens.type(publish, R.id.et_fatie_title, "新车真好骑");
		Screens.click(publish, R.id.bt_fatie_send);
		// With only the title filled in, sending is refused with this toast.
		assertEquals("请填写标题和内容", Screens.toast());

		// A small file is written to the app cache so the picker result has a real URI to point
		// at.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
		FileOutputStream out = new FileOutputStream(picture);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4 });
		out.close();
		Screens.click(publish, R.id.iv_fatie_image);
		Intent pick = shadowOf(publish).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The pick result is delivered straight to the publish screen, as if the user had chosen
		// the file.
		shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Screens.type(publish, R.id.et_fatie_content, "今天换了新车，刹车很灵。");
		Screens.click(publish, R.id.bt_fatie_send);
		assertTrue(Screens.waitFor(() -> publish.isFinishing(), 5000));
		assertEquals("发帖成功", Screens.toast());

		Map<String, String> p = Forum.postNamed("新车真好骑");
		assertNotNull(p);
		assertEquals("13800000205", p.get("phoneNumber"));
		assertEquals("commonIssue", p.get("issueType"));
		// The stored image name ends in .jpg even though the picked file is named .png.
		assertTrue(p.get("issueImage").endsWith(".jpg"));
		// 刷新后出现在生活贴列表里
		main.finish();
		Activity again = Screens.login("13800000205", "123456");
		forumTab(again);
		assertTrue(Screens.text(again).contains("新车真好骑"));
	}
}
