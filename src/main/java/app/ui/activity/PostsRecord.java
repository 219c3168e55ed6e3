/*
 * Keeps a local history of posts for each phone number and lists it. addRecord appends a JSON
 * object to an array stored as one string in the posts_record preferences, keyed by phone.
 * onCreate reads the array for the logged-in account and shows it newest first, with an
 * empty-state text when nothing is stored. readRecords is the one parser both paths share, so they
 * agree on the key and the format.
 */
package app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.UserAccount;
import com.ixvelin.pbicycle.utils.ActivityUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 帖子记录：本机发帖成功的帖子（标题、时间、内容），最新的在前
 */
public class PostsRecord extends Activity {
	private static final String PREFS = "posts_record";

	/**
	 * 记下一条发帖（发帖成功时调用）
	 */
	public static void addRecord(Context context, String phone, String title, String content) {
		// Read-modify-write: the whole array is loaded, extended and saved back, so a malformed
		// stored value is replaced by an array holding only the new item.
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		JSONArray records = readRecords(sp, phone);
		try {
			JSONObject item = new JSONObject();
			item.put("issueName", title);
			item.put("issueCont", content);
			item.put("issuetime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			records.put(item);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// String.valueOf turns a null phone into the key "null"; commit writes synchronously
		// before returning.
		sp.edit().putString(String.valueOf(phone), records.toString()).commit();
	}

	private static JSONArray readRecords(SharedPreferences sp, String phone) {
		try {
			// A missing key yields "[]", which parses to an empty array.
			return new JSONArray(sp.getString(String.valueOf(phone), "[]"));
		} catch (JSONException e) {
			// Unparseable stored text is treated as having no records.
			return new JSONArray();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_posts);
		TextView tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
		tvHeaderTitle.setText("帖子记录");
		ImageButton ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));

		UserAccount account = new UserAccount();
		account.stringToAccount(((AppContext) getApplication()).getAppCache()
				.getFromPrefs("user_account_key"));
		JSONArray records = readRecords(getSharedPreferences(PREFS, Context.MODE_PRIVATE),
				account.getPhoneNumber());

		List<Map<String, Object>> datalist = new ArrayList<Map<String, Object>>();
		// Records are appended oldest first, so walking backwards puts the newest on top: stored
		// [A, B, C] shows as C, B, A.
		for (int i = records.length() - 1; i >= 0; i--) {
			JSONObject item = records.optJSONObject(i);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("biaoti", item.optString("issueName"));
			map.put("neirong", item.optString("issuetime") + "  " + item.optString("issueCont"));
			datalist.add(map);
		}
		ListView lv_posts = (ListView) findViewById(R.id.lv_posts);
		lv_posts.setAdapter(new SimpleAdapter(this, datalist, android.R.layout.simple_list_item_2,
				new String[] { "biaoti", "neirong" },
				new int[] { android.R.id.text1, android.R.id.text2 }));
		TextView tv_empty = (TextView) findViewById(R.id.tv_posts_empty);
		tv_empty.setVisibility(datalist.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
