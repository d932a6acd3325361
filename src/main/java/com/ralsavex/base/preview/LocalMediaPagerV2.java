/*
 * Full-screen pager that previews a list of images and videos, with header, selection, edit,
 * delete and cover controls whose visibility depends on a mode string. Data arrives through
 * setMedia or setMediaData. These record the first image index as the cover, rewrite image URLs
 * through getConvertMediaVos, copy the list into the inner adapter and then run onPageSelected for
 * the adapter's initial position. The adapter builds Fresco image pages or ExoPlayer video pages
 * on demand and tags each with its position; video pages are kept in itemViews so scrolling can
 * pause them and save their playback position. Page selection updates currentMedia, the title, the
 * cover button and the mode controls, and button clicks are forwarded to a PagerCallback; setMode
 * must run before non-empty data arrives, because page selection reads mode.
 */
package com.ralsavex.base.preview;

import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.jakewharton.rxbinding.view.RxView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ralsavex.base.R;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.uilib.common.HackyViewPager;
import com.ralsavex.uilib.common.ProgressWheel;
import com.ralsavex.uilib.common.ZZLinearLayout;
import com.ralsavex.uilib.common.ZZRelativeLayout;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.image.ZZImageView;
import com.ralsavex.uilib.image.zoomable.subscale.ExcellentDraweeView;
import com.ralsavex.uilib.vo.MediaVo;
import com.ralsavex.uilib.vo.VideoVo;

import app.callback.ExcellentPhotoTapForwarder;
import app.callback.ExcellentPhotoTapListener;
import app.callback.LocalMediaDeleteV2Listener;
import app.callback.PhotoLongPressListener;
import app.callback.PreviewImageListener;
import app.callback.ProgressWheelDrawable;
import app.callback.VideoPlayerHolder;
import dialog.builder.DialogData2;
import dialog.builder.DialogStyle2;
import dialog.view.DialogShower;
import app.image.fresco.ProgressCallback;
import app.core.impl.ServiceRegistry;
import app.common.lego.log.LogFormatter;
import app.util3.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * Hosts the pager plus the header and menu views inflated from one layout, and is both the
 * page-change listener and the click handler for them.
 */
