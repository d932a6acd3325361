/*
 * Shows a list of images and videos full screen in a swipeable pager, with a header bar that holds
 * a back button and a tab strip. Callers set the mode, the tabs and the media list. Storing the
 * list also rewrites image addresses and hands a copy to the inner adapter, which then selects the
 * shown page again so currentMedia, the tab and the outer page listener follow. The adapter builds
 * each page on demand: image pages load through Fresco with a progress wheel and an optional
 * load-original button, and video pages are wrapped in VideoCacheView and kept in a weak map by
 * position. Scrolling pauses a video whose page is being left and saves its playback position;
 * zooming the primary image hides the header; a flat page index is mapped onto tabs by adding up
 * each tab's image count.
 */
package com.ralsavex.base.preview.luxury;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ralsavex.base.R;
import com.ralsavex.base.preview.VideoCacheView;
import com.ralsavex.uilib.common.HackyViewPager;
import com.ralsavex.uilib.common.ProgressWheel;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.image.ZZImageView;
import com.ralsavex.uilib.image.zoomable.subscale.ExcellentDraweeView;
import com.ralsavex.uilib.vo.MediaVo;
import com.ralsavex.uilib.vo.VideoVo;

import app.base.device.Registry;
import app.base.device.TextUtil;
import app.preview.media.ImageLongClickListener;
import app.preview.media.LocalMediaCallback;
import app.preview.media.OutsideTapHandler;
import app.preview.media.PhotoTapHandler;
import app.preview.media.PreviewImageListener;
import app.preview.media.ProgressDrawable;
import app.preview.media.SaveImageClickListener;
import app.preview.media.ScaleChangeHandler;
import app.preview.media.VideoPlayerController;
import app.core.impl.ServiceRegistry;
import app.image.fresco.ProgressCallback;
import app.util3.AppUtils;
import app.common.lego.log.LogFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.WeakHashMap;

/**
 * Registers itself as the view pager's page listener, as the header's and the adapter's click
 * listener, and as the tab strip's listener, so all of these events pass through this class first.
 */
