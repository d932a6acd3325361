/*
 * Shows a full-screen, swipeable preview of local images and videos as a fragment built around a
 * LuxuryLocalMediaPager. The media lists and mode are written to the saved-state bundle as Gson
 * JSON strings and read back in onCreateView before the pager receives them. onStart, onStop and
 * each page change bracket a timer, and the elapsed time is reported when the current item is a
 * video. The current page's ExoPlayer is paused on stop and released on dismiss or after the
 * closing fade. The fragment is the pager's long-click listener, and its onProgress callback opens
 * a save menu that requests storage permission; loadMediaAsync copies a file on an IO thread and
 * posts the result code to a lazily created main-looper handler.
 */
package com.ralsavex.base.preview.luxury;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ralsavex.base.R;
import com.ralsavex.base.imagepreviewer.common.MediaViewStatusBarHandler;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.base.page.BaseFragment;
import com.ralsavex.base.preview.VideoCacheView;
import com.ralsavex.uilib.vo.MediaVo;
import com.ralsavex.uilib.vo.VideoVo;

import app.preview.media.LocalMediaCallback;
import app.base.device.Registry;
import app.permission2.PermissionChecker2;
import dialog.builder.DialogData2;
import dialog.builder.DialogStyle2;
import h.d0.v.dialog.model.DialogEvent;
import dialog.view.DialogEventListener;
import dialog.view.DialogShower;
import app.image.fresco.ProgressCallback;
import app.core.impl.ServiceRegistry;
import app.image.fresco.SaveImageHandler;
import app.permission2.PermissionItem2;
import app.permission2.PermissionRequestBuilder;
import privacy.permission.dialog.PermissionDescriptions;
import permission.catalog.PermissionDetails;
import permission.catalog.UsageScenes;
import app.preview.media.SaveResultCallback;
import app.util3.AppUtils;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@NBSInstrumented
public class LuxuryLocalMediaView extends BaseFragment implements View.OnClickListener, ProgressCallback {

    public static final int defaultCode = 0;

    public LuxuryLocalMediaPager pager;

    public View rootView;

    /**
     * Set by dismiss() and onDestroyView(); once true, further dismiss() calls return immediately.
     */
    public boolean dismissed = false;

    /**
     * Wall-clock milliseconds bounding how long the current item was visible; stopTime minus
     * startTime is what reportVideoShowTime receives.
     */
    public long startTime;
    public long stopTime;

    public String from;

    //全部数据集合
    public List<MediaVo> allMedia = new ArrayList<>();
    //预览的位置
    public int currentPosition;

    //预览数据集合
    public List<MediaVo> selectedMedia = new ArrayList<>();
    /**
     * Round-tripped through the saved-state bundle under "size", and restored as 1 when the key is
     * absent.
     */
    public int size = 0;

    /**
     * Created on demand by getHandler and cleared in onDestroyView, so it may be null between
     * those points.
     */
    public SaveImageHandler handler;

    /**
     * Set by onProgress to the long-pressed item before the save menu is shown.
     */
    public MediaVo currentMedia;

