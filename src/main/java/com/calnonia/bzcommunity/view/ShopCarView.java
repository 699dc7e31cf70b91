package com.calnonia.bzcommunity.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.bean.ShopGwcbean;
import com.calnonia.bzcommunity.openshop.bean.MarketShop_youhui;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The shop's cart bar: cart icon with the goods count, the total with the delivery and packing fees
 * and the next full-reduction step, and the checkout button (which calls the activity's
 * goAccount(View)). A tap on the icon opens or closes the cart sheet; the dimming view behind the
 * open sheet closes it when tapped.
 */
public class ShopCarView extends FrameLayout {

    /**
     * Window position of the cart icon: where an added goods' dot flies to.
     */
    public int[] carLoc = new int[2];

    private final View carIcon;
    private final TextView carBadge;
    private final TextView carAmount;
    private final TextView carTip;
    private final TextView carSubmit;
    private BottomSheetBehavior<?> behavior;
    private int count;

    public ShopCarView(Context context) {
        this(context, null);
    }

    public ShopCarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopCarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_shop_car_bar, this, true);
        carIcon = findViewById(R.id.shopcar_icon);
        carBadge = findViewById(R.id.shopcar_badge);
        carAmount = findViewById(R.id.shopcar_amount);
        carTip = findViewById(R.id.shopcar_tip);
        carSubmit = findViewById(R.id.shopcar_submit);
        carIcon.setOnClickListener(v -> {
            if (behavior == null) {
                return;
            }
            if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else if (count > 0) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        carIcon.getLocationInWindow(carLoc);
    }

    /**
     * @param behavior  the cart sheet's behavior
     * @param blackView the dimming view shown behind the open sheet
     */
    public void setBehavior(BottomSheetBehavior<?> behavior, final View blackView) {
        this.behavior = behavior;
        blackView.setOnClickListener(v -> behavior.setState(BottomSheetBehavior.STATE_COLLAPSED));
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
                    blackView.setVisibility(View.GONE);
                } else {
                    blackView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                blackView.setVisibility(View.VISIBLE);
                blackView.setAlpha(Math.max(0f, slideOffset));
            }
        });
    }

    /**
     * Shows the number of goods in the cart on the icon; 0 hides the badge.
     */
    public void showBadge(int total) {
        count = total;
        if (total > 0) {
            carBadge.setVisibility(View.VISIBLE);
            carBadge.setText(total > 99 ? "99+" : String.valueOf(total));
        } else {
            carBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the cart's total.
     *
     * @param goods        the cart, per goods
     * @param amount       the goods' total price
     * @param delivery     the delivery fee
     * @param packing      the packing fee of the goods in the cart
     * @param activityName the shop's current promotion, shown before the full-reduction hint
     * @param youhui       the shop's full-reduction steps
     */
    public void updateAmount(LinkedHashMap<ShopGwcbean, Integer> goods, BigDecimal amount, double delivery,
                             double packing, String activityName, List<MarketShop_youhui> youhui) {
        String fees = "另需配送费¥" + format(BigDecimal.valueOf(delivery));
        if (packing > 0) {
            fees += "  打包费¥" + format(BigDecimal.valueOf(packing));
        }
        if (goods.isEmpty()) {
            carAmount.setText("未选购商品");
            carTip.setText(fees);
            carSubmit.setBackgroundColor(Color.parseColor("#666666"));
            return;
        }
        carAmount.setText("¥" + format(amount));
        String hint = reductionHint(amount, youhui);
        if (hint.isEmpty()) {
            carTip.setText(fees);
        } else {
            carTip.setText((activityName == null || activityName.isEmpty() ? "" : activityName + ": ") + hint + "  " + fees);
        }
        carSubmit.setBackgroundColor(Color.parseColor("#4CD964"));
    }

    /**
     * "再买¥x可减¥y" for the next step above the amount, else "已减¥y" for the highest step
     * reached; empty without steps.
     */
    private static String reductionHint(BigDecimal amount, List<MarketShop_youhui> youhui) {
        if (youhui == null) {
            return "";
        }
        MarketShop_youhui reached = null;
        MarketShop_youhui next = null;
        for (MarketShop_youhui step : youhui) {
            BigDecimal full = new BigDecimal(step.full.trim());
            if (amount.compareTo(full) >= 0) {
                if (reached == null || full.compareTo(new BigDecimal(reached.full.trim())) > 0) {
                    reached = step;
                }
            } else if (next == null || full.compareTo(new BigDecimal(next.full.trim())) < 0) {
                next = step;
            }
        }
        if (next != null) {
            return "再买¥" + format(new BigDecimal(next.full.trim()).subtract(amount)) + "可减¥" + next.reduce.trim();
        }
        if (reached != null) {
            return "已减¥" + reached.reduce.trim();
        }
        return "";
    }

    private static String format(BigDecimal value) {
        BigDecimal scaled = value.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return scaled.scale() < 0 ? scaled.setScale(0).toPlainString() : scaled.toPlainString();
    }
}
