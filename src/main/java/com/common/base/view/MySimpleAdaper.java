package com.common.base.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.base.db.ModelBase;
import com.common.base.util.BitmapHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义bsaeAdapter
 *
 * 如果要更改list使用refreshDataSource刷新数据源
 */
public class MySimpleAdaper<T extends ModelBase> extends BaseAdapter {
    private final Context mContext;
    private int mDropDownResource;
    private final int mResource;
    public final List<T> mListData;
    private final LayoutInflater mInflater;
    protected int[] mTo;
    private MyViewBinder<T> mViewBinder;
    private Boolean mIsShowCheckBox = false;
    private int mDefaultImgID;

    /**
     * Without a to array, view ids are taken from the first row inflated in
     * createViewFromResource.
     */
    public MySimpleAdaper(Context context, int resource) {
        mContext = context;

        mListData = new ArrayList<T>();

        // Drop-down rows use the row layout until setDropDownViewResource replaces it.
        mDropDownResource = resource;
        mResource = resource;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public MySimpleAdaper(Context context, int layout, int[] to) {
        mContext = context;

        mDropDownResource = layout;
        mResource = layout;
        mTo = to;

        mListData = new ArrayList<T>();

        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setDefaultImgID(int defaultImgID) {
        mDefaultImgID = defaultImgID;
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Ids are positions, so they do not follow an item when refreshDataSource reorders the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return createViewFromResource(position, convertView, parent, mResource);
    }

    private View createViewFromResource(int position, View convertView,
                                        ViewGroup parent, int resource) {
        View v;
        if (convertView == null) {
            v = mInflater.inflate(resource, parent, false);
        } else {
            v = convertView;
        }

        // mTo is built once, from the first row created, and then reused for all rows, including
        // drop-down rows. It lists leaf views in depth-first order, e.g. a title above an image
        // gives {titleId, imageId}.
        if (mTo == null) {
            List<View> allviews = getAllChildViews(v);
            mTo = new int[allviews.size()];
            for (int i = 0; i < allviews.size(); i++) {
                mTo[i] = allviews.get(i).getId();
            }
        }
        bindView(position, v);

        return v;
    }

    /**
     * Only non-ViewGroup descendants are collected; nested groups are walked but not added.
     */
    private List<View> getAllChildViews(View view) {
        List<View> allchildren = new ArrayList<View>();
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewchild = vp.getChildAt(i);
                if (!(viewchild instanceof ViewGroup)) {
                    allchildren.add(viewchild);
                }
                allchildren.addAll(getAllChildViews(viewchild));
            }
        }

        return allchildren;
    }

    public void setDropDownViewResource(int resource) {
        this.mDropDownResource = resource;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(position, convertView, parent,
                mDropDownResource);
    }

