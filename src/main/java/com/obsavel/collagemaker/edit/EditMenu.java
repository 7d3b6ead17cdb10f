/*
 * Supplies the editor's menu data as lists of EditItem built from fixed resource arrays, plus a
 * confirm dialog for leaving with unsaved edits. Each list getter walks one array and wraps each
 * icon id in a new EditItem; for the main menu it also adds a title string looked up through the
 * given context. The main menu picks between two parallel icon and label array pairs by edit mode,
 * so each pair must keep the same length and order. Filter icons and text colors are read by
 * index, so callers must pass positions inside those arrays.
 */
package com.obsavel.collagemaker.edit;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.photocollageayoub.studiomaker.R;
import com.obsavel.videoeditor.entity.EditItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Editor menu
 */
public class EditMenu  {
    /**
     * Icons for the full main menu. Entry i pairs with editLabels[i], so adding or moving an entry
     * here needs the same change there.
     */
    private int[] editIcons = {R.drawable.edit_btn_crop, R.drawable.edit_btn_background_radio,
            R.drawable.edit_btn_filter, R.drawable.edit_btn_adjust,
            R.drawable.edit_btn_text,
            R.drawable.edit_btn_sticker, R.drawable.edit_btn_liquify,
            R.drawable.edit_btn_draw,R.drawable.edit_btn_rotate
    };
    /**
     * The same menu without the liquify entry, paired by index with editLabelsNoLiquify. Both
     * arrays hold eight entries.
     */
    private int[] editIconsNoLiquify = {R.drawable.edit_btn_crop, R.drawable.edit_btn_background_radio,
            R.drawable.edit_btn_filter, R.drawable.edit_btn_adjust,
            R.drawable.edit_btn_text,
            R.drawable.edit_btn_sticker,
            R.drawable.edit_btn_draw,R.drawable.edit_btn_rotate
    };
    /**
     * Nine labels, one for each entry of editIcons at the same index.
     */
    private int[] editLabels = {R.string.edit_crop, R.string.edit_background_radio, R.string.edit_filter,
            R.string.edit_adjust, R.string.edit_text, R.string.edit_sticker, R.string.edit_liquefy,
            R.string.edit_draw,R.string.edit_rotate};
    private int[] editLabelsNoLiquify = {R.string.edit_crop, R.string.edit_background_radio, R.string.edit_filter,
            R.string.edit_adjust, R.string.edit_text, R.string.edit_sticker,
            R.string.edit_draw,R.string.edit_rotate};


    /**
     * 25 color resource ids, so valid indexes for getTextColor run from 0 to 24.
     */
    private int[] textColors = {R.color.text_set_color_1,
            R.color.text_set_color_2,
            R.color.text_set_color_3,
            R.color.text_set_color_4,
            R.color.text_set_color_5,
            R.color.text_set_color_6,
            R.color.text_set_color_7,
            R.color.text_set_color_8,
            R.color.text_set_color_9,
            R.color.text_set_color_10,
            R.color.text_set_color_11,
            R.color.text_set_color_12,
            R.color.text_set_color_13,
            R.color.text_set_color_14,
            R.color.text_set_color_15,
            R.color.text_set_color_16,
            R.color.text_set_color_17,
            R.color.text_set_color_18,
            R.color.text_set_color_19,
            R.color.text_set_color_20,
            R.color.text_set_color_21,
            R.color.text_set_color_22,
            R.color.text_set_color_23,
            R.color.text_set_color_24,
            R.color.text_set_color_25,
    };

    // icon res id of filter
    private int[] lookupIcons = {R.drawable.lookup_00, R.drawable.lookup_00,
            R.drawable.lookup_01, R.drawable.lookup_02, R.drawable.lookup_03,
            R.drawable.lookup_04, R.drawable.lookup_05, R.drawable.lookup_06, R.drawable.lookup_07,
            R.drawable.lookup_08, R.drawable.lookup_09, R.drawable.lookup_10, R.drawable.lookup_11,
            R.drawable.lookup_12, R.drawable.lookup_13, R.drawable.lookup_14, R.drawable.lookup_15,
            R.drawable.lookup_16, R.drawable.lookup_17, R.drawable.lookup_18,R.drawable.lookup_19,
            R.drawable.lookup_20,R.drawable.lookup_21,R.drawable.lookup_22_coffe
    };

