/*
 * Shows a full-screen, black-backed preview of local images and videos in a LocalMediaPager, and
 * offers saving the current image from a bottom menu. onCreateView restores the media lists from
 * JSON strings in the saved state and builds the pager, and onViewCreated fades it in and pads it
 * below an immersive status bar. The page listener keeps currentPosition current, and pauseVideo
 * and releaseVideo use it to find the visible player. dismiss pops the fragment, while
 * onDestroyView fades the view out and detaches it after 300 ms. A chosen save item asks for
 * storage permission, and loadAsync copies a file on an IO thread and posts the result code to a
 * handler on the main looper.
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.ralsavex.base.R;
import com.ralsavex.base.imagepreviewer.common.MediaViewStatusBarHandler;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.base.page.BaseFragment;
import com.ralsavex.uilib.video.ZZVideoPlayer;
import com.ralsavex.uilib.vo.MediaVo;
import com.ralsavex.uilib.vo.VideoVo;

import app.callback.LocalMediaListener;
import app.callback.SaveImageListener;
import app.base.device.Registry;
import app.base.device.StatusBarUtil;
import app.permission2.PermissionChecker2;
import app.permission2.PermissionItem2;
import app.permission2.PermissionRequestBuilder;
import permission.catalog.PermissionDetails;
import permission.catalog.UsageScenes;
import privacy.permission.dialog.PermissionDescriptions;
import app.util3.AppUtils;
import app.image.fresco.ProgressCallback;
import app.image.fresco.SaveImageHandler;
import app.core.impl.ServiceRegistry;
import dialog.builder.DialogData2;
import dialog.builder.DialogStyle2;
import dialog.view.DialogShower;
import dialog.view.DialogEventListener;
import h.d0.v.dialog.model.DialogEvent;

import java.util.ArrayList;
import java.util.List;

import rx.internal.util.ScalarSynchronousObservable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class LocalMediaView extends BaseFragment implements View.OnClickListener, ProgressCallback {
    public static final int SAVE_ACTION = 0;
    /**
     * Set by dismiss and by onDestroyView so that dismiss runs its teardown at most once.
     */
    public boolean dismissed = false;
    public LocalMediaPager pager;
    /**
     * Both lists go to the pager by reference and are saved to and restored from the instance
     * state as JSON strings.
     */
    public List<MediaVo> allMedia = new ArrayList<>();
    public List<MediaVo> selectedMedia = new ArrayList<>();
    /**
     * Index into the pager's item view list, updated only by pageChangeListener; it starts at 0.
     */
    public int currentPosition;
    public String fromWhere;
    /**
     * Passed to pager.setMedia; a restored bundle with no "size" key gives 1, not this default of
     * 0.
     */
    public int maxSize = 0;
    public View rootView;
    /**
     * Created lazily by getHandler and set to null in onDestroyView, so the next getHandler call
     * makes a new one.
     */
    public SaveImageHandler handler;
    public String mode = "SELECT_MODE";
    /**
     * Set by onProgress to the allMedia entry at the long-pressed position.
     */
    public MediaVo currentMedia;

    /**
     * Carries the copy source, the destination in data, and the resultCode that the copy fills in.
     */
    public class LoadRequest {
        public String data;
        public String source;
        public int resultCode;
    }

    // Saves the image off the main thread and posts the result code to the handler.
    public final void loadAsync(LoadRequest request) {
        // A single-value observable: because of subscribeOn, map runs the copy on the IO
        // scheduler, and observeOn delivers both callbacks on the main thread.
        Observable<LoadRequest> observable = ScalarSynchronousObservable.create(request);
        observable.map(new Func1<LoadRequest, LoadRequest>() {

            @Override
            public LoadRequest call(LoadRequest input) {
                NBSRunnableInstrumentation.preRunMethod(this);
                // The copy result is stored on the request and later becomes message.what.
                input.resultCode = ServiceRegistry.getFileHelper().copyFile(input.source, input.data);
                NBSRunnableInstrumentation.sufRunMethod(this);
                return input;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<LoadRequest>() {

            @Override
            public void call(LoadRequest input) {
                NBSRunnableInstrumentation.preRunMethod(this);
                // Goes through getHandler, so a handler cleared in onDestroyView is recreated
                // before the message is sent.
                Message message = LocalMediaView.getHandler(LocalMediaView.this).obtainMessage();
                message.what = input.resultCode;
                // The destination path rides along as obj so the handler knows which file was
                // written.
                message.obj = input.data;
                LocalMediaView.getHandler(LocalMediaView.this).sendMessage(message);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable input) {
                NBSRunnableInstrumentation.preRunMethod(this);
                Message message = LocalMediaView.getHandler(LocalMediaView.this).obtainMessage();
                // Any exception from the copy reaches the handler as what = -1, with no path
                // attached.
                message.what = -1;
                LocalMediaView.getHandler(LocalMediaView.this).sendMessage(message);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     * Lazily binds one SaveImageHandler to the main looper and reuses it while the field stays
     * set.
     */
    public static SaveImageHandler getHandler(LocalMediaView view) {
        if (view.handler == null) {
            view.handler = new SaveImageHandler(Looper.getMainLooper());
        }
        return view.handler;
    }

    @Override
    public void onDestroyView() {
        if (handler != null) {
            handler = null;
        }
        // Puts the activity's status bar back to transparent when the activity uses an immersive
        // status bar.
        if (getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity.isNeedImmersionStatusBar()) {
                Registry.statusBarUtil.setTransparentStatusBar(activity.getWindow());
            }
        }
        // Fades out over 300 ms; fillAfter keeps the view fully transparent until it is detached.
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(300);
        alpha.setFillAfter(true);
        rootView.startAnimation(alpha);
        // The delay matches the fade, so the video is released and rootView is removed from its
        // parent only after the animation ends.
        rootView.postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                releaseVideo();
                ViewGroup group = (ViewGroup) rootView.getParent();
                if (group != null) {
                    group.removeView(rootView);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 300L);
        dismissed = true;
        super.onDestroyView();
    }

    /**
     * Returns false for a null or empty path without asking the validator; otherwise it returns
     * the validator's answer.
     */
    public final boolean isSupportedFormat(String path) {
        boolean isSupported = false;
        if (TextUtils.isEmpty(path)) {
            return isSupported;
        }
        if (ServiceRegistry.getValidator().isValid(path)) {
            isSupported = true;
        }
        return isSupported;
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(LocalMediaView.this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(LocalMediaView.this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses the visible video whenever the fragment stops, so playback does not go on while
        // it is hidden.
        pauseVideo();
    }

    public final void pauseVideo() {
        if (pager != null) {
            // The item at currentPosition is cast to VideoCacheView, and its player is looked up
            // by view id; a null item or missing player is skipped.
            VideoCacheView view = (VideoCacheView) pager.getItemViewList().get(currentPosition);
            if (view != null) {
                ZZVideoPlayer player = view.getView().findViewById(R.id.video_player_view);
                if (player != null) {
                    player.pause();
                }
            }
        }
    }

    /**
     * Releases the player at currentPosition.
     */
    public final void releaseVideo() {
        // Same lookup as pauseVideo but frees the player; once dismiss has set pager to null this
        // does nothing.
        if (pager != null) {
            VideoCacheView view = (VideoCacheView) pager.getItemViewList().get(currentPosition);
            if (view != null) {
                ZZVideoPlayer player = view.getView().findViewById(R.id.video_player_view);
                if (player != null) {
                    player.release();
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view != null) {
            rootView = view;
            if (pager == null) {
                pager = new LocalMediaPager(getActivity());
                pager.setFirstPosition(0);
            }
            // Resets the pager's image position to the first item each time the view is created.
            pager.setImagePosition(0);
            // Fades in over 300 ms, mirroring the fade-out in onDestroyView.
            AlphaAnimation alpha = new AlphaAnimation(0, 1);
            alpha.setDuration(300);
            rootView.startAnimation(alpha);
        }
        StatusBarUtil statusBarUtil = Registry.statusBarUtil;
        // With an immersive status bar, pads the pager's top by the bar's height so content is not
        // drawn under it.
        if (statusBarUtil.isStatusBarImmersive(getActivity())) {
            int statusBarHeight = statusBarUtil.getStatusBarHeight();
            pager.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(LocalMediaView.this, container);
        // Restores the fields written by onSaveInstanceState, using the same keys; missing entries
        // fall back to 1, "" and "SELECT_MODE".
        if (savedInstanceState != null) {
            maxSize = savedInstanceState.getInt("size", 1);
            fromWhere = savedInstanceState.getString("from", "");
            mode = savedInstanceState.getString("mode", "SELECT_MODE");
            // A malformed JSON entry aborts the rest: allMedia keeps the items parsed before it,
            // and selectedMedia is then neither cleared nor restored.
            try {
                Gson gson = new Gson();
                allMedia.clear();
                ArrayList<String> tempAllMedia = savedInstanceState.getStringArrayList("allData");
                if (tempAllMedia != null) {
                    for (String json : tempAllMedia) {
                        MediaVo vo = gson.fromJson(json, MediaVo.class);
                        allMedia.add(vo);
                    }
                }
                selectedMedia.clear();
                ArrayList<String> tempSelectedData = savedInstanceState.getStringArrayList("selData");
                if (tempSelectedData != null) {
                    for (String json : tempSelectedData) {
                        MediaVo vo = gson.fromJson(json, MediaVo.class);
                        selectedMedia.add(vo);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Hides the soft keyboard from the focused view before the preview covers the screen.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            View focus = getActivity().getCurrentFocus();
            if (focus != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
        // The container fills the parent with a black background; the pager fills the width and
        // wraps its height.
        FrameLayout.LayoutParams parentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout previewLayout = new FrameLayout(getActivity());
        previewLayout.setLayoutParams(parentParams);
        previewLayout.setBackgroundColor(Color.BLACK);
        FrameLayout.LayoutParams childParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A new pager is always built here and is given the restored mode, source and lists.
        pager = new LocalMediaPager(getActivity());
        pager.setFirstPosition(0);
        pager.setInitVideoPosition(0);
        pager.setLayoutParams(childParams);
        pager.setMode(mode);
        pager.setFromWhere(fromWhere);
        pager.setMedia(allMedia, selectedMedia, maxSize);
        pager.setMediaDescription(null);
        pager.setTransparentHeader(false);
        // The back control routes to onClick, which dismisses the preview.
        pager.setOnBackClickListener(this);
        pager.setOnDismissListener(new LocalMediaListener(LocalMediaView.this));
        pager.setRefreshListener(null);
        pager.setImageLongClickListener(LocalMediaView.this);
        // The listener field is read only here, so setOnPageChangeListener takes effect only if it
        // is called before onCreateView.
        pager.setOnPageChangeListener(pageChangeListener);
        previewLayout.addView(pager);
        // onViewCreated later assigns this same container to rootView again.
        rootView = previewLayout;
        NBSFragmentSession.fragmentOnCreateViewEnd(LocalMediaView.this);
        return previewLayout;
    }

    public void dismiss() {
        // Returns early on a second call, for example a back click after a swipe dismiss.
        if (dismissed) {
            return;
        }
        // pauseVideo and releaseVideo must run before pager is cleared, since they read the pager
        // to find the current player.
        pauseVideo();
        // Marked before release so any call that arrives during teardown returns early.
        dismissed = true;
        releaseVideo();
        pager = null;
        try {
            // popBackStack throws IllegalStateException after the state is saved, so the fallback
            // removes this fragment with commitAllowingStateLoss.
            getFragmentManager().popBackStack();
        } catch (IllegalStateException e) {
            AppUtils.logError(e.toString());
            try {
                FragmentTransaction transaction;
                FragmentManager manager = getFragmentManager();
                transaction = manager.beginTransaction();
                transaction.remove(LocalMediaView.this);
                transaction.commitAllowingStateLoss();
                releaseVideo();
            } catch (Exception exception) {
                AppUtils.logError(exception.toString());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A click from any view this fragment is registered on closes the preview.
        NBSActionInstrumentation.onClickEventEnter(v);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("size", maxSize);
        outState.putString("from", fromWhere);
        outState.putString("mode", mode);
        Gson gson = new Gson();
        try {
            if (allMedia != null) {
                ArrayList<String> tempAllData = new ArrayList<>();
                for (MediaVo vo : allMedia) {
                    // Only items whose content is a String or VideoVo are saved; for example,
                    // three items with another content type in the middle restore as two, so
                    // positions after it shift by one.
                    if (vo != null && (vo.getContent() instanceof String || vo.getContent() instanceof VideoVo)) {
                        tempAllData.add(gson.toJson(vo));
                    }
                }
                outState.putStringArrayList("allData", tempAllData);
            }
            if (selectedMedia != null) {
                ArrayList<String> tempSelectedData = new ArrayList<>();
                for (MediaVo vo : selectedMedia) {
                    if (vo != null && (vo.getContent() instanceof String || vo.getContent() instanceof VideoVo)) {
                        tempSelectedData.add(gson.toJson(vo));
                    }
                }
                outState.putStringArrayList("selData", tempSelectedData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tracks the visible page so pauseVideo and releaseVideo act on the right item.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * A replacement listener must update currentPosition itself, or pauseVideo and releaseVideo
     * keep acting on the last tracked page.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar handling is tied to this fragment's lifecycle through an observer.
        getLifecycle().addObserver(new MediaViewStatusBarHandler());
        AppUtils.isAvailable();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(LocalMediaView.this);
        super.onResume();
        NBSFragmentSession.fragmentResumeEnd(LocalMediaView.this);
    }

    /**
     * position is used directly as an index into allMedia and must be within its range.
     */
    @Override
    public void onProgress(int position) {
        // position is used as a direct index into allMedia and must be within its range.
        if (allMedia != null) {
            currentMedia = allMedia.get(position);
        }
        String[] saveImageItem = new String[1];
        saveImageItem[0] = "保存图片";
        DialogShower dialogShower = new DialogShower();
        // A cancelable bottom menu with a single entry, built from saveImageItem.
        dialogShower.dialogType = "BottomSingleSelectMenuDialog";
        DialogData2 dialogData = new DialogData2<>();
        dialogData.data = saveImageItem;
        dialogShower.config = dialogData;
        DialogStyle2 dialogStyle = new DialogStyle2();
        dialogStyle.cancelable = true;
        dialogStyle.theme = 1;
        dialogShower.windowStyle = dialogStyle;
        dialogShower.eventListener = new DialogEventListener() {
            @Override
            public void onEvent(DialogEvent event) {
                if (event == null) {
                    return;
                }
                // Code 0 is the first and only menu entry and starts the save; every other code is
                // ignored.
                switch (event.code) {
                    case 0:
                        saveImageToLocal();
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
     * Returns without action once the fragment is detached; otherwise it asks for the
     * write-storage permission with a description of the scene, and SaveImageListener handles the
     * outcome.
     */
    private void saveImageToLocal() {
        FragmentActivity activity = LocalMediaView.this.getActivity();
        if (activity == null) {
            return;
        }
        PermissionRequestBuilder builder = PermissionRequestBuilder.create();
        builder.setUsageScene(UsageScenes.PUBLISH_SCENES);
        builder.addPermission(new PermissionItem2(Manifest.permission.WRITE_EXTERNAL_STORAGE, PermissionDescriptions.buildDescription(PermissionDetails.LEGACY_STORAGE.getName(), "浏览图片")));
        PermissionChecker2.INSTANCE.requestPermission(activity, builder, new SaveImageListener(LocalMediaView.this, activity));
    }
}
