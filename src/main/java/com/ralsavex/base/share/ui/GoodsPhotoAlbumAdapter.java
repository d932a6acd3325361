/*
 * Backs a grid of album pictures in which tapping a picture toggles its selection. The item count
 * and the picture at a position both come from registry service calls, not from a list held here.
 * Each holder forwards its clicks to the adapter's OnUpdatePictureListener, which decides whether
 * a select or unselect is accepted, and the holder's check mark follows that answer. The
 * constructor also prepares one Fresco request builder that decodes a single static frame, resized
 * to a square about a quarter of the screen width.
 */
package com.ralsavex.base.share.ui;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ralsavex.base.R;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.common.ZZView;

import app.core.base.share.album.AlbumPicture;
import app.core.base.share.album.OnUpdatePictureListener;
import app.base.device.Registry;
import app.core.impl.ServiceRegistry;

/**
 * 商品图片相册适配器
 */
@NBSInstrumented
public class GoodsPhotoAlbumAdapter extends RecyclerView.Adapter {

    /**
     * A non-static inner class, so each holder reads the enclosing adapter's current
     * updateListener at click time; a listener set after the holders exist still receives their
     * clicks.
     */
    @NBSInstrumented
    public class PhotoAlbumViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        /**
         * 图片显示区域
         */
        public SquareDraweeView picView;
        /**
         * 图片选择状态显示区域
         */
        public ZZTextView selectedStateView;
        public View selectedLayout;
        public View videoIcon;
        public ZZView shadeView;

        public PhotoAlbumViewHolder(@NonNull View itemView) {
            super(itemView);

            picView = itemView.findViewById(R.id.adapter_pic_show_sdv);
            picView.setOnClickListener(this);

            selectedLayout = itemView.findViewById(R.id.adapter_pic_selected_state_sdv_layout);
            // The picture and the selection area both use this holder as their click listener, so
            // a tap on either one toggles selection.
            selectedLayout.setOnClickListener(this);

            // 设置图片选中状态
            selectedStateView = itemView.findViewById(R.id.adapter_pic_selected_state_sdv);

            ZZTextView durationView = (ZZTextView) itemView.findViewById(R.id.during_time);
            videoIcon = itemView.findViewById(R.id.video_player_icon);
            shadeView = (ZZView) itemView.findViewById(R.id.view_shade);
        }


        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view);
            // A negative position means the holder is not bound to an item, and the click is
            // dropped. Every early return calls onClickEventExit, so it pairs with the enter call
            // above.
            int position = getAdapterPosition();
            if (position < 0) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // The picture is looked up by adapter position through the collection helper. A null
            // result also ends the click without any change.
            AlbumPicture album =
                    ServiceRegistry.getCollectionHelper().getItem(null, position);
            if (album == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            final int id = view.getId();
            if ((id == R.id.adapter_pic_show_sdv
                    || view.getId() == R.id.adapter_pic_selected_state_sdv_layout)) {

                // isReverse is the state the user is asking for: true when the mark is currently
                // off.
                final boolean isReverse = !selectedStateView.isSelected();

                // Select and unselect are delegated to the listener, whose boolean says whether
                // the change was accepted. With no listener, the change is always accepted.
                final boolean hasDone;
                if (updateListener != null) {
                    if (isReverse) {
                        hasDone = updateListener.selectPicture(album);
                    } else {
                        hasDone = updateListener.unselectPicture(album);
                    }
                } else {
                    hasDone = true;
                }

                // The mark ends up in the requested state only if the change was accepted. Off and
                // accepted gives true, and off and refused gives false. On and accepted gives
                // false, and on and refused keeps it true.
                selectedStateView.setSelected(hasDone == isReverse);

            } else if (view.getId() == R.id.adapter_pic_show_sdv) {

                if (updateListener != null) {
                    updateListener.onPictureClick(position, album, null);
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Holds only decode and resize settings, with Uri.EMPTY as the source until a real one is set
     * on it.
     */
    public final ImageRequestBuilder requestBuilder;

    public OnUpdatePictureListener updateListener;

    public GoodsPhotoAlbumAdapter() {
        super();
        // Thumbnail edge in pixels is the screen width divided by 4.2, truncated. A 1080 px wide
        // screen gives 1080 / 4.2 = 257.14, so 257.
        final int deviceWidth = (int) (ServiceRegistry.getDeviceInfo().getScreenWidth() / 4.2f);
        // Decodes only a static image, with no extra frames and no preview frame, so an animated
        // source shows a single still.
        ImageDecodeOptions options = ImageDecodeOptions.newBuilder()
                .setDecodeAllFrames(false)
                .setForceStaticImage(true)
                .setDecodePreviewFrame(false)
                .build();
        // Local thumbnail previews are turned off, and decoding is resized to a deviceWidth square
        // so the bitmap stays close to the cell size.
        requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.EMPTY)
                .setImageDecodeOptions(options)
                .setLocalThumbnailPreviewsEnabled(false)
                .setResizeOptions(new ResizeOptions(deviceWidth, deviceWidth));
    }

    public PhotoAlbumViewHolder createHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the item view itself. The parent is
        // passed only so the item layout's layout params are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_photo_album,
                parent, false);
        return new PhotoAlbumViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The view type argument is ignored, so every row uses the same holder type.
        return createHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        NBSActionInstrumentation.setRowTagForList(viewHolder, position);
        PhotoAlbumViewHolder holder = (PhotoAlbumViewHolder) viewHolder;
        throw null;
    }

    @Override
    public int getItemCount() {
        // The count is whatever sizeOf reports for a null argument; this adapter stores no items
        // of its own.
        return Registry.defaultConfig.sizeOf(null);
    }

    /**
     * 设置图片监听
     *
     * @param updateListener 更新的监听器
     */
    public void setOnUpdatePictureListener(OnUpdatePictureListener updateListener) {
        // Passing null makes every later tap accept the change without asking anyone.
        this.updateListener = updateListener;
    }
}