@NBSInstrumented
public class LocalMediaPagerV2 extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

    public Context context;
    public LayoutInflater inflater;
    public HackyViewPager viewPager;
    public MediaPagerAdapterV2 adapter;
    // 返回按钮
    public ZZImageView backButton;
    public ZZLinearLayout checkLayout;
    // 选择框控件
    public ZZImageView itemCheckIcon;
    // 选择框控件
    public ZZImageView itemNormalIcon;
    // 删除按钮
    public ZZImageView deleteButton;
    // VIEWPAGER头
    public ZZRelativeLayout headLayout;
    // VIEWPAGER头显示当前第几/总数文本
    public ZZTextView titleView;
    // 设置首图的文字
    public ZZTextView chooseTextView;
    // 删除等操作条
    public View menuBar;
    // 编辑按钮
    public ZZTextView editButton;
    // 确定按钮
    public ZZTextView completeButton;
    public ZZRelativeLayout bottomMenuBar;

    public boolean transparentHeader;

    /**
     * Source list set by setMedia or setMediaData; instantiateItem, onPageSelected and the title
     * read from it, while the adapter counts pages from its own copy in items.
     */
    public List<MediaVo> mediaList;
    /**
     * Supplied by the caller and must be non-null once setMediaData or setSelectedChange runs,
     * since its size feeds the complete label and the selection icons.
     */
    public List<MediaVo> selectedList;

    /**
     * Upper bound shown after the slash in the complete label, e.g. (2/9) when two of nine are
     * chosen.
     */
    public int totalCount = 0;
    public PagerCallback refreshListener;
    /**
     * Index of the page treated as the cover; starts at 0, is set to the first image's index when
     * data arrives and is moved by the choose_text button.
     */
    public int firstPagePosition;
    // 比较当前的数据
    public MediaVo currentMedia = null;
    /**
     * One of the mode strings compared in updateModeViews; must be set before a page is selected,
     * because updatePageIndicator and updateModeViews call equals on it.
     */
    public String mode;

    public List<String> mediaDescriptions;
    public ProgressCallback imageLongClickListener;
    public ViewPager.OnPageChangeListener pageChangeListener;
    public DismissCallback dismissCallback;

    public int supportLongPress = -1;// 默认-1，不设置跟着模式走，1，外界设置后支持 0 外界设置后不支持


    /**
     * Video pages keyed by adapter position, filled in instantiateItem and read in onPageScrolled
     * to pause a neighbouring video; destroyItem does not remove entries.
     */
    public WeakHashMap<Integer, VideoCacheView> itemViews = new WeakHashMap<>();
    /**
     * Positions whose pages should be rebuilt on the next data change; getItemPosition removes
     * each one as it reports it, so each request applies once.
     */
    public List<Integer> refreshPositions;


    public LocalMediaPagerV2(Context context) {
        this(context, null);
    }

    public LocalMediaPagerV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocalMediaPagerV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Inflates into this FrameLayout, so every findViewById below resolves against that one
        // layout.
        inflater.inflate(R.layout.local_image_pager_version_two, this);

        viewPager = findViewById(R.id.image_pager_viewpager);
        viewPager.setOnPageChangeListener(this);
        adapter = new MediaPagerAdapterV2();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        adapter.setClickListener(this);
        if (transparentHeader && viewPager.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) viewPager.getLayoutParams()).addRule(RelativeLayout.BELOW, 0);
        }
        headLayout = findViewById(R.id.image_pager_headlayout);
        headLayout.setOnClickListener(this);
        backButton = (ZZImageView) findViewById(R.id.back_btn);
        checkLayout = findViewById(R.id.image_pager_check_layout);
        itemCheckIcon = findViewById(R.id.image_pager_item_check);
        itemNormalIcon = findViewById(R.id.image_pager_item_normal);
        deleteButton = findViewById(R.id.image_pager_delete);
        titleView = findViewById(R.id.image_pager_title);
        chooseTextView = findViewById(R.id.choose_text);

        menuBar = findViewById(R.id.layout_menu_bar);
        editButton = findViewById(R.id.image_pager_edit);
        completeButton = findViewById(R.id.image_pager_complete);
        // menuBar and bottomMenuBar are found by the same id, so showing or hiding either one
        // changes the same view.
        bottomMenuBar = findViewById(R.id.layout_menu_bar);
        checkLayout.setOnClickListener(this);
        // throttleFirst lets at most one edit click per second reach onEdit; the index check drops
        // clicks while the current page lies beyond mediaList.
        RxView.clicks(editButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (viewPager != null && mediaList != null && viewPager.getCurrentItem() < mediaList.size()) {
                    if (refreshListener != null) {
                        refreshListener.onEdit(currentMedia, viewPager.getCurrentItem());
                    }
                }
            }
        });
        completeButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        chooseTextView.setOnClickListener(this);
    }


    /**
     * Builds pages from the outer mediaList but takes its page count from items, which updateItems
     * fills; after setMedia or setMediaData both hold the same MediaVo objects in the same order.
     */
    public class MediaPagerAdapterV2 extends PagerAdapter implements OnClickListener {
        public final LocalMediaPagerV2 pager = LocalMediaPagerV2.this;

        public List<MediaVo> items;
        public OnClickListener clickListener;
        /**
         * Page the outer view selects after each updateItems, and the only position whose first
         * video may start playing; set through setFirstPosition.
         */
        public int initialPosition;

        /**
         * Cleared by the first video page instantiated at any position, so autoplay can happen
         * only if that first video page sits at initialPosition.
         */
        public boolean firstVideoPending = true;


        @Override
        public int getItemPosition(Object object) {
            // Reads the position stored as the view tag in instantiateItem. Returning
            // POSITION_NONE makes ViewPager destroy and rebuild that page during
            // notifyDataSetChanged, while all other pages are kept. Example: refreshPositions [3]
            // rebuilds page 3 once and leaves the list empty.
            int position = (Integer) ((View) object).getTag();
            if (position >= 0 && (refreshPositions != null && refreshPositions.contains(position))) {
                refreshPositions.remove(Integer.valueOf(position));
                return POSITION_NONE;
            } else {
                return POSITION_UNCHANGED;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MediaVo mediaVo = mediaList.get(position);
            // The description is looked up by the same index as the media and handed to the image
            // listener; the list may be shorter or absent.
            String mediaDescription = ServiceRegistry.getCollectionHelper().getItem(mediaDescriptions, position);
            View mediaItemView = null;
            // Type 0 builds a zoomable image page, type 1 a video page.
            switch (mediaVo.getType()) {
                case 0:
                    View localImageViewPagerItem = inflater.inflate(R.layout.image_pager_item, container, false);
                    String url = (String) mediaVo.getContent();
                    if (isRemoteUrl(url)) {
                        url = "file://" + url;
                    }
                    ZZTextView uiImageDescription = localImageViewPagerItem.findViewById(R.id.image_pager_item_description);
                    uiImageDescription.setText("");
                    uiImageDescription.setVisibility(GONE);

                    ExcellentDraweeView uiImageView = localImageViewPagerItem.findViewById(R.id.image_pager_item_photoview);
                    uiImageView.setOnPhotoTapListener(new ExcellentPhotoTapListener(this, uiImageView));
                    uiImageView.setOnViewTapListener(new ExcellentPhotoTapForwarder(this, uiImageView));
                    ProgressWheel uiProgressWheel = localImageViewPagerItem.findViewById(R.id.progress_wheel);
                    // Checked again on the url after any prefix was added; otherwise the wheel
                    // starts at 0% and ProgressWheelDrawable drives it during the load.
                    if (isRemoteUrl(url)) {
                        uiProgressWheel.setVisibility(GONE);
                    } else {
                        uiProgressWheel.setVisibility(VISIBLE);
                        uiProgressWheel.setProgress(0);
                        uiProgressWheel.setText("0%");
                    }
                    // Long press is enabled in REVIEW_ONLY_MEDIA_MODE whatever supportLongPress
                    // holds; otherwise 1 enables it and the default -1 enables it only in
                    // REVIEW_MODE.
                    if ((supportLongPress == -1 && "REVIEW_MODE".equals(mode)) || supportLongPress == 1
                            || "REVIEW_ONLY_MEDIA_MODE".equals(mode)) {
                        uiImageView.setOnLongClickListener(new PhotoLongPressListener(this, position));
                    }

                    // 加载大图
                    PreviewImageListener previewImageListener = new PreviewImageListener(this, uiProgressWheel,
                            uiImageView, mediaDescription, uiImageDescription);
                    String urlReady = url;
                    Uri uriReady = Uri.parse(urlReady);


                    // Decoding is bounded by 800x800 resize options, limiting bitmap memory for
                    // large photos.
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uriReady).
                            setResizeOptions(new ResizeOptions(800, 800)).build();
                    AbstractDraweeController controller = null;
                    if (UriUtil.isLocalFileUri(uriReady)) {
                        // setOldController lets Fresco reuse the view's previous controller where
                        // it can.
                        controller = Fresco.newDraweeControllerBuilder().setImageRequest(request)
                                .setControllerListener(previewImageListener)
                                .setTapToRetryEnabled(false)
                                .setOldController(uiImageView.getController()).build();
                    } else {
                        controller = Fresco.newDraweeControllerBuilder().setImageRequest(request)
                                .setControllerListener(previewImageListener)
                                .setTapToRetryEnabled(false)
                                .setOldController(uiImageView.getController()).build();
                    }
                    // The image fits centred, the failure drawable stretches to the view, and
                    // progress is drawn through ProgressWheelDrawable tied to this page's wheel.
                    GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources()).
                            setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).setFailureImage(
                            context.getResources().getDrawable(
                                    R.drawable.publish_fail),
                            ScalingUtils.ScaleType.FIT_XY).
                            setProgressBarImage(new ProgressWheelDrawable(this, uiProgressWheel)).build();
                    // An OutOfMemoryError while attaching is caught, so instantiation continues
                    // and the page is still added to the container.
                    try {
                        uiImageView.setController(controller);
                        uiImageView.setHierarchy(hierarchy);
                    } catch (OutOfMemoryError oom) {
                        oom.printStackTrace();
                        System.gc();
                        System.runFinalization();
                        System.gc();
                    }
                    mediaItemView = localImageViewPagerItem;
                    break;
                case 1:
                    View localVideoViewPagerItem = inflater.inflate(R.layout.video_play_while_download_pager_item, container, false);
                    // The wrapper keeps its MediaVo and is registered under this position so
                    // onPageScrolled can find its player view.
                    VideoCacheView videoCacheView = new VideoCacheView(localVideoViewPagerItem);
                    videoCacheView.setMediaVo(mediaVo);
                    itemViews.put(position, videoCacheView);

                    VideoVo videoVo = (VideoVo) mediaVo.getContent();

                    // Example: initialPosition 2 with videos at pages 1 and 2; if page 1 is
                    // instantiated first it clears the flag, and the video at page 2 is not
                    // started.
                    boolean willPlay = firstVideoPending && position == initialPosition;
                    firstVideoPending = false;

                    new VideoPlayerHolder(localVideoViewPagerItem, videoVo, willPlay, backButton);

                    mediaItemView = localVideoViewPagerItem;
                    break;
            }
            if (mediaItemView != null) {
                // The tag holds the position that getItemPosition reads back.
                mediaItemView.setTag(position);
            }
            container.addView(mediaItemView, 0);
            return mediaItemView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the views themselves, so the key object and the view are compared
            // directly.
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the page's entry in itemViews stays until that position is
            // instantiated again.
            container.removeView((View) object);

        }

        @Override
        public void finishUpdate(View arg0) {

        }

        @Override
        public int getCount() {
            // Counts the adapter's copy, not mediaList; before the first updateItems this is 0.
            if (items != null) {
                return items.size();
            }
            return 0;
        }

        /**
         * Returns no saved state, and restoreState below ignores what it receives.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public void startUpdate(View arg0) {
        }

        /**
         * Forwards to the listener set in the constructor, which is the outer view's onClick.
         */
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }

        public void setClickListener(OnClickListener listener) {
            this.clickListener = listener;
        }

        private LocalMediaPagerV2 getPager() {
            return LocalMediaPagerV2.this;
        }

        /**
         * Replaces items with a copy of the given list and notifies ViewPager, then clears
         * refreshPositions, so refresh requests must be set before this call to take effect. It
         * ends by running onPageSelected for initialPosition to sync header and menus, which reads
         * mode when data is present; a null list leaves zero pages.
         */
        public static void updateItems(MediaPagerAdapterV2 adapter, List<MediaVo> items) {
            if (adapter.items == null) {
                adapter.items = new ArrayList<>();
            } else {
                adapter.items.clear();
            }
            if (items != null) {
                adapter.items.addAll(items);
            }
            adapter.notifyDataSetChanged();
            List<Integer> refreshPositions = adapter.getPager().refreshPositions;
            if (refreshPositions != null) {
                refreshPositions.clear();
            }
            adapter.getPager().onPageSelected(adapter.initialPosition);
        }

    }


    /**
     * 地址非空且不是网络地址时为真
     *
     * @param url item URL
     * @return boolean value
     */
    public static boolean isRemoteUrl(String url) {
        // True only for a non-empty string the validator rejects; instantiateItem then treats it
        // as a local path. Null or empty gives false.
        return !TextUtils.isEmpty(url) && !ServiceRegistry.getValidator().isValid(url);
    }

    /**
     * 获取网络图片地址由小图换成大图后的媒体集合
     *
     * @return MediaVo
     */
    private List<MediaVo> getConvertMediaVos() {
        // Returns null when mediaList is null, which gives the adapter an empty page list.
        if (null == mediaList) {
            return null;
        }

        // The result is a new list holding the same MediaVo objects, so setContent below also
        // changes the entries of mediaList.
        ArrayList<MediaVo> result = new ArrayList<MediaVo>();
        for (MediaVo vo : this.mediaList) {
            if (vo.getType() == 0) {
                String content = (String) vo.getContent();
                TextUtils.isEmpty(content);
                // Strings the validator accepts have /tiny/ replaced by /big/, e.g. a path ending
                // /tiny/a.jpg becomes /big/a.jpg; other strings are written back unchanged.
                if (ServiceRegistry.getValidator().isValid(content)) {
                    content = content.replace("/tiny/", "/big/");
                }
                vo.setContent(content);
            }

            result.add(vo);
        }
        return result;
    }

    /* -------------  设置为首图的按钮 ---------------- */
    public final void updateFirstPageButton() {
        if (viewPager == null || chooseTextView == null) {
            return;
        }
        // When the current page is already the cover, the button shows the already-first text and
        // is disabled; on any other page it is enabled.
        if (firstPagePosition == viewPager.getCurrentItem()) {
            chooseTextView.setText(ServiceRegistry.getAppEnvironment().getString(R.string.has_been_first_page));
            chooseTextView.setTextColor(ServiceRegistry.getAppEnvironment().getColor(R.color.choose_first_page_color));
            chooseTextView.setEnabled(false);
        } else {
            chooseTextView.setText(ServiceRegistry.getAppEnvironment().getString(R.string.choose_to_first_page));
            chooseTextView.setTextColor(ServiceRegistry.getAppEnvironment().getColor(R.color.white));
            chooseTextView.setEnabled(true);
        }
    }

    public final void updatePageIndicator(int position) {
        if (titleView != null) {
            // Shown one-based: position 2 of 5 items reads 3 / 5.
            titleView.setText(position + 1 + " / " + mediaList.size());
        }
        // Selection icons are refreshed only in SELECT_MODE; mode must be non-null here.
        if (mode.equals("SELECT_MODE")) {
            updateSelectState();
        }
    }

    /**
     * Receives user actions from the pager: selection toggles, completion, list changes and edit
     * requests for the current media.
     */
    public interface PagerCallback {

        void onCheckChanged(MediaVo media, boolean checked);

        void onComplete();

        void onListChanged(List<MediaVo> data, int position);

        void onEdit(MediaVo currentMedia, int position);
    }

    public interface DismissCallback {
        void onDismiss();
    }


    /**
     * Records the index of the first non-null image as the cover, stores selection data and the
     * list, and pushes converted media into the adapter. Example: [video, image, image] sets
     * firstPagePosition to 1; with no image it keeps its previous value. selectItems must be
     * non-null for the label below.
     */
    public void setMediaData(List<MediaVo> mediaList, List<MediaVo> selectItems, int selectCount) {
        if (mediaList != null) {
            for (int i = 0; i < mediaList.size(); i++) {
                if (mediaList.get(i) != null) {
                    if (mediaList.get(i).getType() == 0) {
                        firstPagePosition = i;
                        break;
                    }
                }
            }
        }
        this.totalCount = selectCount;
        this.selectedList = selectItems;
        this.mediaList = mediaList;

        if (adapter != null) {
            MediaPagerAdapterV2.updateItems(adapter, getConvertMediaVos());
        }
        completeButton.setText(this.getResources().getString(R.string.complete) + " (" + selectedList.size() + "/" + this.totalCount + ")");
    }

    /**
     * Each branch sets the visibility of the controls it handles; an unrecognised mode leaves them
     * as they were. Only REVIEW_ONLY_MEDIA_MODE also hides the back button and title.
     */
    public final void updateModeViews() {
        if (mode.equals("SELECT_MODE")) {
            // 选择模式
            checkLayout.setVisibility(VISIBLE);
            completeButton.setVisibility(VISIBLE);
            editButton.setVisibility(GONE);
            deleteButton.setVisibility(GONE);
            chooseTextView.setVisibility(GONE);
        } else if (mode.equals("DELETE_MODE")) {
            // 删除模式
            checkLayout.setVisibility(GONE);
            completeButton.setVisibility(GONE);
            editButton.setVisibility(GONE);
            deleteButton.setVisibility(VISIBLE);
            chooseTextView.setVisibility(GONE);
        } else if (mode.equals("EDIT_MODE")) {
            // 编辑模式
            checkLayout.setVisibility(GONE);
            completeButton.setVisibility(GONE);
            editButton.setVisibility(VISIBLE);
            deleteButton.setVisibility(VISIBLE);
            chooseTextView.setVisibility(GONE);
        } else if (mode.equals("REVIEW_MODE")) {
            // 预览模式
            menuBar.setVisibility(GONE);
            checkLayout.setVisibility(GONE);
            completeButton.setVisibility(GONE);
            editButton.setVisibility(GONE);
            deleteButton.setVisibility(GONE);
            chooseTextView.setVisibility(GONE);
        } else if (mode.equals("COVER_EDIT_MODE")) {
            // 编辑后选择封面
            checkLayout.setVisibility(GONE);
            completeButton.setVisibility(GONE);
            editButton.setVisibility(VISIBLE);
            deleteButton.setVisibility(VISIBLE);
            chooseTextView.setVisibility(VISIBLE);
        } else if ("REVIEW_ONLY_MEDIA_MODE".equals(mode)) {
            menuBar.setVisibility(GONE);
            checkLayout.setVisibility(GONE);
            completeButton.setVisibility(GONE);
            editButton.setVisibility(GONE);
            deleteButton.setVisibility(GONE);
            chooseTextView.setVisibility(GONE);
            backButton.setVisibility(GONE);
            titleView.setVisibility(GONE);
        }
    }

    public final void updateSelectState() {
        // Shows the checked icon only when currentMedia equals some selected entry. The normal
        // icon is set when the list is empty or when the last index passes without a match; e.g.
        // selected [A, B] with current C fails at i=0, then at i=1 reaches the last index and
        // shows the normal icon.
        if (selectedList.size() == 0) {
            itemCheckIcon.setVisibility(GONE);
            itemNormalIcon.setVisibility(VISIBLE);
        } else {
            for (int i = 0; i < selectedList.size(); i++) {
                if (selectedList.get(i).equals(currentMedia)) {
                    itemCheckIcon.setVisibility(VISIBLE);
                    itemNormalIcon.setVisibility(GONE);
                    break;
                }
                if (i == selectedList.size() - 1) {
                    itemCheckIcon.setVisibility(GONE);
                    itemNormalIcon.setVisibility(VISIBLE);
                }
            }
        }
    }

    public List<MediaVo> getImages() {
        return mediaList;
    }

    public WeakHashMap<Integer, VideoCacheView> getItemViewList() {
        return itemViews;
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.image_pager_check_layout) {
            // 选择按钮
            boolean isChecked = itemCheckIcon.getVisibility() != VISIBLE && itemNormalIcon.getVisibility() == VISIBLE;
            if (refreshListener != null) {
                refreshListener.onCheckChanged(currentMedia, isChecked);
            }
        } else if (id == R.id.image_pager_complete) {
            // 完成按钮
            if (refreshListener != null) {
                // With nothing selected, the current media is reported as checked before
                // onComplete, offering it as the selection.
                if (selectedList.size() == 0) {
                    refreshListener.onCheckChanged(currentMedia, true);
                }
                refreshListener.onComplete();
            }
        } else if (id == R.id.image_pager_delete) {
            // 删除ITEM
            // 弹窗弹出数据
            DialogShower dialog = new DialogShower();
            dialog.dialogType = "titleContentLeftAndRightTwoBtnType";
            DialogData2<String> data = new DialogData2<>();
            data.name = ServiceRegistry.getAppEnvironment().getString(R.string.image_pager_want_delete);
            data.args = new String[]{ServiceRegistry.getAppEnvironment().getString(R.string.cancel), ServiceRegistry.getAppEnvironment().getString(R.string.delete_picture)};
            dialog.config = data;
            DialogStyle2 style = new DialogStyle2();
            style.theme = 0;
            dialog.windowStyle = style;
            dialog.eventListener = new LocalMediaDeleteV2Listener(this);
            dialog.show(((BaseActivity) context).getSupportFragmentManager());
        } else if (id == R.id.image_pager_item_photoview) {
            // Tapping the photo closes the preview only in the two review modes.
            if (mode.equals("REVIEW_MODE") || ("REVIEW_ONLY_MEDIA_MODE".equals(mode))) {
                if (dismissCallback != null) {
                    dismissCallback.onDismiss();
                }
            }
        } else if (id == R.id.choose_text) {
            // Choosing the page that is already the cover does nothing; otherwise the cover moves
            // here, the button is refreshed and the media is reported as checked.
            if (firstPagePosition == viewPager.getCurrentItem()) {
                return;
            }
            firstPagePosition = viewPager.getCurrentItem();
            updateFirstPageButton();
            if (refreshListener != null) {
                refreshListener.onCheckChanged(currentMedia, true);
            }
        }
    }

    /**
     * Replaces the selection after the caller changes it, then refreshes the current page's icons
     * and the (selected/total) label.
     */
    public void setSelectedChange(List<MediaVo> selectedMedia) {
        this.selectedList = selectedMedia;
        updateSelectState();
        completeButton.setText(this.getResources().getString(R.string.complete) + " (" + selectedList.size() + "/" + totalCount + ")");
    }

    public void setRefreshListener(PagerCallback l) {
        this.refreshListener = l;
    }

    public void setImagePosition(int position) {
        // Ignores positions past the end of mediaList and calls made before the pager or data
        // exist.
        if (viewPager == null || mediaList == null || mediaList.size() <= position) return;
        currentMedia = mediaList.get(position);
        viewPager.setCurrentItem(position);
        updatePageIndicator(position);
        updateFirstPageButton();
    }

    public void setImageLongClickListener(ProgressCallback l) {
        this.imageLongClickListener = l;
    }


    public void setMediaDescription(List<String> mDescription) {
        this.mediaDescriptions = mDescription;
    }


    /**
     * 是否保持ViewPage在页面上方
     */
    public void setTransparentHeader(boolean isTransparentHeader) {
        // Clearing the BELOW rule with anchor 0 lets the pager extend under the header; otherwise
        // it sits below image_pager_headlayout, and requestLayout applies the new rule.
        this.transparentHeader = isTransparentHeader;
        if (viewPager != null && viewPager.getLayoutParams() instanceof RelativeLayout.LayoutParams) {

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            if (isTransparentHeader) {
                lp.addRule(RelativeLayout.BELOW, 0);
            } else {
                lp.addRule(RelativeLayout.BELOW, R.id.image_pager_headlayout);
            }
            viewPager.requestLayout();
        }
    }
    public void setFromWhere(String from) {
    }


    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        // Pauses one video during a drag and saves its playback position. Offsets in [0.5, 0.8)
        // pick the page at position+1, offsets in (0.2, 0.5) the page at position; offsets at or
        // below 0.2 or at or above 0.8 change nothing. Example: offset 0.6 while moving from page
        // 2 to 3 pauses page 3's player.
        VideoCacheView playingViewA = null;
        VideoCacheView playingViewB = null;
        //大于0.5分为左右
        //邻居视图的播放进度同步
        if (positionOffset < 0.8 && positionOffset >= 0.5) {
            playingViewA = itemViews.get(position + 1);
            playingViewB = itemViews.get(position);
        }
        if ((positionOffset > 0.2 && positionOffset < 0.5)) {
            playingViewA = itemViews.get(position);
            playingViewB = itemViews.get(position + 1);

        }

        if (playingViewA != null) {
            PlayerView playerView = playingViewA.getView().findViewById(R.id.video_player_view);
            if (playerView != null) {
                // Only pages backed by a SimpleExoPlayer are handled; the position is saved even
                // when playback was already paused.
                if (playerView.getPlayer() instanceof SimpleExoPlayer) {
                    SimpleExoPlayer exoPlayer = (SimpleExoPlayer) playerView.getPlayer();
                    if (exoPlayer != null) {
                        if (exoPlayer.getPlayWhenReady()) {
                            exoPlayer.setPlayWhenReady(false);
                        }
                        playingViewA.setPosition(exoPlayer.getCurrentPosition());
                    }
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Ignores selection while there is no data. position must otherwise be a valid mediaList
        // index.
        if (ServiceRegistry.getCollectionHelper().isEmptyList(mediaList)) {
            return;
        }
        currentMedia = mediaList.get(position);

        updatePageIndicator(position);

        // Reports a slide event on every selection, including the one updateItems triggers.
        AppUtils.reportEvent("pageImageBrowse", "topBigPhotoSlide");
        updateFirstPageButton();
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
        // Image pages show the bottom bar and reapply the mode's controls; video pages hide the
        // bottom bar and edit button. In the review modes updateModeViews then hides menuBar
        // again, since it is the same view.
        switch (currentMedia.getType()) {
            case 0:
                bottomMenuBar.setVisibility(VISIBLE);
                updateModeViews();
                break;
            case 1:
                bottomMenuBar.setVisibility(GONE);
                editButton.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    public void setMode(String mModel) {
        this.mode = mModel;
        updateModeViews();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.pageChangeListener = onPageChangeListener;
    }

    public void setSupportLongPress(boolean isSupport) {
        // Overrides the mode-based default of -1, except that REVIEW_ONLY_MEDIA_MODE still enables
        // long press.
        this.supportLongPress = isSupport ? 1 : 0;
    }

    public void setFirstPosition(int position) {
        // Must be set before setMedia or setMediaData, since updateItems selects this position and
        // video autoplay compares against it.
        adapter.initialPosition = position;
    }

    public void setOnBackClickListener(View.OnClickListener l) {
        // A null listener leaves the existing back-button handler in place.
        if (l != null) {
            backButton.setOnClickListener(l);
        }
    }

    public void setOnDismissListener(DismissCallback l) {
        this.dismissCallback = l;
    }

    public void setInitVideoPosition(long position) {
        Objects.requireNonNull(adapter);
    }

    /**
     * Same flow as setMediaData without selection data or the complete label: picks the first
     * image as cover and pushes converted media into the adapter.
     */
    public void setMedia(List<MediaVo> imageData) {
        LogFormatter.logDebug("asdf", "LocalImagePager setImages arg["
                + "1" + "]");
        if (imageData != null) {
            for (int i = 0; i < imageData.size(); i++) {
                if (imageData.get(i) != null) {
                    if (imageData.get(i).getType() == 0) {
                        firstPagePosition = i;
                        break;
                    }
                }
            }
        }
        mediaList = imageData;
        if (adapter != null) {
            MediaPagerAdapterV2.updateItems(adapter, getConvertMediaVos());
        }
    }

    //针对显示隐藏差异需要刷新的一个或多个页面
    public void setRefreshPage(List<Integer> refreshPage) {
        // Replaces earlier requests, and a null list leaves none. The positions are consumed by
        // getItemPosition on the next notifyDataSetChanged, and updateItems clears them after it
        // notifies.
        if (refreshPositions == null) {
            refreshPositions = new ArrayList<>();
        } else {
            refreshPositions.clear();
        }
        if (refreshPage != null) {
            this.refreshPositions.addAll(refreshPage);
        }
    }

    //针对显示隐藏差异需要刷新的一个或多个页面
    public void setRefreshPage(int refreshPage) {
        // Single-position form of the list overload; it also replaces earlier requests.
        if (refreshPositions == null) {
            refreshPositions = new ArrayList<>();
        } else {
            refreshPositions.clear();
        }
        refreshPositions.add(refreshPage);
    }


}
