/*
 * Shows a swipeable full-screen preview of image and video items inside a ViewPager, with a header
 * and a bottom menu whose buttons depend on a string mode. Callers pass the list to setMedia. It
 * rewrites some image URLs, finds the first image index and hands a copy to MediaPagerAdapter,
 * whose setData then calls back into onPageSelected to update the title, check icons and
 * first-page button. The adapter builds each page on demand. Images load through Fresco, and
 * videos play either from an existing local file or after a download started by playVideoAt. Video
 * pages are cached in itemViewList so onPageScrolled can pause a neighbouring page. Header, menu
 * and page taps all reach the outer onClick, which forwards selection, completion, deletion and
 * dismissal to listeners after casting them to concrete types, so setMode must run before media is
 * set or pages change.
 */
package com.ralsavex.base.preview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ralsavex.base.R;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.uilib.common.HackyViewPager;
import com.ralsavex.uilib.common.ProgressWheel;
import com.ralsavex.uilib.common.ZZLinearLayout;
import com.ralsavex.uilib.common.ZZRelativeLayout;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.image.ZZImageView;
import com.ralsavex.uilib.image.zoomable.subscale.ExcellentDraweeView;
import com.ralsavex.uilib.video.ZZVideoPlayer;
import com.ralsavex.uilib.vo.MediaVo;
import com.ralsavex.uilib.vo.VideoVo;

import lib.app.base.media.CreateTimeHolder;
import app.core.base.video.VideoLoader;
import app.callback.CoverClickRunnable;
import app.callback.LocalMediaDeleteListener;
import app.callback.LocalMediaListener;
import app.callback.LocalVideoPlayClickListener;
import app.network2.NetworkManager;
import com.jakewharton.rxbinding.view.RxView;
import rx.functions.Action1;
import app.util3.AppUtils;
import app.core.impl.ServiceRegistry;
import dialog.builder.DialogData2;
import dialog.builder.DialogStyle2;
import dialog.view.DialogShower;
import app.image.fresco.ProgressCallback;
import zoom.listener.SingleTapCallback;
import zoom.listener.ViewTapCallback;
import app.toast.ToastStyle;
import app.common.net.client.UploadClient;
import app.common.net.client.ProgressListener;
import app.common.net.client.TaskResult;
import app.common.lego.log.LogFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own ViewPager listener and as the click target for header, menu and adapter taps, so
 * page changes and button clicks land here before any outside listener sees them.
 */
