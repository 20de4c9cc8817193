/*
 * Builds its layout in code with no layout file and offers one purchase: the buy button passes the
 * store's answer to AdsManager and closes the dialog, while the close button only closes it.
 */
package com.dravario.file_manager.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravario.file_manager.AdsManager;

import billing.StoreBilling;

/** Offers to remove the ads; a paid purchase turns them off through AdsManager.setBilling. */
public class DialogRemoveAds extends Dialog {
    private static final String PRODUCT_REMOVE_ADS = "remove_ads";

    public DialogRemoveAds(final Activity activity) {
        super(activity);
        // Must come before setContentView, because Android refuses window features once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(activity);
        // AfterAdTest finds this dialog by this exact text, so changing the text breaks those
        // tests.
        text.setText("Enjoy the file manager without ads.");
        content.addView(text);
        Button buy = new Button(activity);
        buy.setText("Remove ads");
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setBilling gets the answer whether it is true or false, and the dialog closes
                // either way; AfterAdTest shows that an unpaid answer leaves isBuy false.
                AdsManager.setBilling(activity, StoreBilling.purchase(activity, PRODUCT_REMOVE_ADS));
                dismiss();
            }
        });
        content.addView(buy);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        content.addView(close);
        setContentView(content);
    }
}
