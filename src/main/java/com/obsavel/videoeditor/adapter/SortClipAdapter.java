/*
 * Shows the clips of an edit as a four-column grid of square thumbnails that can be reordered,
 * removed or cleared. One placeholder entry (addMadiaClip == 1) is kept at the end for adding more
 * clips. setClips hands in the list, and the adapter then edits that same list in place. Every
 * notifyDataSetChanged drops the per-position view cache and moves the placeholder back to the end
 * before the grid redraws. Delete-icon clicks, moves and clears are reported through
 * ClipActionListener, and commitMove closes a series of moveClip calls.
 */
package com.obsavel.videoeditor.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.photocollageayoub.studiomaker.R;
import com.obsavel.videoeditor.cache.DraftStore;
import com.obsavel.videoeditor.graphic.GraphicUtil;
import com.obsavel.videoeditor.util.MediaUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dradelor.videoeditor.database.MediaClip;
import org.dradelor.videoeditor.database.VideoEditData;

public class SortClipAdapter extends BaseAdapter {
    /**
     * Same list object the caller passed to setClips, so reorderings and removals here are visible
     * to the caller.
     */
    public List<MediaClip> clips;
    private Context context;
    private DisplayMetrics dm;
    private DraftStore draftStore;
    private FrameLayout.LayoutParams imgParams;
    private RelativeLayout.LayoutParams cImgLayoutParams;
    private RelativeLayout.LayoutParams timeTvLayoutParams;
    /**
     * Destination of the last moveClip; the row built for it is hidden once while needsRefresh is
     * set.
     */
    private int targetPosition;
    private boolean selectable = false;
    /**
     * Set by moveClip and cleared by getView after it hides the row at targetPosition.
     */
    public boolean needsRefresh = false;
    /**
     * Only reset to -1 by clearClips in this class.
     */
    public int selectedIndex = -1;
    private boolean showDeleteButton = true;
    private View.OnClickListener clickListener;
    private ClipActionListener clipListener;
    private boolean hasSelection;
    private int selectedPosition = -1;
    /**
     * Mode 1 hides the photo badge strip for images and shows the duration strip for videos; any
     * other value sets a photo or video badge icon instead.
     */
    private int layoutMode = 0;
    /**
     * -1 keeps the selection marker background from the layout.
     */
    private int selectedBackgroundRes = -1;
    private int clickedPosition = -1;
    /**
     * Rows by position; getView returns a cached row without rebinding, so data changes show only
     * after notifyDataSetChanged replaces this map.
     */
    private Map<Integer, View> viewCache = new HashMap<Integer, View>();
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the position set in getView.
            int position = (Integer) v.getTag();
            if (clickListener != null) {
                clickedPosition = position;
                clickListener.onClick(v);
            } else if (clipListener != null) {
                clipListener.onClipClick(position);
            }
        }
    };

    public SortClipAdapter(Context pContext) {
        context = pContext;
        dm = pContext.getResources().getDisplayMetrics();
        draftStore = new DraftStore(pContext);

        int gridView_spacing = pContext.getResources().getDimensionPixelOffset(R.dimen.sort_gridview_spacing);
        int margin = pContext.getResources().getDimensionPixelOffset(R.dimen.clip_item_margin);
        // Four columns with five gaps of spacing: a 1080 px wide screen with 8 px spacing gives
        // (1080 - 40) / 4 = 260 px per cell.
        int gridWidth = (dm.widthPixels - gridView_spacing * 5) / 4;
        imgParams = new FrameLayout.LayoutParams(gridWidth, gridWidth);
        // The thumbnail and the selection marker are inset by the margin on both sides; with a 10
        // px margin a 260 px cell gives 240 px.
        cImgLayoutParams = new RelativeLayout.LayoutParams(gridWidth - margin * 2,
                gridWidth - margin * 2);
        cImgLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // The duration strip has the inset thumbnail's width and sits at the bottom centre, lifted
        // by the same margin.
        timeTvLayoutParams = new RelativeLayout.LayoutParams(gridWidth - margin * 2, pContext.getResources().getDimensionPixelOffset(R.dimen.clip_item_duration_height));
        timeTvLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        timeTvLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        timeTvLayoutParams.bottomMargin = margin;

        if (viewCache == null) {
            viewCache = new HashMap<Integer, View>();
        }
    }

    public void setMode(int mode) {
        layoutMode = mode;
    }

    @Override
    public void notifyDataSetChanged() {
        if (viewCache != null) {
            // A new map forces every row to be rebuilt, so rows no longer reuse views bound to old
            // positions.
            viewCache = new HashMap<Integer, View>();
        }
        if (clips != null && clips.size() > 0) {
            // Move the "add clip" placeholder to the end of the list
            for (int i = 0; i < clips.size(); i++) {
                MediaClip mc = clips.get(i);
                if (mc.addMadiaClip == 1) {
                    clips.remove(i);
                    clips.add(createAddMediaClip());
                    i = clips.size();
                }
            }
            // Keeps the selection off the last index; with 4 entries, a selection at 3 becomes 2.
            if (selectedPosition == clips.size() - 1) {
                selectedPosition = selectedPosition - 1;
            }
        }
        super.notifyDataSetChanged();
    }

    public void setClipListener(ClipActionListener listener) {
        clipListener = listener;
    }

    @Override
    public int getCount() {
        return clips == null ? 0 : clips.size();
    }

    public MediaClip getClip(int index) {
        // Returns null for a missing list, a negative index or an index past the end, instead of
        // throwing.
        if (clips == null || index < 0 || clips.size() <= 0 || clips.size() <= index) {
            return null;
        }
        return clips.get(index);
    }

    @Override
    public Object getItem(int position) {
        return getClip(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only real clips are cached; the placeholder row, or a position with no clip, is inflated
        // again on every call.
        if (!viewCache.containsKey(position)) {
            ClipViewHolder holder = new ClipViewHolder();
            // Inflated without a parent, so the layout parameters computed in the constructor are
            // applied explicitly below.
            convertView = LayoutInflater.from(context).inflate(R.layout.sort_clip_item, null);
            holder.subscribeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_subscribe);
            holder.clipImage = (ImageView) convertView.findViewById(R.id.clip_src);
            holder.selectMarker = (ImageView) convertView.findViewById(R.id.clip_select_marker);
            holder.indexText = (TextView) convertView.findViewById(R.id.clip_index);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.clip_del);
            holder.durationText = (TextView) convertView.findViewById(R.id.clip_durations);
            holder.videoLayout = (RelativeLayout) convertView.findViewById(R.id.clip_ln_video);
            holder.captureIcon = (ImageView) convertView.findViewById(R.id.clip_icon_capture);
            holder.subscribeLayout.setLayoutParams(imgParams);
            holder.clipImage.setLayoutParams(cImgLayoutParams);
            holder.selectMarker.setLayoutParams(cImgLayoutParams);
            holder.videoLayout.setLayoutParams(timeTvLayoutParams);
            if (selectedBackgroundRes != -1) {
                holder.selectMarker.setBackgroundResource(selectedBackgroundRes);
            }

            if (showDeleteButton) {
                holder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                holder.deleteButton.setVisibility(View.GONE);
            }

            // hasSelection and selectedPosition are never set outside their defaults in this
            // class, so this branch only marks a row when they change.
            if (hasSelection && selectedPosition == position) {
                holder.selectMarker.setSelected(true);
            } else {
                holder.selectMarker.setSelected(false);
            }
            MediaClip mediaClip = getClip(position);
            if (mediaClip != null) {
                if (mediaClip.addMadiaClip == 1) {
                    holder.clipImage.setImageResource(R.drawable.ic_clipedit_add);
                    // The placeholder row never shows a delete button, duration or badge strip,
                    // whatever showDeleteButton says.
                    holder.deleteButton.setVisibility(View.GONE);
                    holder.durationText.setVisibility(View.GONE);
                    holder.videoLayout.setVisibility(View.GONE);
                } else {
                    String clipPath = mediaClip.path;
                    if (mediaClip.mediaType == VideoEditData.IMAGE_TYPE) {
                        // Unless the user changed the rotation, it is read from the image file at
                        // the path; otherwise the stored video_rotate value is used.
                        if (!mediaClip.rotate_changed) {
                            int rotation = GraphicUtil.getImageRotation(clipPath);
                            GraphicUtil.setImageViewRotation(rotation, holder.clipImage);
                        } else {
                            GraphicUtil.setImageViewRotation(mediaClip.video_rotate, holder.clipImage);
                        }

                        if (layoutMode == 1) {
                            holder.videoLayout.setVisibility(View.GONE);
                        } else {
                            holder.captureIcon.setImageResource(R.drawable.bg_sort_clip_photo);
                        }
                        holder.durationText.setText(MediaUtil.formatDuration(mediaClip.duration));
                    } else if (mediaClip.mediaType == VideoEditData.VIDEO_TYPE) {
                        if (layoutMode == 1) {
                            holder.videoLayout.setVisibility(View.VISIBLE);
                            holder.captureIcon.setVisibility(View.GONE);
                        } else {
                            holder.captureIcon.setImageResource(R.drawable.bg_sort_clip_video);
                        }
                        try {
                            // Uses the trimmed span when there is one: a start of 1000 and an end
                            // of 4000 formats 3000; otherwise the full duration is formatted.
                            if (mediaClip.endTime > mediaClip.startTime) {
                                holder.durationText.setText(MediaUtil.formatDuration(mediaClip.endTime - mediaClip.startTime));
                            } else {
                                holder.durationText.setText(MediaUtil.formatDuration(mediaClip.duration));
                            }
                        } catch (NumberFormatException e) {
                            holder.durationText.setText("00:00");
                            e.printStackTrace();
                        }
                    }
                    // The thumbnail is taken at the clip's startTime, so for a trimmed video it
                    // shows the trimmed start.
                    draftStore.loadThumbnail(clipPath, mediaClip.startTime, holder.clipImage, "sortclip", true);
                    // Shows the zero-based grid position, which shifts after moves and removals
                    // once rows are rebuilt.
                    holder.indexText.setText(position + "");
                    holder.deleteButton.setTag(position);
                    holder.deleteButton.setOnClickListener(deleteClickListener);

                    if (needsRefresh) {
                        // Hides the moved row once, only when not selectable; because the hidden
                        // view is then cached, it stays invisible until the next
                        // notifyDataSetChanged.
                        if (position == targetPosition && !selectable) {
                            convertView.setVisibility(View.INVISIBLE);
                            needsRefresh = false;
                        }
                    }
                    viewCache.put(position, convertView);
                }
            }
        } else {
            convertView = viewCache.get(position);
        }
        return convertView;
    }

    public void onItemClick(int position) {
        // Only position 0 reacts, and only when clipListener is set; clickListener still takes
        // precedence and is called with a null view.
        if (position == 0) {
            if (clipListener != null) {
                if (clickListener != null) {
                    clickedPosition = position;
                    clickListener.onClick(null);
                } else if (clipListener != null) {
                    clipListener.onClipClick(position);
                }
            }
        }
    }

    private boolean moved = false;

    public void moveClip(int oldPosition, int newPosition) {
        // Dropping onto the placeholder is ignored, so it stays last.
        if (getClip(newPosition).addMadiaClip == 1) {
            return;
        }
        targetPosition = newPosition;
        MediaClip mediaClip = getClip(oldPosition);
        // Moving down inserts after the target and then removes the original: with [A, B, C, +],
        // moving 0 to 2 gives [A, B, C, A, +] and then [B, C, A, +].
        if (newPosition == -1 || oldPosition < newPosition) {
            clips.add(newPosition + 1, mediaClip);
            if (oldPosition > -1 && oldPosition < clips.size()) {
                clips.remove(oldPosition);
            }
        } else {
            // Moving up inserts before the target, which shifts the original one place, hence the
            // +1: moving 2 to 0 gives [C, A, B, C, +] and then [C, A, B, +].
            clips.add(newPosition, mediaClip);
            if (oldPosition > -1 && oldPosition < clips.size()) {
                clips.remove(oldPosition + 1);
            }
        }
        needsRefresh = true;
        moved = true;
        if (clipListener != null) {
            // The listener hears about the move before the cache reset and redraw below.
            clipListener.onClipMoved(this, oldPosition, newPosition);
        }
        notifyDataSetChanged();
    }

    public void commitMove() {
        // Reports completion only if at least one moveClip happened since the last commit; the
        // flag is reset either way.
        if (moved && clipListener != null) {
            clipListener.onMoveCommitted();
        }
        moved = false;
    }

    public void removeClip(int position) {
        // Only the upper bound is checked here; the grid is redrawn even when nothing was removed.
        if (clips != null && position < clips.size()) {
            clips.remove(position);
        }
        notifyDataSetChanged();
    }

    public void clearClips() {
        // Requires a non-null list; with the list empty, notifyDataSetChanged does not add a
        // placeholder back.
        clips.clear();
        selectedIndex = -1;
        notifyDataSetChanged();
        if (clipListener != null) {
            // A null removed clip with isAllRemoved true tells the listener that everything was
            // cleared.
            clipListener.onClipsChanged(this, null, true);
        }
    }

    public void setClips(List<MediaClip> pMediaLists) {
        // Keeps the caller's list reference; the notify call may reorder it at once to put the
        // placeholder last.
        clips = pMediaLists;
        notifyDataSetChanged();
    }

    public void setSelectable(boolean flag) {
        selectable = flag;
    }

    public interface ClipActionListener {

        void onClipClick(int clipIndex);

        void onClipsChanged(SortClipAdapter sortClipAdapter, MediaClip removedClip, boolean isAllRemoved);

        void onClipMoved(SortClipAdapter sortClipAdapter, int oldPosition, int newPosition);

        void onMoveCommitted();
    }

    private class ClipViewHolder {
        RelativeLayout subscribeLayout;
        ImageView clipImage;
        ImageView selectMarker;
        TextView indexText;
        ImageView deleteButton;
        TextView durationText;
        RelativeLayout videoLayout;
        ImageView captureIcon;
    }

    private MediaClip createAddMediaClip() {
        // A clip with no data flagged as the placeholder; getView draws it as the add icon.
        MediaClip addMediaClip = new MediaClip(null, null);
        addMediaClip.addMadiaClip = 1;
        return addMediaClip;
    }

}