public class LocalMediaPager extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

	public Context context;

	public LayoutInflater inflater;

	public HackyViewPager viewPager;

	public MediaPagerAdapter adapter;

	public ZZRelativeLayout headLayout;
	public ZZImageView backButton;
	public ZZLinearLayout checkLayout;
	public ZZImageView checkedIcon;
	public ZZImageView uncheckedIcon;
	public ZZImageView deleteButton;
	public ZZTextView titleView;
	public ZZTextView chooseFirstText;

	public View menuBar;
	public ZZTextView editText;
	public ZZTextView completeText;
	public ZZRelativeLayout menuBarLayout;

	/**
	 * When true, the pager is laid out without the rule that places it below the header, so pages
	 * run underneath it; only setTransparentHeader applies this to the layout.
	 */
	public boolean transparentHeader;

	/**
	 * Index of the page treated as the first page. setMedia sets it to the first entry of type 0
	 * and keeps the old value if there is none; the choose-first button moves it to the current
	 * page.
	 */
	public int firstPageIndex;

	/**
	 * Shown as the limit in the complete label, e.g. 2 selected of 9 reads "(2/9)"; in this class
	 * it is used only for that label.
	 */
	public int selectableCount = 0;

	/**
	 * Items currently selected. It must be non-null before setMedia with three arguments,
	 * setSelectedChange or any check-state update in SELECT_MODE, because its size is read without
	 * a check.
	 */
	public List<MediaVo> selectedMedia;
	/**
	 * Source list. The adapter holds a copy of its references, and instantiateItem reads items
	 * from here by position, so both must keep the same length and order.
	 */
	public List<MediaVo> media;
	/**
	 * Optional per-page captions, looked up by position through the collection helper; a caption
	 * appears only after its page's final image has loaded.
	 */
	public List<String> mediaDescriptions;
	/**
	 * Expected to be SELECT_MODE, DELETE_MODE, EDIT_MODE, REVIEW_MODE or COVER_EDIT_MODE; any
	 * other value leaves the menu visibility unchanged in updateModeViews.
	 */
	public String mode;
	public ViewPager.OnPageChangeListener pageChangeListener;

	public RefreshListener refreshListener;
	public DismissListener dismissListener;

	/**
	 * 长按回调.
	 */
	public ProgressCallback imageLongClickListener;

	/**
	 * Item on the page selected last. It is handed to the refresh listener on check, complete and
	 * choose-first clicks, and compared with selectedMedia to draw the check icon.
	 */
	public MediaVo currentMedia = null;

	/**
	 * Positions whose pages must be rebuilt on the next adapter change. getItemPosition removes
	 * each one as it reports it, and setData clears whatever is left.
	 */
	public List<Integer> refreshPages;

	/**
	 * 是否支持长按。
	 *
	 * -1 默认值
	 * 0 不支持
	 * 1 支持
	 */
	public int supportLongPress = -1;

	public void setFromWhere(String pageName) {
	}

	/**
	 * Declares no methods. The edit, check, complete and choose-first handlers cast the stored
	 * instance to LocalImagePager.ImagePagerRefreshListener, so any other implementation throws
	 * ClassCastException there.
	 */
	public interface RefreshListener {
	}

	/**
	 * Declares no methods. A photo tap in REVIEW_MODE casts the stored instance to
	 * LocalMediaListener to reach its view.
	 */
	public interface DismissListener {
	}

	public LocalMediaPager(Context context) {
		// Delegates to the two-argument constructor, which inflates the layout and wires every
		// view and listener.
		this(context, null);
	}

	public LocalMediaPager(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public LocalMediaPager(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		inflater = LayoutInflater.from(context);
		// Inflates into this FrameLayout, so the returned view is the pager itself and the
		// findViewById calls below search its children.
		View view = inflater.inflate(R.layout.local_image_pager_version_two, this);
		viewPager = ((HackyViewPager) view.findViewById(R.id.image_pager_viewpager));
		// Registers this class rather than the outside listener, so the header is updated before
		// the event is forwarded to pageChangeListener.
		viewPager.setOnPageChangeListener(this);
		adapter = new MediaPagerAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);

		// Taps on image pages reach the adapter's clickListener, which is this pager, and end up
		// in onClick below.
		adapter.setClickListener(this);

		if (transparentHeader && (viewPager.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
			params.addRule(RelativeLayout.BELOW, 0);
		}

		headLayout = (ZZRelativeLayout) view.findViewById(R.id.image_pager_headlayout);
		headLayout.setOnClickListener(this);

		backButton = (ZZImageView) view.findViewById(R.id.back_btn);
		checkLayout = (ZZLinearLayout) view.findViewById(R.id.image_pager_check_layout);
		checkedIcon = ((ZZImageView) view.findViewById(R.id.image_pager_item_check));
		uncheckedIcon = ((ZZImageView) view.findViewById(R.id.image_pager_item_normal));
		deleteButton = ((ZZImageView) view.findViewById(R.id.image_pager_delete));
		titleView = ((ZZTextView) view.findViewById(R.id.image_pager_title));
		chooseFirstText = (ZZTextView) view.findViewById(R.id.choose_text);

		menuBar = view.findViewById(R.id.layout_menu_bar);
		editText = (ZZTextView) view.findViewById(R.id.image_pager_edit);
		completeText = (ZZTextView) view.findViewById(R.id.image_pager_complete);
		// Looks up the same id as menuBar, so both fields refer to one view.
		menuBarLayout = view.findViewById(R.id.layout_menu_bar);

		checkLayout.setOnClickListener(this);
		Objects.requireNonNull(editText, "view == null");
		// throttleFirst drops any further taps within one second of the first, so a fast double
		// tap triggers at most one edit callback.
		RxView.clicks(editText)
				.throttleFirst(1L, TimeUnit.SECONDS)
				.subscribe(new Action1<Object>() {
					@Override
					public void call(Object event) {
						// Runs only when the current page index is inside media. The selection
						// listener is reached through the refresh listener's outer instance and
						// receives the current item's content as a String, or null when no item
						// has been selected yet.
						if (viewPager != null && null != media && viewPager.getCurrentItem() < media.size()) {
							if (refreshListener != null) {
								MediaVo media = currentMedia;
								int vpCurrent = viewPager.getCurrentItem();
								LocalImagePager.ImagePagerRefreshListener imagePagerRefreshListener = (LocalImagePager.ImagePagerRefreshListener) refreshListener;
								LocalImagePager.SelectionListener listener = imagePagerRefreshListener.outer.listener;
								if (listener != null) {
									if (media != null) {
										listener.onItemClick((String) media.getContent(), vpCurrent);
									} else {
										listener.onItemClick(null, vpCurrent);
									}
								}
							}
						}
					}
				});
		completeText.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		chooseFirstText.setOnClickListener(this);
	}

	public List<MediaVo> getImages() {
		return media;
	}

	/**
	 * Picks firstPageIndex, stores the list and pushes a converted copy to the adapter. The
	 * adapter's setData then calls onPageSelected(firstPosition), which reads mode. Example: types
	 * [1, 0, 0] give firstPageIndex 1.
	 */
	public void setMedia(List<MediaVo> media) {
		LogFormatter.logDebug("asdf", "LocalImagePager setImages arg[1]");
		if (null != media) {
			for (int i = 0; i < media.size(); i++) {
				if (null != media.get(i) && media.get(i).getType() == 0) {
                    firstPageIndex = i;
					break;
				}
			}
		}
		this.media = media;
		if (null != adapter) {
			adapter.setData(getConvertMediaVos());
		}
	}

	/**
	 * Works like the one-argument form, but stores the selection state before the adapter refresh,
	 * because setData's onPageSelected may call updateCheckState, which reads selectedMedia. The
	 * label then shows e.g. "(1/9)" for one item selected of nine.
	 */
	public void setMedia(List<MediaVo> media, List<MediaVo> selectedMedia, int selectableCount) {
		if (null != media) {
			for (int i = 0; i < media.size(); i++) {
				if (null != media.get(i) && media.get(i).getType() == 0) {
					firstPageIndex = i;
					break;
				}
			}
		}
		this.selectableCount = selectableCount;
		this.selectedMedia = selectedMedia;
		this.media = media;
		if (null != adapter) {
			adapter.setData(getConvertMediaVos());
		}
		completeText.setText(getResources().getString(R.string.complete) + " (" + this.selectedMedia.size() + "/" + this.selectableCount + ")");
	}

    /**
     * Returns null for a null list; otherwise returns a new list holding the same MediaVo objects.
     * Each type-0 item whose content the validator accepts is rewritten in place with /tiny/
     * replaced by /big/, so the caller's items change too. For example, a/tiny/x.jpg becomes
     * a/big/x.jpg.
     */
    private List<MediaVo> getConvertMediaVos() {
        if(media == null) {
            return null;
        }
        final List<MediaVo> copy = new ArrayList<>();
        for(MediaVo vo : media) {
            if(vo.getType() == 0) {
                String url = (String) vo.getContent();
                TextUtils.isEmpty(url);
                //自动切换大小图
                if(ServiceRegistry.getValidator().isValid(url)) {
                    String bigImageUrl = url.replace("/tiny/", "/big/");
                    url = bigImageUrl;
                }
                vo.setContent(url);
            }
            copy.add(vo);
        }
        return copy;
    }

	/**
	 * Replaces the selection, redraws the check icons for currentMedia and refreshes the count
	 * label. The list must be non-null.
	 */
	public void setSelectedChange(List<MediaVo> selectedMedia) {
		this.selectedMedia = selectedMedia;
		updateCheckState();
        completeText.setText(getResources().getString(R.string.complete) + " " + "(" + selectedMedia.size() + "/" + selectableCount + ")");
	}

	public WeakHashMap<Integer, VideoCacheView> getItemViewList() {
		return itemViewList;
	}

	/**
	 * Video page holders keyed by position, filled in instantiateItem. As a WeakHashMap it can
	 * lose an entry once the boxed key is no longer referenced, so lookups in this class check for
	 * null.
	 */
	public WeakHashMap<Integer, VideoCacheView> itemViewList = new WeakHashMap<>();

	/**
	 * Takes effect only on the next setData call, which selects this position, and in
	 * instantiateItem, where the video at this position may start playing once.
	 */
	public void setFirstPosition(int index) {
		adapter.firstPosition = index;
	}

	/**
	 * Sets currentMedia before moving the pager, so the header and first-page button reflect the
	 * item even when ViewPager reports no page change. A negative position fails in media.get.
	 */
	public void setImagePosition(int position) {
		// Positions at or above the list size are ignored.
		if (viewPager == null || media == null || media.size() <= position) return;
		currentMedia = media.get(position);
		viewPager.setCurrentItem(position);
		updatePageIndicator(position);
		updateFirstPageButton();
	}

	/**
	 * Stored as a long but passed to the controller as an int when a video auto-plays; values of
	 * zero or less are not applied.
	 */
	public void setInitVideoPosition(long position) {
		adapter.initVideoPosition = position;
	}

	/**
	 * addRule with anchor 0 removes the BELOW rule, so the pager also covers the header area;
	 * otherwise the pager sits below the header. requestLayout applies the change, and params that
	 * are not RelativeLayout params are left alone.
	 */
	public void setTransparentHeader(boolean transparentHeader) {
		this.transparentHeader = transparentHeader;
		if (null != viewPager) {
			android.view.ViewGroup.LayoutParams params = viewPager.getLayoutParams();
			if (params instanceof RelativeLayout.LayoutParams) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
				if (transparentHeader) {
					layoutParams.addRule(RelativeLayout.BELOW, 0);
				} else {
					layoutParams.addRule(RelativeLayout.BELOW, R.id.image_pager_headlayout);
				}
				viewPager.requestLayout();
			}
		}
	}

	/**
	 * Replaces any pending positions with this one only; the next adapter change consumes it
	 * through getItemPosition.
	 */
	public void setRefreshPage(int position) {
		if (refreshPages == null) {
			refreshPages = new ArrayList<>();
		} else {
			refreshPages.clear();
		}
		refreshPages.add(position);
	}

	/**
	 * Replaces the pending positions with the given ones; a null list just clears them.
	 */
	public void setRefreshPage(List<Integer> pageIndex) {
		if (refreshPages == null) {
			refreshPages = new ArrayList<>();
		} else {
			refreshPages.clear();
		}
        if(pageIndex != null) {
            refreshPages.addAll(pageIndex);
        }
	}

	public void setMediaDescription(List<String> mediaDescriptions) {
		this.mediaDescriptions = mediaDescriptions;
	}

	/**
	 * Applies the mode's button visibility at once; onPageSelected applies it again whenever an
	 * image page is shown.
	 */
	public void setMode(String mode) {
		this.mode = mode;
		updateModeViews();
	}

	/**
	 * When the current page is firstPageIndex, the choose-first button is disabled and shows the
	 * already-first text and color. Otherwise it is enabled and shows the choose text in white.
	 */
	public final void updateFirstPageButton() {
		if(null != viewPager && null != chooseFirstText) {
			int currentItem = viewPager.getCurrentItem();
			if(firstPageIndex == currentItem) {
                chooseFirstText.setText(ServiceRegistry.getAppEnvironment().getString(R.string.has_been_first_page));
                chooseFirstText.setTextColor(ServiceRegistry.getAppEnvironment().getColor(R.color.choose_first_page_color));
                chooseFirstText.setEnabled(false);
            } else {
                chooseFirstText.setText(ServiceRegistry.getAppEnvironment().getString(R.string.choose_to_first_page));
                chooseFirstText.setTextColor(ServiceRegistry.getAppEnvironment().getColor(R.color.white));
                chooseFirstText.setEnabled(true);
            }
		}
	}

	/**
	 * Shows a one-based position over the total, e.g. index 2 of 5 items reads "3 / 5". In
	 * SELECT_MODE it also redraws the check icons. media and mode must be non-null.
	 */
	public final void updatePageIndicator(int selectedIndex) {
		if (titleView != null) {
			titleView.setText(selectedIndex + 1 + " / " + media.size());
		}
		if (mode.equals("SELECT_MODE")) {
			updateCheckState();
		}
	}

	/**
	 * Shows the checked icon only if some selected item equals currentMedia. The loop stops at the
	 * first match; reaching the last element without a match shows the unchecked icon. For
	 * example, selection [A, B] with current C ends unchecked at index 1.
	 */
	public final void updateCheckState() {
		if (selectedMedia.size() == 0) {
			checkedIcon.setVisibility(View.GONE);
			uncheckedIcon.setVisibility(View.VISIBLE);
			return;
		}
		for (int i = 0; i < selectedMedia.size(); i++) {
			if (selectedMedia.get(i).equals(currentMedia)) {
				checkedIcon.setVisibility(View.VISIBLE);
				uncheckedIcon.setVisibility(View.GONE);
				break;
			} else if (i == selectedMedia.size() - 1) {
				checkedIcon.setVisibility(View.GONE);
				uncheckedIcon.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Only REVIEW_MODE hides the menu bar, and no branch here shows it again; onPageSelected makes
	 * it visible before calling this for image pages.
	 */
	public final void updateModeViews() {
		LogFormatter.logDebug("asdf", "mMode:" + mode);
		if (mode.equals("SELECT_MODE")) {
			checkLayout.setVisibility(View.VISIBLE);
			completeText.setVisibility(View.VISIBLE);
			editText.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
			chooseFirstText.setVisibility(View.GONE);
		} else if (mode.equals("DELETE_MODE")) {
			checkLayout.setVisibility(View.GONE);
			completeText.setVisibility(View.GONE);
			editText.setVisibility(View.GONE);
			deleteButton.setVisibility(View.VISIBLE);
			chooseFirstText.setVisibility(View.GONE);
		} else if (mode.equals("EDIT_MODE")) {
			checkLayout.setVisibility(View.GONE);
			completeText.setVisibility(View.GONE);
			editText.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.VISIBLE);
			chooseFirstText.setVisibility(View.GONE);
		} else if (mode.equals("REVIEW_MODE")) {
			menuBar.setVisibility(View.GONE);
			checkLayout.setVisibility(View.GONE);
			completeText.setVisibility(View.GONE);
			editText.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
			chooseFirstText.setVisibility(View.GONE);
		} else if (mode.equals("COVER_EDIT_MODE")) {
			checkLayout.setVisibility(View.GONE);
			completeText.setVisibility(View.GONE);
			editText.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.VISIBLE);
			chooseFirstText.setVisibility(View.VISIBLE);
		}
	}

	public void setImageLongClickListener(ProgressCallback listener) {
		this.imageLongClickListener = listener;
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	public void setRefreshListener(RefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnDismissListener(DismissListener listener) {
		dismissListener = listener;
	}

	public void setOnBackClickListener(View.OnClickListener listener) {
		if (null != listener) {
			backButton.setOnClickListener(listener);
		}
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
		VideoCacheView leftView = null;
		VideoCacheView rightView = null;
		// While a swipe is in progress, stops the video on one nearby page. Offsets in [0.5, 0.8)
		// target the page at position + 1, and offsets in (0.2, 0.5) target the page at position
		// itself. For example, position 3 with offset 0.6 targets page 4. Offsets at or below 0.2,
		// or at or above 0.8, touch nothing.
		if (positionOffset >= 0.5 && positionOffset < 0.8) {
			rightView = itemViewList.get(position + 1);
			leftView = itemViewList.get(position);
		}
		if (positionOffset > 0.2 && positionOffset < 0.5) {
			leftView = itemViewList.get(position + 1);
			rightView = itemViewList.get(position);
		}
		// 滑动过程中暂停并释放相邻页面正在播放的视频
		if (rightView != null) {
			ZZVideoPlayer player = (ZZVideoPlayer) rightView.getView().findViewById(R.id.video_player_view);
			if (player != null) {
				// Only a player that is playing or paused is stopped, and its current position is
				// saved into the holder before release.
				if (player.isPlaying() || player.isPaused()) {
					player.pause();
					rightView.setPosition(player.getCurrentPosition());
					player.release();
				}
			}
		}
	}

	/**
	 * Returns early for empty or null media. Otherwise it tracks the new item, refreshes the
	 * header and first-page button, reports a browse event, forwards the event to
	 * pageChangeListener, then adjusts the menu by item type.
	 */
	@Override
	public void onPageSelected(int position) {
		if (ServiceRegistry.getCollectionHelper().isEmptyList(media)) {
			return;
		}
		currentMedia = media.get(position);
		updatePageIndicator(position);
		AppUtils.reportEvent("pageImageBrowse", "topBigPhotoSlide");
		updateFirstPageButton();
		if (pageChangeListener != null) {
			pageChangeListener.onPageSelected(position);
		}
		// Images (type 0) show the menu and reapply the mode, and videos (type 1) hide the menu
		// and the edit text. Any other type leaves the menu as it was.
		switch (currentMedia.getType()) {
			case 0:
				menuBarLayout.setVisibility(View.VISIBLE);
				updateModeViews();
				break;
			case 1:
				menuBarLayout.setVisibility(View.GONE);
				editText.setVisibility(GONE);
				break;
			default:
			    break;
		}
	}

	/**
	 * Replaces the default of -1, after which long press follows this flag instead of depending on
	 * REVIEW_MODE.
	 */
	public void setSupportLongPress(boolean isSupport) {
		this.supportLongPress = isSupport ? 1 : 0;
	}

	/**
	 * Takes the page count from mediaList but reads items from the pager's media, which setData
	 * keeps the same length. Each page view is tagged with its position for getItemPosition.
	 */
	public class MediaPagerAdapter extends PagerAdapter implements OnClickListener {
		public final LocalMediaPager pager = LocalMediaPager.this;
		public List<MediaVo> mediaList;
		public OnClickListener clickListener;

		/**
		 * Page selected after setData, and the only page whose video may start on its own when
		 * first created.
		 */
		public int firstPosition;
		/**
		 * Cleared once the first-position video has been started, so later rebuilds of that page
		 * do not auto-play again.
		 */
		public boolean firstLoad = true;
		public long initVideoPosition;

		/**
		 * Copies the given list into mediaList, leaving it empty for null, then notifies the
		 * ViewPager. The ViewPager calls getItemPosition for existing pages, which consumes
		 * matching refreshPages. Leftover refresh positions are then dropped, and
		 * onPageSelected(firstPosition) syncs the header even if the pager did not move.
		 */
		public void setData(List<MediaVo> mediaList) {
			if (this.mediaList == null) {
				this.mediaList = new ArrayList<>();
			} else {
				this.mediaList.clear();
			}
			if (mediaList != null) {
				this.mediaList.addAll(mediaList);
			}
			notifyDataSetChanged();
			LocalMediaPager pager = getPager();
			if (pager.refreshPages != null) {
				pager.refreshPages.clear();
			}
			pager.onPageSelected(firstPosition);
		}

		@Override
		public int getCount() {
			return mediaList != null ? mediaList.size() : 0;
		}

		/**
		 * Tags hold the positions set in instantiateItem. A listed position is removed and
		 * reported as POSITION_NONE, so the ViewPager destroys and rebuilds that page once; every
		 * other page keeps the default result.
		 */
		@Override
		public int getItemPosition(Object object) {
			View view = (View) object;
			int position = (Integer) view.getTag();
			if (position >= 0) {
				if (getPager().refreshPages != null && getPager().refreshPages.contains(position)) {
					// The Integer cast selects remove(Object), so the value is removed rather than
					// the element at that index.
					getPager().refreshPages.remove((Integer) position);
					return POSITION_NONE;
				}
			}
			return super.getItemPosition(object);
		}

		/**
		 * Inflates a layout by item type. Type 0 becomes an image page, type 3 shows the picture
		 * inside a PicInfoVo plus its create time, and type 1 becomes a video page registered in
		 * itemViewList.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			MediaVo media = getPager().media.get(position);
			String description = ServiceRegistry.getCollectionHelper().getItem(getPager().mediaDescriptions, position);
			switch (media.getType()) {
				case 0:
					view = getPager().inflater.inflate(R.layout.image_pager_item, container, false);
					bindImageItem(view, media, description, position);
					break;
				case 3:
					view = getPager().inflater.inflate(R.layout.image_pager_item, container, false);
					// Wraps the PicInfoVo's picture as a type-0 item so the plain image binding
					// can be reused.
					PicInfoVo picInfoVo = (PicInfoVo) media.getContent();
					MediaVo newImage = new MediaVo(0, picInfoVo.pic);
					bindImageItem(view, newImage, description, position);
					bindCreateTime(view, picInfoVo);
					break;
				case 1:
					view = getPager().inflater.inflate(R.layout.video_pager_item, container, false);
					VideoCacheView itemView = new VideoCacheView(view);
					itemView.setMediaVo(media);
					// Registered before any playVideoAt call below, since playVideoAt finds the
					// page only through this map.
					getPager().itemViewList.put(position, itemView);
					VideoVo videoVo = (VideoVo) media.getContent();
					ZZVideoPlayer player = (ZZVideoPlayer) view.findViewById(R.id.video_player_view);
					ProgressWheel wheel = (ProgressWheel) view.findViewById(R.id.progress_wheel);
					TextView error_tip_view = ((TextView) view.findViewById(R.id.error_tip));
					SimpleDraweeView cover_pic = ((SimpleDraweeView) view.findViewById(R.id.bg_first_pic));
					ImageView playIcon = (ImageView) view.findViewById(R.id.play_icon);
					// Cover height follows the video's aspect ratio at full screen width. For
					// example, a 1080 px screen and a 1920x1080 video give 1080 * 1080 / 1920 =
					// 607 px. A zero width or height gives a square.
					int vWidth = 0, vHeight = 0;
					if (videoVo.getWidth() == 0 || videoVo.getHeight() == 0) {
						vHeight = vWidth = ServiceRegistry.getDeviceInfo().getScreenWidth();
					} else {
						vWidth = ServiceRegistry.getDeviceInfo().getScreenWidth();
						vHeight = (int) (1.0f * vWidth * videoVo.getHeight() / videoVo.getWidth());
					}
					ViewGroup.LayoutParams lpp = cover_pic.getLayoutParams();
					lpp.width = vWidth;
					lpp.height = vHeight;
					cover_pic.setLayoutParams(lpp);
					player.setContainerHeight(vHeight);

					// The local file is used only when the path is non-empty, passes isRemoteUrl
					// and the file exists; anything else goes to the cover-and-download branch.
					if (!TextUtils.isEmpty(videoVo.getVideoLocalPath()) && isRemoteUrl(videoVo.getVideoLocalPath()) && new File(videoVo.getVideoLocalPath()).exists()) {
						//直接本地地址播放
						wheel.setVisibility(View.GONE);
						player.setVisibility(View.VISIBLE);
						error_tip_view.setVisibility(View.GONE);
						cover_pic.setVisibility(GONE);
						playIcon.setVisibility(GONE);
						// Only the page at firstPosition, and only on the adapter's first such
						// load, starts playing immediately; other pages are prepared without
						// autoplay.
						if (position == firstPosition && firstLoad) {
							setupVideoPlayer(wheel, player, videoVo.getVideoLocalPath(), videoVo, true);
							firstLoad = false;
						} else {
							setupVideoPlayer(wheel, player, videoVo.getVideoLocalPath(), videoVo, false);
						}
					} else {
						String picUrl = videoVo.getPicUrl();
						// Shows a cover built from the local picture path and an 800-sized picture
						// URL. The play icon's click listener receives the adapter, the icon, the
						// wheel and the position.
						String resizedPicUrl = AppUtils.buildResizedImageUrl(picUrl, 800);
						AppUtils.setImageUrlsWithFallback(cover_pic, videoVo.getPicLocalPath(), resizedPicUrl);
						cover_pic.setVisibility(View.VISIBLE);
						wheel.setVisibility(View.GONE);
						player.setVisibility(View.GONE);
						error_tip_view.setVisibility(View.GONE);
						playIcon.setVisibility(View.VISIBLE);
						playIcon.setOnClickListener(new LocalVideoPlayClickListener(this, playIcon, wheel, position));
						// On the first load of firstPosition, the play icon is replaced by a wheel
						// at 0% and the download starts at once with autoplay.
						if (position == firstPosition && firstLoad) {
							playIcon.setVisibility(View.GONE);
							wheel.setVisibility(View.VISIBLE);
							wheel.setProgress(0);
							wheel.setText("0%");
							playVideoAt(position, true);
							firstLoad = false;
						}
					}
					break;
				default:
			}
			if (view != null) {
				// Read back in getItemPosition to decide whether this page must be rebuilt.
				view.setTag(position);
			}
			((ViewPager) container).addView(view, 0);
			return view;
		}

		/**
		 * Binds one image page. It turns the path into a URI, wires taps and an optional long
		 * press, and loads a resized image through a controller listener and a progress drawable
		 * that drive the wheel and the zoom state.
		 */
		public final void bindImageItem(View root, MediaVo media, String description, int position) {
			String path = (String) media.getContent();
			if (isRemoteUrl(path)) {
				path = "file://" + path;
			}
			ZZTextView descriptionView = (ZZTextView) root.findViewById(R.id.image_pager_item_description);
			descriptionView.setText("");
			descriptionView.setVisibility(View.GONE);
			ExcellentDraweeView photoView = (ExcellentDraweeView) root.findViewById(R.id.image_pager_item_photoview);
			// Photo taps and view taps both pass photoView, whose id image_pager_item_photoview
			// the pager's onClick uses to dismiss in REVIEW_MODE.
			photoView.setOnPhotoTapListener(new SingleTapCallback() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					if (clickListener != null) {
						clickListener.onClick(photoView);
					}
				}
			});
			photoView.setOnViewTapListener(new ViewTapCallback() {
				@Override
				public void onViewTap(View view, float x, float y) {
					if (clickListener != null) {
						clickListener.onClick(photoView);
					}
				}
			});
			final ProgressWheel wheel = ((ProgressWheel) root.findViewById(R.id.progress_wheel));

			// Paths accepted by isRemoteUrl hide the wheel at once; all others start it at 0%
			// until the progress drawable updates it.
			if (isRemoteUrl(path)) {
				wheel.setVisibility(View.GONE);
			} else {
				wheel.setVisibility(View.VISIBLE);
				wheel.setProgress(0);
				wheel.setText("0%");
			}
			// Long press is on when supportLongPress is 1, or when it is still -1 and the mode is
			// REVIEW_MODE. It reports the page position through imageLongClickListener and
			// consumes the event.
			if ((supportLongPress == -1 && "REVIEW_MODE".equals(mode)) || supportLongPress == 1) {
				photoView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View view) {
						if (imageLongClickListener != null) {
							imageLongClickListener.onProgress(position);
						}
						return true;
					}
				});
			}
            // The drawee matrix is enabled only while an image is shown. Failures hide the wheel
            // and disable it, while intermediate and final images enable it and pass the decoded
            // size to the zoom view. The caption appears only when the final image arrives.
            BaseControllerListener listener = new BaseControllerListener() {
                @Override
                public void onFailure(String id, Throwable throwable) {
                    super.onFailure(id, throwable);
                    wheel.setVisibility(View.GONE);
                    photoView.setEnableDraweeMatrix(false);
                }

                @Override
                public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                    ImageInfo info = (ImageInfo) imageInfo;
                    super.onFinalImageSet(id, info, animatable);
                    wheel.setVisibility(View.GONE);
                    photoView.setEnableDraweeMatrix(true);
                    if (info != null) {
                        photoView.updateImageSize(info.getWidth(), info.getHeight());
                        if (description != null) {
                            descriptionView.setText(description);
                            descriptionView.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onIntermediateImageSet(String id, Object imageInfo) {
                    ImageInfo info = (ImageInfo) imageInfo;
                    super.onIntermediateImageSet(id, info);
                    photoView.setEnableDraweeMatrix(true);
                    if (info != null) {
                        photoView.updateImageSize(info.getWidth(), info.getHeight());
                    }
                }

                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {
                    super.onIntermediateImageFailed(id, throwable);
                    wheel.setVisibility(View.GONE);
                    photoView.setEnableDraweeMatrix(false);
                }

                @Override
                public void onRelease(String id) {
                    super.onRelease(id);
                }

                @Override
                public void onSubmit(String id, Object callerContext) {
                    super.onSubmit(id, callerContext);
                }
            };
			Uri uri = Uri.parse(path);
            // Decoding is limited by ResizeOptions of 800 by 800, and the previous controller is
            // passed so Fresco can reuse it.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(new ResizeOptions(800, 800))
                    .build();
			AbstractDraweeController dc = null;
			if(UriUtil.isLocalFileUri(uri)) {
                dc = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest)
                        .setControllerListener(listener)
                        .setTapToRetryEnabled(false)
                        .setOldController(photoView.getController())
                        .build();
            } else {
                dc = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest)
                        .setControllerListener(listener)
                        .setTapToRetryEnabled(false)
                        .setOldController(photoView.getController())
                        .build();
            }
			// Images are fitted and centered; a failure shows the publish_fail drawable stretched
			// with FIT_XY. The progress drawable serves only for its level callbacks.
			GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    .setFailureImage(context.getResources().getDrawable(R.drawable.publish_fail), ScalingUtils.ScaleType.FIT_XY)
                    .setProgressBarImage(new ProgressBarDrawable() {

                        @Override
                        protected boolean onLevelChange(int level) {
                            // The level runs from 0 to 10000 and maps to wheel degrees and a
                            // percent. For example, level 2500 gives 90 degrees and "25%".
                            wheel.setProgress((int) (360 * (level / 10000.0)));
                            wheel.setText(String.valueOf(level / 100) + "%");
                            return true;
                        }

                    })
                    .build();
			// An OutOfMemoryError from either call is caught and printed, and garbage collection
			// and finalization are requested instead of letting the error propagate.
			try {
				photoView.setController(dc);
				photoView.setHierarchy(hierarchy);
			} catch (OutOfMemoryError error) {
				error.printStackTrace();
				System.gc();
				System.runFinalization();
				System.gc();
			}
		}

		/**
		 * Shows the create-time row by source flag. "1" shows only the time text and hides the row
		 * when the time is blank. "0" always shows the row and prefix, adding the dot and time
		 * only when the time is not blank. Any other value, null included, hides the row.
		 */
		public final void bindCreateTime(View r, PicInfoVo data) {
			CreateTimeHolder holder = new CreateTimeHolder();
			if (r != null) {
				holder.container = r.findViewById(R.id.layout_media_create_time);
				holder.prefix = r.findViewById(R.id.tv_media_create_time_prefix);
				holder.dot = r.findViewById(R.id.tv_media_create_time_dot);
				holder.desc = r.findViewById(R.id.tv_media_create_time_desc);
			}
			String source = data.fromLocal;
			String createTime = data.createTimeStr;
			if ("1".equals(source)) {
				if (AppUtils.isBlank(createTime)) {
					holder.setVisible(holder.container, false);
				} else {
					holder.setVisible(holder.container, true);
					holder.setVisible(holder.prefix, false);
					holder.setVisible(holder.dot, false);
					holder.setVisible(holder.desc, true);
					if (holder.desc != null) {
						holder.desc.setText(createTime);
					}
				}
			} else if ("0".equals(source)) {
				holder.setVisible(holder.container, true);
				holder.setVisible(holder.prefix, true);
				if (AppUtils.isBlank(createTime)) {
					holder.setVisible(holder.dot, false);
					holder.setVisible(holder.desc, false);
				} else {
					holder.setVisible(holder.dot, true);
					holder.setVisible(holder.desc, true);
					if (holder.desc != null) {
						holder.desc.setText(createTime);
					}
				}
			} else {
				holder.setVisible(holder.container, false);
			}
		}

		/**
		 * Looks up the page's cached holder and returns quietly if the holder, its view or its
		 * item is missing. With a network it starts VideoLoader with a client whose listener
		 * drives the cover, wheel, player and error tip; without one it shows the offline tip at
		 * once.
		 */
		public final void playVideoAt(int position, boolean autoPlay) {
			VideoCacheView itemView = getPager().itemViewList.get(position);
			if (itemView == null) {
				return;
			}
			View rootView = itemView.getView();
			MediaVo media = itemView.getMediaVo();
			if (rootView == null || media == null) {
				return;
			}
			VideoVo videoVo = (VideoVo) media.getContent();
			final ZZVideoPlayer player = (ZZVideoPlayer) rootView.findViewById(R.id.video_player_view);
			final ProgressWheel wheel = (ProgressWheel) rootView.findViewById(R.id.progress_wheel);
			final TextView error_tip_view = ((TextView) rootView.findViewById(R.id.error_tip));
			final SimpleDraweeView cover_pic = ((SimpleDraweeView) rootView.findViewById(R.id.bg_first_pic));
			final ImageView playIcon = (ImageView) rootView.findViewById(R.id.play_icon);
			UploadClient.Builder builder = new UploadClient.Builder(getPager().getContext());
			builder.client = NetworkManager.getOkHttpClient();
			// start resets the page to the cover plus a 0% wheel. onProgress maps a fraction from
			// 0 to 1 to degrees and a percent, e.g. 0.5 gives 180 and "50%".
			builder.listener = new ProgressListener() {
				@Override
				public void start() {
					String picUrl = videoVo.getPicUrl();
					String resizedPicUrl = AppUtils.buildResizedImageUrl(picUrl, 800);

					AppUtils.setImageUrlsWithFallback(cover_pic, videoVo.getPicLocalPath(), resizedPicUrl);
					cover_pic.setVisibility(View.VISIBLE);
					wheel.setVisibility(View.VISIBLE);
					player.setVisibility(View.GONE);
					error_tip_view.setVisibility(View.GONE);
					playIcon.setVisibility(View.GONE);
					wheel.setProgress(0);
					wheel.setText("0%");
				}

				@Override
				public void onProgress(String url, long current, long total, float percent) {
					wheel.setProgress((int) (360 * percent));
					wheel.setText((int) (percent * 100) + "%");
				}

				// Status 0 plays result.url through setupVideoPlayer with the requested autoplay.
				// Integer.MIN_VALUE restores the cover and play icon. Any other status shows the
				// video_delete_tip text and logs the result.
				@Override
				public void onComplete(@NonNull TaskResult result) {
					// Hidden first for every status, and shown again only in the Integer.MIN_VALUE
					// branch.
					cover_pic.setVisibility(View.GONE);
					int code = result.status;
					switch (code) {
						case 0:
							wheel.setVisibility(View.GONE);
							player.setVisibility(View.VISIBLE);
							error_tip_view.setVisibility(View.GONE);
							String url = result.url;
							setupVideoPlayer(wheel, player, url, videoVo, autoPlay);
							break;
						case Integer.MIN_VALUE:
							cover_pic.setVisibility(View.VISIBLE);
							wheel.setVisibility(View.GONE);
							player.setVisibility(View.GONE);
							error_tip_view.setVisibility(View.GONE);
							playIcon.setVisibility(View.VISIBLE);
							break;
						default:
							error_tip_view.setVisibility(View.VISIBLE);
							error_tip_view.setText(ServiceRegistry.getAppEnvironment().getString(R.string.video_delete_tip));
							wheel.setVisibility(View.GONE);
							player.setVisibility(View.GONE);
							ServiceRegistry.getLogger().logWarning("LocalMediaPager", result.toString());
							break;
					}
				}
			};
			final UploadClient downloadClient = new UploadClient(builder);
			if (ServiceRegistry.getDeviceInfo().isNetworkAvailable()) {
				VideoLoader.load(videoVo.getVideoUrl(), downloadClient);
			} else {
				error_tip_view.setVisibility(View.VISIBLE);
				error_tip_view.setText(ServiceRegistry.getAppEnvironment().getString(R.string.net_useless_tip));
				wheel.setVisibility(View.GONE);
				player.setVisibility(View.GONE);
				cover_pic.setVisibility(View.GONE);
				// The offline toast appears only for firstPosition and only when the context is an
				// Activity; other pages show just the inline tip.
				if (context instanceof Activity && position == firstPosition) {
					AppUtils.makeToast(ServiceRegistry.getAppEnvironment().getString(R.string.net_useless_tip), ToastStyle.WARNING).show();
				}
			}
		}

		/**
		 * Installs a new BigImageController with the record time, the small-screen runnable and
		 * the preview image. It points the player at path with no headers and sizes the preview by
		 * the same aspect rule as the cover.
		 */
		public final void setupVideoPlayer(final ProgressWheel wheel, final ZZVideoPlayer player, String path, VideoVo videoVo, final boolean autoPlay) {
			wheel.setVisibility(View.GONE);
			player.setVisibility(View.VISIBLE);
			BigImageController imageController = new BigImageController(getPager().getContext());
			imageController.setSmallScreenRunnable(new CoverClickRunnable(this));
			imageController.setInitUi(videoVo.getRecordTime());
			String picUrl = videoVo.getPicUrl();
			String localViewPath = videoVo.getPicLocalPath();
			String resizedPicUrl = AppUtils.buildResizedImageUrl(picUrl, 800);
			AppUtils.setImageUrlsWithFallback(imageController.preImage, localViewPath, resizedPicUrl);
			player.setController(imageController);
			player.url = path;
			player.headers = null;
			int h = 0;
			if (videoVo.getWidth() == 0 || videoVo.getHeight() == 0) {
				h = ServiceRegistry.getDeviceInfo().getScreenWidth();
			} else {
				h = (int) (1.0f * ServiceRegistry.getDeviceInfo().getScreenWidth() * videoVo.getHeight() / videoVo.getWidth());
			}
			imageController.setPreImageHeight(h);
			// The video opens only with autoplay; the start position from setInitVideoPosition is
			// applied afterwards when it is above zero, cast to int.
			if (autoPlay) {
				player.openVideo();
				if (initVideoPosition > 0) {
					imageController.setLastPosition((int) initVideoPosition);
				}
			}
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * Returns no state, and restoreState ignores its input, so the adapter keeps nothing
		 * across a state save.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		public void setClickListener(OnClickListener listener) {
			clickListener = listener;
		}

		/**
		 * Forwards to clickListener, which the constructor sets to the pager, so the click lands
		 * in the pager's onClick.
		 */
		@Override
		public void onClick(View v) {
			if (clickListener != null) {
				clickListener.onClick(v);
			}
		}

		private LocalMediaPager getPager() {
			return LocalMediaPager.this;
		}
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == R.id.image_pager_check_layout) {
			boolean isSelectEvent;
            // Counts as a select event when the current item shows as unchecked. Tapping an
            // unselected item passes true, and tapping a selected one passes false.
            isSelectEvent = !(checkedIcon.getVisibility() == View.VISIBLE) && (uncheckedIcon.getVisibility() == View.VISIBLE);
			if (null != refreshListener) {
				((LocalImagePager.ImagePagerRefreshListener) refreshListener).refresh(currentMedia, isSelectEvent);
			}
		} else if (vId == R.id.image_pager_complete) {
			if (null != refreshListener) {
				// With nothing selected, the current item is first selected through the refresh
				// listener, then completion is reported.
				if (0 == selectedMedia.size()) {
					((LocalImagePager.ImagePagerRefreshListener) refreshListener).refresh(currentMedia, true);
				}
				LocalImagePager.SelectionListener listener = ((LocalImagePager.ImagePagerRefreshListener) refreshListener).outer.listener;
				if (listener != null) {
					listener.onComplete();
				}
			}
		} else if (vId == R.id.image_pager_delete) {
			// Shows a two-button confirm dialog with cancel and delete labels, and the result goes
			// to LocalMediaDeleteListener. context must be a BaseActivity for the fragment manager
			// cast.
			DialogShower msl = new DialogShower();
			msl.dialogType = "titleContentLeftAndRightTwoBtnType";
			DialogData2 data = new DialogData2<>();

			data.name = ServiceRegistry.getAppEnvironment().getString(R.string.image_pager_want_delete);
			data.args = new String[]{ServiceRegistry.getAppEnvironment().getString(R.string.cancel), ServiceRegistry.getAppEnvironment().getString(R.string.delete_picture)};
			msl.config = data;
			DialogStyle2 style = new DialogStyle2();
			style.theme = 0;
			msl.windowStyle = style;
			msl.eventListener = new LocalMediaDeleteListener(this);
			msl.show(((BaseActivity) context).getSupportFragmentManager());
		} else if (vId == R.id.image_pager_item_photoview) {
			// Page taps close the preview only in REVIEW_MODE, and only through a dismiss listener
			// that is a LocalMediaListener.
			if (mode.equals("REVIEW_MODE")) {
				if (null != dismissListener) {
					((LocalMediaListener) dismissListener).view.dismiss();
				}
			}
		} else if (vId == R.id.choose_text) {
			// Choosing the page that is already first does nothing. Otherwise the current page
			// becomes firstPageIndex, updateFirstPageButton disables the button, and the item is
			// reported as selected.
			if(firstPageIndex == viewPager.getCurrentItem()) {
				return;
			}
            firstPageIndex = viewPager.getCurrentItem();
            updateFirstPageButton();
            if (null != refreshListener) {
                ((LocalImagePager.ImagePagerRefreshListener) refreshListener).refresh(currentMedia, true);
            }
        }
	}


	/**
	 * Releases VideoLoader, which playVideoAt uses to start downloads, when the pager leaves the
	 * window.
	 */
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		VideoLoader.release();
	}

	public static boolean isRemoteUrl(String path) {
		return !TextUtils.isEmpty(path) && !ServiceRegistry.getValidator().isValid(path);
	}
}