    /**
     * Nine crop choices, returned in this order by getCropItems, so a tapped list position maps
     * back to the entry here.
     */
    private int[] cropIcons = {R.drawable.crop_btn_free_selector, R.drawable.crop_btn_11_selector, R.drawable.crop_btn_45_selector,
                                R.drawable.crop_btn_169_selector, R.drawable.crop_btn_916_selector, R.drawable.crop_btn_34_selector,
                                R.drawable.crop_btn_43_selector, R.drawable.crop_btn_23_selector, R.drawable.crop_btn_32_selector
                                };


    /**
     * Public, so other code can read or replace these icons; getMosaicItems reads the array afresh
     * on each call.
     */
    public  int[] mosaicIcons = {R.drawable.mosaic_btn_circle1_selector, R.drawable.mosaic_btn_circle2_selector,
            R.drawable.mosaic_btn_circle3_selector, R.drawable.mosaic_btn_circle4_selector, R.drawable.mosaic_btn_circle5_selector, };


    /**
     * Builds one icon-only EditItem per mosaic icon. The title stays unset and the context is not
     * read.
     */
    public List<EditItem> getMosaicItems(Context context){
        List<EditItem> items = new ArrayList<EditItem>();
        EditItem item = null;
        int len = mosaicIcons.length;
        for(int i=0;i<len;i++){
            item = new EditItem();
            item.iconResId = mosaicIcons[i];
            items.add(item);
        }
        return items;
    }


    /**
     * 获取图片裁剪项
     */
    public List<EditItem> getCropItems(Context context){
        List<EditItem> items = new ArrayList<EditItem>();
        EditItem item = null;
        int len = cropIcons.length;
        // Same pattern as the mosaic list: one icon-only item per crop icon, in array order.
        for(int i=0;i<len;i++){
            item = new EditItem();
            item.iconResId = cropIcons[i];
            items.add(item);
        }
        return items;
    }

    // get lookup image by position
    public int getLookupIcon(int position) {
        // lookup_00 sits at both index 0 and index 1, so positions 0 and 1 show the same icon,
        // position 2 gives lookup_01, and the last position, 23, gives lookup_22_coffe. Positions
        // outside 0 to 23 throw ArrayIndexOutOfBoundsException.
        return lookupIcons[position];
    }

    public int[] getTextColors(){
        // Returns the field itself, not a copy, so writes to the returned array change what
        // getTextColor gives afterwards.
        return textColors;
    }

    public int getTextColor(int which){
        // Gives a color resource id, not a color value, which the caller must resolve through
        // resources.
        return textColors[which];
    }

    /**
     * Only the exact mode string "eidt" yields the nine-item menu with liquify. Any other value
     * yields the eight-item menu, and a null mode throws NullPointerException at equals.
     */
    public List<EditItem>  getEditItems(Context context,String editMode) {
        List<EditItem> items = new ArrayList<EditItem>();
        EditItem item  = null;
        if(editMode.equals("eidt")){
            for(int i=0;i<editIcons.length;i++) {
                item = new EditItem();
                item.iconResId=editIcons[i];
                // Titles are resolved here through the context, so the list holds text already in
                // the current locale.
                item.title=context.getResources().getString(editLabels[i]);
                items.add(item);
            }
        }else{
            for(int i=0;i<editIconsNoLiquify.length;i++) {
                item = new EditItem();
                item.iconResId=editIconsNoLiquify[i];
                item.title=context.getResources().getString(editLabelsNoLiquify[i]);
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Lets the caller react to the button chosen in showSaveDialog.
     */
    public interface ConfirmCallback {
        void onDiscard();
        void onCancel();
    }


    public void showSaveDialog(final  Context context, final ConfirmCallback callback) {
        // Closing the dialog by back press or an outside touch dismisses it without calling either
        // callback, since AlertDialog is cancelable by default.
        new AlertDialog.Builder(context).setTitle(R.string.save_operation)
        .setPositiveButton(R.string.discard_operation, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismiss first so the dialog is already closed when the caller's handler runs.
                dialog.dismiss();
                callback.onDiscard();
            }
        })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callback.onCancel();
                    }
                }).show();
    }

}
