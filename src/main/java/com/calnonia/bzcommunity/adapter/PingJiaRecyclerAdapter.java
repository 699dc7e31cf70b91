/*
 * Shows market reviews in a RecyclerView, one row per MarketEvaluateRecyclerBean.TransListBean.
 * reset replaces the adapter's own list and redraws everything. onBindViewHolder then fills each
 * row's name, date, star rating, text, shop reply and image grid, hiding the text, reply and grid
 * when their source string is null or empty. Tapping an image opens LookImagePingJiaActivity with
 * all of the row's image URLs and the tapped index. An exception while binding is caught and ends
 * the work for that row, leaving the remaining views as they were.
 */
package com.calnonia.bzcommunity.adapter;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.common.base.util.CircleImageView;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.activity.LookImagePingJiaActivity;
import com.calnonia.bzcommunity.bean.MarketEvaluateRecyclerBean;
import com.calnonia.bzcommunity.bean.PhotoInfo;
import com.calnonia.bzcommunity.util.MyUrlUtilsImage;
import com.calnonia.bzcommunity.view.MultiImageView;

import java.util.ArrayList;
import java.util.List;

public class PingJiaRecyclerAdapter extends RecyclerView.Adapter<PingJiaRecyclerAdapter.ViewHolder> {


    /**
     * Owned by the adapter: callers change its contents only through reset, so the row count
     * matches what was last passed in.
     */
    final List<MarketEvaluateRecyclerBean.TransListBean> mlist;
    final FragmentActivity context ;
public PingJiaRecyclerAdapter(FragmentActivity context) {
    this.context = context;
    mlist = new ArrayList<>();


}
    /**
     * Copies the given entries into mlist and redraws every row; an empty list clears the screen.
     * A null list makes addAll throw after mlist has already been cleared.
     */
    public void reset(List<MarketEvaluateRecyclerBean.TransListBean> goodsList) {
        mlist.clear();
        mlist.addAll(goodsList);
        notifyDataSetChanged();

    }
    @Override
    public PingJiaRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.market_pingjia_recyclerview_item, null);
        PingJiaRecyclerAdapter.ViewHolder viewHolder = new PingJiaRecyclerAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final  ViewHolder holder, final int position) {

        try {
            // imgs holds one or more image paths joined by "!pic!"; null or empty hides the grid
            // entirely.
            if (mlist.get(position).imgs==null||mlist.get(position).imgs.equals("")){
                holder.marketpinglunimage.setVisibility(View.GONE);
            }else {
                holder.marketpinglunimage.setVisibility(View.VISIBLE);
                // Two parallel lists are built from the same split: PhotoInfo objects feed the
                // grid and plain URL strings go to the viewer, so index n in one matches index n
                // in the other.
                final ArrayList<PhotoInfo> mList =new ArrayList<>();
                final ArrayList<String> image = new ArrayList<String>();
                String imags = mlist.get(position).imgs;
                if (!imags.equals("")){
                    // For example "a.jpg!pic!b.jpg" splits into two paths, each expanded by
                    // MyUrlUtilsImage.getFullURL, giving two grid cells.
                    String[] split1 = imags.split("!pic!");
                    for(int i =0;i<split1.length;i++){
                        PhotoInfo photo = new PhotoInfo();
                        photo.setUrl(MyUrlUtilsImage.getFullURL(split1[i]) );
                        image.add(MyUrlUtilsImage.getFullURL(split1[i]));
                        mList.add(photo);
                    }
                    holder.marketpinglunimage.setList(mList);
                    holder.marketpinglunimage.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {

                            Intent intent = new Intent(context, LookImagePingJiaActivity.class);
                            intent.putStringArrayListExtra("image", image);
                            intent.putExtra("currentPosition", position);
                            // Shared-element transitions need API 21. There the grid is passed as
                            // the shared view under the name "shareNames"; older versions just
                            // start the activity.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                context.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(context, holder.marketpinglunimage, "shareNames").toBundle());
                            } else {
                                context.startActivity(intent);
                            }
                        }
                    });

                }
            }

            if(mlist.get(position).conter==null||mlist.get(position).conter.equals("") ){
                holder.pinglunmessage.setVisibility(View.GONE);
            }else {
                holder.pinglunmessage.setVisibility(View.VISIBLE);
                String con = mlist.get(position).conter;
                holder.pinglunmessage.setText(""+con);
            }

            if (mlist.get(position).replayText==null||mlist.get(position).replayText.equals("") ){

                holder.shangjiahuifurelative.setVisibility(View.GONE);

            }else {
                holder.shangjiahuifurelative.setVisibility(View.VISIBLE);
                holder.shangjiahuimessag.setText(""+mlist.get(position).replayText);
            }
            holder.nametitle.setText(mlist.get(position).nickname);
            String add_time = mlist.get(position).add_time;
            // Only the part before the first space is shown, so "A B" displays "A"; a value
            // without a space shows whole.
            String[] split = add_time.split(" ");
            holder.timedata.setText(""+split[0]);
            // meets must parse as a float; otherwise the exception skips the lost-flag step below
            // for this row.
            holder.pingfen.setRating(Float.parseFloat(mlist.get(position).meets));

            // Flags the last entry on every bind, so when that entry's row reaches the check below
            // it takes the visible branch and shows zhankong.
            mlist.get(mlist.size()-1).setLost(true);
            if (mlist.get(position).isLost()){
                        holder.zhankong.setVisibility(View.VISIBLE);
            }else {
                        holder.zhankong.setVisibility(View.GONE);
            }
        }catch (Exception e){

        }


    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }
    /**
     * Looks up the row's views once per inflated item, so binding only sets values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        private final TextView nametitle;
        private final CircleImageView iv_head_id;
        private final TextView pinglunmessage;
        private final TextView shangjiahuimessag;
        private final RatingBar pingfen;
        private final MultiImageView marketpinglunimage;
        private final TextView timedata;
        private final RelativeLayout shangjiahuifurelative;
        private final RelativeLayout zhankong;

        public ViewHolder(View itemView) {
            super(itemView);


            nametitle = itemView.findViewById(R.id.nametitle);
            iv_head_id = itemView.findViewById(R.id.iv_head_id);
            pinglunmessage = itemView.findViewById(R.id.pinglunmessage);
            shangjiahuimessag = itemView.findViewById(R.id.shangjiahuimessag);
            pingfen = itemView.findViewById(R.id.pingfen);

            marketpinglunimage = itemView.findViewById(R.id.marketpinglunimage);
            timedata = itemView.findViewById(R.id.timedata);
            shangjiahuifurelative = itemView.findViewById(R.id.shangjiahuifurelative);

            zhankong = itemView.findViewById(R.id.zhankong);

        }
    }
}
