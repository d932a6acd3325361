/*
 * Shows local images and videos full screen in a LocalMediaPagerV2 placed on a black FrameLayout,
 * and closes with a fade. The media lists, count, mode and source are saved to the Bundle as JSON
 * strings and read back when the view is created again. From onStart, or the last page change, to
 * the next page change or onStop, the time the current item was shown is measured and reported,
 * but only for video items. onProgress offers a save menu that leads to a storage permission
 * request, and loadMediaAsync copies a file on an IO thread and posts the result to a main-looper
 * handler.
 */
package com.ralsavex.base.preview;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.ralsavex.base.R;
import com.ralsavex.base.imagepreviewer.common.MediaViewStatusBarHandler;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.base.page.BaseFragment;
import com.ralsavex.uilib.vo.MediaVo;
import com.ralsavex.uilib.vo.VideoVo;

import app.util3.AppUtils;
import app.callback.SaveImageListenerV2;
import app.callback.ViewV2DismissListener;
import app.permission2.PermissionChecker2;
import app.permission2.PermissionItem2;
import app.permission2.PermissionRequestBuilder;
import permission.catalog.PermissionDetails;
import permission.catalog.UsageScenes;
import privacy.permission.dialog.PermissionDescriptions;
import app.base.device.StatusBarUtil;
import app.base.device.Registry;
import dialog.builder.DialogData2;
import dialog.builder.DialogStyle2;
import h.d0.v.dialog.model.DialogEvent;
import dialog.view.DialogEventListener;
import dialog.view.DialogShower;
import app.image.fresco.ProgressCallback;
import app.image.fresco.SaveImageHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.internal.util.ScalarSynchronousObservable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 图片、视频预览
 */
public class LocalMediaViewV2 extends BaseFragment implements View.OnClickListener, ProgressCallback {
    public static final int RESERVED = 0;

    /**
     * Set in onCreateView and again in onViewCreated, then used by onDestroyView for the fade-out
     * and for removing the view from its parent.
     */
    public View rootView;
    /**
     * Set by dismiss and by onDestroyView, so a later dismiss call returns at once.
     */
    public boolean dismissed = false;
    /**
     * Millisecond timestamps around the current page's show window. onStart and each page change
     * set the start, and each report subtracts start from end.
     */
    public long pageStartTime;
    public long pageEndTime;
    /**
     * Items the pager shows, indexed by currentPosition, by onProgress's position and by the
     * show-time report.
     */
    public List<MediaVo> allMedia = new ArrayList<>();
    public List<MediaVo> selectedMedia = new ArrayList<>();
    /**
     * Handed to the pager with the lists. When restored from a Bundle with no "size" key, it falls
     * back to 1.
     */
    public int totalCount = 0;
    /**
     * Changed only by onPageSelected, so it stays 0 until the first page change.
     */
    public int currentPosition;
    public String mode = "SELECT_MODE";
    public String fromSource;
    /**
     * Created lazily by getHandler and set to null in onDestroyView, so the next getHandler call
     * after that builds a new one.
     */
    public SaveImageHandler handler;
    public LocalMediaPagerV2 pager;
    /**
     * Set by onProgress to the item at the pressed position.
     */
    public MediaVo currentVo;

    /**
     * Holds the copy request for loadMediaAsync. key and payload go to copyFile, resultCode
     * receives its return, and the handler message then carries resultCode as what and payload as
     * obj.
     */
    public class MediaLoadTask {
        public String key;
        public String payload;
        public int resultCode;
    }

