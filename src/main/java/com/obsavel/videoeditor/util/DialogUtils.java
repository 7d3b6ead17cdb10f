package com.obsavel.videoeditor.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.kyleduo.switchbutton.SwitchButton;
import com.photocollageayoub.studiomaker.R;
import com.obsavel.videoeditor.UserPrefs;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.ads.AdTrafficControl;
import com.obsavel.videoeditor.common.ActivityStateUtil;
import com.obsavel.videoeditor.activity.MediaEnvironmentUtils;
import com.obsavel.videoeditor.tool.AppSettings;
import com.obsavel.videoeditor.tool.DensityUtil;
import com.obsavel.videoeditor.tool.ToastUtil;
import com.obsavel.videoeditor.tool.WidthFitDialog;

public class DialogUtils {
    /**
     * These three are reassigned on every showExitAppDialog call. Their listeners read
     * exitFadeAnim from this static field when the scale animation ends, so a second exit dialog
     * replaces the animation the first one chains to.
     */
    private static Animation exitFadeAnim;
    private static Animation exitIconAnim;
    private static Animation exitScaleAnim;
    public static String TAG = DialogUtils.class.getSimpleName();
    public static boolean enabled;
    public static int pendingCount;


    /**
     * Passes singleOk false and no cancel listener, so both buttons appear and cancel only
     * dismisses.
     */
    public static Dialog showTipsDialog(final Context context, String title, String content, boolean isShowTitle,
            final View.OnClickListener ok) {
        return showTipsDialogWithCancel(context, title, content, isShowTitle, false, ok, null);
    }

    /**
     * 只显示内容的提醒对话框，不显示标题
     *
     * @param context
     * @param content
     * @param ok
     * @return
     */
    public static Dialog showContentTipsDialog(final Context context, String content,
            boolean singleOk, final View.OnClickListener ok) {
        // The empty title is also hidden because isShowTitle is false. singleOk true removes the
        // cancel button and leaves ok as the only way out besides the back key.
        return showTipsDialogWithCancel(context, "", content, false, singleOk, ok, null);
    }

    public static Dialog showTipsDialogWithCancel(Context context, String title, String content,
            boolean isShowTitle,
            boolean singleOk,
            final View.OnClickListener ok,
            final View.OnClickListener cancel) {
        // Uses no back-key listener and autoDismiss true, so ok always closes the dialog before
        // calling the listener.
        return showTipsDialogFull(context, title, content, isShowTitle, singleOk, ok, cancel, null,
                true);
    }

