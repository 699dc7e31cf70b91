/*
 * Builds a bottom tab bar with FragmentTabHost from three parallel arrays of fragment classes,
 * icons and titles that a subclass supplies through setFragments. onCreate makes the status bar
 * transparent, sets the common_tab layout and calls setupTabView. setupTabView creates one tab per
 * fragment, keeps each tab's indicator view in a map keyed by title, and routes every click
 * through onTabClicked. onTabChanged then recolours the indicators: the selected tab gets the
 * highlight colour and its mIconArray icon, and the others get the default colour and their
 * iconArray icon. The shared static Info.isGotoTab carries a requested start tab into setup and is
 * cleared once used or on any tab click.
 */
package com.common.base.ctrl;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import com.common.base.R;
import com.common.base.activity.TestActivity;
import com.common.base.bean.Info;
import com.fenlalio.FloatingView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * com.common.base.ctrl包下的 MyTabActivity
 */
public class MyTabActivity extends TestActivity implements TabHost.OnTabChangeListener {

    //定义FragmentTabHost对象
    private FragmentTabHost mTabHost;

    //定义一个布局
    private RelativeLayout xunijianre;

    /** 定义数组来存放Fragment界面 */
    private Class<?> mFragmentArray[] = null;

    /** Tab选项卡的文字 */
    private String mTitleArray[] = null;

    /**
     * Icons shown on the selected tab and on tabs without a title, indexed by tab position like
     * the other two arrays.
     */
    private int[] mIconArray = null;

    /** map 以标题为key 标题宿主View为value */
    private final Map<String, View> mMaps = new HashMap<>();

    /**
     * Copies the three lists into arrays and stores them. If any list is null it returns false and
     * stores nothing. Otherwise it stores the arrays even when their sizes differ and returns
     * whether all three sizes match, so 3 fragments, 3 titles and 2 icons are stored but the call
     * returns false. It must run before onCreate reaches setupTabView, which reads the fragment
     * array.
     */
    public boolean setFragments(List<Class<?>> mFragmentArray,
                                List<Integer> mIconArray, List<String> mTitleArray) {
        if (mFragmentArray == null) {
            return false;
        }
        if (mIconArray == null) {
            return false;
        }
        if (mTitleArray == null) {
            return false;
        }
        Class<?>[] Help2 = new Class[mFragmentArray.size()];
        mFragmentArray.toArray(Help2);
        String[] Help3 = new String[mTitleArray.size()];
        mTitleArray.toArray(Help3);
        int[] Help = new int[mIconArray.size()];
        for (int i = 0; i < mIconArray.size(); i++) {
            Help[i] = mIconArray.get(i);
        }

        this.mFragmentArray = Help2;
        this.mTitleArray = Help3;
        this.mIconArray = Help;

        return (this.mFragmentArray.length == this.mTitleArray.length)
                && (this.mTitleArray.length == this.mIconArray.length);
    }

    /**
     * Makes the same checks and gives the same result as the list version, but keeps the caller's
     * arrays themselves, so later changes to them show up in the tabs.
     */
    public boolean setFragments(Class<?>[] mFragmentArray, int[] mIconArray,
                                String[] mTitleArray) {
        if (mFragmentArray == null) {
            return false;
        }

        if (mIconArray == null) {
            return false;
        }
        if (mTitleArray == null) {
            return false;
        }
        this.mFragmentArray = mFragmentArray;
        this.mTitleArray = mTitleArray;
        this.mIconArray = mIconArray;

        return (mFragmentArray.length == mTitleArray.length)
                && (mTitleArray.length == mIconArray.length);
    }

