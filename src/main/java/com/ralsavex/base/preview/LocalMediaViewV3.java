/*
 * A full-screen dialog fragment that previews a list of media items in a pager, where items can
 * also be selected. onCreateView restores the item lists and settings from the saved Bundle and
 * builds the pager, and onViewCreated then jumps to the first page and fades the view in. A long
 * press shows a save menu, which asks for the storage permission. The fragment measures how long
 * each page stays visible and reports that time for video items. It pauses or releases the player
 * on the current page when the fragment stops, is dismissed or has its view destroyed, using the
 * shared pager and currentPosition fields.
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
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ralsavex.base.R;
import com.ralsavex.base.imagepreviewer.common.MediaViewStatusBarHandler;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.uilib.dialog.page.DialogFragmentV2;
import com.ralsavex.uilib.vo.MediaVo;
import com.ralsavex.uilib.vo.VideoVo;

import app.callback.SaveImageListenerV3;
import app.callback.ViewDismissListener;
import app.base.device.StatusBarUtil;
import app.base.device.Registry;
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
import app.image.fresco.ProgressCallback;
import app.image.fresco.SaveImageHandler;
import app.util3.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 多媒体预览
 */
@NBSInstrumented
public class LocalMediaViewV3 extends DialogFragmentV2 implements View.OnClickListener, ProgressCallback {

    /**
     * Created on the main looper the first time getHandler is called. onDestroyView sets it back
     * to null, so a later call to getHandler builds a new one.
     */
    public SaveImageHandler handler;
    public LocalMediaPagerV2 pager;
    /**
     * Set to true by dismiss and by onDestroyView, after which further dismiss calls return at
     * once.
     */
    public boolean dismissed = false;
    public View mediaView;

    /**
     * The full list the pager shows. Both currentPosition and the long-press position index into
     * it, and onCreateView rebuilds it from the "allData" key of the saved Bundle.
     */
    public List<MediaVo> allMedia = new ArrayList<>();
    public List<MediaVo> selectedMedia = new ArrayList<>();
    /**
     * Starts at 0 here, but on restore it falls back to 1 when the "size" key is missing.
     */
    public int maxSelectCount = 0;
    public String fromWhere;
    public String mode = "SELECT_MODE";

    /**
     * The time a page stays visible is pageEndTime minus pageStartTime. For example, a start of
     * 10000 ms and a page change at 14500 ms report 4500.
     */
    public long pageEndTime;
    public long pageStartTime;
    /**
     * The page being shown. Only pageChangeListener updates it, and it starts at 0, which matches
     * DEFAULT_POSITION.
     */
    public int currentPosition;

    public static final int DEFAULT_POSITION = 0;

