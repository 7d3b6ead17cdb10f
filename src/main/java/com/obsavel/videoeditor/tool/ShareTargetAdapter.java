/*
 * Maps a selected list position to the matching share target and passes it to
 * ShareResultActivity.shareToTarget; cancelling does nothing.
 */
package com.obsavel.videoeditor.tool;

import android.content.Context;
import android.content.pm.ResolveInfo;

import com.obsavel.videoeditor.activity.ShareResultActivity;

import java.util.ArrayList;
import java.util.List;

public class ShareTargetAdapter implements SelectionListener{

    private ArrayList<ResolveInfo> resolveInfos;

    private Context context;

    public ShareTargetAdapter(ShareResultActivity context,List list){
        this.context = context;
        // The raw list must really be an ArrayList of ResolveInfo, or this cast throws
        // ClassCastException.
        resolveInfos = (ArrayList<ResolveInfo>)list;
    }

    @Override
    public void onItemSelected(int position) {
        ResolveInfo resolveInfo = resolveInfos.get(position);

        ((ShareResultActivity)context).shareToTarget(resolveInfo);
    }

    @Override
    public void onCancel(int position) {}
}
