/*
 * Shows a feedback form and sends its text to the server. onCreate reads the user's phone number
 * from the cached account. Each tap on the submit button builds a fresh request from that number
 * and the typed text and hands it to a new AppWorker. The answer arrives in liuyancallback: it
 * toasts the error message on an exception or empty data, and for a ShiMingResult it toasts its
 * name and closes the screen when its code is 1.
 */
package app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvelin.pbicycle.R;
import com.ixvelin.pbicycle.context.AppCache;
import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.RequestData;
import com.ixvelin.pbicycle.entity.ResultBase;
import com.ixvelin.pbicycle.entity.UserAccount;
import com.ixvelin.pbicycle.utils.ActivityUtil;
import com.ixvelin.pbicycle.worker.AppWorker;

public class liuyan extends Activity
{
    private AppWorker mAppWorker;
    private ImageButton ibBack;
    private TextView tvHeaderTitle;
    private Button submitButton;
    private EditText neirong;
    private RequestConfig.LiuyanConfig mConfig;
    private RequestData.liuyanData mData;
    /**
     * Empty until loadUserAccount runs in onCreate, which happens before the submit listener is
     * set, so each submission sees the loaded number.
     */
    String phoneNumber = "";
    private AppCache mCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.z_liuyan);
        // Header views exist only after setContentView, so biaoti must come after it.
        biaoti();

        loadUserAccount();


        neirong = (EditText) findViewById(R.id.neirong);
        // The multi-line flag, disabled single-line mode and no horizontal scrolling together make
        // long feedback wrap onto new lines instead of scrolling sideways.
        neirong.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        neirong.setSingleLine(false);//EditText显示多行
        neirong.setHorizontallyScrolling(false);

        //添加按钮监听器
        submitButton = (Button) findViewById(R.id.liuyan);
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                submitFeedback();
            }
        });
    }

    /**
     * The account is stored as one string under "user_account_key" in the app cache prefs, and
     * stringToAccount parses it back so the phone number can be read.
     */
    private void loadUserAccount() {
        mCache = ((AppContext)getApplication()).getAppCache();
        UserAccount userAccount = new UserAccount();
        userAccount.stringToAccount(mCache.getFromPrefs("user_account_key"));
        phoneNumber = userAccount.getPhoneNumber();

    }

    private void submitFeedback() {

        String content = neirong.getText().toString();

        // Config and data are built anew on each tap, so a second submission does not reuse the
        // previous request objects.
        mConfig = new RequestConfig.LiuyanConfig();
        mData = new RequestData.liuyanData();

        mData.setphoneNumber(phoneNumber);
        mData.setsugContent(content);

        mConfig.addType();
        mConfig.addData(mData);
        mAppWorker = new AppWorker((AppContext)getApplicationContext());
        mAppWorker.liuyan(mConfig);
        mAppWorker.setCallback(new liuyancallback());
    }

    private class liuyancallback implements AppWorker.RequestCallback
    {
        @Override
        public void onPreUpdate() {

        }

        @Override
        public void onPostResult(ResultBase result) {
            // Exceptions and empty data are reported the same way, with the message from getExMsg.
            if (result.isException()) {
                Toast.makeText(getApplicationContext(),
                        result.getExMsg(), Toast.LENGTH_SHORT).show();
            } else if (result.isDataEmpty()) {
                Toast.makeText(getApplicationContext(),
                        result.getExMsg(), Toast.LENGTH_SHORT).show();
            } else {
                // Only a ShiMingResult is acted on; any other successful result type leaves the
                // screen unchanged.
                if (result instanceof AppWorker.ShiMingResult) {
                    AppWorker.ShiMingResult shimingResult = (AppWorker.ShiMingResult)result;
                    Toast.makeText(getApplicationContext(),
                            shimingResult.getName(), Toast.LENGTH_SHORT).show();
                    // Any code other than 1 keeps the form open with its text, so the user can
                    // edit and submit again.
                    if (shimingResult.getCode()==1) {
                        liuyan.this.finish();
                    }
                }
            }
        }

        @Override
        public void onProgressUpdate(ResultBase update) {

        }

    }
    /**
     * Sets the header title and makes the back button finish this activity.
     */
    private void biaoti() {
        ibBack = (ImageButton)findViewById(R.id.ib_back_header);
        tvHeaderTitle = (TextView)findViewById(R.id.tv_back_header_title);
        tvHeaderTitle.setText("建议留言");
        ibBack.setOnClickListener(ActivityUtil.getFinishListener(this));
    }
}
