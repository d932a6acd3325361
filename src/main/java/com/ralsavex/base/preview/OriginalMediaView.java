/*
 * Shows a list of media items full screen as a swipeable pager laid over the activity content.
 * Callers fill mediaList, extraMediaList, mode, fromWhere and firstPosition before calling show,
 * which adds the fragment on top of android.R.id.content and onto the back stack. onCreateView
 * builds a black FrameLayout that holds the pager, and onViewCreated jumps to firstPosition and
 * fades the view in. The page listener keeps currentIndex in step with the visible page, and
 * pauseVideo, releaseVideo and dismiss all act on that index. The dismissed flag guards show and
 * dismiss against repeated calls, and onDestroyView resets it while fading the view out.
 */
package com.ralsavex.base.preview;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.ralsavex.base.R;
import com.ralsavex.base.imagepreviewer.common.MediaViewStatusBarHandler;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.base.page.BaseFragment;
import com.ralsavex.uilib.video.ZZVideoPlayer;
import com.ralsavex.uilib.vo.MediaVo;

import app.util3.AppUtils;
import app.callback.ShareMediaListener;
import app.base.device.Registry;
import app.base.device.StatusBarUtil;
import app.permission2.PermissionChecker2;
import app.permission2.PermissionItem2;
import app.permission2.PermissionRequestBuilder;
import permission.catalog.PermissionDetails;
import permission.catalog.UsageScenes;
import privacy.permission.dialog.PermissionDescriptions;
import app.core.impl.ServiceRegistry;
import dialog.builder.DialogData2;
import dialog.builder.DialogStyle2;
import h.d0.v.dialog.model.DialogEvent;
import dialog.view.DialogEventListener;
import dialog.view.DialogShower;
import app.player2.PlayerViewHolder;
import app.image.fresco.ProgressCallback;
import app.image.fresco.SaveImageHandler;
import app.image.fresco.viewer.download.ImageDownloader;
import app.image.fresco.viewer.ImageViewerHolder;
import app.image.fresco.loader.FrescoImageDownloader;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图查看页面
 */
public class OriginalMediaView extends BaseFragment implements View.OnClickListener, ProgressCallback, OriginalImagePager.PreviewClickListener{
    /*  default position when no set */
    public static final int DEFAULT_POSITION = 0;
    /*  current one showed position  */
    public int currentIndex;