    /**
     * Copies a file on the io scheduler, then posts the result to the main-thread handler. The
     * copy's result code becomes message.what and task.data becomes message.obj. On an error the
     * message carries what = -1 and no obj.
     */
    public final void loadMediaAsync(final LoadTask task){
        Observable.just(task).map(new Func1<LoadTask, LoadTask>() {
            @Override
            public LoadTask call(LoadTask bundle) {
                bundle.resultCode = ServiceRegistry.getFileHelper().copyFile(bundle.key, bundle.data);
                return bundle;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LoadTask>() {
                    @Override
                    public void call(@Nullable LoadTask task) {
                        // getHandler is used instead of the field, so a handler cleared by
                        // onDestroyView gets recreated before the message is sent.
                        Message message = getHandler(LocalMediaViewV3.this).obtainMessage();
                        message.what = task.resultCode;
                        message.obj = task.data;
                        getHandler(LocalMediaViewV3.this).sendMessage(message);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(@Nullable Throwable throwable) {
                        Message message = getHandler(LocalMediaViewV3.this).obtainMessage();
                        message.what = -1;
                        getHandler(LocalMediaViewV3.this).sendMessage(message);
                    }
                });
    }

    /**
     * Creates the handler lazily and keeps it on the given fragment, so every later call returns
     * that same instance until the field is cleared.
     */
    public static SaveImageHandler getHandler(LocalMediaViewV3 view){
        if (view.handler == null){
            view.handler = new SaveImageHandler(Looper.getMainLooper());
        }
        return view.handler;
    }


    /**
     * onCreateView registers this as the pager's back-click listener, so the back button closes
     * the preview the same way close2 does.
     */
    @Override
    public void onClick(View v) {
        super.close2();
        dismiss();
    }

    @Override
    public void close2() {
        super.close2();
        dismiss();
    }

    /**
     * Pops the fragment manager's back stack. If that throws IllegalStateException, for example
     * after the state has been saved, the error is logged and the fragment is removed directly
     * with a commit that tolerates state loss.
     */
    @Override
    public void dismiss() {
        // Makes repeated dismiss calls, from close2, the back button or onClick, do nothing after
        // the first. The field starts as false.
        if (dismissed) {
            return;
        }
        // pauseVideo and releaseVideo read pager, so the video must be paused and released before
        // pager is cleared on the next lines.
        pauseVideo();
        dismissed = true;
        releaseVideo();
        pager = null;
        try {
            getFragmentManager().popBackStack();
        } catch (IllegalStateException e) {
            AppUtils.logWarn(e.toString());
            try {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.remove(this);
                transaction.commitAllowingStateLoss();
                releaseVideo();
            } catch (Exception ex) {
                AppUtils.logWarn(ex.toString());
            }
        }
    }

    /**
     * 长按时弹出保存图片菜单
     *
     * @param position 被长按的媒体位置
     */
    @Override
    public void onProgress(int position) {
        if (allMedia != null){
            // position must be a valid index into allMedia, or get throws.
            this.currentMedia = allMedia.get(position);
        }
        String[] menuItems = new String[]{"保存图片"};

        DialogShower dialogShower = new DialogShower();
        dialogShower.dialogType = "BottomSingleSelectMenuDialog";
        DialogData2 dialogData = new DialogData2<>();
        dialogData.data = menuItems;
        dialogShower.config = dialogData;
        DialogStyle2 dialogStyle = new DialogStyle2();
        dialogStyle.cancelable = true;
        dialogStyle.theme = 1;
        dialogShower.windowStyle = dialogStyle;
        dialogShower.eventListener = new DialogEventListener() {
            @Override
            public void onEvent(@Nullable DialogEvent event) {
                if (event == null) {
                    return;
                }
                // Code 0 is the only menu entry. Any other code, including 1, does nothing.
                switch (event.code) {
                    case 0:
                        FragmentActivity activity = getActivity();
                        // getActivity is null once the fragment is detached, and in that case no
                        // permission request is made.
                        if (activity != null) {
                            PermissionRequestBuilder request = PermissionRequestBuilder.create();
                            request.setUsageScene(UsageScenes.PUBLISH_SCENES);
                            request.addPermission(new PermissionItem2(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    PermissionDescriptions.buildDescription(PermissionDetails.LEGACY_STORAGE.getName(),
                                            "浏览图片")));
                            // The listener gets both this fragment and the activity, and the
                            // request asks for WRITE_EXTERNAL_STORAGE with a description built for
                            // the legacy storage permission.
                            PermissionChecker2.INSTANCE.requestPermission(activity, request,
                                    new SaveImageListenerV3(LocalMediaViewV3.this, activity));
                        }
                        break;
                    case 1:
                        break;
                    default:
                        break;
                }
            }
        };
        dialogShower.show(getFragmentManager());
    }

    /**
     * The item last long-pressed, set in onProgress before the save menu is shown.
     */
    public MediaVo currentMedia;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLifecycle().addObserver(new MediaViewStatusBarHandler());
        AppUtils.isAvailable();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view != null) {
            mediaView = view;
            // onCreateView has normally already created pager, so this branch only builds one when
            // none exists.
            if (pager == null) {
                pager = new LocalMediaPagerV2(getActivity());
                pager.setFirstPosition(DEFAULT_POSITION);
            }
            // Shows page 0, in step with currentPosition's starting value.
            pager.setImagePosition(DEFAULT_POSITION);
            // A 300 ms fade-in, the mirror of the fade-out in onDestroyView.
            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(300);
            mediaView.startAnimation(animation);
        }

        StatusBarUtil mStatusBarUtil = Registry.statusBarUtil;
        FragmentActivity mActivity = getActivity();

        // In immersive mode the
        // pager is pushed below the status bar.
        if (mStatusBarUtil.isStatusBarImmersive(mActivity)) {
            pager.setPadding(0, mStatusBarUtil.getStatusBarHeight(), 0, 0);
        }
    }

    /**
     * The lists are restored before the pager is built, because setMediaData receives them below.
     * Each list is cleared and then refilled from JSON strings. If parsing throws, the exception
     * is printed and the lists keep only the items added before the failure.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            maxSelectCount = savedInstanceState.getInt("size", 1);
            fromWhere = savedInstanceState.getString("from", "");
            mode = savedInstanceState.getString("mode", "SELECT_MODE");
            try {
                Gson gson = new Gson();
                allMedia.clear();
                ArrayList<String> allArray = savedInstanceState.getStringArrayList("allData");
                if (allArray != null) {
                    for (String jsonString : allArray) {
                        MediaVo mediaVo = gson.fromJson(jsonString, MediaVo.class);
                        allMedia.add(mediaVo);
                    }
                }
                selectedMedia.clear();
                ArrayList<String> selectArray = savedInstanceState.getStringArrayList("selData");
                if (selectArray != null) {
                    for (String jsonString : selectArray) {
                        MediaVo mediaVo = gson.fromJson(jsonString, MediaVo.class);
                        selectedMedia.add(mediaVo);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Hides the soft keyboard if it is active and the activity has a focused view.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            View view;
            if ((view = getActivity().getCurrentFocus()) != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
            }
        }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the black container fills the window and
        // the pager wraps its height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        FrameLayout frameLayout = new FrameLayout(getActivity());
        frameLayout.setLayoutParams(layoutParams);
        frameLayout.setBackgroundColor(Color.BLACK);

        layoutParams = new FrameLayout.LayoutParams(-1, -2);
        // A new pager is always created here, replacing any earlier one.
        pager = new LocalMediaPagerV2(getActivity());
        pager.setFirstPosition(DEFAULT_POSITION);
        // Video playback starts at position 0 ms.
        pager.setInitVideoPosition(0L);
        pager.setLayoutParams(layoutParams);
        pager.setMode(mode);
        pager.setFromWhere(fromWhere);
        pager.setMediaData(allMedia,selectedMedia,maxSelectCount);
        pager.setMediaDescription(null);
        pager.setTransparentHeader(false);
        pager.setOnBackClickListener(this);
        pager.setOnDismissListener(new ViewDismissListener(this));
        pager.setRefreshListener(null);
        pager.setImageLongClickListener(this);
        // The pager gets whatever listener the field holds at this moment.
        pager.setOnPageChangeListener(pageChangeListener);
        frameLayout.addView(pager);
        mediaView = frameLayout;
        return mediaView;
    }

    /**
     * Fades the view out over 300 ms, with fillAfter keeping it transparent. After the same 300 ms
     * it releases the video and removes the view from its parent. Setting dismissed makes later
     * dismiss calls do nothing.
     */
    @Override
    public void onDestroyView() {
        if (handler != null){
            handler = null;
        }
        if (getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity)getActivity();
            if (activity.isNeedImmersionStatusBar()) {
                Registry.statusBarUtil.setTransparentStatusBar(activity.getWindow());
            }
        }

        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(300);
        animation.setFillAfter(true);

        // mediaView was assigned in onCreateView and holds the pager container.
        mediaView.startAnimation(animation);
        mediaView.postDelayed(new Runnable() {

            @Override
            public void run() {
                releaseVideo();
                ViewGroup parent = (ViewGroup) mediaView.getParent();
                if (parent != null) {
                    parent.removeView(mediaView);
                }
            }
        }, 300);
        dismissed = true;
        super.onDestroyView();
    }

