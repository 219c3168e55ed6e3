/*
 * Screen that helps the user open device settings pages for this app, picking the pages from the
 * real device manufacturer or from a brand chosen in a dropdown. onCreate wires the header first,
 * then initView reads Build.MANUFACTURER and Build.MODEL, writes a brand label into tvPhone and
 * builds up to three expandable lists through initExpand, initExpand2 and initExpand3. Each list's
 * item click compares the live manufacturer with the label currently in tvPhone, then fires a
 * matching settings intent or launches a package through doStartApplicationWithPackageName.
 * Tapping the model text opens a PhoneWindow whose itemsOnClick relabels tvPhone, shows or hides
 * lists and rebuilds their adapters.
 */
package com.ixvelin.pbicycle.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import app.ui.activity.MyExpandableAdapter;
import app.ui.activity.PhoneWindow;
import app.ui.activity.StepCounterActivityZone;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.utils.ActivityUtil;

import java.util.List;

/**
 * 权限的开启
 */
public class JurisdictActivity extends Activity {

	/**
	 * Each adapter is replaced by a new instance every time its initExpand method runs, and the
	 * brand label passed to that method goes straight into the adapter constructor.
	 */
	private MyBaseExpandableListAdapter myAdapter = null;
	private MyExpandableListAdapter meAdapter = null;
	private MyExpandableAdapter mAdapter = null;

	private Spinner mSpinner;
	private TextView tvHeaderTitle,tvPhone;
	private ImageButton ibBack;

