/*
 * Shows a swipeable, full-screen preview of a list of media items (plain images, large "original"
 * images and videos) with a toolbar whose buttons depend on a mode string. setImages or
 * setImagesWithCounts stores the list, records the first image index, rewrites small network image
 * addresses, and hands the list to the inner adapter, which rebuilds its copy and selects
 * mFirstPosition. The adapter builds each page by item type, keeps video pages in the player map,
 * and sends taps back to this view's onClick. onPageSelected tracks the current item in now and
 * refreshes the title, cover label and toolbar. Callers must set mode and the selected list before
 * pages are selected, since several methods dereference both without null checks.
 */
package com.ralsavex.base.preview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ralsavex.base.R;
import com.ralsavex.uilib.common.HackyViewPager;
import com.ralsavex.uilib.common.ProgressTextView;
import com.ralsavex.uilib.common.ProgressWheel;
import com.ralsavex.uilib.common.ZZLinearLayout;
import com.ralsavex.uilib.common.ZZProgressBar;
import com.ralsavex.uilib.common.ZZRelativeLayout;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.image.ZZImageView;
import com.ralsavex.uilib.image.originalimageview.bigimageviewer.view.BigImageView;
import com.ralsavex.uilib.image.zoomable.subscale.ExcellentDraweeView;
import com.ralsavex.uilib.video.ZZVideoPlayer;
import com.ralsavex.uilib.vo.MediaVo;
import com.ralsavex.uilib.vo.VideoVo;

import app.callback.OriginalPagerListener;
import app.callback.ImageLongClickListener;
import app.callback.ProgressBinder;
import app.callback.OriginalImageProgressListener;
import app.callback.ProgressWheelErrorHandler;
import app.callback.OriginalImageAlbumClickListener;
import app.callback.OriginalVideoPlayClickListener;
import app.callback.OriginalCoverClickRunnable;
import app.callback.OriginalImageClickForwarder;
import app.core.base.video.VideoLoader;
import dialog.builder.DialogData2;
import dialog.builder.DialogStyle2;
import dialog.view.DialogShower;
import app.image.fresco.ProgressCallback;
import zoom.listener.SingleTapCallback;
import zoom.listener.ViewTapCallback;
import app.player2.PlayerViewHolder;
import app.toast.ToastStyle;
import app.core.impl.ServiceRegistry;
import app.network2.NetworkManager;
import app.util3.AppUtils;
import app.common.net.client.UploadClient;
import app.common.net.client.ProgressListener;
import app.common.net.client.TaskResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

