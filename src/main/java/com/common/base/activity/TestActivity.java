/*
 * Places a subclass layout inside activity_base and shows an optional title bar with a back view,
 * a right icon and an edit view. The three flags set by requestNoTilteBar are read inside
 * setContentView, so they must be set before it; by default all are true and the bar stays hidden.
 * setContentView also registers the activity with ActivityStackControlutil, and onDestroy removes
 * it.
 */
package com.common.base.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.base.R;
import com.common.base.util.ActivityStackControlutil;

/**
 * 带可选标题栏的基础 Activity, 内容布局被填充到 activity_base 中.
 */
public class TestActivity extends FragmentActivity implements View.OnClickListener {

    /*
     *   持有对象
     * */
    public View mTitleBarView;
    public View mLeftView;
    public TextView mTvMiddleView;
    public View mRightView;
    public View mRightEditText;

    /**
     * With these defaults the right icon and edit views are never looked up, so mRightView and
     * mRightEditText stay null unless their flags are cleared first.
     */
    private boolean mIsNoTitle = true;
    private boolean mIsNoRight = true;
    private boolean mIsNoEdit = true;

    public ViewGroup viewGroup;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_base);
        //管理
        ActivityStackControlutil.add(this);
        viewGroup = findViewById(R.id.linearLayout_base);
        // The subclass layout becomes children of linearLayout_base.
        getLayoutInflater().inflate(layoutResID, viewGroup);

        /*
         *   左右middle
         * */

        mTitleBarView = findViewById(R.id.include_base);
        mTitleBarView.setVisibility(mIsNoTitle ? View.GONE : View.VISIBLE);

        if (!mIsNoTitle) {

            mLeftView = findViewById(R.id.imageView_widget_title_bar_left);
            mTvMiddleView = findViewById(R.id.tv_widget_title_bar_middle);

            if (!this.mIsNoRight) {
                mRightView = findViewById(R.id.imageView_widget_title_bar_right);
                mRightView.setVisibility(View.VISIBLE);
                mRightView.setOnClickListener(this);
            }
            if (!this.mIsNoEdit) {
                mRightEditText = findViewById(R.id.tv_widget_title_bar_edit);
                mRightEditText.setVisibility(View.VISIBLE);
                mRightEditText.setOnClickListener(this);
            }

            mLeftView.setOnClickListener(this);

            // Copies the title already set on the activity into the middle text view, which exists
            // only from this point on.
            setTitle(getTitle());
        }


    }


    @Override
    public void onClick(View v) {
        /*
         *   返回
         * */
        if (R.id.imageView_widget_title_bar_left == v.getId()) {
            this.finish();
        }

    }

    /**
     * Affects only a later setContentView call, since the flags are read there.
     */
    public void requestNoTilteBar(boolean isNoTitle, boolean isNoRight, boolean isNoEdit) {
        this.mIsNoTitle = isNoTitle;
        this.mIsNoRight = isNoRight;
        this.mIsNoEdit = isNoEdit;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Same condition under which setContentView assigns mTvMiddleView; before that it is null.
        if (!this.mIsNoTitle && this.mTvMiddleView != null)
            this.mTvMiddleView.setText(title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackControlutil.remove(this);
    }
}