    /**
     * Central builder that the simpler tip methods funnel into. Title visibility, the second
     * button, back-key forwarding and whether ok closes the dialog are all set by the flags. The
     * dialog is returned even when it is not shown.
     */
    public static Dialog showTipsDialogFull(final Context context, String title, String content,
            boolean isShowTitle,
            boolean singleOk,
            final View.OnClickListener ok,
            final View.OnClickListener cancel,
            final DialogInterface.OnKeyListener back,
            boolean autoDismiss) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tips, null);
        final Dialog dialog = new WidthFitDialog(context, R.style.fade_dialog_style);
        dialog.setContentView(view);

        TextView titleV = (TextView) dialog.findViewById(R.id.dialog_title);
        titleV.setText(title);
        if (isShowTitle) {
            titleV.setVisibility(View.VISIBLE);
        } else {
            titleV.setVisibility(View.GONE);
        }
        TextView contentV = (TextView) dialog.findViewById(R.id.dialog_content_tip);
        contentV.setText(content);
        Button okButton = (Button) dialog.findViewById(R.id.bt_dialog_ok);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With autoDismiss false the dialog stays open after ok, and the caller must
                // dismiss it through the returned reference. When it is true, the dismiss happens
                // before the ok callback runs.
                if (autoDismiss)
                    dialog.dismiss();
                if (ok != null) {
                    ok.onClick(v);
                }
            }
        });
        Button cancelButton = (Button) dialog.findViewById(R.id.bt_dialog_cancel);
        // The button is only hidden, not unhooked, so its listener stays attached.
        if (singleOk) {
            cancelButton.setVisibility(View.GONE);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancel != null) {
                    cancel.onClick(v);
                }
            }
        });

        // Any first back press is consumed, so the back key never closes this dialog by itself.
        // The press is only passed to the back listener, which must dismiss if it wants to. Other
        // keys and auto-repeated back events return false and go to the dialog's default handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                    if (null != back) {
                        back.onKey(dialog, keyCode, event);
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        // The context is cast to Activity here, so a non-Activity Context fails with
        // ClassCastException. If the Activity is finishing or reported dead, the dialog is built
        // and returned but never shown.
        if ((context != null) && !((Activity) context).isFinishing() && !VideoEditorApplication
                .isActivityDead((Activity) context)) {
            if (null != dialog) {
                dialog.show();
            }
        }
        return dialog;
    }

    /**
     * 切换服务器地址弹框
     *
     * @param context
     * @return
     */
    public static Dialog showServersLinkDialog(final Context context) {
        // Settings panel for the ad servers and ad debugging. Every control writes to UserPrefs at
        // once, and none of them closes the dialog. It is shown without the Activity-state check
        // the tip dialogs use.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ad_servers_link, null);
        final Dialog dialog = new WidthFitDialog(context, R.style.fade_dialog_style);
        dialog.setContentView(view);
        // isAdUrl true selects the second label and forces ad names to show each time the panel
        // opens, whatever the stored choice was.
        boolean adUrl = UserPrefs.isAdUrl(context);
        //获取广告地址状态
        TextView tvServerName = (TextView) dialog.findViewById(R.id.tv_select_servers_name);
        //显示地址名称
        if (!adUrl) {
            tvServerName.setText("所有服务器为（正式）");
        } else {
            tvServerName.setText("所有服务器为（测试）");
            //强行打开显示广告名称
            UserPrefs.setAdShowName(context, true);
        }
        SwitchButton switchButton = (SwitchButton) dialog.findViewById(R.id.btn_select_servers);
        //地址切换开关
        SwitchButton showadButton = (SwitchButton) dialog.findViewById(R.id.btn_is_show_ad_name);
        //显示广告名称开关
        switchButton.setCheckedImmediately(!adUrl);
        //设置开关的状态
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                if (isChecked) {
                    UserPrefs.setAdUrl(context, false);
                    tvServerName.setText("所有服务器为（正式）");
                } else {
                    // Switching to the isAdUrl-true state also turns ad names on in prefs. The
                    // ad-name switch on screen is not updated to match until the panel is
                    // reopened.
                    UserPrefs.setAdUrl(context, true);
                    UserPrefs.setAdShowName(context, true);
                    tvServerName.setText("所有服务器为（测试）");
                }
            }
        });
        // Also set before its listener is attached, so opening the panel does not write the value
        // back.
        showadButton.setCheckedImmediately(UserPrefs.isAdShowName(context));
        //设置显示广告名称开关状态
        showadButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                if (isChecked) {
                    UserPrefs.setAdShowName(context, true);
                } else {
                    UserPrefs.setAdShowName(context, false);
                }
            }
        });
        //贴纸广告设置
        final EditText etSticker = (EditText) dialog.findViewById(R.id.et_sticker_ad);
        // Shows the stored float as text, for example 1.5 becomes "1.5".
        etSticker.setText(UserPrefs.getStickerClickFlowVal(context) + "");
        Button btnCommit = (Button) dialog.findViewById(R.id.btn_sticker_ad_ok);
        btnCommit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (etSticker.getText() != null) {
                    // Empty input reads as 0 and is not saved, and only values above 0 are stored.
                    // Text that is not a number reads as 0 and is not saved.
                    float flow;
                    try {
                        flow = etSticker.getText().toString().trim().length() > 0 ?
                                Float.valueOf(etSticker.getText().toString().trim())
                                : 0;
                    } catch (NumberFormatException e) {
                        flow = 0;
                    }
                    // Example: "2.5" stores 2.5f. "-3" parses but is dropped here, and the old
                    // value stays with no message and the field unchanged.
                    if (flow > 0) {
                        UserPrefs.setStickerClickFlowVal(context, flow);
                    }
                }
            }
        });
        //广告显示Toast开关
        TextView tvToastName = (TextView) dialog.findViewById(R.id.tv_ad_toast_show);
        // Shows the label for the stored value when the panel opens. The switch listener below
        // keeps it in step afterwards.
        if (UserPrefs.isShowAdToast(context)) {
            tvToastName.setText("广告显示Toast开关" + "(打开)");
        } else {
            tvToastName.setText("广告显示Toast开关" + "(关闭)");
        }
        SwitchButton showadButtonToast = (SwitchButton) dialog.findViewById(R.id.btn_is_show_ad_toast);
        showadButtonToast.setCheckedImmediately(UserPrefs.isShowAdToast(context));
        //设置广告Toast开关状态
        showadButtonToast.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                // The pref is written before the label changes. Both follow isChecked, so the pref
                // and the label cannot disagree.
                UserPrefs.setShowAdToast(context, isChecked);
                if (isChecked) {
                    tvToastName.setText("广告显示Toast开关" + "(打开)");
                } else {
                    tvToastName.setText("广告显示Toast开关" + "(关闭)");
                }
            }
        });

        dialog.show();
        return dialog;
    }

    //评分弹框
    public static Dialog showRateUsDialog(final Context context,
            final View.OnClickListener lowScore, final View.OnClickListener highScore) {
        // The handler is created on the calling thread, which must have a Looper, normally the UI
        // thread. It runs the finger-stop and rating delays, and dismissing the dialog clears it.
        LayoutInflater inflater = LayoutInflater.from(context);
        final Handler handler = new Handler();
        View view = inflater.inflate(R.layout.dialog_vertical_button_tips_rate_us, null);
        ImageView ivMainBg = (ImageView) view.findViewById(R.id.iv_bg);
        FrameLayout flMainBg = (FrameLayout) view.findViewById(R.id.layout_iv_bg);
        ConstraintLayout clRatingLayout = (ConstraintLayout) view.findViewById(R.id.layout_bottom);
        final ImageView ivRate1 = (ImageView) view.findViewById(R.id.rate1);
        final ImageView ivRate2 = (ImageView) view.findViewById(R.id.rate2);
        final ImageView ivRate3 = (ImageView) view.findViewById(R.id.rate3);
        final ImageView ivRate4 = (ImageView) view.findViewById(R.id.rate4);
        final ImageView ivRate5 = (ImageView) view.findViewById(R.id.rate5);
        final SimpleDraweeView sdvFinger = (SimpleDraweeView) view.findViewById(R.id.iv_rate_finger);

        //计算对话框宽度：屏幕宽度减去50dp
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        int dialogWidth = display.getWidth() - DensityUtil.dpToPx(context, 50);
        //主体面板宽高比是470：169,上标比背景小18dp
        int mainBgHeight = dialogWidth * 169 / 470;
        int spaceHeight = DensityUtil.dpToPx(context, 18);
        flMainBg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                mainBgHeight));


        //主体背景适配
        //背景图片比例为260：152
        int childWidth = ((mainBgHeight - spaceHeight) * 260) / 152;
        FrameLayout.LayoutParams ivMainBgParam = new FrameLayout.LayoutParams(childWidth,
                mainBgHeight - spaceHeight);
        ivMainBgParam.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        ivMainBg.setLayoutParams(ivMainBgParam);

        //下底板的星星适配
        //以1080宽度为基准，星星宽度为96px,
        int starWidth = VideoEditorApplication.screenWidth * 96 / 1080;
        ivRate1.getLayoutParams().height = starWidth;
        ivRate2.getLayoutParams().height = starWidth;
        ivRate3.getLayoutParams().height = starWidth;
        ivRate4.getLayoutParams().height = starWidth;
        ivRate5.getLayoutParams().height = starWidth;
        ivRate1.getLayoutParams().width = starWidth;
        ivRate2.getLayoutParams().width = starWidth;
        ivRate3.getLayoutParams().width = starWidth;
        ivRate4.getLayoutParams().width = starWidth;
        ivRate5.getLayoutParams().width = starWidth;

        //手指图标适配，比例是231：96
        sdvFinger.getLayoutParams().height = starWidth * 231 / 96;
        sdvFinger.getLayoutParams().width = starWidth;
        //是否需要适配从右到左的国家
        //设置手指的位置，根据屏幕宽度作适配
        if (!DeviceUtil.getLanguage().equalsIgnoreCase("ar")
                && !DeviceUtil.getLanguage().equalsIgnoreCase("iw")
                && !DeviceUtil.getLanguage().equalsIgnoreCase("fa")) {
            ((LinearLayout.LayoutParams) sdvFinger.getLayoutParams()).leftMargin = starWidth * 2
                    + DensityUtil.dpToPx(context, 10) * 2 + 1;
            ((LinearLayout.LayoutParams) sdvFinger.getLayoutParams()).rightMargin = 0;
        } else {
            ((LinearLayout.LayoutParams) sdvFinger.getLayoutParams()).leftMargin = 0;
            ((LinearLayout.LayoutParams) sdvFinger.getLayoutParams()).rightMargin = starWidth * 2
                    + DensityUtil.dpToPx(context, 10) * 2 + 1;
        }
        ((LinearLayout.LayoutParams) sdvFinger.getLayoutParams()).topMargin = -(starWidth + DensityUtil.dpToPx(context, 35));

        final Dialog dialog = new WidthFitDialog(context, R.style.fade_dialog_style);
        // Only outside touches are blocked. No key listener is set, so the back key keeps the
        // dialog's default behaviour.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);

        //设置窗口的大小
        WindowManager.LayoutParams mdialogLayoutParams = dialog.getWindow().getAttributes();
        mdialogLayoutParams.width = dialogWidth;
        dialog.getWindow().setAttributes(mdialogLayoutParams);

        //加载手指动画
        Uri uri = new Uri.Builder()
                .scheme(UriUtil.LOCAL_RESOURCE_SCHEME) // "res"
                .path(String.valueOf(R.drawable.rate_finger))
                .build();

        // Autoplay is turned off below, so the finger animates only from here. It plays for 2000
        // ms, then stops and is hidden. If the image has no Animatable, nothing is started and the
        // finger stays visible.
        BaseControllerListener controllerListener = new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                startFingerAnimation(id, (ImageInfo) imageInfo, animatable);
            }

            public void startFingerAnimation(String id, ImageInfo imageInfo, final Animatable animatable) {
                if (null != animatable) {
                    animatable.start();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animatable.stop();
                            sdvFinger.setVisibility(View.INVISIBLE);
                        }
                    }, 2000);
                }
            }

        };
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        sdvFinger.setController(((PipelineDraweeControllerBuilder) builder
                .setUri(uri)
                .setAutoPlayAnimations(false))
                .setControllerListener(controllerListener)
                .build());
        //五星评分点击类
        final View.OnClickListener rateClick = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The cases deliberately fall through. Tapping star N lights stars N down to 1 and
                // reaches the single delayed task under rate1. For example, tapping rate3 lights
                // 3, 2 and 1, and 200 ms later calls lowScore.
                switch (v.getId()) {
                    case R.id.rate5:
                        // Only the fifth star hides the finger early. Only the fifth star calls
                        // highScore. Stars one to four all call lowScore.
                        sdvFinger.setVisibility(View.INVISIBLE);
                        ivRate5.setImageResource(R.drawable.dialog_rate_on);
                    case R.id.rate4:
                        ivRate4.setImageResource(R.drawable.dialog_rate_on);
                    case R.id.rate3:
                        ivRate3.setImageResource(R.drawable.dialog_rate_on);
                    case R.id.rate2:
                        ivRate2.setImageResource(R.drawable.dialog_rate_on);
                    case R.id.rate1:
                        ivRate1.setImageResource(R.drawable.dialog_rate_on);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again after the 200 ms delay because the Activity may
                                // have started finishing meanwhile. In that case neither callback
                                // runs.
                                if (context != null && !((Activity) context).isFinishing()) {
                                    dialog.dismiss();
                                    if (v.getId() != R.id.rate5) {
                                        if (lowScore != null) {
                                            lowScore.onClick(v);
                                        }
                                    } else {
                                        if (highScore != null) {
                                            highScore.onClick(v);
                                        }
                                    }
                                }
                            }
                        }, 200);
                        break;
                }
            }
        };
        ivRate1.setOnClickListener(rateClick);
        ivRate2.setOnClickListener(rateClick);
        ivRate3.setOnClickListener(rateClick);
        ivRate4.setOnClickListener(rateClick);
        ivRate5.setOnClickListener(rateClick);

        //关闭时移除未执行的延时任务
        DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
            }
        };
        dialog.setOnDismissListener(onDismissListener);

        dialog.show();
        return dialog;
    }

    /**
     * The field gets focus, but its text is not passed to the callbacks. They receive only the
     * clicked button. Callers can read the text through the returned dialog with
     * findViewById(R.id.dialog_edit). Both buttons dismiss before calling their listener.
     */
    public static Dialog showInputDialog(final Context context, final View.OnClickListener ok,
            final View.OnClickListener cancel) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input, null);
        final Dialog dialog = new WidthFitDialog(context, R.style.fade_dialog_style);
        dialog.setContentView(view);
        EditText editText = (EditText) dialog.findViewById(R.id.dialog_edit);
        editText.requestFocus();
        Button okButton = (Button) dialog.findViewById(R.id.bt_dialog_ok);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (ok != null) {
                    ok.onClick(v);
                }
            }
        });
        Button cancelButton = (Button) dialog.findViewById(R.id.bt_dialog_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancel != null) {
                    cancel.onClick(v);
                }
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Same as showInputDialog except for the dialog style and outside touches not closing it.
     */
    public static Dialog showInputDialogCancelOutside(final Context context, final View.OnClickListener ok,
            final View.OnClickListener cancel) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input, null);
        final Dialog dialog = new WidthFitDialog(context,
                R.style.fade_dialog_style_cancle_outside);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        EditText editText = (EditText) dialog.findViewById(R.id.dialog_edit);
        editText.requestFocus();
        Button okButton = (Button) dialog.findViewById(R.id.bt_dialog_ok);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (ok != null) {
                    ok.onClick(v);
                }
            }
        });
        Button cancelButton = (Button) dialog.findViewById(R.id.bt_dialog_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancel != null) {
                    cancel.onClick(v);
                }
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Full-screen exit animation that ends the process. The handler must be non-null and is used
     * to start the icon animation 1100 ms after the description animation starts. When the icon
     * animation ends, the running flag is written and System.exit(0) runs, so nothing after that
     * point executes.
     */
    public static Dialog showExitAppDialog(final Context context, final Handler handler) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_screen_exit_app, null);
        final Dialog dialog = new Dialog(context, R.style.fullscreen_dialog_style);
        dialog.setContentView(view);
        WindowManager.LayoutParams mdialogLayoutParams = dialog.getWindow().getAttributes();
        mdialogLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mdialogLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(mdialogLayoutParams);
        // Removing the decor padding lets the MATCH_PARENT content reach the window edges.
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        final LinearLayout exitDesLayout = (LinearLayout) dialog.findViewById(R.id.ll_exit_des);
        final ImageView exitIcon = (ImageView) dialog.findViewById(R.id.iv_exit_icon);
        // Both views start hidden. Each is made visible only in its animation's onAnimationStart.
        exitDesLayout.setVisibility(View.GONE);
        exitIcon.setVisibility(View.GONE);
        // The back key is consumed and does nothing, so the exit sequence cannot be cancelled.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        if ((context != null) && !((Activity) context).isFinishing() && !VideoEditorApplication
                .isActivityDead((Activity) context)) {
            if (null != dialog) {
                dialog.show();
            }
        }

        // The animations are loaded and started whether or not the dialog was shown above.
        exitScaleAnim = AnimationUtils
                .loadAnimation(context, R.anim.anim_stick_scale_alpha);
        exitFadeAnim = AnimationUtils.loadAnimation(context, R.anim.anim_stick_alpha);
        exitIconAnim = AnimationUtils.loadAnimation(context, R.anim.anim_stick_scale_alpha_1);

        exitScaleAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                exitDesLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chains the fade after the scale-in. The fade's end hides the description again.
                exitDesLayout.startAnimation(exitFadeAnim);
            }
        });

        exitFadeAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                exitDesLayout.setVisibility(View.GONE);
            }
        });

        exitIconAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                exitIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The flag is written before System.exit because nothing runs after the exit.
                AppSettings.setAppRunningFlag(context, "false");
                System.exit(0);
            }
        });

        exitDesLayout.startAnimation(exitScaleAnim);
        handler.postDelayed(new Runnable() {
            public void run() {
                exitIcon.startAnimation(exitIconAnim);
            }
        }, 1100);
        return dialog;
    }

    /**
     * Consent dialog whose text comes from MediaEnvironmentUtils.readGdprText. Unlike the other
     * methods, ok is called without a null check, so it must not be null.
     */
    public static Dialog showGdprDialog(final Context context, final View.OnClickListener ok) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_gdpr_know, null);
        final Dialog dialog = new WidthFitDialog(context, R.style.fade_dialog_style);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        TextView contentV = (TextView) dialog.findViewById(R.id.dialog_content_tip1);
        String textGdpr = MediaEnvironmentUtils.readGdprText(context);
        contentV.setText(textGdpr);

        Button okButton = (Button) dialog.findViewById(R.id.bt_dialog_ok);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Authorization is stored and, for non-VIP users, the ad type is chosen before the
                // caller's callback runs. The dialog is dismissed only after the callback returns.
                UserPrefs.setGdprEuAuthorized(context, true);
                if (!ActivityStateUtil.isVip(context)) {
                    AdTrafficControl.getInstace().getShuffleAdType(context);
                }
                ok.onClick(v);
                dialog.dismiss();
            }
        });

        Button cancelButton = (Button) dialog.findViewById(R.id.bt_dialog_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // While canShowGdpr is true, refusing stores a refuse count of 1, shows a toast
                // and leaves the dialog open. Otherwise the count is reset to 0, the running flag
                // is written and the process exits. Whether a second tap exits depends on what
                // canShowGdpr returns after the count is set.
                if (UserPrefs.canShowGdpr(context)) {
                    UserPrefs.setGdprRefuseNumber(context, 1);
                    ToastUtil.show(context.getString(R.string.gdpr_refuse_number));
                } else {
                    dialog.dismiss();
                    UserPrefs.setGdprRefuseNumber(context, 0);
                    AppSettings.setAppRunningFlag(context, "false");
                    System.exit(0);
                }
            }
        });

        if ((context != null) && !((Activity) context).isFinishing() && !VideoEditorApplication
                .isActivityDead((Activity) context)) {
            if (null != dialog) {
                dialog.show();
            }
        }

        return dialog;
    }

    /**
     * Works like showTipsDialogFull with fixed text. Both buttons always dismiss before their
     * callback, and the back key is consumed and forwarded to back. The dialog is returned without
     * show(), so the caller must show it.
     */
    public static Dialog showGoogleConnFailDialog(final Context context, boolean singleOk,
            final View.OnClickListener ok,
            final View.OnClickListener cancel, final DialogInterface.OnKeyListener back) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tips_google_conn_fail,
                null);
        final Dialog dialog = new WidthFitDialog(context, R.style.fade_dialog_style);
        dialog.setContentView(view);

        Button okButton = (Button) dialog.findViewById(R.id.bt_dialog_ok);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (ok != null) {
                    ok.onClick(v);
                }
            }
        });
        Button cancelButton = (Button) dialog.findViewById(R.id.bt_dialog_cancel);
        if (singleOk) {
            cancelButton.setVisibility(View.GONE);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancel != null) {
                    cancel.onClick(v);
                }
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                    if (null != back) {
                        back.onKey(dialog, keyCode, event);
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });


        return dialog;
    }

    public static Dialog showMembershipSuccessDialog(Context context, final View.OnClickListener clickCancel) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_membership_success_tips, null);
        // A plain Dialog, not a WidthFitDialog, stretched to MATCH_PARENT on both axes. It is
        // returned without show().
        final Dialog dialog = new Dialog(context, R.style.fade_dialog_style);
        dialog.setContentView(view);
        // 拿到Dialog的Window拿到他的属性,修改它的宽度为全屏,再将属性设置给窗口
        Window window = dialog.getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        //动态设置顶部背景高度和宽度
        int relativewithmargin = context.getResources().getDimensionPixelSize(R.dimen.dialog_download_text_margin_left)
                * 2;
        int rlwidth = VideoEditorApplication.getScreenSize(context, true) - relativewithmargin;
        RelativeLayout.LayoutParams flp = new RelativeLayout.LayoutParams(rlwidth, rlwidth);
        RelativeLayout rlBanner = (RelativeLayout) dialog.findViewById(R.id.rl_banner);
        flp.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlBanner.setLayoutParams(flp);

        //动态设置bnner背景高度和宽度,比例是400/760
        int successMargin = context.getResources().getDimensionPixelSize(R.dimen.gp_down_success_iv_margin) * 2;
        int imgwidth = VideoEditorApplication.getScreenSize(context, true) - successMargin;
        // The height keeps a 400:760 ratio to the width. For example, a width of 760 gives 400 and
        // a width of 380 gives 200, with integer division truncating the result.
        int imgheight = imgwidth * 400 / 760;
        RelativeLayout.LayoutParams bannerlp = new RelativeLayout.LayoutParams(imgwidth, imgheight);
        ImageView bannerImage = (ImageView) dialog.findViewById(R.id.iv_success_banner);
        bannerImage.setLayoutParams(bannerlp);

        TextView tvcontent = (TextView) dialog.findViewById(R.id.tv_des_1);
        ImageView imgclose = (ImageView) dialog.findViewById(R.id.iv_close_dialog);
        imgclose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The caller's callback runs before dismiss, the reverse of the tip dialogs.
                if (clickCancel != null) {
                    clickCancel.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return dialog;
    }

    public static Dialog showCopyrightDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_copyright, null);
        final Dialog dialog = new WidthFitDialog(context, R.style.CustomProgressDialog);
        dialog.setContentView(view);
        ImageView imgclose = (ImageView) dialog.findViewById(R.id.iv_close);
        imgclose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses cancel() rather than dismiss(), so any OnCancelListener the caller adds
                // also fires before the dialog closes.
                dialog.cancel();
            }
        });

        // 拿到Dialog的Window,修改Window的属性
        Window window = dialog.getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        // dimAmount 0 leaves the screen behind the 280x104dp window undimmed. The width and height
        // are converted from dp, so the size in pixels grows with screen density.
        lp.dimAmount = 0.0f;
        lp.width = DensityUtil.dpToPx(context, 280);
        lp.height = DensityUtil.dpToPx(context, 104);
        window.setAttributes(lp);

        dialog.setCanceledOnTouchOutside(false);
        // Shown without the Activity-state check, and outside touches do not close it. The close
        // icon and the back key are the ways out.
        dialog.show();
        return dialog;
    }

}