    /**
     * 绑定数据到View中
     *
     * @param position
     * @param view
     */
    private void bindView(int position, View view) {
        final T dataSet = mListData.get(position);
        // A null item leaves a recycled row showing whatever it last displayed.
        if (dataSet == null) {
            return;
        }

        final MyViewBinder<T> binder = mViewBinder;
        final int[] to = mTo;
        final int count = to.length;

        for (int i = 0; i < count; i++) {
            final View v = view.findViewById(to[i]);
            if (v != null) {
                boolean bound = false;
                if (binder != null) {
                    // The third argument is the index into mTo, not the row position.
                    bound = binder.setViewValue(v, dataSet, i);
                }
                if (!bound) {
                    // Fallback: the item supplies a value for each view id, and a null value
                    // becomes an empty string.
                    final Object data = dataSet.getData(to[i]);
                    String text = data == null ? "" : data.toString();
                    if (text == null) {
                        text = "";
                    }

                    // Checkable is tested before TextView because a CheckBox is both; a Boolean
                    // sets the check state, and anything else on a TextView becomes its text.
                    if (v instanceof Checkable) {
                        if (data instanceof Boolean) {
                            ((Checkable) v).setChecked((Boolean) data);
                        } else if (v instanceof TextView) {
                            setViewText((TextView) v, text);
                        } else {
                            throw new IllegalStateException(
                                    v.getClass().getName()
                                            + " should be bound to a Boolean, not a "
                                            + (data == null ? "<unknown type>"
                                            : data.getClass()));
                        }
                    } else if (v instanceof TextView) {
                        setViewText((TextView) v, text);
                    } else if (v instanceof ImageView) {
                        // An Integer is treated as a drawable resource id; other values go through
                        // the String overload.
                        if (data instanceof Integer) {
                            setViewImage((ImageView) v, (Integer) data);
                        } else {
                            setViewImage((ImageView) v, text);
                        }
                    } else if (v instanceof ProgressBar) {
                        if (data instanceof Integer) {
                            ((ProgressBar) v).setProgress((Integer) data);
                        } else {

                            // A non-numeric value throws IllegalStateException; a null value fails
                            // on toString with NullPointerException.
                            try {
                                ((ProgressBar) v).setProgress(Integer.parseInt(data.toString()));
                            } catch (NumberFormatException e) {
                                throw new IllegalStateException(v.getClass().getName() + " is not a  view that can be bounds by this SimpleAdapter");
                            }

                        }
                    } else {
                        // Any other view type whose id is listed in mTo stops binding of the row
                        // with an exception.
                        throw new IllegalStateException(v.getClass().getName()
                                + " is not a "
                                + " view that can be bounds by this SimpleAdapter");
                    }
                }
            }
        }
    }

    /**
     * Returns the {@link MyViewBinder} used to bind data to views.
     *
     * @return a MyViewBinder or null if the binder does not exist
     * @see #setViewBinder(MyViewBinder)
     */
    public MyViewBinder<T> getViewBinder() {
        return mViewBinder;
    }

    /**
     * Sets the binder used to bind data to views.
     *
     * @param viewBinder a MyViewBinder or null to remove the existing binder
     * @see #getViewBinder()
     */
    public void setViewBinder(MyViewBinder<T> viewBinder) {
        mViewBinder = viewBinder;
    }

    /**
     * Called by bindView() to set the image for an ImageView but only if there
     * is no existing MyViewBinder or if the existing MyViewBinder cannot handle
     * binding to an ImageView.
     *
     * @param v
     * @param value 图片资源ID
     */
    public void setViewImage(ImageView v, int value) {
        v.setImageResource(value);
    }

    /**
     * A string that parses as an int is used as a resource id; anything else, such as a URL, goes
     * to BitmapHelp with mDefaultImgID.
     */
    public void setViewImage(ImageView v, String value) {
        try {
            v.setImageResource(Integer.parseInt(value));
        } catch (NumberFormatException nfe) {
            BitmapHelp.displayOnImageView(mContext, v, value, mDefaultImgID);
        }
    }

    public void setViewText(TextView v, String text) {
        v.setText(text);
    }

    /**
     * Returns whether we should show check boxes or not.
     *
     * @return
     */
    public Boolean getIsShowCheckBox() {
        return mIsShowCheckBox;
    }

    /**
     * Sets whether we should show check boxes.
     *
     * @param isShowCheckBox
     */
    public void setIsShowCheckBox(Boolean isShowCheckBox) {
        mIsShowCheckBox = isShowCheckBox;
    }

    /**
     * This class can be used by external clients of this adapter to bind
     * values to views.
     * <p>
     * You should use this class to bind values to views that are not currently
     * supported by the adapter or if you want to modify those bindings in
     * any way.
     */
    public interface MyViewBinder<T> {
        /**
         * Binds the given data to the given view.
         *
         * @param view     The view to bind the data to.
         * @param data     The object that should be used as the data source.
         * @param position The position in the AdapterView.
         * @return True if the data was bound to the view, false otherwise.
         */
        boolean setViewValue(View view, T data, int position);
    }

    /**
     * 更换新的数据源
     *
     * @param sourceData
     */
    public void refreshDataSource(List<T> sourceData) {
        // Copies the elements, so later changes to sourceData are not seen; null just empties the
        // adapter.
        mListData.clear();
        if (sourceData != null) {
            mListData.addAll(sourceData);
        }
        this.notifyDataSetChanged();
    }

}