@NBSInstrumented
public class LuxuryLocalMediaPager extends FrameLayout implements
      ViewPager.OnPageChangeListener, View.OnClickListener, LuxuryTabView.OnTabChangedListener {

   /**
    * Created in init from the view's context; the adapter uses it to inflate every page layout.
    */
   public LayoutInflater inflater;

   public HackyViewPager viewPager;

   public MediaPagerAdapterV2 adapter;
   public ConstraintLayout headLayout;
   public ZZImageView backButton;
   public LuxuryTabView tabView;//顶部标题

   /**
    * Outer listener; each page event is forwarded here, and onPageSelected forwards only after
    * currentMedia and the tab have been updated.
    */
   public ViewPager.OnPageChangeListener pageChangeListener;

   public DismissListener dismissListener;


   /**
    * Compared against fixed mode strings with mode.equals, so setMode must run before an image
    * page is selected or the photo view is tapped.
    */
   public String mode;

   /**
    * Page positions whose views getItemPosition reports as POSITION_NONE one time, so the next
    * notifyDataSetChanged rebuilds them; each entry is removed when it is used.
    */
   public List<Integer> refreshPositions;

   /**
    * The caller's list; instantiateItem and onPageSelected index into it by page position, while
    * the adapter's page count comes from its own copy.
    */
   public List<MediaVo> mediaList;
   public List<String> mediaDescriptions;

   public MediaVo currentMedia = null;
   public ProgressCallback imageLongClickListener;
   public int supportLongPress = -1; //0为不支持，1为支持，-1为默认处理方式（mode==REVIEW_MODE时支持）
   public int screenWidth;
   public int screenHeight;
   /**
    * Last index passed to selectTabForImage, recorded even when no tab matches it.
    */
   public int currentIndex;


   /**
    * Filled by instantiateItem for video pages and read by onPageScrolled to pause playback;
    * entries are weakly held, so a lookup can return null, and that case is handled.
    */
   public final WeakHashMap<Integer, VideoCacheView> videoViews = new WeakHashMap<>();

   //切换图页需要的tab信息
   public List<LuxuryTabItemVo> tabItems;
   public boolean transparentHeader;

   /**
    * Passes a null attribute set to the two-argument constructor, which runs init.
    */
   public LuxuryLocalMediaPager(Context context) {
      this(context, null);
   }

   public LuxuryLocalMediaPager(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      init(context);
   }

   public LuxuryLocalMediaPager(final Context context, AttributeSet attrs) {
      super(context, attrs);
      init(context);
   }

   /**
    * Inflates the layout into this view, then wires the pager, adapter, header and tab strip; the
    * adapter exists only after this, so setters that use it must run after construction.
    */
   private void init(final Context context) {

      inflater = LayoutInflater.from(context);

      // With a non-null root and no attach flag, inflate attaches the layout as children of this
      // FrameLayout.
      inflater.inflate(R.layout.luxury_local_image_pager,
            LuxuryLocalMediaPager.this);

      viewPager = (HackyViewPager) findViewById(R.id.image_pager_viewpager);
      viewPager
            .setOnPageChangeListener(this);

      adapter = new MediaPagerAdapterV2();
      viewPager.setAdapter(adapter);
      viewPager.setCurrentItem(0);

      adapter.setClickListener(this);

      if (transparentHeader && viewPager.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
         ((RelativeLayout.LayoutParams) viewPager.getLayoutParams()).addRule(RelativeLayout.BELOW, 0);
      }


      headLayout = (ConstraintLayout) findViewById(R.id.image_pager_headlayout);

      headLayout.setOnClickListener(this);

      backButton = (ZZImageView) findViewById(R.id.back_btn);
      //tabView
      tabView = findViewById(R.id.tab_view);
      // Selected tab text is opaque white and unselected text is white at alpha 0x80, about half
      // transparent.
      tabView.indicatorSelTextColor = Color.parseColor("#ffffff");
      tabView.indicatorUnSelTextColor = Color.parseColor("#80ffffff");
      tabView.tabTextSelSize = 16;
      tabView.tabTextUnSelSize = 16;
      tabView.setBold(false);
      // The tab padding of 12 dp is converted to pixels for the current screen density.
      tabView.setTabPadding(ServiceRegistry.getNumberConverter().dpToPx(12.0f));
      tabView.seTabChangedListener(this);

      // Index 0 of the returned array is read as the width and index 1 as the height.
      int[] screenSize = ServiceRegistry.getDeviceInfo().getScreenSize();
      screenWidth = screenSize[0];
      screenHeight = screenSize[1];

   }

   /**
    * 同步MediaVo ,将压缩地址转化为原图地址
    */
   private List<MediaVo> getConvertMediaVos() {
      // A null list returns null, which updateItems treats as an empty list.
      if (mediaList == null) {
         return null;
      }
      // The returned list is new, but it holds the same MediaVo objects, so the content rewrite
      // below also changes the caller's items.
      List<MediaVo> copys = new ArrayList<>();
      for (MediaVo mediaVo : mediaList) {
         if (mediaVo.getType() == 0) {
            String old = (String) mediaVo.getContent();
            String convert = old;
            TextUtils.isEmpty(convert);
            // Only addresses that the validator accepts are rewritten, and replace changes every
            // occurrence; for example ".../tiny/a.jpg" becomes ".../big/a.jpg", while a local path
            // is left as it is.
            if (ServiceRegistry.getValidator().isValid(convert)) {
               convert = convert.replace("/tiny/", "/big/");
            }
            mediaVo.setContent(convert);
         }
         copys.add(mediaVo);
      }
      return copys;
   }

   /**
    * Visibility is set only when it differs from the wanted state; when hidden, the header uses
    * GONE, so it takes no layout space.
    */
   private void setHeadBarVisible(boolean visible) {
      if (headLayout == null) {return;}
      if (visible) {
         if (headLayout.getVisibility() != View.VISIBLE) {
            headLayout.setVisibility(View.VISIBLE);
         }
      } else {
         if (headLayout.getVisibility() != View.GONE) {
            headLayout.setVisibility(View.GONE);
         }
      }
   }


   public void setImages(List<MediaVo> convertMediaVoList) {
      if (convertMediaVoList != null) {
         for (int i = 0; i < convertMediaVoList.size(); i++) {
            if (null != convertMediaVoList.get(i) && convertMediaVoList.get(i).getType() != 0) {
               break;
            }
         }
      }
      // Stores the list and then pushes the converted copy to the adapter, which also selects the
      // current page again against the new data.
      mediaList = convertMediaVoList;
      if (adapter != null) {
         adapter.updateItems(getConvertMediaVos());
      }
   }

   /**
    * Only REVIEW_ONLY_MEDIA_MODE changes the button, hiding it; the listed modes and any other
    * value leave it alone, and nothing here makes it visible again.
    */
   public final void updateBackButtonVisibility() {
      if (mode.equals("SELECT_MODE")
            || mode.equals("DELETE_MODE")
            || mode.equals("EDIT_MODE")
            || mode.equals("REVIEW_MODE")
            || mode.equals("COVER_EDIT_MODE")) {
      } else if ("REVIEW_ONLY_MEDIA_MODE".equals(mode)) {
         backButton.setVisibility(View.GONE);
      }
   }

   public List<MediaVo> getImages() {
      return mediaList;
   }

   public WeakHashMap<Integer, VideoCacheView> getItemViewList() {
      return videoViews;
   }

   /**
    * Negative or out-of-range indexes and a null list are ignored; currentMedia and the tab are
    * set here directly, so they are right even when the pager is already on that index and raises
    * no selection event.
    */
   public void setImagePosition(int index) {
      if (viewPager != null) {
         if (index >= 0 && mediaList != null && mediaList.size() > index) {
            currentMedia = mediaList.get(index);
            viewPager.setCurrentItem(index, false);
            selectTabForImage(index);
         }
      }
   }

   public void setInitVideoPosition(long millSecond) {
      Objects.requireNonNull(adapter);
   }

   /**
    * Adding the BELOW rule with anchor 0 removes it, so the pages extend under the header; this
    * only applies when the pager sits in a RelativeLayout, and requestLayout makes the change take
    * effect.
    */
   public void setTransparentHeader(boolean transparent) {
      this.transparentHeader = transparent;
      if (viewPager != null && viewPager.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
         RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
         if (transparent) {
            params.addRule(RelativeLayout.BELOW, 0);
         } else {
            params.addRule(RelativeLayout.BELOW, R.id.image_pager_headlayout);
         }
         viewPager.requestLayout();
      }
   }

   /**
    * Replaces any earlier request with this single position; the rebuild happens on the next
    * notifyDataSetChanged, through getItemPosition.
    */
   public void setRefreshPage(int index) {
      if (refreshPositions == null) {
         refreshPositions = new ArrayList<>();
      } else {
         refreshPositions.clear();
      }
      refreshPositions.add(index);
   }

   public void setRefreshPage(List<Integer> indexList) {
      if (refreshPositions == null) {
         refreshPositions = new ArrayList<>();
      } else {
         refreshPositions.clear();
      }
      // A null list leaves the request set empty.
      if (indexList != null) {
         refreshPositions.addAll(indexList);
      }
   }

   public void setOnBackClickListener(OnClickListener onClickListener) {
      // A null listener is ignored, so an existing back listener cannot be cleared through this
      // method.
      if (onClickListener != null) {
         backButton.setOnClickListener(onClickListener);
      }
   }

   public void setMediaDescription(List<String> descriptions) {
      this.mediaDescriptions = descriptions;
   }

   public void setMode(String mode) {
      this.mode = mode;
      // Applies the back-button rule at once, so mode must not be null here.
      updateBackButtonVisibility();
   }

   public void setImageLongClickListener(ProgressCallback imageLongClickListener) {
      this.imageLongClickListener = imageLongClickListener;
   }

   public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
      this.pageChangeListener = onPageChangeListener;
   }

   public void setOnDismissListener(DismissListener listener) {
      this.dismissListener = listener;
   }

   /**
    * 是否支持长按保存本地
    */
   public void setSupportLongPress(boolean supportLongPress) {
      // Overrides the default of -1; the flag is read only when a page is built, so pages that
      // already exist keep their earlier long-press setting.
      this.supportLongPress = supportLongPress ? 1 : 0;
   }

   /**
    * @param imageUrl 判断是否未本地文件,或者网络链接
    */
   public static boolean isLocalFilePath(final String imageUrl) {
      // True for any non-empty string the validator rejects; null and empty strings give false.
      return !TextUtils.isEmpty(imageUrl) && !ServiceRegistry.getValidator().isValid(imageUrl);
   }

   public void setLuxuryTabVo(List<LuxuryTabItemVo> luxuryTabItemVoList) {
      tabItems = luxuryTabItemVoList;
      int count = ServiceRegistry.getCollectionHelper().sizeOf(tabItems);
      // The strip is shown only for two or more tabs; with zero or one tab it is hidden, but the
      // list is still kept for the image-source label and the index mapping.
      if (count > 1) {
         tabView.setTabs(tabItems);
         tabView.setVisibility(View.VISIBLE);
      } else {
         tabView.setVisibility(View.GONE);
      }
   }



   /**
    * Walks the tabs and adds up their image counts, then selects the first tab whose running end
    * passes index; with counts 3 and 5, index 4 passes tab 0 (end 3) and selects tab 1 (end 8),
    * and an index of 8 or more selects nothing.
    */
   public final void selectTabForImage(int index) {
      currentIndex = index;
      if (tabView != null && tabView.getTabCount() > 0 && tabItems != null) {
         int count = tabItems.size();
         int start = 0;
         int end;
         for (int i = 0; i < count; i++) {
            LuxuryTabItemVo item = tabItems.get(i);
            end = start + item.getImageCount();
            if (end > index) {
               tabView.setSelectTab(i);
               return;
            }
            start = end;
         }
      }

   }

   @Override
   public void onClick(View v) {
      NBSActionInstrumentation.onClickEventEnter(v);
      // Only taps on the photo view count, and only in the two review modes; header clicks also
      // arrive here but fail the id check.
      if (v.getId() == R.id.image_pager_item_photoview) {
         if (mode.equals("REVIEW_MODE")
               || mode.equals("REVIEW_ONLY_MEDIA_MODE")) {
            // The listener is cast to LocalMediaCallback to reach its media view, so any other
            // DismissListener implementation would fail the cast.
            if (dismissListener != null) {
               ((LocalMediaCallback) dismissListener).mediaView.dismiss();
            }
         }
      }
      NBSActionInstrumentation.onClickEventExit();
   }

   @Override
   public void onDetachedFromWindow() {
      super.onDetachedFromWindow();
   }

   @Override
   public void onPageScrollStateChanged(int state) {
      if (pageChangeListener != null) {
         pageChangeListener.onPageScrollStateChanged(state);
      }
   }

   @Override
   public void onPageScrolled(int position, float positionOffset,
         int positionOffsetPixels) {
      if (pageChangeListener != null) {
         pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
      }
      // positionOffset is how far the swipe has moved toward position + 1; from 0.5 up to but not
      // including 0.8 the video at position + 1 is paused, between 0.2 and 0.5 the one at position
      // is paused, and any other offset pauses nothing.
      VideoCacheView view = null, dmView = null;
      if (positionOffset >= 0.5 && positionOffset < 0.8) {
         view = videoViews.get(position + 1);
         dmView = videoViews.get(position);
      }
      if (positionOffset > 0.2 && positionOffset < 0.5) {
         view = videoViews.get(position);
         dmView = videoViews.get(position + 1);
      }
      if (view != null) {
         PlayerView playerView = view.getView().findViewById(R.id.video_player_view);
         // Only SimpleExoPlayer instances are handled; the paused player's current time is stored
         // in the VideoCacheView so playback can resume from it.
         if (playerView != null && playerView.getPlayer() instanceof SimpleExoPlayer) {
            SimpleExoPlayer player = (SimpleExoPlayer) playerView.getPlayer();
            if (player != null) {
               if (player.getPlayWhenReady()) {
                  player.setPlayWhenReady(false);
               }
               view.setPosition(player.getCurrentPosition());
            }

         }
      }

   }

   @Override
   public void onPageSelected(int position) {
      // An empty list returns before indexing, so the outer listener is not told about the
      // selection.
      if (ServiceRegistry.getCollectionHelper().isEmptyList(mediaList)) {
         return;
      }
      currentMedia = mediaList.get(position);
      selectTabForImage(position);
      // An analytics event is reported on every selection, including the one updateItems triggers.
      AppUtils.reportEvent("pageImageBrowse", "topBigPhotoSlide");
      if (pageChangeListener != null) {
         pageChangeListener.onPageSelected(position);
      }
      // The back-button rule runs only for image pages (type 0).
      if (currentMedia.getType() == 0) {
         updateBackButtonVisibility();
      }
   }


   /**
    * 单页adapter
    */
   @NBSInstrumented
   public class MediaPagerAdapterV2 extends PagerAdapter implements View.OnClickListener {
      public final LuxuryLocalMediaPager pager = LuxuryLocalMediaPager.this;
      public List<MediaVo> items;
      /**
       * Set through setFirstPosition; the video page at this position autoplays only if it is the
       * first video page the adapter builds.
       */
      public int firstPosition;
      public OnClickListener clickListener;
      /**
       * Cleared after the first video page is built, whether or not it played, so autoplay happens
       * at most once per adapter.
       */
      public boolean firstVideoPos = true;

      @Override
      public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
         // Called for the page now showing; the header stays visible only while that photo's zoom
         // scale is exactly 1, and video pages have no photo view, so they leave the header as it
         // is.
         View root = (View) object;
         ExcellentDraweeView photoView = root.findViewById(R.id.image_pager_item_photoview);
         if (photoView != null) {
            LuxuryLocalMediaPager.dispatchHeadBarVisible(LuxuryLocalMediaPager.this, photoView.attacher.getScale() == 1f);
         }
      }

      @Override
      public int getItemPosition(@NonNull Object object) {
         // The tag is the position that instantiateItem set on the view.
         Integer tag = (Integer) ((View) object).getTag();
         if (tag >= 0
               && refreshPositions != null && refreshPositions.contains(tag)) {
            // tag is an Integer, so remove(Object) removes that value from the list, not the
            // element at that index.
            refreshPositions.remove(tag);
            return POSITION_NONE;
         }

         return super.getItemPosition(object);
      }

      @Override
      public void finishUpdate(@NonNull View container) {
      }

      @Override
      public int getCount() {
         if (items != null) {
            return items.size();
         }
         return 0;
      }

      @Override
      public Object instantiateItem(@NonNull ViewGroup container, int position) {
         View view = null;
         // Page type 0 is an image and type 1 is a video; for any other type no view is built.
         MediaVo mediaVo = mediaList.get(position);
         String mediaDescription = ServiceRegistry.getCollectionHelper().getItem(mediaDescriptions, position);

         switch (mediaVo.getType()) {
            case 0: {
               // 图片
               view = inflater.inflate(R.layout.luxury_image_pager_item, container, false);
               LuxuryTabItemVo tabItem = null;
               // Turns the flat position into an index inside its tab: with tabs of 3 and 5
               // images, position 4 skips the first tab (trueInd becomes 1) and lands in the
               // second, labelled "name  2/5".
               int trueInd = position;
               //换算索引
               for (LuxuryTabItemVo luxuryTabItemVo : tabItems != null ? tabItems : new ArrayList<LuxuryTabItemVo>()) {
                  int cnt = luxuryTabItemVo.imgList.size();
                  if (trueInd < cnt) {
                     tabItem = luxuryTabItemVo;
                     break;
                  } else {
                     trueInd -= cnt;
                  }
               }
               //描述信息隐藏
               ZZTextView descriptionTV = view.findViewById(R.id.image_pager_item_description);

               // The description view starts empty and hidden; the description text goes to
               // PreviewImageListener instead.
               descriptionTV.setText("");
               descriptionTV.setVisibility(View.GONE);

               //刷新图片来源
               ZZTextView imageFrom = view.findViewById(R.id.image_source);
               if (tabItem != null) {
                  imageFrom.setText(tabItem.name + "  " + (trueInd + 1) + "/" + tabItem.imgList.size());

               }

               String imageUrl = (String) mediaVo.getContent();
               if (isLocalFilePath(imageUrl)) {
                  imageUrl = "file://" + imageUrl;
               }
               final ExcellentDraweeView mPhotoView = view.findViewById(R.id.image_pager_item_photoview);
               final TextView bt_load_original_image = view.findViewById(R.id.bt_load_original_image);

               String originalUrl = AppUtils.resetImageSizeParams(imageUrl);
               Uri imageUri = Uri.parse(originalUrl);
               boolean inMemoryCache = false;
               ImagePipeline imagePipeline = Fresco.getImagePipeline();
               if (imagePipeline != null && imageUri != null) {
                  inMemoryCache = imagePipeline.isInBitmapMemoryCache(imageUri);
               }
               TextUtil textUtil = Registry.textHelper;
               // The non-short-circuit | runs both checks; the original is treated as ready when
               // its bitmap is in Fresco's memory cache or a cached file path exists for it.
               boolean onlyLoadOriginal = inMemoryCache |
                     !((TextUtil) textUtil).isBlank(AppUtils.getCachedFilePathOf(imageUri.toString()), true);

               // The MediaVo content is overwritten with the original address, so later uses of
               // this item see the full-size URL.
               if (onlyLoadOriginal) {
                  mediaVo.setContent(originalUrl);
                  imageUrl = originalUrl;
               }


               //是否已经显示过原图
               if (tabItem != null && tabItem.isOriginalLoadable() && !onlyLoadOriginal) {
                  bt_load_original_image.setVisibility(View.VISIBLE);
                  bt_load_original_image.setOnClickListener(new SaveImageClickListener(this, bt_load_original_image, imageUri, mediaVo, originalUrl, mPhotoView));
               } else {
                  bt_load_original_image.setVisibility(View.GONE);
               }


               mPhotoView.setOnPhotoTapListener(new PhotoTapHandler(this, mPhotoView));
               mPhotoView.setOnViewTapListener(new OutsideTapHandler(this, mPhotoView));

               final ProgressWheel progressWheel = (ProgressWheel) view.findViewById(R.id.progress_wheel);
               // The possibly rewritten address is checked again: local files hide the wheel, and
               // remote ones start it at 0%.
               if (isLocalFilePath(imageUrl)) {
                  progressWheel.setVisibility(View.GONE);

               } else {
                  progressWheel.setVisibility(View.VISIBLE);
                  progressWheel.setProgress(0);
                  progressWheel.setText("0%");
               }
               //注册长按保存
               if (supportLongPress == 1
                     || (supportLongPress == -1 && "REVIEW_MODE".equals(mode))
                     || "REVIEW_ONLY_MEDIA_MODE".equals(mode)) {
                  mPhotoView.setOnLongClickListener(new ImageLongClickListener(this, position));
               }

               //显示图片
               ProgressDrawable progressBarDrawable;
               GenericDraweeHierarchy actualGlobalHierarchy;
               PreviewImageListener previewImageListener;

               previewImageListener = new PreviewImageListener(this, progressWheel, mPhotoView, mediaDescription, descriptionTV, imageFrom);
               AbstractDraweeController controller;
               progressBarDrawable = new ProgressDrawable(this, progressWheel);

               Uri uri = Uri.parse(imageUrl);
               ImageRequest request;

               // A cached original is decoded at full size; otherwise Fresco is asked to
               // downsample the decode to about 1440 by 1440 pixels.
               if (onlyLoadOriginal) {
                  request = ImageRequestBuilder.newBuilderWithSource(uri)
                        .build();
               } else {
                  request = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(1440, 1440)).build();
               }


               if (UriUtil.isLocalFileUri(uri)) {
                  // setOldController lets Fresco reuse the view's existing controller when this
                  // page is built again.
                  controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setControllerListener(previewImageListener)
                        .setTapToRetryEnabled(false)
                        .setOldController(mPhotoView.getController())
                        .build();
               } else {
                  controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setControllerListener(previewImageListener)
                        .setTapToRetryEnabled(false)
                        .setOldController(mPhotoView.getController())
                        .build();
               }


               // 配置
               actualGlobalHierarchy = new GenericDraweeHierarchyBuilder(getResources())
                     .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                     .setFailureImage(ServiceRegistry.getAppEnvironment().getDrawable(R.drawable.publish_fail), ScalingUtils.ScaleType.FIT_XY)
                     .setProgressBarImage(progressBarDrawable)
                     .build();

               // If setting the controller runs out of memory, the error is printed, garbage
               // collection is requested, and the page is still returned without an image.
               try {
                  mPhotoView.setController(controller);
                  mPhotoView.setHierarchy(actualGlobalHierarchy);

               } catch (OutOfMemoryError e) {
                  e.printStackTrace();
                  System.gc();
                  System.runFinalization();
                  System.gc();
               }

            }
            break;
            case 1: {
               view = inflater.inflate(R.layout.video_play_while_download_pager_item, container, false);
               // The wrapper is stored under its position so onPageScrolled can pause it and save
               // its playback time.
               VideoCacheView videoCacheView = new VideoCacheView(view);
               videoCacheView.setMediaVo(mediaVo);
               videoViews.put(position, videoCacheView);
               // 视频
               VideoVo videoVo = (VideoVo) mediaVo.getContent();
               // For example, with firstPosition 2 and a video at page 1 built first, the flag is
               // cleared by page 1, so page 2 does not autoplay.
               boolean canPlay = (firstVideoPos && firstPosition == position);
               firstVideoPos = false;
               new VideoPlayerController(view, videoVo, canPlay, backButton);
            }
            break;
         }

         if (view != null) {
            // The tag lets getItemPosition match this view against refreshPositions.
            view.setTag(position);
         }
         // Index 0 puts the new page first in the container's child order.
         container.addView(view, 0);
         return view;
      }

      @Override
      public boolean isViewFromObject(View view, @NonNull Object object) {
         // instantiateItem returns the page view itself as the key object.
         return view.equals(object);
      }

      @Override
      public Parcelable saveState() {
         // Returning null means the pager keeps no adapter state to restore.
         return null;
      }

      @Override
      public void restoreState(Parcelable arg0, ClassLoader arg1) {
      }

      @Override
      public void startUpdate(@NonNull View arg0) {
      }

      @Override
      public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
         // The page's videoViews entry is not removed here; building that position again replaces
         // it.
         container.removeView((View) object);
      }

      /**
       * Replaces the adapter's items with datas, where null gives an empty list, then notifies the
       * pager.
       */
      public void updateItems(List<MediaVo> datas) {
         if (items == null) {
            items = new ArrayList<>();
         } else {
            items.clear();
         }

         if (datas != null) {
            items.addAll(datas);
         }
         this.notifyDataSetChanged();
         // Cleared only after notifyDataSetChanged, because getItemPosition reads refreshPositions
         // during that call; clearing it first would drop the requested rebuilds.
         List<Integer> rPos = LuxuryLocalMediaPager.this.refreshPositions;
         if (rPos != null) {
            rPos.clear();
         }
         // Selects the shown page again so currentMedia, the tab and the outer listener match the
         // new data even when the pager's page does not change.
         LuxuryLocalMediaPager.this.onPageSelected(Math.min(viewPager.getCurrentItem(), getCount() - 1));
      }

      @Override
      public void onClick(View v) {
         NBSActionInstrumentation.onClickEventEnter(v);
         // Forwards to the listener set in init, which is the outer pager.
         if (clickListener != null) {
            clickListener.onClick(v);
         }
         NBSActionInstrumentation.onClickEventExit();
      }

      public void setClickListener(OnClickListener listener) {
         this.clickListener = listener;
      }
   }

   /**
    * Static bridge that lets the adapter reach the private header toggle; true shows the header
    * and false removes it from the layout.
    */
   public static void dispatchHeadBarVisible(LuxuryLocalMediaPager pager, boolean scale) {
      pager.setHeadBarVisible(scale);
   }

   /**
    * Must be called before the adapter builds the video page at this position, since autoplay is
    * decided only at build time.
    */
   public void setFirstPosition(int firstPosition) {
      adapter.firstPosition = firstPosition;
   }

   public void setMedia(List<MediaVo> medias) {
      LogFormatter.logDebug("asdf", "LocalImagePager setImages arg[1]");
      if (medias != null) {
         for (int i = 0; i < medias.size(); i++) {
            if (null != medias.get(i) && medias.get(i).getType() != 0) {
               break;
            }
         }
      }
      // Same path as setImages: stores the list and pushes the converted copy to the adapter.
      mediaList = medias;
      if (adapter != null) {
         adapter.updateItems(getConvertMediaVos());
      }
   }

   /**
    * Has no methods; onClick casts any instance to LocalMediaCallback to dismiss the preview.
    */
   public interface DismissListener {
   }

}
