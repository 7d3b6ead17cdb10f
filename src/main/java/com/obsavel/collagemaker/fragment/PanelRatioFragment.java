/*
 * Shows a horizontal list of aspect-ratio choices built from two parallel static arrays, one of
 * selector drawables and one of string labels. onCreate computes the item spacing once,
 * onCreateView binds the RecyclerView, and onViewCreated turns each array index into an EditItem,
 * sets up the EditRatioAdapter with a spacing decoration and wires clicks. A click highlights the
 * item and then reports its index to the RatioSelectListener if one is set, so a reported position
 * is an index into these arrays, with 0 the "none" entry.
 */
package com.obsavel.collagemaker.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.photocollageayoub.studiomaker.R;
import com.obsavel.collagemaker.adapter.EditRatioAdapter;
import com.obsavel.collagemaker.decoration.SpacingItemDecoration;
import com.obsavel.videoeditor.entity.EditItem;
import com.obsavel.videoeditor.tool.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class PanelRatioFragment extends Fragment {

    /**
     * Icon for each ratio choice; its length sets how many items appear, and entry i pairs with
     * ratioLabels[i].
     */
    public static int[] ratioIcons =
            {R.drawable.selector_btn_ratio_none,
            R.drawable.selector_btn_ratio_11,
            R.drawable.selector_btn_ratio_45,
            R.drawable.selector_btn_ratio_169,
            R.drawable.selector_btn_ratio_916,
            R.drawable.selector_btn_ratio_34,
            R.drawable.selector_btn_ratio_43,
            R.drawable.selector_btn_ratio_54,
            R.drawable.selector_btn_ratio_facebook_cover,
            R.drawable.selector_btn_ratio_facebook_post,
            R.drawable.selector_btn_ratio_twitter_header,
            R.drawable.selector_btn_ratio_twitter_post,
            R.drawable.selector_btn_ratio_youtube_cover};
    /**
     * Must hold at least as many entries as ratioIcons, since the build loop indexes it with the
     * icon index. Titles repeat (cover at 8 and 12, post at 9 and 11), so a choice is told apart
     * by position, not title.
     */
    public static int[] ratioLabels =
            {R.string.str_panel_ratio_none,
            R.string.str_panel_ratio_11,
            R.string.str_panel_ratio_45,
            R.string.str_panel_ratio_169,
            R.string.str_panel_ratio_916,
            R.string.str_panel_ratio_34,
            R.string.str_panel_ratio_43,
            R.string.str_panel_ratio_54,
            R.string.str_panel_ratio_cover,
            R.string.str_panel_ratio_post,
            R.string.str_panel_ratio_header,
            R.string.str_panel_ratio_post,
            R.string.str_panel_ratio_cover};

    @BindView(R.id.rl_panel_ratio)
    RecyclerView rlPanelRatio;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String firstParam;
    private String secondParam;

    private int itemSpacing;
    private RatioSelectListener ratioListener;


    public PanelRatioFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstParam = getArguments().getString(ARG_PARAM1);
            secondParam = getArguments().getString(ARG_PARAM2);
        }
        // Computed once by passing the dp_3 dimension through DensityUtil.dpToPx, then given twice
        // to SpacingItemDecoration; getContext is non-null here because onCreate runs while the
        // fragment is attached.
        itemSpacing = DensityUtil.dpToPx(getContext(), getResources().getDimension(R.dimen.dp_3));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_panel_ratio, container, false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        List<EditItem> datas = new ArrayList<>();
        // Example: i = 1 gives an item with the selector_btn_ratio_11 icon and the
        // str_panel_ratio_11 title.
        for(int i = 0; i < ratioIcons.length; i++) {
            EditItem item = new EditItem();
            item.iconResId = ratioIcons[i];
            item.title = view.getContext().getResources().getString(ratioLabels[i]);
            datas.add(item);
        }
        final EditRatioAdapter adapter = new EditRatioAdapter(view.getContext(), datas);

        rlPanelRatio.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        rlPanelRatio.setHasFixedSize(true);
        rlPanelRatio.setItemAnimator(new DefaultItemAnimator());
        // Added on each onViewCreated, but each call gets a freshly inflated RecyclerView, so
        // decorations do not pile up.
        rlPanelRatio.addItemDecoration(new SpacingItemDecoration(itemSpacing, itemSpacing, true));
        rlPanelRatio.setAdapter(adapter);
        adapter.setItemClickListener(new EditRatioAdapter.RatioItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Marks the selection before notifying, so the listener sees the adapter already
                // updated.
                adapter.setSelectedPosition(position);
                if (ratioListener != null){
                    ratioListener.onRatioSelected(position);
                }
            }
        });
    }

    public void setRatioListener(RatioSelectListener ratioListener) {
        this.ratioListener = ratioListener;
    }

    public interface RatioSelectListener {
        void onRatioSelected(int position);
    }

}