    /**
     * Default icons, indexed by tab position: used for titled tabs when they are built and for
     * every tab that is not selected.
     */
    private final int[] iconArray = {R.drawable.btn_shouye_icon,
            R.drawable.btn_order_icon, R.drawable.btn_wode_icon,};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lays content out behind the status bar and makes that bar transparent; setStatusBarColor
        // needs Lollipop, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.parseColor("#00000000"));
        }
        //使主activity的实体类 继承MyTabActivity 必需的设置fragment

        //继承本实体类 必需的布局
        setContentView(R.layout.common_tab);

        //初始化组件
        setupTabView();

    }

    private void setupTabView() {
        //实例化tabhost
        mTabHost = findViewById(R.id.tabhost);
        mTabHost = findViewById(R.id.tabhost);

        //初始化tabhost
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        // The listener is registered before any addTab, so the change the host raises when its
        // first tab is added already reaches onTabChanged.
        mTabHost.setOnTabChangedListener(this);

        // Removes the dividers the TabWidget would otherwise draw between indicators.
        mTabHost.getTabWidget().setDividerDrawable(null);


        //得到fragment的个数
        int count = mFragmentArray.length;

        // Creates one tab per fragment class; titles and icons are read at the same index, so
        // their arrays must be at least this long.
        for (int i = 0; i < count; i++) {
            View view = getTabItemView(i);
            //为每一个Tab按钮设置图标和文字
            TabHost.TabSpec spec = mTabHost.newTabSpec(
                    null != mTitleArray[i] ? mTitleArray[i] : String.valueOf(i)).setIndicator(view);
            // The map is keyed by title, so a null title is stored under the null key (the tab id
            // falls back to the index). With duplicate titles only the last view is kept, and only
            // that view is recoloured by onTabChanged.
            mMaps.put(mTitleArray[i], view);
            //将fragment添加到tabhost
            mTabHost.addTab(spec, mFragmentArray[i], null);
            //获取tabhost内部的childat
            final int idx = i;
            // Replaces the widget's own click handling so every click goes through the overridable
            // onTabClicked; idx is copied into a final local for the listener.
            mTabHost.getTabWidget().getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClicked(v, idx, mTitleArray[idx]);
                }
            });
        }
        // A nonzero Info.isGotoTab asks setup to open on that tab, while zero leaves the first tab
        // showing. The value is reset so the request applies to one setup only.
        if (Info.isGotoTab != 0) {
            this.mTabHost.setCurrentTab(Info.isGotoTab);
            System.out.println("Info.isGotoTab==" + Info.isGotoTab);
            Info.isGotoTab = 0;
        }

    }

    /**
     * 在此写跳转到其他tab的回调函数位置信息
     **/
    public void setCurrentTab(int position) {
        this.mTabHost.setCurrentTab(position);
    }

    /**
     * 给Tab按钮设置图标和文字
     *
     * @return
     */
    private View getTabItemView(int index) {
        // A titled tab uses common_tab_nav with its iconArray icon and its text, while a null or
        // empty title uses common_tab_nav2 with its mIconArray icon only.
        final View view;
        final LayoutInflater inf = LayoutInflater.from(this);
        if (null != mTitleArray[index] && 0 != mTitleArray[index].length()) {

            view = inf.inflate(R.layout.common_tab_nav, null);

            ImageView imageView = view.findViewById(R.id.iv_icon);
            imageView.setImageResource(iconArray[index]);

            TextView textView = view.findViewById(R.id.tv_icon);
            textView.setText(mTitleArray[index]);


        } else {

            view = inf.inflate(R.layout.common_tab_nav2, null);
            ImageView imageView = view.findViewById(R.id.iv_icon);
            imageView.setImageResource(mIconArray[index]);
        }

        return view;
    }

    /**
     * @param v     需要响应的点击view
     * @param idx   点击view的位置
     * @param title 点击view的标题
     */
    public void onTabClicked(View v, int idx, String title) {
        // Clearing the pending request stops a later setup from jumping to an old tab. A null
        // fragment class at idx leaves the current tab unchanged.
        Info.isGotoTab = 0;
        System.out.println("idx==" + idx);
        if (null != mFragmentArray[idx]) {
            mTabHost.setCurrentTab(idx);
        }
    }

    /**
     * 修改tab 修改
     */
    @Override
    public void onTabChanged(String tabId) {

        // Compares each title with the new tab id: the match gets title_hong and its mIconArray
        // icon, and every other tab gets homesetwo and its iconArray icon. Views without tv_icon
        // are left as they are.
        for (int i = 0; i < mTitleArray.length; i++) {
            View view = mMaps.get(mTitleArray[i]);
            if (null == view) {
                continue;
            }
            TextView textView = view.findViewById(R.id.tv_icon);
            ImageView imageView = view.findViewById(R.id.iv_icon);
            if (null != textView) {
                if (0 == mTitleArray[i].compareTo(tabId)) {
                    textView.setTextColor(getResources().getColor(R.color.title_hong));
                    imageView.setImageResource(mIconArray[i]);
                } else {
                    textView.setTextColor(getResources().getColor(R.color.homesetwo));
                    imageView.setImageResource(iconArray[i]);
                }
            }
        }

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Attaches the shared floating view while this activity is started and detaches it in
        // onStop, so each start pairs with one stop.
        FloatingView.get().attach(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FloatingView.get().detach(this);
    }

    //需要重写 fragment 功能
    public void fragmentClick(int index) {

    }
}
