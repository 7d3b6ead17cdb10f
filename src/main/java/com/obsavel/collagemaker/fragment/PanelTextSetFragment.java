/*
 * Edits text style through three toggle buttons and two sliders, forwarding each user change to
 * one TextSetListener. Butter Knife binds the views in onCreateView and routes the bold, skew and
 * shadow clicks to onClick, while onViewCreated attaches the slider handlers. The setters let the
 * host show an existing text's style on the controls without the listener hearing about it.
 * setTextSetListener must be called before the user touches any control, since every handler calls
 * the listener without a null check.
 */
package com.obsavel.collagemaker.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.photocollageayoub.studiomaker.R;
import com.obsavel.videoeditor.view.RobotoRegularTextView;

public class PanelTextSetFragment extends Fragment {

    @BindView(R.id.ib_panel_text_set_bold)
    AppCompatImageButton ibPanelTextSetBold;
    @BindView(R.id.ib_panel_text_set_skew)
    AppCompatImageButton ibPanelTextSetSkew;
    @BindView(R.id.ib_panel_text_set_shadow)
    AppCompatImageButton ibPanelTextSetShadow;
    @BindView(R.id.sb_text_set_opacity)
    SeekBar sbTextSetOpacity;
    @BindView(R.id.tv_text_set_opacity_progress)
    RobotoRegularTextView tvTextSetOpacityProgress;
    @BindView(R.id.sb_text_set_stroke)
    SeekBar sbTextSetStroke;
    @BindView(R.id.tv_text_set_stroke_progress)
    RobotoRegularTextView tvTextSetStrokeProgress;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String firstParam;
    private String secondParam;

    private TextSetListener textSetListener;

    public PanelTextSetFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstParam = getArguments().getString(ARG_PARAM1);
            secondParam = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_panel_text_set, container, false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        sbTextSetOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvTextSetOpacityProgress.setText(progress+"%");
                // Scales progress to 0..255 by integer division; with a max of 100, progress 50
                // gives 50 * 255 / 100 = 127. The label above shows the raw progress, even when
                // setOpacity moved the bar.
                int opacity = progress * 255 / sbTextSetOpacity.getMax();
                // Only the user's moves reach the text; a restored or set progress moves the bar alone.
                if (fromUser) {
                    // The argument is the scaled opacity, not the bar progress the interface
                    // parameter is named after.
                    textSetListener.onOpacityChanged(opacity);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbTextSetStroke.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvTextSetStrokeProgress.setText(progress+"%");
                // Buckets the progress in steps of ten, so 0 to 9 give 0 and 37 gives 3.
                int strokeIndex = progress / 10;
                if (fromUser) {
                    // State 1 marks a user move during a drag; the handlers below send state 0
                    // when a touch begins and 2 when it ends, both with index 0.
                    textSetListener.onStrokeChanged(strokeIndex, 1);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Sent on every touch start, so the listener can tell a stroke drag has begun.
                textSetListener.onStrokeChanged(0,0);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                textSetListener.onStrokeChanged(0,2);
            }
        });
    }

    @OnClick({R.id.ib_panel_text_set_bold, R.id.ib_panel_text_set_skew, R.id.ib_panel_text_set_shadow})
    public void onClick(View view) {
        // Each case flips its button's selected state and then reports the new state, so the
        // listener gets true when the style turns on.
        switch (view.getId()) {
            case R.id.ib_panel_text_set_bold:
                if (view instanceof AppCompatImageButton) {
                    ibPanelTextSetBold.setSelected(!ibPanelTextSetBold.isSelected());
                    textSetListener.onBoldToggled(ibPanelTextSetBold.isSelected());
                }
                break;
            case R.id.ib_panel_text_set_skew:
                if (view instanceof AppCompatImageButton) {
                    ibPanelTextSetSkew.setSelected(!ibPanelTextSetSkew.isSelected());
                    textSetListener.onSkewToggled(ibPanelTextSetSkew.isSelected());
                }
                break;
            case R.id.ib_panel_text_set_shadow:
                if (view instanceof AppCompatImageButton) {
                    ibPanelTextSetShadow.setSelected(!ibPanelTextSetShadow.isSelected());
                    textSetListener.onShadowToggled(ibPanelTextSetShadow.isSelected());
                }
                break;
        }
    }

    /**
     * Inverse of the slider mapping, for example opacity 127 gives progress 50. Rounding up keeps
     * a small non-zero opacity from showing as 0. The listener is not told.
     */
    public void setOpacity(int opacity) {
        if (sbTextSetOpacity != null) {
            // Example: opacity 255 gives 100, and opacity 1 gives ceil(0.39) = 1.
            int progress = (int)Math.ceil(opacity / 255.0f * 100);
            // setProgress still calls onProgressChanged with fromUser false, so the percent label
            // updates while the listener stays silent.
            sbTextSetOpacity.setProgress(progress);
        }
    }

    /**
     * Sets the look only; unlike a click, the listener is not called. The button is null before
     * the views are bound, and the call is then skipped.
     */
    public void setBoldSelected(boolean isBold) {
        if (ibPanelTextSetBold != null) {
            ibPanelTextSetBold.setSelected(isBold);
        }
    }

    /**
     * Same rules as setBoldSelected.
     */
    public void setSkewSelected(boolean isSkew) {
        if (ibPanelTextSetSkew != null) {
            ibPanelTextSetSkew.setSelected(isSkew);
        }
    }

    public void setShadowSelected(boolean isShadow) {
        if ( ibPanelTextSetShadow != null) {
            ibPanelTextSetShadow.setSelected(isShadow);
        }
    }

    public void setTextSetListener(TextSetListener textSetListener) {
        this.textSetListener = textSetListener;
    }

    /**
     * onOpacityChanged receives the 0..255-scaled value, and onStrokeChanged receives the tens
     * bucket plus a state of 0, 1 or 2 for touch start, move and release.
     */
    public interface TextSetListener {
        void onOpacityChanged(int progress);
        void onStrokeChanged(int progress, int state);
        void onBoldToggled(boolean isBold);
        void onSkewToggled(boolean isSkew);
        void onShadowToggled(boolean isShadow);
    }
}