@NBSInstrumented
public class OriginalImagePager extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * Adapter behind the pager; created once in the two-argument constructor and fed through
	 * setMediaVos.
	 */
	public MediaPagerAdapter path;
	/**
	 * Selection limit shown as the denominator of the complete button label; set only by
	 * setImagesWithCounts.
	 */
	public int max = 0;
	/**
	 * Item of the page currently shown; updated by onPageSelected and setImagePosition and passed
	 * to every ActionListener callback.
	 */
	public MediaVo now = null;
	public ViewPager.OnPageChangeListener pageChangeListener;
	public PreviewClickListener previewClickListener;
	public List<MediaVo> images;
	/**
	 * Index of the page treated as the first or cover page; set to the first type 0 or 2 item on
	 * load and moved by the choose_text button.
	 */
	public int firstPageIndex;
	public void setFromWhere(String fromWhere) {
		
	}
	public ActionListener actionListener;
	public ProgressCallback imageLongClickListener;
	/**
	 * Video page holders keyed by page position; filled in instantiateItem and read by
	 * onPageScrolled and loadVideo.
	 */
	public WeakHashMap<Integer, PlayerViewHolder> player = new WeakHashMap<>();
	/**
	 * Must be non-null before updateCheckState or the complete button runs, because both call
	 * size() on it directly.
	 */
	public List<MediaVo> selectedPics;
	/**
	 * Callbacks for check, complete, edit and refresh events; onClick looks for it on the hosting
	 * context as well as in the actionListener field.
	 */
	public interface ActionListener {
		void onComplete();

		void onCheckChanged(MediaVo mediaVo, boolean isSelect);

		void onImagesChanged(List<MediaVo> images, int currentPosition);

		void onEdit(MediaVo mediaVo, int currentPosition);
	}

	public void setRefreshListener(ActionListener l) {
		actionListener = l;
	}

	public WeakHashMap<Integer, PlayerViewHolder> getItemViewList() {
		return player;
	}

	public void setImageLongClickListener(ProgressCallback l) {
		imageLongClickListener = l;
	}

	public OriginalImagePager(Context context) {
		this(context, null);
	}

	/**
	 * Inflates the pager layout, installs this view as both the page-change listener and the
	 * adapter's click target, then binds every toolbar control to onClick.
	 */
	public OriginalImagePager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.local_image_pager_version_two, this);

		pager = (HackyViewPager) findViewById(R.id.image_pager_viewpager);
		pager.setOnPageChangeListener(this);
		path = new MediaPagerAdapter();
		pager.setAdapter(path);
		pager.setCurrentItem(0);
		path.setClickListener(this);

		ZZRelativeLayout titleLayout = (ZZRelativeLayout) findViewById(R.id.image_pager_headlayout);
		backBtn = (ZZImageView) findViewById(R.id.back_btn);
		pagerCheckLayout = (ZZLinearLayout) findViewById(R.id.image_pager_check_layout);
		checkedPic = (ZZImageView) findViewById(R.id.image_pager_item_check);
		uncheckedPic = (ZZImageView) findViewById(R.id.image_pager_item_normal);
		deleteIv = (ZZImageView) findViewById(R.id.image_pager_delete);
		title = (ZZTextView) findViewById(R.id.image_pager_title);

		choosePosition = (ZZTextView) findViewById(R.id.choose_text);

		menuBar = findViewById(R.id.layout_menu_bar);
		editBtn = (ZZTextView) findViewById(R.id.image_pager_edit);
		detailBtn = (ZZTextView) findViewById(R.id.image_pager_look_detail);
		completeBtn = (ZZTextView) findViewById(R.id.image_pager_complete);
		share = (ZZTextView) findViewById(R.id.image_pager_save);
		menuBarLayout = (ZZRelativeLayout) findViewById(R.id.layout_menu_bar);

		pagerCheckLayout.setOnClickListener(this);
		editBtn.setOnClickListener(this);
		completeBtn.setOnClickListener(this);
		deleteIv.setOnClickListener(this);
		detailBtn.setOnClickListener(this);
		share.setOnClickListener(this);
		choosePosition.setOnClickListener(this);
	}

	public OriginalImagePager(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Same as setImages but also stores the selection and limit and relabels the complete button,
	 * e.g. 2 selected with count 9 gives "(2/9)" after the complete text; selectedImages must not
	 * be null.
	 */
	public void setImagesWithCounts(List<MediaVo> currentImages, List<MediaVo> selectedImages, int count) {
		String log = "asdf -> LocalImagePager setImages arg[3]:" + currentImages;
		AppUtils.isAvailable();
		// firstPageIndex changes only when a type 0 or 2 item exists, otherwise the previous value
		// stays.
		if (currentImages != null) {
			for (int i = 0; i < currentImages.size(); i++) {
				if (currentImages.get(i) != null
						&& (currentImages.get(i).getType() == 0 || currentImages.get(i).getType() == 2)) {
					firstPageIndex = i;
					break;
				}
			}
		}
		max = count;
		this.selectedPics = selectedImages;
		this.images = currentImages;
		if (path != null) {
			path.setMediaVos(getConvertMediaVos());
		}
		completeBtn.setText(getResources().getString(R.string.complete)
				+ " (" + selectedImages.size() + "/" + max + ")");
	}

	/**
	 * Replaces the pending refresh list with this single position; the page is rebuilt on the next
	 * data-set change through getItemPosition.
	 */
	public void setRefreshPage(int position) {
		if (refreshPagers == null) {
			refreshPagers = new ArrayList<>();
		} else {
			refreshPagers.clear();
		}

		refreshPagers.add(position);
	}

	/**
	 * 设置需要刷新图片的页码
	 *
	 * @param position 页码
	 */
	public void setRefreshPage(List<Integer> position) {
		if (refreshPagers == null) {
			refreshPagers = new ArrayList<>();
		} else {
			refreshPagers.clear();
		}

		if (position != null) {
			// A null list leaves the refresh list empty, so no page is forced to rebuild.
			refreshPagers.addAll(position);
		}
	}

	/**
	 * 设置已选择发生改变
	 *
	 * @param selectedImages 当前已选择图片
	 */
	public void setSelectedChange(List<MediaVo> selectedImages) {
		selectedPics = selectedImages;
		// Recomputes the check icons against now before the label below shows the new count.
		updateCheckState();
		completeBtn.setText(getResources().getString(R.string.complete) + " (" + selectedPics.size() + "/" + max + ")");
	}

	public void setFirstPosition(int firstPosition) {
		// Page selected after each setMediaVos and the only video page that may start on its own.
		path.mFirstPosition = firstPosition;
	}

	public void setInitVideoPosition(long position) {
		// Playback offset applied to the player after an auto-opened local video starts; values of
		// zero or less are ignored.
		path.mInitVideoPosition = position;
	}

	public void setOnPreviewImageClickListener(PreviewClickListener listener) {
		previewClickListener = listener;
	}

	public void setImages(List<MediaVo> images) {
		AppUtils.isAvailable();
		if (images != null) {
			for (int i = 0; i < images.size(); i++) {
				if (images.get(i) != null
						&& (images.get(i).getType() == 0 || images.get(i).getType() == 2)) {
					firstPageIndex = i;
					break;
				}
			}
		}
		this.images = images;
		if (path != null) {
			path.setMediaVos(getConvertMediaVos());
		}
	}


    /**
     * Returns a new list holding the same MediaVo objects, so content rewritten here is also
     * visible through images; a null images list yields null, which empties the adapter.
     */
    private List<MediaVo> getConvertMediaVos() {
		if (images == null) {
            return null;
        }
		List<MediaVo> mediaVos = new ArrayList<>();
		for (MediaVo mediaVo : images) {
			if (mediaVo.getType() == 0) {
				String source = (String)mediaVo.getContent();
				ServiceRegistry.getStringHelper().isEmpty(source);
				if (ServiceRegistry.getValidator().isValid(source)) { //当资源为有效的网络链接时
					// For example ".../tiny/a.jpg" becomes ".../big/a.jpg"; plain paths are left
					// as they are.
					source = source.replace("/tiny/", "/big/");
				}
				mediaVo.setContent(source);
			}

			mediaVos.add(mediaVo);
		}
		return mediaVos;
	}

	/**
	 * Disables the cover button and shows the "already first page" text when the current page is
	 * firstPageIndex, otherwise offers to make it the first page.
	 */
	public final void updateFirstPageView() {
		if (pager != null && choosePosition != null) {
			if (firstPageIndex == pager.getCurrentItem()) {
				choosePosition.setText(ServiceRegistry.getAppEnvironment().getString(R.string.has_been_first_page));
				choosePosition.setTextColor(ServiceRegistry.getAppEnvironment().getColor(R.color.choose_first_page_color));
				choosePosition.setEnabled(false);
			} else {
				choosePosition.setText(ServiceRegistry.getAppEnvironment().getString(R.string.choose_to_first_page));
				choosePosition.setTextColor(ServiceRegistry.getAppEnvironment().getColor(R.color.white));
				choosePosition.setEnabled(true);
			}
		}
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener l) {
		pageChangeListener = l;
	}

	/**
	 * Shows a one-based counter, e.g. position 2 of 5 items reads "3 / 5"; images must be
	 * non-null.
	 */
	public final void updatePageIndicator(int position) {
		if (title != null) {
			title.setText((position + 1) + " / " + images.size());
		}
		// Throws if mode was never set, so setMode has to come before the first page selection.
		if (mode.equals("SELECT_MODE")) {
			updateCheckState();
		}
	}

	/**
	 * 设置按钮组显示
	 */
	public final void updateModeVisibility() {
		AppUtils.isAvailable();
		// Each branch sets every toolbar control; an unknown mode string leaves all visibilities
		// unchanged.
		if (mode.equals("SELECT_MODE")) {
			pagerCheckLayout.setVisibility(VISIBLE);
			completeBtn.setVisibility(VISIBLE);
			editBtn.setVisibility(GONE);
			deleteIv.setVisibility(GONE);
			detailBtn.setVisibility(GONE);
			share.setVisibility(GONE);
			choosePosition.setVisibility(GONE);
		} else if (mode.equals("DELETE_MODE")) {
			pagerCheckLayout.setVisibility(GONE);
			completeBtn.setVisibility(GONE);
			editBtn.setVisibility(GONE);
			deleteIv.setVisibility(VISIBLE);
			detailBtn.setVisibility(GONE);
			share.setVisibility(GONE);
			choosePosition.setVisibility(GONE);
		} else if (mode.equals("EDIT_MODE")) {
			pagerCheckLayout.setVisibility(GONE);
			completeBtn.setVisibility(GONE);
			editBtn.setVisibility(VISIBLE);
			deleteIv.setVisibility(VISIBLE);
			detailBtn.setVisibility(GONE);
			share.setVisibility(GONE);
			choosePosition.setVisibility(GONE);
		} else if (mode.equals("DETAIL_MODE")) {
			pagerCheckLayout.setVisibility(GONE);
			completeBtn.setVisibility(GONE);
			editBtn.setVisibility(GONE);
			deleteIv.setVisibility(GONE);
			detailBtn.setVisibility(VISIBLE);
			share.setVisibility(GONE);
			choosePosition.setVisibility(GONE);
		} else if (mode.equals("REVIEW_MODE")) {
			// menuBar and menuBarLayout come from the same layout id, so review and save modes
			// hide the bar that onPageSelected shows again for image pages.
			menuBar.setVisibility(GONE);
			pagerCheckLayout.setVisibility(GONE);
			completeBtn.setVisibility(GONE);
			editBtn.setVisibility(GONE);
			deleteIv.setVisibility(GONE);
			detailBtn.setVisibility(GONE);
			share.setVisibility(GONE);
			choosePosition.setVisibility(GONE);
		} else if(mode.equals("SAVE_MODE")){//可保存模式
			menuBar.setVisibility(GONE);
			pagerCheckLayout.setVisibility(GONE);
			completeBtn.setVisibility(GONE);
			editBtn.setVisibility(GONE);
			deleteIv.setVisibility(GONE);
			detailBtn.setVisibility(GONE);
			share.setVisibility(VISIBLE);
			choosePosition.setVisibility(GONE);
		}else if (mode.equals("COVER_EDIT_MODE")) {
			pagerCheckLayout.setVisibility(GONE);
			completeBtn.setVisibility(GONE);
			editBtn.setVisibility(VISIBLE);
			deleteIv.setVisibility(VISIBLE);
			detailBtn.setVisibility(GONE);
			share.setVisibility(GONE);
			choosePosition.setVisibility(VISIBLE);
		}
	}

	/**
	 * 更新选择按钮状态
	 */
	public final void updateCheckState() {
		// Empty selection means the current item cannot be checked, so the unchecked icon is shown
		// without looping.
		if (selectedPics.size() == 0) {
			checkedPic.setVisibility(GONE);
			uncheckedPic.setVisibility(VISIBLE);
			return;
		}
		for (int i = 0; i < selectedPics.size(); i++) {
			if (selectedPics.get(i).equals(now)) {
				checkedPic.setVisibility(VISIBLE);
				uncheckedPic.setVisibility(GONE);
				break;
			}
			// Reached only when no earlier element matched now, so the unchecked icon is shown
			// after the whole list is searched.
			if (i == selectedPics.size() - 1) {
				checkedPic.setVisibility(GONE);
				uncheckedPic.setVisibility(VISIBLE);
			}
		}
	}

	public List<MediaVo> getImages() {
		return images;
	}

	@Override
	public void onPageSelected(int position) {
		// Skips all work for an empty list, since images.get would throw.
		if (ServiceRegistry.getCollectionHelper().isEmptyList(images)) {
			return;
		}

		now = images.get(position);
		updatePageIndicator(position);
		updateFirstPageView();
		AppUtils.reportEvent("pageImageBrowse", "topBigPhotoSlide");
		if (pageChangeListener != null) {
			pageChangeListener.onPageSelected(position);
		}
		// Video pages (type 1) hide the whole menu bar; image pages show it and then let the mode
		// decide which buttons appear.
		switch (now.getType()) {
			case 1:
				menuBarLayout.setVisibility(View.GONE);
				editBtn.setVisibility(GONE);
				break;
			case 0:
			case 2:
				menuBarLayout.setVisibility(View.VISIBLE);
				updateModeVisibility();
				break;
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}

		PlayerViewHolder playerViewHolder = null;
		// During a swipe, offsets from 0.5 to 0.8 pick the video at position + 1 and offsets from
		// 0.2 to 0.5 pick the one at position; e.g. position 3 at 0.6 targets page 4's player.
		if (positionOffset >= 0.5 && positionOffset < 0.8) {
			playerViewHolder = player.get(position + 1);
			PlayerViewHolder seekView = player.get(position);
		}
		if (positionOffset > 0.2 && positionOffset < 0.5) {
			PlayerViewHolder seekView = player.get(position + 1);
			playerViewHolder = player.get(position);
		}
		if (playerViewHolder != null) {
			ZZVideoPlayer videoView = (ZZVideoPlayer) playerViewHolder.view.findViewById(R.id.video_player_view);
			// Only a player that is playing or paused is paused and released; idle players and
			// non-video pages are left alone.
			if (videoView != null && (videoView.isPlaying() || videoView.isPaused())) {
				videoView.pause();
				videoView.getCurrentPosition();
				videoView.release();
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrollStateChanged(state);
		}
	}


	public ZZImageView backBtn;
	/**
	 * Pager created by the layout; the adapter reads its current item for edit and cover actions.
	 */
	public HackyViewPager pager;
	public ZZLinearLayout pagerCheckLayout;
	public ZZImageView checkedPic;
	public ZZImageView uncheckedPic;
	public ZZImageView deleteIv;
	public ZZTextView title;
	public ZZTextView choosePosition;
	/**
	 * Same view as menuBarLayout, looked up twice from one id.
	 */
	public View menuBar;
	public ZZTextView editBtn;
	public ZZTextView detailBtn;
	public ZZTextView completeBtn;
	public ZZTextView share;
	public ZZRelativeLayout menuBarLayout;

	public Context mContext;
	public LayoutInflater mInflater;

	/**
	 * Positions whose pages must be rebuilt; getItemPosition removes each one as it is consumed
	 * and setMediaVos clears what remains.
	 */
	public List<Integer> refreshPagers;
	/**
	 * One of the mode strings tested in updateModeVisibility and onClick; no default is assigned.
	 */
	public String mode;

	// True for a non-empty value that is not a URL
	public static boolean isRemotePath(String path) {
		return !ServiceRegistry.getStringHelper().isEmpty(path) && !ServiceRegistry.getValidator().isValid(path);
	}

	/**
	 * Maps null to Uri.EMPTY so Fresco and the big-image view always receive a Uri.
	 */
	public static Uri parseUri(String imageUri) {
		return (null == imageUri) ? Uri.EMPTY : Uri.parse(imageUri);
	}

	/**
	 * Ignores indexes at or beyond the list size; updates now directly because setCurrentItem may
	 * not report a page that is already selected.
	 */
	public void setImagePosition(int index) {
		if (pager != null) {
			if (images != null && images.size() > index) {
				now = images.get(index);
				pager.setCurrentItem(index);
				updatePageIndicator(index);
				updateFirstPageView();
			}
		}
	}

	public void setMode(String mode) {
		this.mode = mode;
		updateModeVisibility();
	}

	public void setOnBackClickListener(View.OnClickListener onBackListener) {
		if (onBackListener != null) {
			backBtn.setOnClickListener(onBackListener);
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// The check area toggles by reading which icon is visible: checked reports deselect,
		// unchecked reports select, both only if the host context implements ActionListener.
		if (id == R.id.image_pager_check_layout) {
			if (checkedPic.getVisibility() == VISIBLE) {
				if (mContext instanceof ActionListener) {
					((ActionListener) mContext).onCheckChanged(now, false);
				}
			} else if (uncheckedPic.getVisibility() == VISIBLE) {
				if (mContext instanceof ActionListener) {
					((ActionListener) mContext).onCheckChanged(now, true);
				}
			}
		} else if (id == R.id.image_pager_complete) {
			// With nothing selected, completing first selects the current item so the host
			// receives at least one item.
			if (selectedPics.size() == 0) {
				if (mContext instanceof ActionListener) {
					((ActionListener) mContext).onCheckChanged(now, true);
				}
			}
			if (mContext instanceof ActionListener) {
				((ActionListener) mContext).onComplete();
			}
		} else if (id == R.id.image_pager_edit) {
			// Edit is sent to both the host context and the registered actionListener when each is
			// present.
			if (pager != null && images != null && pager.getCurrentItem() < images.size()) {
				if (mContext instanceof ActionListener) {
					((ActionListener) mContext).onEdit(now, pager.getCurrentItem());
				}
				if (actionListener != null) {
					actionListener.onEdit(now, pager.getCurrentItem());

				}
			}
		} else if (id == R.id.image_pager_delete) {
			// Deletion waits for a two-button confirm dialog whose result goes to
			// OriginalPagerListener; the context must be a FragmentActivity for the cast below.
			DialogShower shower = new DialogShower();
			shower.dialogType = "titleContentLeftAndRightTwoBtnType";
			DialogData2 config = new DialogData2<>();
			config.name = ServiceRegistry.getAppEnvironment().getString(R.string.image_pager_want_delete);
			config.args = new String[]{ServiceRegistry.getAppEnvironment().getString(R.string.cancel), ServiceRegistry.getAppEnvironment().getString(R.string.delete_picture)};
			shower.config = config;
			DialogStyle2 style = new DialogStyle2();
			style.theme = 0;
			shower.windowStyle = style;
			shower.eventListener = new OriginalPagerListener(this);
			shower.show(((FragmentActivity) mContext).getSupportFragmentManager());
		} else if (id == R.id.image_pager_look_detail) {
			AppUtils.isAvailable();
		} else if (id == R.id.image_pager_item_photoview) {
			AppUtils.isAvailable();
			// a tap on the picture closes the preview in these modes
			if(mode.equals("DETAIL_MODE")||mode.equals("REVIEW_MODE")||mode.equals("SAVE_MODE")){
				if(previewClickListener!=null){
					// In these modes previewClickListener has to be an OriginalMediaView, since it
					// is cast and dismissed.
					OriginalMediaView mediaView = (OriginalMediaView) previewClickListener;
					AppUtils.isAvailable();
					mediaView.dismiss();
				}
			}
		}else if(id == R.id.bigImage){
			//long pic click
			AppUtils.isAvailable();
			if(mode.equals("DETAIL_MODE")||mode.equals("REVIEW_MODE")||mode.equals("SAVE_MODE")){
				if(previewClickListener!=null){
					OriginalMediaView mediaView = (OriginalMediaView) previewClickListener;
					AppUtils.isAvailable();
					mediaView.dismiss();
				}
			}
		} else if (id == R.id.image_pager_save) {
			AppUtils.isAvailable();
			if(actionListener!=null&&now!=null){
				actionListener.onCheckChanged(now,true);
			}
		} else if (id == R.id.choose_text) {
			AppUtils.reportEvent("pagePhotoAlbumChoose", "photoAlbumChooseEditBrowserCoverClick");
			// Choosing the page that is already the cover does nothing and sends no callback.
			if (this.firstPageIndex == pager.getCurrentItem()){
				return;
			}
			// Moves the cover marker to the current page, refreshes the label so it becomes
			// disabled, then reports the item as selected.
			this.firstPageIndex = pager.getCurrentItem();
			updateFirstPageView();
			if (actionListener != null) {
				actionListener.onCheckChanged(now, true);
			}

		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Releases the shared video loader when the preview leaves the window.
		VideoLoader.release();
	}

	@NBSInstrumented
	public class MediaPagerAdapter extends PagerAdapter implements View.OnClickListener {

		public List<MediaVo> mediaVos;
		/**
		 * Outer pager instance, passed on to the helper listeners created for each page.
		 */
		public final OriginalImagePager pager = OriginalImagePager.this;
		public View.OnClickListener mClickListener;
		/**
		 * Page that gets auto-play treatment; see mLoadLocalFirst.
		 */
		public int mFirstPosition;
		public long mInitVideoPosition;
		/**
		 * Lets only the first instantiation of the first-position video start automatically; later
		 * rebuilds of that page wait for a tap.
		 */
		public boolean mLoadLocalFirst = true;

		public void setClickListener(View.OnClickListener listener) {
			mClickListener = listener;
		}

		/**
		 * Copies the given list into the adapter's own list, so later changes to the caller's list
		 * do not change the page count.
		 */
		public void setMediaVos(List<MediaVo> mediaVos) {
			if (this.mediaVos == null) {
				this.mediaVos = new ArrayList<>();
			} else {
				this.mediaVos.clear();
			}
			if (mediaVos != null) {
				this.mediaVos.addAll(mediaVos);
			}
			// Pages listed in refreshPagers are destroyed and recreated during this notify through
			// getItemPosition; clearing afterwards drops positions that had no live page.
			notifyDataSetChanged();
			if (refreshPagers != null) {
				refreshPagers.clear();
			}
			// Runs the outer onPageSelected so now, the title and the toolbar match the first
			// position after every data change.
			onPageSelected(mFirstPosition);
		}

		@Override
		public int getCount() {
			return mediaVos != null ? mediaVos.size() : 0;
		}

		@Override
		public int getItemPosition(Object object) {
			// Reads the position tag set in instantiateItem; a listed position is removed and
			// reported as POSITION_NONE so the pager rebuilds just that page.
			int position = (int) ((View) object).getTag();

			if (position >= 0
					&& refreshPagers != null
					&& refreshPagers.contains(position)) {
				refreshPagers.remove(Integer.valueOf(position));
				return POSITION_NONE;
			}

			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(final ViewGroup container, final int position) {
			View view = null;
			// Pages are built from the outer images list, while getCount uses the copied mediaVos;
			// both hold the same objects after setMediaVos.
			final MediaVo mediaVo = images.get(position);
			switch (mediaVo.getType()) {
				case 2:
					OriginalPicVo imageItem = (OriginalPicVo) mediaVo.getContent();
					// Originals larger than 350 * 1024 bytes (358,400) get the big-image viewer
					// with a view-original button; smaller ones become ordinary type 0 images.
					if (imageItem.getOriginalFileLength() > 350 * 1024) {
						view = mInflater.inflate(R.layout.original_image_pager_item, container, false);
						final OriginalPicVo v = (OriginalPicVo) mediaVo.getContent();
						final ProgressWheel progress = (ProgressWheel) view.findViewById(R.id.progress_wheel);
						progress.setProgress(0);
						progress.setText("0%");
						final ZZProgressBar progressBar = (ZZProgressBar) view.findViewById(R.id.original_loading_progress);
						final BigImageView imgView = (BigImageView) view.findViewById(R.id.bigImage);
						imgView.setFailureImageInitScaleType(ImageView.ScaleType.FIT_XY);
						imgView.setFailureImage(getContext().getResources().getDrawable(R.drawable.publish_fail));
						final ProgressTextView progrssTextView = (ProgressTextView) view.findViewById(R.id.progressTextView);
						progrssTextView.setText("查看原图");
						// Click, long-click, busy, load-progress and thumbnail-failure events are
						// passed to helper listeners that receive this adapter.
						imgView.setOnClickListener(new OriginalImageClickForwarder(this, imgView));

						imgView.setOnLongClickListener(new ImageLongClickListener(this, position));

						imgView.setBusyCallback(new ProgressBinder(this, progressBar));

						imgView.setImageLoaderCallback(new OriginalImageProgressListener(this, imgView, progrssTextView, progress));

						imgView.setThumbCallback(new ProgressWheelErrorHandler(this, progress));

						if (!ServiceRegistry.getStringHelper().isEmpty(v.getLocalPath())
								|| !ServiceRegistry.getStringHelper().isEmpty(v.getOnlinePath())
								|| !ServiceRegistry.getStringHelper().isEmpty(v.getThumbnailPath())) {
							// Prefers the local file when available, otherwise the online address;
							// if both are missing imageUri is null and parses to Uri.EMPTY.
							String imageUri = v.isLocalPathAvailable() ? v.getLocalPath() : v.getOnlinePath();
							imageUri = imageUri != null && OriginalImagePager.isRemotePath(imageUri) && !imageUri.startsWith("file://") ? "file://" + imageUri : imageUri;
							Uri src = OriginalImagePager.parseUri(imageUri);
							Uri thumb = OriginalImagePager.parseUri(v.getThumbnailPath());
							// Local files load at full size straight away, so the view-original
							// button and progress wheel are hidden and only the busy bar shows.
							if (UriUtil.isLocalFileUri(src)) {
								progrssTextView.setVisibility(View.GONE);
								progress.setVisibility(View.GONE);
								if (imgView.busyCallback != null) {
									((ProgressBinder) imgView.busyCallback).progressBar.setVisibility(View.VISIBLE);
								}
								imgView.loadImageWithThumb(Uri.EMPTY, src);
							} else {
								// A cached copy of the remote original is also loaded directly;
								// without one only the thumbnail loads and the view-original
								// button stays visible.
								String cacheKey = AppUtils.getCachedFilePathOf(imageUri);
								if (cacheKey == null) {
									progress.setVisibility(View.VISIBLE);
									progrssTextView.setVisibility(View.VISIBLE);
									imgView.loadImage(thumb);
								} else {
									progrssTextView.setVisibility(View.GONE);
									progress.setVisibility(View.GONE);
									if (imgView.busyCallback != null) {
										((ProgressBinder) imgView.busyCallback).progressBar.setVisibility(View.VISIBLE);
									}
									imgView.loadImageWithThumb(Uri.EMPTY, src);
								}
							}
							// The view-original button receives the full-size source to load on
							// demand.
							progrssTextView.setOnClickListener(new OriginalImageAlbumClickListener(this, imgView, src));
						}
					} else {
						view = mInflater.inflate(R.layout.image_pager_item, container, false);
						// Converts the item in place to a type 0 string path (local, then online,
						// then thumbnail), so later rebinds and onPageSelected treat it as a plain
						// image.
						mediaVo.setType(0);
						OriginalPicVo originalPicVo = (OriginalPicVo) mediaVo.getContent();
						if (originalPicVo.isLocalPathAvailable()) {
							mediaVo.setContent(originalPicVo.getLocalPath());
						} else if (!ServiceRegistry.getStringHelper().isEmpty(originalPicVo.getOnlinePath())) {
							mediaVo.setContent(originalPicVo.getOnlinePath());
						} else {
							mediaVo.setContent(originalPicVo.getThumbnailPath());
						}
						bindImageItem(view, mediaVo, position);
					}
					break;
				case 0:
					view = mInflater.inflate(R.layout.image_pager_item, container, false);
					bindImageItem(view, mediaVo, position);
					break;
				case 1:
					view = mInflater.inflate(R.layout.video_pager_item, container, false);
					final PlayerViewHolder playerViewHolder = new PlayerViewHolder(view);
					playerViewHolder.media = mediaVo;
					// Registers the holder so loadVideo and the scroll handler can find this
					// page's player by position.
					player.put(position, playerViewHolder);
					final VideoVo video = (VideoVo) mediaVo.getContent();
					final ZZVideoPlayer videoView = (ZZVideoPlayer) view.findViewById(R.id.video_player_view);
					final ProgressWheel progressWheel = (ProgressWheel) view.findViewById(R.id.progress_wheel);
					final ZZTextView errorTip = (ZZTextView) view.findViewById(R.id.error_tip);
					final SimpleDraweeView bgIv = (SimpleDraweeView) view.findViewById(R.id.bg_first_pic);
					final ImageView videoIcon = (ImageView) view.findViewById(R.id.play_icon);
					ViewGroup.LayoutParams layoutParams = bgIv.getLayoutParams();
					layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
					layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
					bgIv.setLayoutParams(layoutParams);
					bgIv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
					// An existing local video file plays without downloading; URL strings fail
					// isRemotePath and take the download branch.
					if (!ServiceRegistry.getStringHelper().isEmpty(video.getVideoLocalPath())
							&& isRemotePath(video.getVideoLocalPath())
							&& new File(video.getVideoLocalPath()).exists()) {
						progressWheel.setVisibility(View.GONE);
						videoView.setVisibility(View.VISIBLE);
						errorTip.setVisibility(GONE);
						bgIv.setVisibility(GONE);
						videoIcon.setVisibility(GONE);
						// Only the first-position page, once, opens the player at once; other
						// local videos are bound without opening.
						if (position == mFirstPosition && mLoadLocalFirst) {
							bindVideoPlayer(progressWheel, videoView, video.getVideoLocalPath(), video, true, view);
							mLoadLocalFirst = false;
						} else {
							bindVideoPlayer(progressWheel, videoView, video.getVideoLocalPath(), video, false, view);
						}
					} else {
						// Shows the cover, requested at width 800, with a play icon that starts
						// the download on tap.
						String picUrl = AppUtils.buildResizedImageUrl(video.getPicUrl(), 800);
						AppUtils.setImageUrlsWithFallback(bgIv, video.getPicLocalPath(), picUrl);
						bgIv.setVisibility(VISIBLE);
						progressWheel.setVisibility(View.GONE);
						videoView.setVisibility(View.GONE);
						errorTip.setVisibility(GONE);
						videoIcon.setVisibility(VISIBLE);
						videoIcon.setOnClickListener(new OriginalVideoPlayClickListener(this, videoIcon, progressWheel, position, view));
						// The first-position video starts downloading with auto-play instead of
						// waiting for a tap.
						if (position == mFirstPosition && mLoadLocalFirst) {
							videoIcon.setVisibility(GONE);
							progressWheel.setVisibility(View.VISIBLE);
							progressWheel.setProgress(0);
							progressWheel.setText("0%");
							loadVideo(position, true, view);
							mLoadLocalFirst = false;
						}
					}
					break;
			}
			if (view != null) {
				// The position tag is what getItemPosition reads to decide whether this page must
				// be rebuilt.
				view.setTag(position);
			}
			((ViewPager) container).addView(view, 0);
			return view;
		}

		/**
		 * Downloads the video for a registered page, showing the cover and progress while loading
		 * and binding the player on success; returns quietly if the page has no holder, view or
		 * media.
		 */
		public final void loadVideo(final int position, final boolean autoPlay, final View view) {
			final PlayerViewHolder viewHolder = player.get(position);
			if (viewHolder == null) {
				return;
			}
			View itemView = viewHolder.view;
			MediaVo media = viewHolder.media;
			if (itemView == null || media == null) {
				return;
			}
			final VideoVo video = (VideoVo) media.getContent();
			final ZZVideoPlayer videoView = (ZZVideoPlayer) itemView.findViewById(R.id.video_player_view);
			final ProgressWheel progress = (ProgressWheel) itemView.findViewById(R.id.progress_wheel);
			final ZZTextView errorTip = (ZZTextView) itemView.findViewById(R.id.error_tip);
			final SimpleDraweeView bgIv = (SimpleDraweeView) itemView.findViewById(R.id.bg_first_pic);
			final ImageView videoIcon = (ImageView) itemView.findViewById(R.id.play_icon);
			UploadClient.Builder builder = new UploadClient.Builder(getContext());
			builder.client = NetworkManager.getOkHttpClient();
			AppUtils.trace();
			// The listener updates views captured from the page holder, so it keeps working on
			// that page even if another page is current.
			builder.listener = new ProgressListener() {
				@Override
				public void start() {
					String picUrl = AppUtils.buildResizedImageUrl(video.getPicUrl(), 800);
					AppUtils.setImageUrlsWithFallback(bgIv, video.getPicLocalPath(), picUrl);
					bgIv.setVisibility(VISIBLE);
					progress.setVisibility(VISIBLE);
					videoView.setVisibility(GONE);
					errorTip.setVisibility(GONE);
					videoIcon.setVisibility(GONE);
					progress.setProgress(0);
					progress.setText("0%");
				}

				@Override
				public void onProgress(String url, long size, long total, float ratio) {
					// The wheel takes degrees and the label percent, e.g. ratio 0.25 gives 90 and
					// "25%".
					progress.setProgress((int) (ratio * 360));
					progress.setText((int) (ratio * 100) + "%");
				}

				@Override
				public void onComplete(@NonNull TaskResult mResult) {
					bgIv.setVisibility(GONE);
					// Status 0 binds the downloaded file's URL; Integer.MIN_VALUE returns to the
					// cover with the play icon; any other status shows the deleted-video tip and
					// logs the result.
					if (mResult.status == 0) {
						progress.setVisibility(View.GONE);
						videoView.setVisibility(View.VISIBLE);
						errorTip.setVisibility(GONE);
						bindVideoPlayer(progress, videoView, mResult.url, video, autoPlay, view);
					} else if (mResult.status == Integer.MIN_VALUE) {
						bgIv.setVisibility(View.VISIBLE);
						progress.setVisibility(GONE);
						videoView.setVisibility(GONE);
						errorTip.setVisibility(GONE);
						videoIcon.setVisibility(VISIBLE);
					} else {
						errorTip.setVisibility(View.VISIBLE);
						errorTip.setText(ServiceRegistry.getAppEnvironment().getString(R.string.video_delete_tip));
						progress.setVisibility(GONE);
						videoView.setVisibility(GONE);
						ServiceRegistry.getLogger().logWarning("OriginalImagePager", mResult.toString());
					}
				}
			};
			UploadClient loader = new UploadClient(builder);
			// Without network nothing is requested; the page shows the no-network tip, and only
			// the first-position page in an Activity also shows a toast.
			if (ServiceRegistry.getDeviceInfo().isNetworkAvailable()) {
				VideoLoader.load(video.getVideoUrl(), loader);
			} else {
				errorTip.setVisibility(View.VISIBLE);
				errorTip.setText(ServiceRegistry.getAppEnvironment().getString(R.string.net_useless_tip));
				progress.setVisibility(GONE);
				videoView.setVisibility(GONE);
				bgIv.setVisibility(GONE);
				if (mContext instanceof Activity && position == mFirstPosition) {
					AppUtils.makeToast(ServiceRegistry.getAppEnvironment().getString(R.string.net_useless_tip), ToastStyle.WARNING).show();
				}
			}
		}

		public final void bindImageItem(View itemView, MediaVo mediaVo, final int position) {
			String uri = (String) mediaVo.getContent();
			if (!ServiceRegistry.getStringHelper().isEmpty(uri)) {
				uri = isRemotePath(uri) ? "file://" + uri : uri;
			} else {
				return;
			}
			AppUtils.isAvailable();
			final ProgressWheel progress = (ProgressWheel) itemView.findViewById(R.id.progress_wheel);
			progress.setProgress(0);
			progress.setText("0%");
			final ExcellentDraweeView photoView = (ExcellentDraweeView) itemView.findViewById(R.id.image_pager_item_photoview);
			// Photo taps and view taps both forward the photo view itself, so the outer onClick
			// sees the image_pager_item_photoview id.
			photoView.setOnPhotoTapListener(new SingleTapCallback() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					if (mClickListener != null) {
						mClickListener.onClick(photoView);
					}
				}
			});
			photoView.setOnViewTapListener(new ViewTapCallback() {
				@Override
				public void onViewTap(View v, float x, float y) {
					if (mClickListener != null) {
						mClickListener.onClick(photoView);
					}
				}
			});
			photoView.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (imageLongClickListener != null) {
						// Long press passes this page's position to the long-click callback and
						// always consumes the event.
						imageLongClickListener.onProgress(position);
					}
					return true;
				}
			});

			// Hides the progress wheel once an image settles and turns the zoom matrix on with the
			// real image size, or off after a failure.
			class FrescoEventListener extends BaseControllerListener<ImageInfo> {
				@Override
				public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
					super.onFinalImageSet(id, imageInfo, animatable);
					progress.setVisibility(GONE);
					photoView.setEnableDraweeMatrix(true);
					// Reports the decoded size so zoom limits fit the real bitmap rather than the
					// view.
					if (imageInfo != null) {
						photoView.updateImageSize(imageInfo.getWidth(), imageInfo.getHeight());
					}
				}

				@Override
				public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
					super.onIntermediateImageSet(id, imageInfo);
					photoView.setEnableDraweeMatrix(true);
					if (imageInfo != null) {
						photoView.updateImageSize(imageInfo.getWidth(), imageInfo.getHeight());
					}
				}

				@Override
				public void onIntermediateImageFailed(String id, Throwable throwable) {
					super.onIntermediateImageFailed(id, throwable);
					progress.setVisibility(GONE);
					photoView.setEnableDraweeMatrix(false);
				}

				@Override
				public void onFailure(String id, Throwable throwable) {
					super.onFailure(id, throwable);
					progress.setVisibility(GONE);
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
			}
			ControllerListener fe = new FrescoEventListener();
			ImageRequest request = null;
			Uri uriForDownloadFile;
			{
				uriForDownloadFile = OriginalImagePager.parseUri(uri);
				ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uriForDownloadFile);
				// Decodes at most about 800 by 800 to limit memory use for each page.
				int size = 800;
				builder.setResizeOptions(new ResizeOptions(size, size));
				request = builder.build();
			}
			AbstractDraweeController draweeController;
			if (UriUtil.isLocalFileUri(uriForDownloadFile)) {
				draweeController = Fresco.newDraweeControllerBuilder().setImageRequest(request).setControllerListener(fe).setTapToRetryEnabled(false).
						setOldController(photoView.getController()).
						build();
			} else {
				draweeController = Fresco.newDraweeControllerBuilder().setImageRequest(request).setControllerListener(fe).setTapToRetryEnabled(false).
						setOldController(photoView.getController()).
						build();
			}
			GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
					.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
					.setFailureImage(OriginalImagePager.this.mContext.getResources().getDrawable(R.drawable.publish_fail), ScalingUtils.ScaleType.FIT_XY)
					.setProgressBarImage(new ProgressBarDrawable() {
						@Override
						public boolean onLevelChange(int level) {
							// Fresco reports progress levels from 0 to 10000, e.g. level 5000
							// gives 180 degrees and "50%".
							progress.setProgress((int) ((1d * level / 10000) * 360));
							progress.setText(level / 100 + "%");
							return true;
						}
					})
					.build();
			// An OutOfMemoryError while attaching the controller or hierarchy is printed and the
			// page keeps whatever it showed before.
			try {
				photoView.setController(draweeController);
				photoView.setHierarchy(hierarchy);
			} catch (OutOfMemoryError error) {
				error.printStackTrace();
			}
		}

		/**
		 * Attaches a controller with the cover and recorded duration, sets the URL and aspect
		 * ratio, and opens playback only when loadLocal is true.
		 */
		public final void bindVideoPlayer(ProgressWheel progress, final ZZVideoPlayer playerView, String url, VideoVo video, boolean loadLocal, View itemView) {
			progress.setVisibility(View.GONE);
			playerView.setVisibility(View.VISIBLE);
			BigImageController controller = new BigImageController(getContext());
			controller.setSmallScreenRunnable(new OriginalCoverClickRunnable(this));
			controller.setInitUi(video.getRecordTime());
			String picLocalPath = video.getPicLocalPath();
			String picUrl = AppUtils.buildResizedImageUrl(video.getPicUrl(), 800);
			AppUtils.setImageUrlsWithFallback(controller.preImage, picLocalPath, picUrl);
			playerView.setController(controller);
			playerView.url = url;
			playerView.headers = null;
			// Runs before openVideo so the player knows its width-to-height ratio before showing
			// frames.
			setVideoRatio(playerView, url);
			if (loadLocal) {
				playerView.openVideo();
				if (mInitVideoPosition > 0) {
					// Restores the initial playback offset passed through setInitVideoPosition.
					controller.setLastPosition((int) mInitVideoPosition);
				}
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so identity equality
			// matches pages.
			return view.equals(object);
		}


		// 销毁position位置的界面
		@Override
		public void destroyItem(final ViewGroup container, final int position, final Object object) {
			((ViewPager) container).removeView((View) object);
		}

		/**
		 * Reads width, height and rotation from the video's metadata and sets width / height on
		 * the player; any read or parse error leaves the ratio unchanged.
		 */
		public final void setVideoRatio(ZZVideoPlayer player, String url) {
			int width;
			int height;
			MediaMetadataRetriever retriever = null;
			try {
				retriever = new MediaMetadataRetriever();
				retriever.setDataSource(url);
				// 19 and 18 are the retriever's video height and width keys; 24, read below, is
				// the rotation key.
				String heightStr = retriever.extractMetadata(19);
				String widthStr = retriever.extractMetadata(18);
				if (ServiceRegistry.getStringHelper().isAllEmpty(heightStr, widthStr)) {
					return;
				}
				// A missing or unparsable rotation counts as 0; at 90 or 270 the sides are
				// swapped, e.g. a 1920x1080 video rotated 90 gives 1080 / 1920 = 0.5625.
				int rotation = ServiceRegistry.getNumberParser().parseIntOrZero(retriever.extractMetadata(24));

				//处理宽高问题
				if (rotation == 90 || rotation == 270) {
					width = Integer.parseInt(heightStr);
					height = Integer.parseInt(widthStr);
				} else {
					width = Integer.parseInt(widthStr);
					height = Integer.parseInt(heightStr);
				}
			} catch (Throwable e1) {
				e1.printStackTrace();
				return;
			} finally {
				if (retriever != null) {
					try {
						retriever.release();
					} catch (Throwable ignored) {
					}
				}
			}
			// A zero side would make the ratio infinite or NaN, so no ratio is set.
			if (height == 0 || width == 0) {
				return;
			}
			player.setVideoWhRatio(width * 1.0f / height);
		}

		@Override
		public void startUpdate(final View view) {

		}

		@Override
		public void finishUpdate(final View view) {

		}

		@Override
		public void restoreState(final Parcelable savedState, final ClassLoader classLoader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so pages are rebuilt from the current data after restore.
			return null;
		}


		@Override
		public void onClick(View v) {
			// Forwards clicks to the outer pager's onClick, which was set in the constructor.
			if (mClickListener != null) {
				mClickListener.onClick(v);
			}
		}
	}

	/**
	 * Marker type for preview click targets; the tap handlers in onClick cast it to
	 * OriginalMediaView.
	 */
	public interface PreviewClickListener{
	}

}