    //预览模式
    public String mode = "SELECT_MODE";

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            // The report runs before currentPosition moves, because reportVideoShowTime looks up
            // the item at currentPosition. For example, leaving page 2 for page 3 after 4000 ms
            // reports 4000 for page 2's video, then restarts the clock for page 3.
            stopTime = Calendar.getInstance().getTimeInMillis();
            long showTime = stopTime - startTime;
            reportVideoShowTime(showTime);
            currentPosition = position;
            startTime = Calendar.getInstance().getTimeInMillis();
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * 懒加载主线程 Handler
     */
    public static SaveImageHandler getHandler(LuxuryLocalMediaView viewCache) {
        // The method is static but stores the handler on the given fragment. It is bound to the
        // main looper, so its messages are handled on the UI thread. After onDestroyView clears
        // the field, the next call builds a fresh handler.
        if (null == viewCache.handler) {
            viewCache.handler = new SaveImageHandler(Looper.getMainLooper());
        }
        return viewCache.handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLifecycle().addObserver(new MediaViewStatusBarHandler());
        AppUtils.isAvailable();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs only on recreation. Each list is cleared before it is rebuilt from the JSON strings
        // written by onSaveInstanceState, so entries are not duplicated. A parse failure is caught
        // and printed, which leaves the lists filled only up to the failing entry.
        if (null != savedInstanceState) {
            size = savedInstanceState.getInt("size", 1);
            from = savedInstanceState.getString("from", "");
            mode = savedInstanceState.getString("mode", "SELECT_MODE");
            try {
                Gson gson = new Gson();
                allMedia.clear();
                ArrayList<String> allData = savedInstanceState.getStringArrayList("allData");
                if (allData != null) {
                    for (String json : allData) {
                        MediaVo vo = gson.fromJson(json, MediaVo.class);
                        allMedia.add(vo);
                    }
                }
                selectedMedia.clear();
                ArrayList<String> selData = savedInstanceState.getStringArrayList("selData");
                if (selData != null) {
                    for (String json : selData) {
                        MediaVo vo = gson.fromJson(json, MediaVo.class);
                        selectedMedia.add(vo);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //关闭键盘
        final Activity activity = getActivity();
        // Hides the soft keyboard only when the activity is alive, some view holds focus and the
        // input method is active.
        if (activity != null && !activity.isFinishing()) {
            View currentFocus = activity.getCurrentFocus();
            if (currentFocus != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && imm.isActive()) {
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
        }
        View layout = inflater.inflate(R.layout.base_page_view_luxury_local_media, container, false);
        ((FrameLayout) layout).setBackgroundColor(Color.BLACK);

        //重新设置数据位置
        pager = (LuxuryLocalMediaPager) layout.findViewById(R.id.luxury_local_media_pager);
        // Both start indexes are pinned to 0, so the pager opens on the first item of allMedia.
        pager.setFirstPosition(0);
        pager.setInitVideoPosition(0);
        if (Registry.statusBarUtil.isStatusBarImmersive(getActivity())) {
            pager.setPadding(0, AppUtils.getStatusBarHeight(), 0, 0);
        }
        pager.setMode(mode);
        // Called after the restore above, so after recreation the pager receives the rebuilt list.
        pager.setImages(allMedia);

        pager.setLuxuryTabVo(null);
        pager.setMediaDescription(null);

        pager.setTransparentHeader(false);

        // The fragment acts as the back-click listener, which reaches onClick and dismisses, and
        // also as the long-click listener, which reaches onProgress.
        pager.setOnBackClickListener(this);
        pager.setOnDismissListener(new LocalMediaCallback(this));
        pager.setImageLongClickListener(this);
        pager.setOnPageChangeListener(pageChangeListener);
        this.rootView = layout;
        return layout;
    }

    // 接口，关闭当前View
    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit hooks bracket the dismiss call.
        NBSActionInstrumentation.onClickEventEnter(v);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 暴露接口，关闭当前View
     */
    public void dismiss() {
        if (dismissed) return;
        MediaVo vo = ServiceRegistry.getCollectionHelper().getItem(allMedia, currentPosition);
        pauseVideo();
        dismissed = true;
        releaseVideo();
        // Must stay after pauseVideo() and releaseVideo(), which need the pager to find the current
        // player view.
        pager = null;
        // popBackStack can throw IllegalStateException once state has been saved. In that case the
        // fallback removes this fragment with commitAllowingStateLoss, and any further failure is
        // only logged.
        try {
            getFragmentManager().popBackStack();
        } catch (IllegalStateException e) {
            AppUtils.logWarn(e.toString());
            try {
                FragmentManager fm = getFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.remove(this);
                fragmentTransaction.commitAllowingStateLoss();
                releaseVideo();
            } catch (Exception e2) {
                AppUtils.logWarn(e2.toString());
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;

        // If the field is null, a new pager that is not attached to any layout is created, so the
        // calls below still have a target.
        if (pager == null) {
            pager = new LuxuryLocalMediaPager(getActivity());
            pager.setFirstPosition(0);
        }
        pager.setImagePosition(0);
        // Fades the root view in over 300 ms.
        startShiftAnimation();
        //动态设置状态栏高度
        if (Registry.statusBarUtil.isStatusBarImmersive(getActivity())) {
            // Re-applies the top padding for an immersive status bar, this time using the height
            // reported by the status-bar utility.
            pager.setPadding(0, Registry.statusBarUtil.getStatusBarHeight(), 0, 0);
        }
    }

    /**
     * 起始过渡动画
     */
    private void startShiftAnimation() {
        //动画过渡
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        rootView.startAnimation(animation);
    }

    @Override
    public void onDestroyView() {
        // Clearing the handler means a later getHandler call builds a new one instead of reusing
        // this one.
        if (null != handler) {
            handler = null;
        }
        if (getActivity() instanceof BaseActivity) {
            final BaseActivity activity = (BaseActivity) getActivity();
            if (activity.isNeedImmersionStatusBar()) {
                AppUtils.isActivityAlive(activity);
            }
        }
        //动画过渡
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(300);
        // fillAfter keeps the view fully transparent after the fade ends, until it is removed.
        animation.setFillAfter(true);
        rootView.startAnimation(animation);
        // Runs 300 ms later, after super.onDestroyView has returned. It releases the player and
        // detaches the root view from its parent, if the view still has one.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                releaseVideo();
                ViewGroup parent = (ViewGroup) rootView.getParent();
                if (parent != null) {
                    parent.removeView(rootView);
                }
            }
        }, 300);
        // Marks the fragment dismissed so that a later dismiss() call does nothing.
        dismissed = true;
        super.onDestroyView();
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("size", size);
        outState.putString("from", from);
        outState.putString("mode", mode);
        Gson gson = new Gson();
        try {
            // Only non-null items whose content is a String or a VideoVo are serialized; all
            // others are dropped. For example, a list of an image String, a VideoVo and some other
            // content saves two entries, so the restored list is shorter.
            if (allMedia != null) {
                ArrayList<String> allData = new ArrayList<>();
                for (MediaVo vo : allMedia) {
                    if (vo != null && (vo.getContent() instanceof String || vo.getContent() instanceof VideoVo)) {
                        allData.add(gson.toJson(vo));
                    }
                }
                outState.putStringArrayList("allData", allData);
            }
            if (selectedMedia != null) {
                ArrayList<String> selData = new ArrayList<>();
                for (MediaVo vo : selectedMedia) {
                    if (vo != null && (vo.getContent() instanceof String || vo.getContent() instanceof VideoVo)) {
                        selData.add(gson.toJson(vo));
                    }
                }
                outState.putStringArrayList("selData", selData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Opens the timing window that onStop or the next page change closes.
        startTime = Calendar.getInstance().getTimeInMillis();
    }


    @Override
    public void onStop() {
        super.onStop();

        // Pauses playback first, then closes the timing window and reports it for the current
        // item.
        pauseVideo();
        stopTime = Calendar.getInstance().getTimeInMillis();

        long showTime = stopTime - startTime;
        reportVideoShowTime(showTime);
    }

    /**
     * 判断 url 是否已缓存
     */
    public final boolean isUrlCached(String url) {
        // Returns false for a null or empty url without consulting the validator.
        if (TextUtils.isEmpty(url)) return false;
        return ServiceRegistry.getValidator().isValid(url);
    }

    @Override
    public void onProgress(int position) {
        if (null != allMedia) {
            // position must be a valid index into allMedia.
            currentMedia = allMedia.get(position);
        }
        // The menu has a single entry, the save-image option.
        String[] strings = new String[1];
        strings[0] = "保存图片";
        DialogShower dialogShower = new DialogShower();
        dialogShower.dialogType = "BottomSingleSelectMenuDialog";
        DialogData2 dialogData = new DialogData2<>();
        dialogData.data = strings;
        dialogShower.config = dialogData;
        DialogStyle2 dialogStyle = new DialogStyle2();
        dialogStyle.cancelable = true;
        dialogStyle.theme = 1;
        dialogShower.windowStyle = dialogStyle;
        dialogShower.eventListener = new DialogEventListener<DialogEvent>() {
            @Override
            public void onEvent(DialogEvent event) {
                if (null == event) return;
                // Code 0 triggers the save. Code 1 and any other code do nothing.
                switch (event.code) {
                    case 0:
                        dealSaveImage(getActivity());
                        break;
                    case 1:
                        break;
                }
            }
        };
        dialogShower.show(getFragmentManager());
    }

    /**
     * 申请存储权限后保存图片
     */
    private void dealSaveImage(final FragmentActivity viewCache) {
        // Does nothing when there is no host activity.
        if (viewCache == null)
            return;

        PermissionRequestBuilder permission = PermissionRequestBuilder.create();
        permission.setUsageScene(UsageScenes.PUBLISH_SCENES);
        permission.addPermission(new PermissionItem2(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        PermissionDescriptions.buildDescription(PermissionDetails.LEGACY_STORAGE.getName(), "浏览图片")
                )
        );
        // Requests WRITE_EXTERNAL_STORAGE with a scene description. The outcome goes to
        // SaveResultCallback, which receives this fragment and the activity.
        PermissionChecker2.INSTANCE.requestPermission(viewCache, permission, new SaveResultCallback(this, viewCache));
    }

    /**
     * 上报视频展示时长
     */
    public final void reportVideoShowTime(long millisecond) {
        MediaVo vo = ServiceRegistry.getCollectionHelper().getItem(allMedia, currentPosition);
        // Reports only when the item is non-null, has type 1 and holds a VideoVo. Image pages
        // produce no event.
        if (null != vo && vo.getType() == 1 && vo.getContent() instanceof VideoVo) {
            VideoVo videoVo = (VideoVo) vo.getContent();
            AppUtils.reportEvent("pageVideoPre", "videoShowTime", "videoUrl", videoVo.getVideoUrl(), "showTime", String.valueOf(millisecond));
        }
    }

    /**
     * 停止播放视频
     */
    public final void pauseVideo() {
        // Acts on the cached view at currentPosition. setPlayWhenReady(false) pauses playback and
        // keeps the player usable, unlike release() in releaseVideo.
        if (pager != null) {
            VideoCacheView videoCacheView = pager.getItemViewList().get(currentPosition);
            if (null != videoCacheView) {
                PlayerView playerView = videoCacheView.getView().findViewById(R.id.video_player_view);
                if (null != playerView && playerView.getPlayer() instanceof SimpleExoPlayer) {
                    ((SimpleExoPlayer) playerView.getPlayer()).setPlayWhenReady(false);
                }
            }
        }
    }

    /**
     * 释放播放视频
     */
    public final void releaseVideo() {
        if (pager != null) {
            // release() frees the ExoPlayer's resources, after which that player cannot play
            // again. This becomes a no-op once dismiss() has cleared the pager.
            VideoCacheView videoCacheView = pager.getItemViewList().get(currentPosition);
            if (null != videoCacheView) {
                PlayerView playerView = videoCacheView.getView().findViewById(R.id.video_player_view);
                if (null != playerView && playerView.getPlayer() instanceof SimpleExoPlayer) {
                    ((SimpleExoPlayer) playerView.getPlayer()).release();
                }
            }
        }
    }

    /**
     * 设置页面切换监听
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        // Must be called before onCreateView to have any effect, because the pager is given the
        // field's current value there and is not re-registered later.
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * 加载缓存异步任务载体
     */
    public static class LoadTask {
        /**
         * mediaUrl is the copy source. extra is passed to copyFile as its second argument and
         * returned as Message.obj. resultCode holds copyFile's return value.
         */
        public String mediaUrl;
        public String extra;
        public int resultCode;
    }

    public final void loadMediaAsync(final LoadTask loadTask) {
        // copyFile runs on the IO scheduler, and the result is delivered on the main thread. On
        // success the message carries what = resultCode and obj = extra; on error it carries what
        // = -1 and no obj.
        Observable
                .just(loadTask)
                .map(new Func1<LoadTask, LoadTask>() {
                    @Override
                    public LoadTask call(LoadTask loadTask) {
                        loadTask.resultCode = ServiceRegistry.getFileHelper().copyFile(loadTask.mediaUrl, loadTask.extra);
                        return loadTask;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LoadTask>() {
                    @Override
                    public void call(LoadTask loadTask) {
                        // obtainMessage and sendMessage use the same handler instance, because
                        // getHandler creates one only when the field is null.
                        Message message = getHandler(LuxuryLocalMediaView.this).obtainMessage();

                        message.what = loadTask.resultCode;
                        message.obj = loadTask.extra;
                        getHandler(LuxuryLocalMediaView.this).sendMessage(message);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Message message = getHandler(LuxuryLocalMediaView.this).obtainMessage();
                        message.what = -1;
                        getHandler(LuxuryLocalMediaView.this).sendMessage(message);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
