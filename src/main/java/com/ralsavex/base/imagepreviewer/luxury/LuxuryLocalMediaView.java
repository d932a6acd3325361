/*
 * Shows local images and videos full screen in a pager, with a horizontal thumbnail strip above it
 * that follows the current item. onCreateView rebuilds the media lists from JSON strings in saved
 * state, inflates the layout and wires the pager to callbacks on this fragment. onViewCreated
 * fades the view in and opens position 0. Each page change moves currentPosition, reports how long
 * the previous item was shown if it was a video, and resyncs the strip. dismiss and onDestroyView
 * release the video players and set isDismissed, and dismiss does nothing once that flag is set.
 * onProgress offers a save menu that asks for storage permission before anything is saved.
 */
package com.ralsavex.base.imagepreviewer.luxury;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ralsavex.base.imagepreviewer.R;
import com.ralsavex.base.imagepreviewer.common.LuxuryImageData;
import com.ralsavex.base.imagepreviewer.common.LuxuryMediaData;
import com.ralsavex.base.imagepreviewer.common.MediaViewStatusBarHandler;
import com.ralsavex.base.imagepreviewer.common.TopImageData;
import com.ralsavex.base.imagepreviewer.luxury.data.LuxuryLocalMediaViewModel;
import com.ralsavex.base.page.BaseFragment;
import com.ralsavex.base.preview.VideoCacheView;
import com.ralsavex.uilib.common.ZZRecyclerView;
import com.ralsavex.uilib.vo.MediaVo;
import com.ralsavex.uilib.vo.VideoVo;

