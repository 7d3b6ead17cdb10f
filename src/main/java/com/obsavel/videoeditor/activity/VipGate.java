package com.obsavel.videoeditor.activity;

import android.content.Context;
import android.content.Intent;

import com.obsavel.videoeditor.common.ActivityStateUtil;

public class VipGate {

    /**
     * Launch {@link GoogleVipBuyActivity} if the user is not premium.
     * No-op when premium.
     */
    public static void startVipBuyIfNeeded(Context context) {
        // Premium status is checked on every call; nothing is cached here.
        if (!ActivityStateUtil.isVip(context)) {
            context.startActivity(new Intent(context, GoogleVipBuyActivity.class));
        }
    }
}