    /**
     * Only items whose content is a String or a VideoVo are written, and nulls and other content
     * types are skipped. For example, three items where one holds other content save two JSON
     * strings.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("size", maxSelectCount);
        outState.putString("from", fromWhere);
        outState.putString("mode", mode);
        Gson gson = new Gson();
        try {
            if (allMedia != null) {
                ArrayList<String> dataList = new ArrayList<>(allMedia.size());
                for (MediaVo mediaVo : allMedia) {
                    if (mediaVo != null && (mediaVo.getContent() instanceof String
                            || mediaVo.getContent() instanceof VideoVo)) {
                        String jsonString = gson.toJson(mediaVo);
                        dataList.add(jsonString);
                    }
                }
                outState.putStringArrayList("allData", dataList);
            }
            if (selectedMedia != null) {
                ArrayList<String> dataList = new ArrayList<>(selectedMedia.size());
                for (MediaVo mediaVo : selectedMedia) {
                    if (mediaVo != null && (mediaVo.getContent() instanceof String
                            || mediaVo.getContent() instanceof VideoVo)) {
                        String jsonString = gson.toJson(mediaVo);
                        dataList.add(jsonString);
                    }
                }
                outState.putStringArrayList("selData", dataList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the timer for the first visible page.
        pageStartTime = Calendar.getInstance().getTimeInMillis();
    }


    /**
     * Pauses the current video, then reports the time since onStart or since the last page change.
     */
    @Override
    public void onStop() {
        super.onStop();
        pauseVideo();
        pageEndTime = Calendar.getInstance().getTimeInMillis();
        reportVideoShowTime(pageEndTime - pageStartTime);

    }

