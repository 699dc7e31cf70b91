/*
 * Shows a two-level category picker for a released item and returns the chosen pair to the screen
 * that opened it. onCreate binds the views and then requests the category tree. When the reply
 * carries code "10000", its resultCode JSON becomes shopClassifyList, and only then is MyAdapter
 * attached, so the list stays empty until that point. The adapter and the child click listener
 * both index into shopClassifyList, and each group's erji list supplies its children. Tapping a
 * child writes the ids and names into the launching Intent and finishes with result code 60000.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.reflect.TypeToken;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.bean.ReleaseBabyBean;
import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.util.JsonUtil;
import com.calnonia.bzcommunity.util.LogUtil;
import com.calnonia.bzcommunity.util.MyUrlUtils;
import com.calnonia.bzcommunity.util.ToastUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 发布宝贝分类选择
 */
public class ReleaseBabyTypeActivity extends Activity implements View.OnClickListener {

    private ExpandableListView expandableListView;
    private ImageView iv_back;
    private TextView tv_title;
    /**
     * The parse in requestData replaces this list as a whole and never changes it in place. The
     * adapter and the click listener read it by position, so group and child positions map
     * straight to indices here.
     */
    private List<ReleaseBabyBean> shopClassifyList = new ArrayList<>(); // 实体数据list

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openshop_expandable_list);
        initViews();
        // Runs after initViews because the response callback sets the adapter on
        // expandableListView, which must already be bound by then.
        requestData();
    }

    /**
     * 请求数据
     */
    private void requestData() {
        String url = MyUrlUtils.getFullURL("service/index.php?sequent=member&controller=market_ification")
                + XingZhengURl.xzurl();
        // With a null request body, Volley's JsonObjectRequest issues a GET and delivers both
        // callbacks on the main thread, so they can touch views directly.
        JsonObjectRequest JsonObjectRequest = new JsonObjectRequest(
                url,
                null,
                response -> {
                    LogUtil.i("SHOP_CLASSIFY", response.toString());
                    try{
                        // Any other code only shows the server message. A missing code, message or
                        // resultCode key falls into the JSONException catch and is only logged, so
                        // no adapter is set.
                        if("10000".equals(response.getString("code"))){
                            // 映射成实体list
                            shopClassifyList = JsonUtil.parseJsonToList(
                                    response.getString("resultCode"),
                                    new TypeToken<List<ReleaseBabyBean>>() {
                                    }.getType()
                            );
                            // A new adapter is created for each successful reply, so it reads the
                            // freshly assigned list.
                            expandableListView.setAdapter(new MyAdapter());
                        }else {
                            ToastUtil.showShort(response.getString("message"));
                        }
                    }catch (JSONException e){
                        LogUtil.e("JSONException", e.getMessage());
                    }
                }
        , error -> {
            // Network failures are only logged, and the picker stays empty.
            LogUtil.e("VolleyError", error.getMessage());
        });
        BZApplication.getRequestQueue().add(JsonObjectRequest);
    }


    private void initViews() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        expandableListView = findViewById(R.id.expandableListView);

        iv_back.setOnClickListener(this);

        //设置ListView孩子条目的点击事件监听
        expandableListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            //获取当前点击到的孩子条目对应的bean对象
            Intent intent = getIntent();
            // Example: tapping the second child of the first group sends cid =
            // shopClassifyList[0].erji[1].id and cidy = shopClassifyList[0].id.
            intent.putExtra("cid", shopClassifyList.get(groupPosition).erji.get(childPosition).id);
            intent.putExtra("cidy", shopClassifyList.get(groupPosition).id);
            //parent_name
            intent.putExtra("parent_name", shopClassifyList.get(groupPosition).name);
            //child_name
            intent.putExtra("child_name", shopClassifyList.get(groupPosition).erji.get(childPosition).name);
            // The launching screen must check for result code 60000. The Intent returned is the
            // one this activity was started with, now carrying the four extras.
            setResult(60000, intent);
            finish();
            //返回值 表示用来告诉系统,是否需要消费当前事件
            //true 消费, 不会进行传递
            //false 不消费, 会进行事件传递
            return true;
        });

        tv_title.setText("请选择宝贝分类");
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                ReleaseBabyTypeActivity.this.finish();
                break;
        }
    }
    class MyAdapter extends BaseExpandableListAdapter{
        @Override
        public int getGroupCount() {
            return shopClassifyList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Child rows come from the group's erji list. getChild below returns only the child's
            // name, which getChildView casts to String.
            return shopClassifyList.get(groupPosition).erji.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return shopClassifyList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return shopClassifyList.get(groupPosition).erji.get(childPosition).name;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Positions serve as ids. The list view treats them as stable because hasStableIds
            // returns true.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled row is offered; a reused row just gets its
            // text replaced.
            if (convertView == null){
                convertView = View.inflate(ReleaseBabyTypeActivity.this,
                        R.layout.layout_parent, null);
            }
            TextView tv = convertView.findViewById(R.id.first_textview);
            tv.setText(shopClassifyList.get(groupPosition).name);
            return convertView;
        }
        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            //获取孩子条目的名称
            String bean = (String) getChild(groupPosition, childPosition);
            if (convertView==null){
                convertView = View.inflate(ReleaseBabyTypeActivity.this,
                        R.layout.layout_children,null);
            }
            TextView tv2=convertView.findViewById(R.id.second_textview);
            tv2.setText(bean);
            return convertView;
        }
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Must return true for the child click listener set in initViews to fire.
            return true;
        }
    }
}
