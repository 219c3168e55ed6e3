package app.ui.activity;

import com.ixvelin.pbicycle.activity.BaseActivity;

/**
 * 图表界面的基类
 */
public abstract class DemoBase extends BaseActivity {
}
