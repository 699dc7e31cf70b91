/*
 * Binds a list of address entries to a RecyclerView and adds one extra footer row, which is
 * inflated hidden. Each row shows name, phone and address, a default-address checkbox, and a radio
 * selection kept per position in checkedFlag. Edit, delete and set-default taps are sent to the
 * caller's Handler as message 10 with the position, 20 with the id, and 30 with the id; whole-row
 * taps go to the optional OnRecyclerViewItemClickListener. updateData swaps in a new list and
 * Handler and clears the selection.
 */
package com.calnonia.bzcommunity.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.bean.AddressBean;
import com.calnonia.bzcommunity.util.LogUtil;

import java.util.List;

public class AddressRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<AddressBean.Diqu> mAddressList;
    private final static int TYPE_CONTENT = 0;
    private Handler handler;
    /**
     * Keyed by adapter position, where true means selected; several positions can be true at once,
     * and a key never set reads as false.
     */
    private final SparseBooleanArray checkedFlag =new SparseBooleanArray();

    public SparseBooleanArray getCheckedFlag() {
        return checkedFlag;
    }

    public List<AddressBean.Diqu> getAddressList(){
        return mAddressList;
    }

    public void updateData(Context mContext, List<AddressBean.Diqu> addressList,Handler handler){
        this.mContext=mContext;
        this.mAddressList=addressList;
        this.handler=handler;
        // Selections are stored by position, so they are cleared before the new list binds;
        // otherwise rows in the new list could show as selected.
        checkedFlag.clear();
        notifyDataSetChanged();
    }
    public AddressRecyclerAdapter(Context mContext, List<AddressBean.Diqu> addressList, Handler handler) {
        this.mContext=mContext;
        this.mAddressList = addressList;
        this.handler=handler;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer: with 3 addresses getItemCount is 4, and position 3 gets
        // type 1.
        if (position == getItemCount() - 1) {
            return 1;
        }
        return TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建自定义的ViewHolder
        if (viewType == TYPE_CONTENT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_item_view, parent, false);
            RecyclerView.ViewHolder holder = new ItemHolder(view);
            view.setOnClickListener(this);
            return holder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_item_footer, parent, false);
            // The footer is inflated GONE, so it takes no space but still counts as an item.
            view.setVisibility(View.GONE);
            RecyclerView.ViewHolder holder = new FooterHolder(view);
            view.setOnClickListener(this);
            return holder;
        }
    }

    public String getCurrentText(int pos) {
        return mAddressList.get(pos).address;
    }

    /*
     * 方法功能：在绑定数据的时候，将地址信息显示到控件上
     * 输入参数：ViewHolder：viewHolder，控件的辅助类
     * 输入参数：Int:position,获取适配器指向第几项
     * 输出参数：无
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CONTENT) {
            final ItemHolder myHolder = (ItemHolder) holder;
            myHolder.tv_name.setText(mAddressList.get(position).name);
            myHolder.tv_mobile.setText(mAddressList.get(position).mobile);
            // A recycled holder must get the current position on each bind, or its radio listener
            // would toggle the entry it showed before.
            myHolder.setdjPosition(position);
            myHolder.tv_address.setText(getCurrentText(position));
            // isdefault "1" marks the default address: its checkbox is checked and not clickable,
            // while every other row gets a listener that sends message 30 with that entry's id.
            myHolder.item_shop_cart_btn.setChecked(mAddressList.get(position).isdefault.equals("1"));
            myHolder.setPosition(position);
            // Holders are reused, so the radio state is reset from checkedFlag on each bind, not
            // left from an earlier row.
            myHolder.rb.setChecked(checkedFlag.get(position));


            if (mAddressList.get(position).isdefault.equals("1")) {
                myHolder.item_shop_cart_btn.setClickable(false);
            } else {
                myHolder.item_shop_cart_btn.setClickable(true);
                myHolder.item_shop_cart_btn.setOnClickListener((view)->{
                    handler.sendMessage(handler.obtainMessage(30, mAddressList.get(position).id));
                });
            }


            myHolder.linearbj.setOnClickListener((view)->{
                handler.sendMessage(handler.obtainMessage(10, position));
            });

            myHolder.linearsc.setOnClickListener((view)->{
                handler.sendMessage(handler.obtainMessage(20, mAddressList.get(position).id));
            });

            LogUtil.e("onBindViewHolder", position + ":" +checkedFlag.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // The +1 is the footer row, so an empty list still has one item.
        return mAddressList.size() + 1;
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view);
        }
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /*
     * 定义接口
     */
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public static class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder{


        public final TextView tv_name;
        public final TextView tv_mobile;
        public final TextView tv_address;
        public final RadioButton rb;
        public final LinearLayout linearbj;
        public final CheckBox item_shop_cart_btn;
        public final LinearLayout linearsc;
        public final MyOnclickListener myOnclickListener;
        public TextView textmoren;
        private int djposition;

        public ItemHolder(View view){
            super(view);

            tv_name= view.findViewById(R.id.tv_name);
            tv_mobile= view.findViewById(R.id.tv_mobile);
            tv_address= view.findViewById(R.id.tv_address);
            rb= view.findViewById(R.id.rb);
            linearbj = view.findViewById(R.id.linearbj);
            item_shop_cart_btn = view.findViewById(R.id.item_shop_cart_btn);
            linearsc = view.findViewById(R.id.linearsc);

            myOnclickListener = new MyOnclickListener();
            rb.setOnClickListener(myOnclickListener);

        }
        public void setdjPosition(int position) {
            this.djposition = position;
        }

        public void setPosition(int djPosition) {
            myOnclickListener.setPosition(djPosition);
        }

        /**
         * 内部类  设置点击事件
         */
        private class MyOnclickListener implements View.OnClickListener {
            private int mPosition;

            public void setPosition(int position) {
                this.mPosition = position;
            }

            @Override
            public void onClick(View view){

                // Tapping a selected row marks it false and clears the radio by hand, because a
                // RadioButton does not uncheck itself on tap. Otherwise the position is marked
                // true, and the tap has already checked the button.
                if(checkedFlag.get(mPosition)){
                    //当前状态已经选中，再次点击取消选中
                    checkedFlag.put(mPosition,false);
                    rb.setChecked(false);
                }else{
                    //若已有其他位置处于选中状态,将依次存入多个选中状态
                    checkedFlag.put(mPosition,true);
                }

                //测试数据输出
                for (int i = 0; i < checkedFlag.size(); i++) {
                    // Logs every stored key and value after each toggle.
                    int key=checkedFlag.keyAt(i);
                    boolean value = checkedFlag.valueAt(i);
                    LogUtil.e("checkedFlag",key+":"+value);
                }

            }
        }

    }
}