	private ExpandableListView exlist_lol;
	private ExpandableListView exlist_lol2;
	private ExpandableListView exlist_lol3;
	/**
	 * phoneType_sub holds Build.MANUFACTURER, phoneType holds Build.MODEL and phoneType_sub2 the
	 * first two characters of the model; the click handlers compare these against the tvPhone
	 * label.
	 */
	private String phoneType_sub,phoneType_sub2, phoneType;
	private PhoneWindow phoneWindow;
	private Context mContext;
	private TextView phoneModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initTitle and initView, because both look up their views
		// by id.
		setContentView(R.layout.content_jurisdict);
		mContext=this;
		initTitle();
		initView();
	}

	/**
	 * 适配器及自带列表设置
	 * @param phoneType
	 */
	private void initExpand(String phoneType) {
		// Removes the default expand arrow from the group rows.
		exlist_lol.setGroupIndicator(null);
		myAdapter = new MyBaseExpandableListAdapter(mContext,phoneType);
		exlist_lol.setAdapter(myAdapter);
		myAdapter.setOnItemClickLitener(new MyBaseExpandableListAdapter.OnItemClickLitener() {
		
		@Override
		public void onItemClick(TextView view) {
					// The label is read at click time, so a brand picked from the popup changes
					// which branch runs. A branch fires only when the real manufacturer and the
					// label agree; otherwise control falls to the final else, which opens this
					// app's details page. For example, if the manufacturer matches one branch but
					// the label was switched to another brand in the popup, the click ends in that
					// else.
					String type = tvPhone.getText().toString();
					if (phoneType_sub.equals("samsung") && type.equals("三星")) {
						Intent intent = new Intent("android.settings.SECURITY_SETTINGS");  
						startActivity(intent);
					}else if(phoneType_sub.equals("Xiaomi")&&type.equals("小米")){
						 Intent intent = new Intent();
						    intent.setAction("miui.intent.action.OP_AUTO_START");
						    startActivity(intent);
					}else if(phoneType_sub.equals("OPPO")&&type.equals("OPPO")){
						doStartApplicationWithPackageName("com.coloros.safecenter");
					}else if(phoneType_sub.equals("Meizu")&&type.equals("魅族")){
						Intent intent = new Intent();
						intent.setAction("com.meizu.safe.PERMISSION_SETTING");
						startActivity(intent);					
					}else if(phoneType_sub.equals("vivo")&&type.equals("vivo")){
						doStartApplicationWithPackageName("com.google.i18n.phonenumbers.data");
					}else if(phoneType_sub2.equals("Le")&&type.equals("乐视")){
						boolean hasLetvsafe = false;
						 try {

					            // getApplicationInfo throws NameNotFoundException when the package
					            // is absent, which leaves hasLetvsafe false so no intent is
					            // started.
					            ApplicationInfo info = getPackageManager().getApplicationInfo("com.letv.android.letvsafe", PackageManager.GET_UNINSTALLED_PACKAGES);

					            hasLetvsafe = (info != null);

					        } catch (PackageManager.NameNotFoundException e) {
									}

					        if (hasLetvsafe) {

					            String ACTION_PERMISSION_AUTOBOOT = "com.letv.android.permissionautoboot";

					            Intent intent = new Intent(ACTION_PERMISSION_AUTOBOOT);

					            startActivity(intent);

					        }
					}else if(type.equals("华为")&&phoneType_sub.equals("HUAWEI")){
						Intent intent = new Intent();
						intent.setAction("huawei.intent.action.HSM_BOOTAPP_MANAGER");
						startActivity(intent);
					}else {
						Intent localIntent = new Intent(); 
						localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						 // API 9 and up use the platform app-details action with a package: Uri
						 // for this app. Older releases target the settings app's
						 // InstalledAppDetails class and pass the package name as an extra.
						 if (Build.VERSION.SDK_INT >= 9) {
							localIntent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							localIntent.setData(Uri.fromParts("package", getPackageName(), null));
						} else if (Build.VERSION.SDK_INT <= 8) {
							localIntent.setAction(Intent.ACTION_VIEW);
							localIntent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");
							localIntent.putExtra("com.android.settings.ApplicationPkgName",getPackageName());
						}
						startActivity(localIntent);
					}
					// Registers the model-text click listener again after each item click, with
					// the same behaviour that initView set.
					phoneModel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 设备类型
							initPhoneModel();
						}
					});

				}
			});
	}
	private void initExpand2(String phoneType) {
		exlist_lol2.setGroupIndicator(null);
		meAdapter = new MyExpandableListAdapter(mContext,phoneType);
		exlist_lol2.setAdapter(meAdapter);
		meAdapter.setOnItemClickLitener(new MyExpandableListAdapter.OnItemClickLitener() {
		
		@Override
		public void onItemClick(TextView view) {
					// Only the manufacturer/label pairs whose branch has a body start anything
					// here; every other pairing, including a mismatch, does nothing.
					String type = tvPhone.getText().toString();
					// 小米、OPPO、vivo 在此列表中无跳转
					if(phoneType_sub.equals("Xiaomi")&&type.equals("小米")){
					}else if(phoneType_sub.equals("OPPO")&&type.equals("OPPO")){
					}else if(phoneType_sub.equals("vivo")&&type.equals("vivo")){
					}else if(phoneType_sub.equals("HUAWEI")&&type.equals("华为")){
						Intent intent = new Intent("demo.vincent.com.tiaozhuan");
						// Because the component is set explicitly, it decides the target activity,
						// and NEW_TASK starts it in its own task.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
						intent.setComponent(comp);
						startActivity(intent);
					}else if(phoneType_sub.equals("Meizu")&&type.equals("魅族")){
						doStartApplicationWithPackageName("com.meizu.safe");
					
					}
				}
			});
	}
	private void initExpand3(String phoneType) {
		exlist_lol3.setGroupIndicator(null);
		mAdapter = new MyExpandableAdapter(mContext,phoneType);
		exlist_lol3.setAdapter(mAdapter);
		mAdapter.setOnItemClickLitener(new MyExpandableAdapter.OnItemClickLitener() {
		
		@Override
		public void onItemClick(TextView view) {
					// Only the first branch launches a package, and only when both the
					// manufacturer and the label match; the second branch starts nothing.
					String type = tvPhone.getText().toString();
					if(phoneType_sub.equals("Meizu")&&type.equals("魅族")){
						doStartApplicationWithPackageName("com.meizu.safe");
					}else if(phoneType_sub.equals("vivo")){
						type.equals("vivo");
					}
				}
			});
	}

	/**
	 * 通过包打开应用
	 * @param packagename
	 */
	private void doStartApplicationWithPackageName(String packagename) {

        // 通过包名获取此APP详细信息，包括Activities、services、versioncode、name等等
        PackageInfo packageinfo = null;
        try {
             packageinfo = getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
             e.printStackTrace();
        }
        // A missing package leaves packageinfo null, since the exception is only logged, so the
        // method returns without starting anything.
        if (packageinfo == null) {
             return;
        }

        // 创建一个类别为CATEGORY_LAUNCHER的该包名的Intent
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Restricting the query to this package makes queryIntentActivities return only that app's
        // launcher entries.
        resolveIntent.setPackage(packageinfo.packageName);

        // 通过getPackageManager()的queryIntentActivities方法遍历
        List<ResolveInfo> resolveinfoList = getPackageManager()
                  .queryIntentActivities(resolveIntent, 0);

        // Logs the entry count and each entry's package and class name.
        Log.i("MainActivity", "resolveinfoList" + resolveinfoList.size());
        for (int i = 0; i < resolveinfoList.size(); i++) {
             Log.i("MainActivity",
                        resolveinfoList.get(i).activityInfo.packageName + resolveinfoList.get(i).activityInfo.name);
        }

        // Takes the first launcher activity when several exist; with an empty list nothing is
        // started.
        ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.iterator().next();
        if (resolveinfo != null) {
             // packagename = 参数packname
             String packageName = resolveinfo.activityInfo.packageName;
             // 这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
             String className = resolveinfo.activityInfo.name;
             // LAUNCHER Intent
             Intent intent = new Intent(Intent.ACTION_MAIN);
             intent.addCategory(Intent.CATEGORY_LAUNCHER);

             // 设置ComponentName参数1:packagename参数2:MainActivity路径
             ComponentName cn = new ComponentName(packageName, className);
             intent.setComponent(cn);
             // If starting the launcher activity throws, this falls back to this app's details
             // page through goIntentSetting.
             try {
                  startActivity(intent);
             } catch (Exception e) {
                  goIntentSetting();
                  e.printStackTrace();
             }
        }
   }
	/**
	 * 单独跳转应用
	 */
	private void goIntentSetting() {
	// Opens the platform details page for this app, identified by a package: Uri built from
	// getPackageName(); a failure to start it is only logged.
	Intent intent = new Intent(
			   android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
	Uri uri = Uri.fromParts("package", getPackageName(), null);
	intent.setData(uri);
	try {
	startActivity(intent);
	} catch (Exception e) {
	  e.printStackTrace();
	}
	}

	private void initView() {
		mSpinner = (Spinner) findViewById(R.id.spi_phone);
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		phoneModel=(TextView) findViewById(R.id.tv_phoneModel);
		exlist_lol = (ExpandableListView) findViewById(R.id.exlist_lol);
		exlist_lol2 = (ExpandableListView) findViewById(R.id.exlist_lol2);
		exlist_lol3 = (ExpandableListView) findViewById(R.id.exlist_lol3);
		// Manufacturer and model are read once here and kept in fields for the click handlers.
		phoneType_sub = android.os.Build.MANUFACTURER;// 设备厂商
		phoneType = android.os.Build.MODEL;
		phoneType_sub2= phoneType.substring(0, 2);
		// The label set here is the same string the click handlers later compare, and it also
		// chooses the adapter content. A manufacturer outside this chain leaves tvPhone and the
		// lists untouched.
		if (phoneType_sub.equals("samsung")) {
			tvPhone.setText("三星");
			initExpand("三星");
		}else if(phoneType_sub.equals("Xiaomi")){
			tvPhone.setText("小米");
			initExpand("小米");
			initExpand2("小米");
		}else if(phoneType_sub.equals("OPPO")){
			tvPhone.setText("OPPO");
			initExpand("OPPO");
			initExpand2("OPPO");
		}else if(phoneType_sub.equals("Meizu")){
			tvPhone.setText("魅族");
			initExpand("魅族");
			initExpand2("魅族");
			initExpand3("魅族");
		}else if(phoneType_sub.equals("vivo")){
			tvPhone.setText("vivo");
			initExpand("vivo");
			initExpand2("vivo");
			initExpand3("vivo");
		}else if(phoneType_sub2.equals("Le")){
			tvPhone.setText("乐视");
			initExpand("乐视");
		}
		// This check runs apart from the chain above, so when it matches it overwrites any label
		// set there, such as one from the model-prefix branch.
		if(phoneType_sub.equals("HUAWEI")){
			tvPhone.setText("华为");
			initExpand("华为");
		
			initExpand2("华为");
		}
		// Tapping the model text opens the brand popup.
		phoneModel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//设备类型
				initPhoneModel();
			}
		});
	}
	
	/**
	 * Handles a brand choice in the popup. It sets the visibility of lists 2 and 3 to match which
	 * initExpand methods run for that brand, writes the label, rebuilds the adapters and closes
	 * the popup. Only two labels show the third list. An unknown id does nothing and leaves the
	 * popup open.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_phonehtc:
				exlist_lol2.setVisibility(View.GONE);
				exlist_lol3.setVisibility(View.GONE);
				tvPhone.setText("HTC");
				initExpand("HTC");
				phoneWindow.dismiss();
				break;
			case R.id.tv_phonesx:
				exlist_lol2.setVisibility(View.GONE);
				exlist_lol3.setVisibility(View.GONE);
				tvPhone.setText("三星");
				initExpand("三星");
				phoneWindow.dismiss();
				break;
			case R.id.tv_phonexm:
				exlist_lol2.setVisibility(View.VISIBLE);
				exlist_lol3.setVisibility(View.GONE);
				tvPhone.setText("小米");
				initExpand("小米");
				initExpand2("小米");
				phoneWindow.dismiss();
				break;
			case R.id.tv_phonehw:
				exlist_lol2.setVisibility(View.VISIBLE);
				exlist_lol3.setVisibility(View.GONE);
				tvPhone.setText("华为");
				initExpand("华为");
				initExpand2("华为");
				phoneWindow.dismiss();
				break;
			case R.id.tv_phoneyj:
				exlist_lol2.setVisibility(View.VISIBLE);
				exlist_lol3.setVisibility(View.GONE);
				tvPhone.setText("一加");
				initExpand("一加");
				initExpand2("一加");
				phoneWindow.dismiss();
				break;
			case R.id.tv_phoneoppo:
				exlist_lol2.setVisibility(View.VISIBLE);
				exlist_lol3.setVisibility(View.GONE);
				tvPhone.setText("OPPO");
				initExpand("OPPO");
				initExpand2("OPPO");
				phoneWindow.dismiss();
				break;
			case R.id.tv_phonemz:
				exlist_lol2.setVisibility(View.VISIBLE);
				exlist_lol3.setVisibility(View.VISIBLE);
				tvPhone.setText("魅族");
				initExpand("魅族");
				initExpand2("魅族");
				initExpand3("魅族");
				phoneWindow.dismiss();
				break;
			case R.id.tv_phonevivo:
				exlist_lol2.setVisibility(View.VISIBLE);
				exlist_lol3.setVisibility(View.VISIBLE);
				tvPhone.setText("vivo");
				initExpand("vivo");
				initExpand2("vivo");
				initExpand3("vivo");
				phoneWindow.dismiss();
				break;
			// Like two other labels above, this one matches no branch in the initExpand handler,
			// so tapping its items always opens this app's details page.
			case R.id.tv_phoneqt:
				exlist_lol2.setVisibility(View.GONE);
				exlist_lol3.setVisibility(View.GONE);
				tvPhone.setText("其他");
				initExpand("其他");
				phoneWindow.dismiss();
				break;
			case R.id.tv_phonels:
				exlist_lol2.setVisibility(View.GONE);
				exlist_lol3.setVisibility(View.GONE);
				tvPhone.setText("乐视");
				initExpand("乐视");
				phoneWindow.dismiss();
				break;
			default:
				break;
			}
		}
	};
	private void initPhoneModel() {
		// A new PhoneWindow is built on every tap and stored in phoneWindow, which itemsOnClick
		// then dismisses; it drops down under the title bar with zero offsets.
		phoneWindow = new PhoneWindow(mContext,itemsOnClick);
		phoneWindow.showAsDropDown(findViewById(R.id.rl_title), 0, 0);
	}

	private void initTitle() {
		ibBack = (ImageButton) findViewById(R.id.ib_back_header);
		Button bt_xx = (Button) findViewById(R.id.bt_xx);
		tvHeaderTitle = (TextView) findViewById(R.id.tv_back_header_title);
		tvHeaderTitle.setText("如何让步行健身更好的运行");
		// The back button finishes this screen.
		ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
		bt_xx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens StepCounterActivityZone and finishes this screen, so it is not left on the
				// back stack.
				startActivity(new Intent(mContext,StepCounterActivityZone.class));
				finish();
			}
		});
		
	}
}