    /**
     * This instance is given to the pager in onCreateView.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Ends the timing window that began at the last page change or onStart, reports it,
            // then starts a new one.
            // Times are in milliseconds, so the reported show time is too. For example, 1000 to
            // 4500 gives 3500.
            pageEndTime = Calendar.getInstance().getTimeInMillis();
            // The report runs before currentPosition moves, so the time is charged to the page
            // being left, not to the new one.
            reportVideoShowTime(pageEndTime - pageStartTime);
            currentPosition = position;
            pageStartTime = Calendar.getInstance().getTimeInMillis();
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    @Override
    public void onClick(View v) {
        // The pager gets this fragment as its back-click listener, so that click closes the
        // preview.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 预览页面状态栏设置
        getLifecycle().addObserver(new MediaViewStatusBarHandler());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keys and defaults mirror onSaveInstanceState. Each list is cleared first, so restored
        // items replace any set before. A Gson failure stops the loop, leaving a partly filled
        // list, and is only printed.
        if (savedInstanceState != null) {
            totalCount = savedInstanceState.getInt("size", 1);
            fromSource = savedInstanceState.getString("from", "");
            mode = savedInstanceState.getString("mode", "SELECT_MODE");
            try {
                Gson gson = new Gson();
                allMedia.clear();
                ArrayList<String> list = savedInstanceState.getStringArrayList("allData");
                if (list != null) {
                    for (String data : list) {
                        allMedia.add(gson.fromJson(data, MediaVo.class));
                    }
                }
                selectedMedia.clear();
                list = savedInstanceState.getStringArrayList("selData");
                if (list != null) {
                    for (String data : list) {
                        selectedMedia.add(gson.fromJson(data, MediaVo.class));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Hides the soft keyboard, using the window token of whichever activity view holds focus,
        // if any.
        InputMethodManager inputManager =
                (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        if (inputManager != null && inputManager.isActive()) {
            View v = getActivity().getCurrentFocus();
            if (v != null) {
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        FrameLayout rootLayout = new FrameLayout(getActivity());
        rootLayout.setLayoutParams(params);
        rootLayout.setBackgroundColor(Color.BLACK);

        FrameLayout.LayoutParams pagerParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        pager = new LocalMediaPagerV2(getActivity());
        // The pager starts at the first item with video position 0. It reports back clicks to
        // onClick, dismissal through ViewV2DismissListener, image long clicks to this fragment's
        // ProgressCallback, and page changes to pageChangeListener.
        pager.setFirstPosition(0);
        pager.setInitVideoPosition(0L);
        pager.setLayoutParams(pagerParams);
        pager.setMode(mode);
        pager.setFromWhere(fromSource);
        pager.setMediaData(allMedia, selectedMedia, totalCount);
        pager.setMediaDescription(null);
        pager.setTransparentHeader(false);
        pager.setOnBackClickListener(this);
        pager.setOnDismissListener(new ViewV2DismissListener(this));
        pager.setRefreshListener(null);
        pager.setImageLongClickListener(this);
        pager.setOnPageChangeListener(pageChangeListener);

        rootLayout.addView(pager);
        rootView = rootLayout;
        return rootLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fades the root view in from fully transparent over 300 ms.
        if (view != null) {
            this.rootView = view;
            if (this.pager == null) {
                this.pager = new LocalMediaPagerV2(getActivity());
                pager.setFirstPosition(0);
            }
            pager.setImagePosition(0);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
            alphaAnimation.setDuration(300);
            this.rootView.startAnimation(alphaAnimation);
        }
        StatusBarUtil statusBar = Registry.statusBarUtil;
        FragmentActivity activity = getActivity();
        // With an immersive status bar, the pager's top padding is set to the status bar height so
        // its content starts below the bar.
        if (statusBar.isStatusBarImmersive(activity)) {
            int statusBarHeight = statusBar.getStatusBarHeight();
            pager.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Opens a timing window. The first page change or onStop reports the time from here.
        pageStartTime = Calendar.getInstance().getTimeInMillis();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreateView.
        outState.putInt("size", totalCount);
        outState.putString("from", fromSource);
        outState.putString("mode", mode);
        Gson gson = new Gson();
        try {
            if (allMedia != null) {
                ArrayList<String> list = new ArrayList<>();
                for (MediaVo item : allMedia) {
                    // Only items whose content is a String or a VideoVo are stored. For example,
                    // three items with one of another content type come back as two, and later
                    // positions shift down by one.
                    if (item != null && (item.getContent() instanceof String || item.getContent() instanceof VideoVo)) {
                        list.add(gson.toJson(item));
                    }
                }
                outState.putStringArrayList("allData", list);
            }
            if (selectedMedia != null) {
                ArrayList<String> list = new ArrayList<>();
                for (MediaVo item : selectedMedia) {
                    if (item != null && (item.getContent() instanceof String || item.getContent() instanceof VideoVo)) {
                        list.add(gson.toJson(item));
                    }
                }
                outState.putStringArrayList("selData", list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pausing and closing the timing window here means a stop and restart splits the show time
        // into two reports, the second counted from the next onStart.
        pauseVideo();
        pageEndTime = Calendar.getInstance().getTimeInMillis();
        reportVideoShowTime(pageEndTime - pageStartTime);
    }

    @Override
    public void onDestroyView() {
        if (handler != null) {
            handler = null;
        }
        // When the activity uses an immersive status bar, its window is made transparent again on
        // the way out.
        if (getActivity() instanceof BaseActivity) {
            BaseActivity tmpActivity = (BaseActivity) getActivity();
            if (tmpActivity.isNeedImmersionStatusBar()) {
                Registry.statusBarUtil.setTransparentStatusBar(tmpActivity.getWindow());
            }
        }
        // Fades out over 300 ms, and setFillAfter keeps the view invisible after the fade. The 300
        // ms delay on the runnable matches the fade, so the video is released and the root
        // detached only once it has finished.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);
        rootView.startAnimation(alphaAnimation);
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After dismiss, pager is already null, so this release does nothing. It acts only
                // when the view is destroyed some other way.
                releaseVideo();
                ViewGroup parent = (ViewGroup) rootView.getParent();
                if (parent != null) {
                    parent.removeView(rootView);
                }
            }
        }, 300);
        dismissed = true;
        super.onDestroyView();
    }

    /**
     * destroy the whole view
     */
    public void dismiss() {
        // A second call, or one after onDestroyView, does nothing.
        if (dismissed) {
            return;
        }
        MediaVo current = Registry.defaultConfig.getOrNull(allMedia, currentPosition);
        // Pauses and releases before pager is cleared, because pauseVideo and releaseVideo do
        // nothing once pager is null.
        pauseVideo();
        // Set before the pager is cleared and the back stack popped, so any reentrant dismiss
        // returns early.
        dismissed = true;
        releaseVideo();
        pager = null;
        try {
            // popBackStack throws IllegalStateException once state has been saved. The fallback
            // then removes this fragment with commitAllowingStateLoss, and any error there is only
            // logged.
            getFragmentManager().popBackStack();
        } catch (IllegalStateException e) {
            AppUtils.logWarn(e.toString());
            try {
                FragmentTransaction transaction = getFragmentManager()
                        .beginTransaction();
                transaction.remove(this);
                transaction.commitAllowingStateLoss();
                releaseVideo();
            } catch (Exception ex) {
                AppUtils.logWarn(ex.toString());
            }
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    @Override
    public void onProgress(int position) {
        if (this.allMedia != null) {
            // position is used as an index into allMedia. A value outside the list throws instead
            // of being ignored.
            currentVo = this.allMedia.get(position);
        }

        // A cancelable bottom single-select menu with one entry, shown in theme 1.
        String[] items = new String[]{"保存图片"};
        DialogShower dialog = new DialogShower();
        dialog.dialogType = "BottomSingleSelectMenuDialog";
        DialogData2 config = new DialogData2();
        config.data = items;
        dialog.config = config;
        DialogStyle2 style = new DialogStyle2();
        style.cancelable = true;
        style.theme = 1;
        dialog.windowStyle = style;

        dialog.eventListener = new DialogEventListener() {
            @Override
            public void onEvent(DialogEvent event) {
                // Null events and every code other than 0 are ignored.
                if (event == null) {
                    return;
                }
                switch (event.code) {
                    case 0:
                        // 选中了某一项
                        saveImage(getActivity());
                        break;
                    default:
                        break;
                }
            }
        };

        dialog.show(getFragmentManager());
    }

    /**
     * Messages are handled on the main looper whatever thread calls this. The same instance is
     * returned until onDestroyView clears the field.
     */
    public static SaveImageHandler getHandler(LocalMediaViewV2 who) {
        if (who.handler == null) {
            who.handler = new SaveImageHandler(Looper.getMainLooper());
        }
        return who.handler;
    }

    /**
     * Saves nothing itself. It asks for WRITE_EXTERNAL_STORAGE under the publish usage scene with
     * a storage description, and the outcome goes to a SaveImageListenerV2 built with this
     * fragment and the activity.
     */
    private void saveImage(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        PermissionRequestBuilder builder = PermissionRequestBuilder.create();
        builder.setUsageScene(UsageScenes.PUBLISH_SCENES);
        builder.addPermission(new PermissionItem2(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                PermissionDescriptions.buildDescription(PermissionDetails.LEGACY_STORAGE.getName(), "浏览图片")));
        PermissionChecker2.INSTANCE.requestPermission(activity, builder, new SaveImageListenerV2(LocalMediaViewV2.this, activity));
    }

    /**
     * 判断本地缓存是否存在
     *
     * @param url 视频url
     * @return true 存在 false 不存在
     */
    public final boolean isVideoCached(String url) {
        // The url is checked as a file path by fileOperator. A null or empty url gives false
        // without a lookup.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (Registry.fileOperator.isFileExists(url)) {
            return true;
        }
        return false;
    }

    /**
     * The task is wrapped in a one-item Observable. The copy runs on the IO scheduler and both
     * callbacks run on the main thread.
     */
    public final void loadMediaAsync(MediaLoadTask payload) {
        Observable observable = ScalarSynchronousObservable.create(payload);
        Func1 mapper = new Func1() {
            @Override
            public Object call(Object o) {
                MediaLoadTask mediaLoadTask = (MediaLoadTask) o;
                // The passed-in task object itself receives the copy result and is handed on, not
                // a copy of it.
                mediaLoadTask.resultCode = Registry.fileOperator.copyFile(
                        mediaLoadTask.key,
                        mediaLoadTask.payload);
                return mediaLoadTask;
            }
        };
        observable.map(mapper).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                MediaLoadTask mediaLoadTask = (MediaLoadTask) o;
                // obtainMessage sets the handler as the message target. On success, what is the
                // copy result and obj is the payload path.
                Message msg = getHandler(LocalMediaViewV2.this).obtainMessage();
                msg.what = mediaLoadTask.resultCode;
                msg.obj = mediaLoadTask.payload;
                getHandler(LocalMediaViewV2.this).sendMessage(msg);
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                // If an error is raised, what is -1 and obj stays unset.
                Message msg = getHandler(LocalMediaViewV2.this).obtainMessage();
                msg.what = -1;
                getHandler(LocalMediaViewV2.this).sendMessage(msg);
            }
        });
    }

    /**
     * Does nothing when pager is null, which it is after dismiss. setPlayWhenReady(false) pauses a
     * SimpleExoPlayer while keeping it, so playback can resume.
     */
    public final void pauseVideo() {
        if (pager != null) {
            VideoCacheView videoView = (VideoCacheView) pager.getItemViewList().get(currentPosition);
            if (videoView != null) {
                PlayerView playerView = videoView.getView().findViewById(R.id.video_player_view);
                if (playerView != null) {
                    if (playerView.getPlayer() instanceof SimpleExoPlayer) {
                        ((SimpleExoPlayer) playerView.getPlayer()).setPlayWhenReady(false);
                    }
                }

            }
        }
    }

    /**
     * Uses the same lookup as pauseVideo but calls release, which frees the player so that it
     * cannot play again.
     */
    public final void releaseVideo() {
        if (pager != null) {
            VideoCacheView videoView = (VideoCacheView) pager.getItemViewList().get(currentPosition);
            if (videoView != null) {
                PlayerView playerView = videoView.getView().findViewById(R.id.video_player_view);
                if (playerView != null) {
                    if (playerView.getPlayer() instanceof SimpleExoPlayer) {
                        ((SimpleExoPlayer) playerView.getPlayer()).release();
                    }
                }

            }
        }
    }

    /**
     * The local currentVo shadows the field. Only items of type 1 with VideoVo content are
     * reported, with the video url and the time as a decimal string, so 3500 is sent as "3500".
     */
    public final void reportVideoShowTime(long showTime) {
        MediaVo currentVo = Registry.defaultConfig.getOrNull(allMedia, currentPosition);
        if (currentVo != null
                && currentVo.getType() == 1
                && currentVo.getContent() instanceof VideoVo) {
            AppUtils.reportEvent("pageVideoPre", "videoShowTime","videoUrl",
                    ((VideoVo) currentVo.getContent()).getVideoUrl(),"showTime", String.valueOf(showTime));
        }
    }
}
