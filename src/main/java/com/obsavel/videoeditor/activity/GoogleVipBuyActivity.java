package com.obsavel.videoeditor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.obsavel.billing.manager.BillingManager;
import com.obsavel.videoeditor.config.ProductIds;
import com.photocollageayoub.studiomaker.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The VIP page: lists the premium products and asks the billing service to buy the one tapped.
 */
public class GoogleVipBuyActivity extends BaseActivity implements BillingManager.PurchaseListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_vip_buy);
        final List<String> productIds = new ArrayList<String>();
        for (int group = 1; group <= 9; group++) {
            productIds.addAll(Arrays.asList(ProductIds.getPremiumGroupIds(group)));
        }
        ListView products = (ListView) findViewById(R.id.lv_vip_products);
        products.setAdapter(new ArrayAdapter<String>(this, R.layout.item_vip_product, productIds));
        products.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BillingManager.getInstance().purchase(GoogleVipBuyActivity.this, productIds.get(position),
                        GoogleVipBuyActivity.this);
            }
        });
        findViewById(R.id.iv_vip_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onPurchaseResult(String productId, boolean purchased) {
        Toast.makeText(this, purchased ? R.string.vip_buy_success : R.string.vip_buy_failed, Toast.LENGTH_SHORT).show();
        if (purchased) {
            finish();
        }
    }
}