import app.permission2.PermissionChecker2;
import app.permission2.PermissionItem2;
import app.permission2.PermissionRequestBuilder;
import permission.catalog.PermissionDetails;
import permission.catalog.UsageScenes;
import privacy.permission.dialog.PermissionDescriptions;
import app.base.device.Registry;
import h.d0.d.image.animation.LocalMediaPagerCallback;
import h.d0.d.image.animation.LocalMediaViewListener;
import h.d0.d.image.animation.LocalTopImageCallback;
import app.base.preview.media.luxury.SaveImagePermissionCallback;
import h.d0.d.image.animation.VideoPreviewHolder;
import dialog.builder.DialogData2;
import dialog.builder.DialogStyle2;
import h.d0.v.dialog.model.DialogEvent;
import dialog.view.DialogEventListener;
import dialog.view.DialogShower;
import app.image.fresco.ProgressCallback;
import app.image.fresco.SaveImageHandler;
import app.util3.AppUtils;
import app.trace.event.EventReporter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.internal.operators.OperatorDelay;
import rx.internal.operators.OperatorMap;
import rx.internal.util.ScalarSynchronousObservable;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class LuxuryLocalMediaView extends BaseFragment implements View.OnClickListener, ProgressCallback {

    /**
     * Passed to the pager as its feedback request code.
     */
    public static final int DEFAULT_REQUEST_CODE = 0;

    /**
     * Set by both dismiss and onDestroyView; dismiss returns at once while it is true.
     */
    public boolean isDismissed = false;
    /**
     * Bound from the layout in onCreateView and set to null by dismiss after its players are
     * released; showImageAt builds a new pager when this is null.
     */
    public LuxuryLocalMediaPager pager;
    public ZZRecyclerView topImageView;
    /**
     * The list the pager shows, indexed by currentPosition; rebuilt from the "allData" entries of
     * saved state.
     */
    public List<MediaVo> allMediaList = new ArrayList<>();
    public List<MediaVo> selectedMediaList = new ArrayList<>();
    /**
     * Saved and restored with the instance state; it reads as 1 when the key is missing.
     */
    public int size = 0;
    /**
     * Page on screen, updated only in onPageSelected; the view-time report looks up its item
     * through this index.
     */
    public int currentPosition;
    /**
     * Handed to the pager in onCreateView and kept across saved state, with "SELECT_MODE" as the
     * default.
     */
    public String mode = "SELECT_MODE";
    public Set<Integer> selectedIndexes = new HashSet<>();
    public View rootView;
    public MediaVo currentMedia;
    /**
     * Read by page position in updateTopImage, so index i must describe pager page i.
     */
    public List<LuxuryMediaData> mediaDataList = new ArrayList<>();
    /**
     * Backing list for the thumbnail adapter.
     */
    public ArrayList<TopImageData> topImgList = new ArrayList<>();
    public LuxuryLocalTopImageAdapter topImageAdapter;
    public String fromSource;
    // 视频展示时长上报的计时
    public long pageStartTime;
    /**
     * Paired with pageStartTime: end minus start is the time in milliseconds that is reported.
     */
    public long pageEndTime;
    /**
     * Created lazily by getMainHandler and set to null in onDestroyView.
     */
    public SaveImageHandler mainHandler;

    /**
     * Taken from the activity's ViewModelProvider in onCreate, so every fragment of the same
     * activity gets the same instance.
     */
    public LuxuryLocalMediaViewModel viewModel;

    /**
     * Creates the handler on the main looper on first use, so messages from the load callbacks are
     * handled on the main thread; a call after onDestroyView has cleared the field creates a new
     * handler.
     */
    public static SaveImageHandler getMainHandler(LuxuryLocalMediaView viewHolder) {
        if (viewHolder.mainHandler == null) {
            viewHolder.mainHandler = new SaveImageHandler(Looper.getMainLooper());
        }
        return viewHolder.mainHandler;
    }

    /**
     * Does nothing while isDismissed is true, so a second call after a completed dismiss is a
     * no-op.
     */
    public void dismiss() {
        if (isDismissed) {
            return;
        }
        // Saves the playing video's state while the pager and its players still exist.
        if (pager != null) {
            pager.saveCurrentVideoState();
        }
        MediaVo backMediaVo = Registry.defaultConfig.getOrNull(allMediaList, currentPosition);
        isDismissed = true;
        // Released before pager is cleared, because releasePlayers does nothing once it is null.
        releasePlayers();
        pager = null;
        try {
            // popBackStack throws IllegalStateException once the fragment manager has saved its
            // state; the fallback removes this fragment directly and commits while allowing state
            // loss.
            getFragmentManager().popBackStack();
        } catch (IllegalStateException e) {
            AppUtils.logWarn(e.toString());
            try {
                FragmentTransaction trans = getFragmentManager().beginTransaction();
                trans.remove(this);
                trans.commitAllowingStateLoss();
                releasePlayers();
            } catch (Exception e2) {
                AppUtils.logWarn(e2.toString());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls bracket the handler.
        NBSActionInstrumentation.onClickEventEnter(v);
        // The fragment is the pager's back-click listener, so a back tap closes the preview.
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onProgress(int progress) {
        if (allMediaList != null) {
            currentMedia = allMediaList.get(progress);
        }
        String[] menu = {"保存图片"};
        // Builds a cancelable bottom menu with one entry and attaches a listener for the chosen
        // event.
        DialogShower dialogShower = new DialogShower();
        dialogShower.dialogType = "BottomSingleSelectMenuDialog";
        DialogData2<String[]> dialogData = new DialogData2<>();
        dialogData.data = menu;
        dialogShower.dialogData = dialogData;
        DialogStyle2 dialogStyle = new DialogStyle2();
        dialogStyle.cancelable = true;
        dialogStyle.position = 1;
        dialogShower.style = dialogStyle;
        dialogShower.eventListener = new DialogEventListener<DialogEvent>() {
            @Override
            public void onEvent(DialogEvent event) {
                if (event == null) {
                    return;
                }
                FragmentActivity activity;
                // Only code 0 does anything. It asks for WRITE_EXTERNAL_STORAGE and leaves the
                // outcome to SaveImagePermissionCallback, which gets this fragment and the
                // activity.
                switch (event.code) {
                    case 0:
                        activity = getActivity();
                        // With no attached activity there is nothing to request permission
                        // against, so the choice is dropped.
                        if (activity != null) {
                            PermissionRequestBuilder builder = PermissionRequestBuilder.create();
                            builder.setUsageScene(UsageScenes.PUBLISH_SCENES);
                            builder.addPermission(new PermissionItem2(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    PermissionDescriptions.buildDescription(
                                            PermissionDetails.LEGACY_STORAGE.getName(), "浏览图片")));
                            PermissionChecker2.INSTANCE.requestPermission(activity, builder, new SaveImagePermissionCallback(LuxuryLocalMediaView.this, activity));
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
     * Creates a pager from the activity when the field is null, for example after dismiss, then
     * moves it to the position and syncs the thumbnail strip.
     */
    public void showImageAt(int position) {
        if (pager == null) {
            pager = new LuxuryLocalMediaPager(getActivity());
            pager.setFirstPosition(0);
        }
        pager.setImagePosition(position);
        updateTopImage(position);
    }

    /**
     * Runs copyFile(key, payload) on the IO scheduler and stores its result in what. Back on the
     * main thread it posts a message carrying what, with payload as obj. Any error posts what = -1
     * with no obj, so the handler must treat -1 as failure.
     */
    public final void loadImageDataAsync(final LoadRequest request) {
        ScalarSynchronousObservable.create(request)
                .lift(new OperatorMap<LoadRequest, LoadRequest>(new Func1<LoadRequest, LoadRequest>() {
                    @Override
                    public LoadRequest call(LoadRequest bitmapRequest) {
                        bitmapRequest.what = Registry.fileOperator.copyFile(bitmapRequest.key, bitmapRequest.payload);
                        return bitmapRequest;
                    }
                }))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LoadRequest>() {
                    @Override
                    public void call(LoadRequest bitmapRequest) {
                        // obtainMessage on the handler sets the handler as the message's target
                        // before sendMessage.
                        Message message = getMainHandler(LuxuryLocalMediaView.this).obtainMessage();
                        message.what = bitmapRequest.what;
                        message.obj = bitmapRequest.payload;
                        getMainHandler(LuxuryLocalMediaView.this).sendMessage(message);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Message message = getMainHandler(LuxuryLocalMediaView.this).obtainMessage();
                        message.what = -1;
                        getMainHandler(LuxuryLocalMediaView.this).sendMessage(message);
                    }
                });
    }

    /**
     * Only the upper bound is checked. With three entries, position 3 returns and leaves the strip
     * as it was, and a negative position would throw from get.
     */
    public final void updateTopImage(int currentPos) {
        if (currentPos >= mediaDataList.size()) {
            return;
        }
        LuxuryMediaData currentMediaData = mediaDataList.get(currentPos);
        // A missing entry, missing top-image data or missing adapter hides the strip. Otherwise
        // the matching thumbnail is selected and the strip scrolls to its group index.
        if (currentMediaData == null || currentMediaData.getTopImageData() == null
                || topImageAdapter == null) {
            topImageView.setVisibility(View.GONE);
        } else {
            topImageView.setVisibility(View.VISIBLE);
            topImageAdapter.selectItem(currentMediaData.getTopImageData());
            topImageView.scrollToPosition(currentMediaData.getTopImageData().getGroupIndex());
        }
    }

    /**
     * 释放所有播放器资源
     */
    public final void releasePlayers() {
        if (pager != null) {
            Collection<VideoCacheView> values = pager.videoViews.values();
            for (VideoCacheView videoCacheView : values) {
                if (videoCacheView != null && videoCacheView.getView() != null) {
                    VideoPreviewHolder videoPreviewHolder = (VideoPreviewHolder) videoCacheView.getView().getTag(R.id.id_player);
                    if (null != videoPreviewHolder && videoPreviewHolder.player != null) {
                        videoPreviewHolder.player.release();
                    }
                }
            }
            pager.videoViews.clear();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A static setting, so it applies to every SubsamplingScaleImageView created afterwards,
        // not just this screen.
        SubsamplingScaleImageView.setPreferredBitmapConfig(Bitmap.Config.ARGB_8888);
        // 状态栏监听
        getLifecycle().addObserver(new MediaViewStatusBarHandler());
        // getActivity must be non-null here. The shared model's input and callback are reset so
        // that nothing left by an earlier screen carries over.
        viewModel = new ViewModelProvider(getActivity()).get(LuxuryLocalMediaViewModel.class);
        viewModel.viewInput = null;
        viewModel.mediaCallback = null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        if (savedInstanceState != null) {
            // Restore happens only when the system gives back a saved bundle; a fresh launch keeps
            // the field defaults.
            size = savedInstanceState.getInt("size", 1);
            fromSource = savedInstanceState.getString("from", "");
            mode = savedInstanceState.getString("mode", "SELECT_MODE");
            // One try covers both lists. A bad JSON entry in "allData" keeps the items parsed
            // before it and skips the whole "selData" restore, so selectedMediaList keeps its
            // earlier contents.
            try {
                Gson gson = new Gson();
                allMediaList.clear();
                ArrayList<String> allList = savedInstanceState.getStringArrayList("allData");
                if (allList != null) {
                    for (String item : allList) {
                        MediaVo mediaVo = gson.fromJson(item, MediaVo.class);
                        allMediaList.add(mediaVo);
                    }
                }
                selectedMediaList.clear();
                ArrayList<String> selList = savedInstanceState.getStringArrayList("selData");
                if (selList != null) {
                    for (String item : selList) {
                        MediaVo mediaVo = gson.fromJson(item, MediaVo.class);
                        selectedMediaList.add(mediaVo);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Hides the soft keyboard if a focused view still holds it, before the full-screen preview
        // appears.
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            View view = activity.getCurrentFocus();
            if (view != null) {
                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (inputManager != null && inputManager.isActive()) {
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
        // The cast needs the layout's root to be a FrameLayout; it is inflated without attaching,
        // and the container attaches it.
        FrameLayout view = (FrameLayout) inflater.inflate(R.layout.image_previewer_original_fragment, container, false);
        view.setBackgroundColor(Color.BLACK);
        pager = view.findViewById(R.id.luxury_local_media_pager);
        topImageView = view.findViewById(R.id.rv_top_img);

        if ("1".equals(null)) {
            topImageView.setVisibility(View.VISIBLE);
            if (topImgList != null && !topImgList.isEmpty()) {
                if (topImgList.size() >= 5) {
                    topImageView.setPadding(Registry.densityUtil.dp(16f), 0, 0, 0);
                } else {
                    topImageView.setPadding(0, 0, 0, 0);
                }
                topImageAdapter = new LuxuryLocalTopImageAdapter(topImgList);
                topImageAdapter.setOnClickListener(new LocalTopImageCallback(this));
            }
            topImageView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            topImageView.setAdapter(topImageAdapter);
        } else {
            topImageView.setVisibility(View.GONE);
        }

        // This fragment itself receives back clicks and image long clicks. The dismiss and
        // feedback callbacks are wrapper objects built on it.
        pager.setActivityResultLauncher(this);
        pager.setPageId(null);
        pager.setLuxuryTabVo(null);
        pager.setFirstPosition(0);
        pager.setMode(mode);
        pager.setMediaList(allMediaList);
        pager.setMediaDescription(null);
        pager.setTransparentHeader(false);
        pager.rightTopTextLight = null;
        pager.rightBottomTextLight = null;
        pager.setOnBackClickListener(this);
        pager.setOnDismissListener(new LocalMediaPagerCallback(this));
        pager.setImageLongClickListener(this);
        // The listener's current value is handed over here, so a later setOnPageChangeListener
        // call does not reach a pager that is already configured.
        pager.setOnPageChangeListener(pageChangeListener);
        pager.setFeedbackRequestCode(DEFAULT_REQUEST_CODE);
        pager.setFeedbackJumpFragment(null);
        pager.setOnFeedBackListener(new LocalMediaViewListener(this));
        pager.setTopUiType(null);
        rootView = view;
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (mainHandler != null) {
            mainHandler = null;
        }
        // Fades the view out over 300 ms and releases the players only after the same 300 ms
        // delay, on the main thread, so playback ends when the fade ends.
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(300);
        anim.setFillAfter(true);
        rootView.startAnimation(anim);
        ScalarSynchronousObservable.create("")
                .lift(new OperatorDelay<String>(300L, TimeUnit.MILLISECONDS, Schedulers.computation()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        releasePlayers();
                    }
                });
        if (!isDismissed) {
            MediaVo backMediaVo = Registry.defaultConfig.getOrNull(allMediaList, currentPosition);
        }
        // Set here as well, so a dismiss call that arrives after the view is destroyed returns at
        // once.
        isDismissed = true;
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves only items whose content is a String, VideoVo or LuxuryImageData. For [String,
        // other, VideoVo] two entries are saved, so after restore the list is shorter and later
        // positions shift down.
        super.onSaveInstanceState(outState);
        outState.putInt("size", size);
        outState.putString("from", fromSource);
        outState.putString("mode", mode);
        Gson gson = new Gson();
        try {
            if (allMediaList != null) {
                ArrayList<String> allList = new ArrayList<>();
                for (MediaVo item : allMediaList) {
                    if (item != null && (item.getContent() instanceof String
                            || item.getContent() instanceof VideoVo
                            || item.getContent() instanceof LuxuryImageData)) {
                        String itemStr = gson.toJson(item);
                        allList.add(itemStr);
                    }
                }
                outState.putStringArrayList("allData", allList);
            }
            if (selectedMediaList != null) {
                ArrayList<String> selList = new ArrayList<>();
                for (MediaVo item : selectedMediaList) {
                    if (item != null && (item.getContent() instanceof String
                            || item.getContent() instanceof VideoVo
                            || item.getContent() instanceof LuxuryImageData)) {
                        String itemStr = gson.toJson(item);
                        selList.add(itemStr);
                    }
                }
                outState.putStringArrayList("selData", selList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        // Starts the view-time clock; onStop and onPageSelected close it and report.
        pageStartTime = Calendar.getInstance().getTimeInMillis();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves the video state when the fragment leaves the screen, as dismiss does.
        if (pager != null) {
            pager.saveCurrentVideoState();
        }
        pageEndTime = Calendar.getInstance().getTimeInMillis();
        // The milliseconds between onStart or the last page change and now.
        long showTime = pageEndTime - pageStartTime;
        reportVideoShowTime(showTime);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // Opens the first item and syncs the thumbnail strip. The pager's scale limits are then
        // cleared.
        showImageAt(0);
        if (pager != null) {
            pager.minScale = null;
            pager.maxScale = null;
        }
        // A 300 ms fade-in, matching the fade-out in onDestroyView.
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(300);
        rootView.startAnimation(anim);
    }

    /**
     * Reports only when the item at currentPosition has type 1 and VideoVo content; if no item is
     * found, or it is an image, nothing is sent.
     */
    public final void reportVideoShowTime(long showTime) {
        MediaVo mediaVo = Registry.defaultConfig.getOrNull(allMediaList, currentPosition);
        if (mediaVo != null) {
            if (mediaVo.getType() == 1 && mediaVo.getContent() instanceof VideoVo) {
                EventReporter.reportEvent("pageVideoPre", "videoShowTime",
                        "videoUrl", ((VideoVo) mediaVo.getContent()).getVideoUrl(),
                        "showTime", String.valueOf(showTime));
            }
        }
    }

    /**
     * Affects the pager only if called before onCreateView, because that is where the field is
     * handed to the pager.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    /**
     * 页面切换事件
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            int tempPos = currentPosition;
            pageEndTime = Calendar.getInstance().getTimeInMillis();
            long showTime = pageEndTime - pageStartTime;
            reportVideoShowTime(showTime);
            currentPosition = position;
            pageStartTime = Calendar.getInstance().getTimeInMillis();
            MediaVo vo = Registry.defaultConfig.getOrNull(allMediaList, currentPosition);
            if (pager != null) {
                // videoViews is keyed by page position, so the previous page's view is looked up
                // with the old index.
                VideoCacheView videoCacheView = pager.videoViews.get(tempPos);
                if (videoCacheView != null && videoCacheView.getMediaVo() != null
                        && videoCacheView.getMediaVo().getContent() instanceof VideoVo) {
                    VideoVo videoVo = (VideoVo) videoCacheView.getMediaVo().getContent();
                    LuxuryMediaData mediaData = videoVo.getAttachment(LuxuryMediaData.class);
                }
            }
            updateTopImage(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Carries the two copyFile arguments and receives its result code in what; payload also
     * travels to the handler as the message object.
     */
    public static class LoadRequest {
        public String key;
        public String payload;
        public int what;
    }

}