    /**
     * Reports the time for the page being left while currentPosition still points to it, then
     * moves on and restarts the clock. For example, with a start of 2000 ms and page 3 selected at
     * 7000 ms, 5000 is reported for the old page, currentPosition becomes 3 and the start becomes
     * 7000.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int page) {
            pageEndTime = Calendar.getInstance().getTimeInMillis();
            reportVideoShowTime(pageEndTime - pageStartTime);
            currentPosition = page;
            pageStartTime = Calendar.getInstance().getTimeInMillis();

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };
    /**
     * Looks up the item view at currentPosition and casts it to VideoCacheView. A null entry ends
     * the method. setPlayWhenReady(false) pauses playback but keeps the player, so it can be
     * resumed later.
     */
    public final void pauseVideo(){
        if(pager!=null){
            VideoCacheView tempView=(VideoCacheView) pager.getItemViewList().get(currentPosition);
            if(tempView==null){
                return;
            }
            PlayerView tempPlayerView = tempView.getView().findViewById(R.id.video_player_view);
            if(tempPlayerView!=null&&tempPlayerView.getPlayer() instanceof SimpleExoPlayer){
                ((SimpleExoPlayer) tempPlayerView.getPlayer()).setPlayWhenReady(false);
            }
        }
    }
    /**
     * Replaces the field only. A pager built earlier keeps the listener it was given in
     * onCreateView.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * Uses the same lookup as pauseVideo but calls release, which frees the ExoPlayer. A released
     * player cannot be used again.
     */
    public final void releaseVideo(){
        if(pager!=null){
            VideoCacheView tempView=(VideoCacheView) pager.getItemViewList().get(currentPosition);
            if(tempView==null){
                return;
            }
            PlayerView playerView = tempView.getView().findViewById(R.id.video_player_view);
            if(playerView!=null&&playerView.getPlayer() instanceof SimpleExoPlayer){
                ((SimpleExoPlayer) playerView.getPlayer()).release();
            }
        }
    }

    /**
     * The item is fetched through the collection helper rather than by direct indexing. Only items
     * of type 1 whose content is a VideoVo are reported, with the video URL and the stay time in
     * milliseconds as a string.
     */
    public final void reportVideoShowTime(long stayTime){
        MediaVo mediaVo = ServiceRegistry.getCollectionHelper().getItem(allMedia,currentPosition);
        if(mediaVo!=null&&mediaVo.getType()==1 && mediaVo.getContent() instanceof VideoVo){
            String videoUrl = ((VideoVo)mediaVo.getContent()).getVideoUrl();
            AppUtils.reportEvent("pageVideoPre","videoShowTime","videoUrl",videoUrl,"showTime",String.valueOf(stayTime));
        }
    }

    /**
     * Returns false for a null or empty path. Otherwise it returns the validator's result
     * unchanged.
     */
    public final boolean isSupportedMedia(String mediaPath) {
        if (TextUtils.isEmpty(mediaPath)) {
            return false;
        }
        boolean supported = ServiceRegistry.getValidator().isValid(mediaPath);
        if (supported) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * key and data are handed to copyFile in loadMediaAsync, and resultCode is filled in on the io
     * thread. data also becomes the obj of the posted message.
     */
    public class LoadTask{
        public int resultCode;
        public String key;
        public String data;
    }

    @Override
    public void onResume() {
        // Only delegates to the parent class and adds no behavior of its own.
        super.onResume();
    }

}