    /**
     * 是否已经dismiss
     */
    public boolean dismissed = true;
    /**
     * Created lazily on the main looper by getMainHandler, and cleared in onDestroyView so the
     * next call builds a fresh one.
     */
    public SaveImageHandler mainHandler;
    /**
     * The items the pager shows, read by index in onPageSelected and onProgress; setMediaList
     * replaces it with a copy.
     */
    public List<MediaVo> mediaList = new ArrayList<>();
    /**
     * Handed to the pager together with mediaList, but only when onCreateView builds the view.
     */
    public List<MediaVo> extraMediaList = new ArrayList<>();
    /**
     * 第一个显示的view的位置
     */
    public int firstPosition = 0;
    /**
     * 页面显示模式
     */
    public String mode = "SELECT_MODE";
    /**
     * Passed to the pager only in onCreateView, so set it before the view is created.
     */
    public String fromWhere;
    public View rootView;
    public OriginalImagePager pager;
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Updated before the empty check, so pauseVideo, releaseVideo and dismiss follow the
            // visible page even when the list is empty.
            currentIndex = position;
            if (ServiceRegistry.getCollectionHelper().isEmptyList(mediaList)) {
                return;
            }
            MediaVo item = mediaList.get(position);
            // 滑到原图不可获取时上报
            if (item.getType() == 2) {
                OriginalPicVo picVo = (OriginalPicVo) item.getContent();
                if (!AppUtils.isLocalFileExists(picVo.getLocalPath()) && AppUtils.getCachedFilePathOf(picVo.getOnlinePath()) == null) {
                    AppUtils.reportEvent("pagePhotoAlbumChoose", "originalImageViewButtonAppear");
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Does nothing when fragmentManager is null or the view is already showing. dismissed is
     * cleared before the commit, so a second call is ignored. The back-stack entry lets the back
     * key and dismiss remove the fragment, and commitAllowingStateLoss lets this run even after
     * the activity state has been saved.
     */
    public void show(@Nullable FragmentManager fragmentManager) {
        if (fragmentManager != null && dismissed) {
            dismissed = false;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(android.R.id.content, this);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Does not set dismissed itself; onDestroyView does that once the fragment is actually torn
     * down.
     */
    public void dismiss() {
        // 已经不展示
        if (dismissed) {
            return;
        }
        MediaVo selectMedia = ServiceRegistry.getCollectionHelper().getItem(mediaList, currentIndex);

        pauseVideo();
        try {
            // popBackStack throws IllegalStateException once state is saved. The fallback then
            // removes the fragment with state loss allowed and releases the player right away.
            getFragmentManager().popBackStack();
        } catch (IllegalStateException e) {
            AppUtils.logWarn(e.toString());
            try {
                getFragmentManager().beginTransaction()
                        .remove(this)
                        .commitAllowingStateLoss();
                releaseVideo();
            } catch (Exception e2) {
                AppUtils.logWarn(e2.toString());
            }
        }
    }

    /**
     * Registered as the pager's back-click listener, so its back control closes the viewer.
     */
    @Override
    public void onClick(View view) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLifecycle().addObserver(new MediaViewStatusBarHandler());
        AppUtils.isAvailable();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Hides the soft keyboard of the focused view so it does not stay over the full-screen
        // viewer.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            View currentFocus = getActivity().getCurrentFocus();
            if (currentFocus != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }

        AppUtils.isAvailable();

        // Replaces the shared ImageViewerHolder every time a view is built.
        init();

        ViewGroup.LayoutParams matchParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout root = new FrameLayout(getActivity());
        root.setLayoutParams(matchParams);
        root.setBackgroundColor(Color.BLACK);

        // The pager is full width but only wraps its content in height.
        FrameLayout.LayoutParams pagerMatchParentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pager = new OriginalImagePager(getActivity());
        pager.setFirstPosition(firstPosition);
        pager.setInitVideoPosition(0);
        pager.setLayoutParams(pagerMatchParentParams);
        pager.setMode(mode);
        pager.setFromWhere(fromWhere);
        pager.setImagesWithCounts(mediaList, extraMediaList, 0);
        pager.setOnBackClickListener(this);
        pager.setRefreshListener(null);
        pager.setImageLongClickListener(this);
        pager.setOnPageChangeListener(pageChangeListener);
        pager.setOnPreviewImageClickListener(this);
        root.addView(pager);

        // Kept so onDestroyView can fade out and detach this exact view.
        rootView = root;
        return root;
    }

    private void init() {
        // Uses the application context rather than the activity for the downloader that the global
        // holder keeps.
        Context applicationContext = ServiceRegistry.getAppEnvironment().getApplicationContext();
        ImageDownloader imageDownloader = new FrescoImageDownloader(applicationContext);
        ImageViewerHolder.INSTANCE = new ImageViewerHolder(imageDownloader);
    }


    @Override
    public void onDestroyView() {
        if (mainHandler != null) {
            mainHandler = null;
        }
        if ((getActivity() instanceof BaseActivity)) {
            BaseActivity baseAct = (BaseActivity) getActivity();

            if (baseAct.isNeedImmersionStatusBar()) {
                Registry.statusBarUtil.setTransparentStatusBar(baseAct.getWindow());
            }
        }
        AppUtils.isAvailable();

        // Copied into finals so the delayed runnable acts on this view's pager and page, even if a
        // new view replaces the fields before it runs.
        final View view = rootView;
        final OriginalImagePager oldPager = pager;
        final int oldIndex = currentIndex;
        // Fades from 1 to 0 over 300 ms, and fillAfter keeps the view invisible. The runnable
        // waits the same 300 ms before releasing the player and detaching the view.
        Animation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);
        view.startAnimation(alphaAnimation);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                releaseVideo(oldPager, oldIndex);
                ViewGroup viewParent = (ViewGroup) view.getParent();
                if (viewParent != null) {
                    viewParent.removeView(view);
                }
            }
        }, 300);
        // Allows show to add the fragment again.
        dismissed = true;
        super.onDestroyView();
    }

    /**
     * position is used as an index into mediaList. If mediaList is null, selectedMedia keeps its
     * previous value.
     */
    @Override
    public void onProgress(int position) {
        // Without an activity there is no fragment manager to show the menu with.
        if (getActivity() == null) {
            return;
        }
        if (mediaList != null) {
            selectedMedia = mediaList.get(position);
        }

        @SuppressWarnings("unused") String logTitle = new StringBuilder("asdf -> LocalImageView.OnImageLongClick:").append(selectedMedia).toString();

        AppUtils.isAvailable();

        // A single entry, save image, which the listener below sees as event code 0.
        String[] menus = new String[]{"保存图片"};

        AppUtils.reportEvent("PAGECHAT", "POPMENUSHOWFROMBIGIMAGE", "items", String.valueOf(0x100000));
        DialogShower dialogShower = new DialogShower();
        dialogShower.dialogType = "BottomSingleSelectMenuDialog";
        DialogData2<String[]> dialogData = new DialogData2<>();
        dialogData.data = menus;
        dialogShower.config = dialogData;
        DialogStyle2 dialogStyle = new DialogStyle2();
        dialogStyle.cancelable = true;
        dialogStyle.theme = 1;
        dialogShower.windowStyle = dialogStyle;
        dialogShower.eventListener = new DialogEventListener() {
            @Override
            public void onEvent(DialogEvent event) {
                // Read when the menu is tapped, so it uses selectedMedia as set at that moment.
                // Type 2 takes the OriginalPicVo online path; any other type treats the content
                // itself as the URL string.
                String targetUrl = selectedMedia.getType() == 2 ? ((OriginalPicVo) selectedMedia.getContent()).getOnlinePath() : (String)selectedMedia.getContent();
                String finalTargetUrl = targetUrl;
                switch (event.code) {
                    case 0:
                        FragmentActivity context = getActivity();
                        if (context != null) {
                            PermissionRequestBuilder builder = PermissionRequestBuilder.create();
                            builder.setUsageScene(UsageScenes.PUBLISH_SCENES);

                            // Asks for WRITE_EXTERNAL_STORAGE with a description for the publish
                            // usage scene. ShareMediaListener receives this fragment, the URL and
                            // the activity to act on the result.
                            builder.addPermission(new PermissionItem2(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, PermissionDescriptions.buildDescription(PermissionDetails.LEGACY_STORAGE.getName(), "浏览图片")));

                            PermissionChecker2.INSTANCE.requestPermission(context, builder, new ShareMediaListener(OriginalMediaView.this, finalTargetUrl, context));
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        dialogShower.show(getActivity().getSupportFragmentManager());
    }

    /**
     * Returns false for empty input and otherwise defers to the registry's validator.
     */
    public final boolean isSupportedMedia(String mediaUrl) {
        if (ServiceRegistry.getStringHelper().isEmpty(mediaUrl)) {
            return false;
        }
        return ServiceRegistry.getValidator().isValid(mediaUrl);
    }

    public final SaveImageHandler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new SaveImageHandler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /*  find the currently shown item and pause its video */
    public final void pauseVideo() {
        if (pager != null) {
            PlayerViewHolder mediaViewHolder = (PlayerViewHolder) (pager.getItemViewList().get(currentIndex));
            if (mediaViewHolder != null) {
                ZZVideoPlayer videoPlayerView = mediaViewHolder.view.findViewById(R.id.video_player_view);
                if (videoPlayerView != null) {
                    videoPlayerView.pause();
                }
            }
        }
    }

    public final void releaseVideo() {
        releaseVideo(pager, currentIndex);
    }

    /**
     * Static so the delayed runnable in onDestroyView can release the player of the pager and page
     * it captured, rather than the current fields.
     */
    private static void releaseVideo(OriginalImagePager pager, int currentIndex) {
        // 取当前展示的控件，释放其播放器
        if (pager != null) {
            PlayerViewHolder mediaViewHolder = (PlayerViewHolder) (pager.getItemViewList().get(currentIndex));
            if (mediaViewHolder != null) {
                ZZVideoPlayer videoPlayerView = mediaViewHolder.view.findViewById(R.id.video_player_view);
                if (videoPlayerView != null) {
                    videoPlayerView.release();
                }
            }
        }
    }

    public void setMediaList(List<MediaVo> mediaList) {
        // Copies the list, so later changes to the caller's list do not reach the pager. If the
        // pager already exists, the mode is reapplied and the images are pushed to it; otherwise
        // onCreateView picks them up.
        ArrayList<MediaVo> mediaVos = new ArrayList<>();
        mediaVos.addAll(mediaList);
        this.mediaList = mediaVos;
        if (pager != null) {
            pager.setMode(mode);
            pager.setImages(this.mediaList);
        }
    }

    /**
     * Set by onProgress and read by the save-menu listener.
     */
    public MediaVo selectedMedia;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onStop() {
        super.onStop();
        // Pauses playback whenever the fragment leaves the screen; releasing the player is left to
        // dismiss and onDestroyView.
        pauseVideo();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View pageView = view;
        if (pageView != null) {
            rootView = view;
            int position = firstPosition;
            if (pager == null) {
                pager = new OriginalImagePager(getActivity());
                pager.setFirstPosition(firstPosition);
            }

            // Moves the pager to firstPosition. The 300 ms fade-in below mirrors the fade-out in
            // onDestroyView.
            pager.setImagePosition(position);

            int duration = 300;
            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(duration);
            pageView.startAnimation(animation);
        }

        StatusBarUtil statusUtil = Registry.statusBarUtil;
        FragmentActivity activity = getActivity();

        // With an immersive status bar, the pager is padded by the status bar height so its top is
        // not drawn under it.
        if (statusUtil.isStatusBarImmersive(activity)) {
            pager.setPadding(0, statusUtil.getStatusBarHeight(), 0, 0);
        }

    }

    /**
     * Checks against the current mediaList, so call it after setMediaList. With 5 items, 3 is kept
     * and 7 becomes 0. With an empty list, every value becomes 0.
     */
    public void setFirstPosition2(int firstPosition) {
        if (firstPosition >= 0 && firstPosition < mediaList.size()) {
            this.firstPosition = firstPosition;
        } else {
            this.firstPosition = 0;
        }
    }

    /**
     * onCreateView hands this field to the pager, so a listener set after the view exists does not
     * reach it.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }
}
