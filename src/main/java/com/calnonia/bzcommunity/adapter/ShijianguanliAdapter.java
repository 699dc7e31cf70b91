/*
 * Lists TimeBean periods in a RecyclerView, one row per period with its open and close times. Each
 * row has a switch that reflects the bean's state: "0" shows it off with the overlay image
 * visible. Toggling the switch posts a MessageEventTime on EventBus carrying the period id and "1"
 * or "0". Tapping the row opens Tankuangactivity with the parsed hour and minute parts and the id.
 * removeData removes an entry from the shared list.
 */
package com.calnonia.bzcommunity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.activity.Tankuangactivity;
import com.calnonia.bzcommunity.bean.TimeBean;
import com.calnonia.bzcommunity.util.MessageEventTime;
import com.kyleduo.switchbutton.SwitchButton;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ShijianguanliAdapter extends RecyclerView.Adapter<ShijianguanliAdapter.ViewHolder> {
    private final List<TimeBean> mnclbListnr;
    private final Context mcontext;
    public ShijianguanliAdapter(Context context, List<TimeBean> nclbList) {
        mcontext = context;
        mnclbListnr = nclbList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.yingyeshijactivityitem, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

    // All binding sits in one try block. A time without a colon or with non-numeric parts throws,
    // and the row then keeps whatever the recycled view showed, including its old listeners.
    try{
        final String time_open = mnclbListnr.get(position).time_open;
        final String time_over = mnclbListnr.get(position).time_over;
        final String id = mnclbListnr.get(position).id;
        // For example, "08:30" splits into ks=8 and kf=30, and the same happens with time_over for
        // js and jf.
        String[] split = time_open.split(":");
        final int ks = Integer.parseInt(split[0]);
        final int kf = Integer.parseInt(split[1]);

        String[] split1 = time_over.split(":");
        final int js = Integer.parseInt(split1[0]);
        final int jf = Integer.parseInt(split1[1]);
        holder.kstimes.setText(time_open);
        holder.jstimes.setText(time_over);
        // The old listener is cleared first so that setting the recycled switch to this bean's
        // state does not post a spurious event.
        holder.sb_default.setOnCheckedChangeListener(null);
        if (mnclbListnr.get(position).state.equals("0")){
            holder.mengbanimg.setVisibility(View.VISIBLE);
            holder.sb_default.setChecked(false);
        }else {
            holder.sb_default.setChecked(true);
            holder.mengbanimg.setVisibility(View.GONE);
        }

        // Only the overlay and the event are changed here; the bean's state field is not updated
        // by this adapter.
        holder.sb_default.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                holder.mengbanimg.setVisibility(View.GONE);
                MessageEventTime messageEvent = new MessageEventTime("2", id, "1");
                EventBus.getDefault().post(messageEvent);
            } else {
                holder.mengbanimg.setVisibility(View.VISIBLE);
                MessageEventTime messageEvent = new MessageEventTime("2", id, "0");
                EventBus.getDefault().post(messageEvent);
            }
        });

        // The lambda captures the id and the parsed times rather than the position, so later
        // removals do not redirect the tap.
        holder.djre.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("ks", ks);
            intent.putExtra("kf", kf);
            intent.putExtra("js", js);
            intent.putExtra("jf", jf);
            intent.putExtra("pd", 0);
            intent.putExtra("id", id);
            intent.setClass(mcontext, Tankuangactivity.class);
            mcontext.startActivity(intent);
        });
    }catch (Exception e){

    }

    }

    /**
     * Removes from the list shared with the caller and notifies just that row, so later rows shift
     * up by one.
     */
    public void removeData(int position){
        mnclbListnr.remove(position);
        notifyItemRemoved(position);

    }

    @Override
    public int getItemCount() {
        return mnclbListnr.size();
    }

    /**
     * Both item_layout and tv_deletesj are looked up but not bound by this adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mengbanimg;
        private final SwitchButton sb_default;
        public final LinearLayout item_layout;
        public final TextView tv_deletesj;
        public final TextView kstimes;
        public final TextView jstimes;
        public final RelativeLayout djre;

        public ViewHolder(View view) {
            super(view);
            sb_default =view.findViewById(R.id.sb_default);
            item_layout = view.findViewById(R.id.item_layout);
            kstimes = view.findViewById(R.id.kstimes);
            jstimes = view.findViewById(R.id.jstimes);
            djre = view.findViewById(R.id.djre);
            tv_deletesj = view.findViewById(R.id.tv_deletesj);
            mengbanimg = view.findViewById(R.id.mengbanimg);
        }
    }
}
