/*
 * Wraps every screen's layout under a shared title bar and then drives subclass setup through a
 * fixed sequence. setContentView installs the title layout and adds the subclass layout beside the
 * title. It then calls findView, initView and setOnClick in that order, so each step can rely on
 * views found in the one before.
 */
package com.common.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.base.R;

/**
 * 抽象出流程化代码: setContentView 中依次调用 findView, initView, setOnClick.
 */
public abstract class BaseActivity extends Activity {
    private TextView tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // 标题布局在上, 传入的布局在下
        super.setContentView(R.layout.title_layout);
        tv = findViewById(R.id.tv_title_layout);
        // The content is inflated into the title TextView's own parent, so it lands after the
        // title in the same container.
        getLayoutInflater().inflate(layoutResID, (ViewGroup) tv.getParent());

        findView();

        initView();

        setOnClick();
    }

    public void setTitle(String title){
        // tv is set only by setContentView, so before that call the title is ignored.
        if (tv!=null){
            tv.setText(title);
        }
    }

    /*
     *   找控件
     * */
    protected abstract void findView();

    /*
     *   业务处理
     * */
    protected abstract void initView();

    /*
     *   监听
     * */
    protected abstract void setOnClick();
}
