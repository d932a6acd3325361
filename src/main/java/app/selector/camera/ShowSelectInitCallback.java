/*
 * Runs when the permission request returns. If every requested permission was granted, it sets up
 * the selection screen; otherwise it shows a short toast. Setup binds views and click listeners,
 * reads title, mediaType and the SelectBean from the launching intent, and, for mediaType 1 only,
 * queries the device image store into a list of MediaSrcBean. When both the slot list and the
 * image list are non-empty, it stores them in SelectionState with a new result list pre-filled
 * from slots that already have a URL. It then attaches MediaSelectAdapter to the horizontal strip
 * and MediaShowAdapter to the grid, whose click listeners read that shared state afterwards.
 */
package app.selector.camera;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavex.module.selector.R;
import com.ralsavex.module.selector.activity.ShowSelectActivity;
import com.ralsavex.module.selector.activity.ShowSelectItemDecoration;
import com.ralsavex.module.selector.adapter.MediaSelectAdapter;
import com.ralsavex.module.selector.adapter.MediaShowAdapter;
import com.ralsavex.module.selector.bean.ItemBean;
import com.ralsavex.module.selector.bean.MediaSrcBean;
import com.ralsavex.module.selector.bean.SelectBean;
import com.ralsavex.module.selector.bean.SelectResultBean;
import com.ralsavex.module.selector.utils.ZToast;

import app.selector.media.SelectionState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

// 权限申请结果回调：授权后初始化选择页面
public final class ShowSelectInitCallback implements ActivityResultCallback<Map<String, Boolean>> {
    public final ShowSelectActivity activity;

    public ShowSelectInitCallback(ShowSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Map<String, Boolean> grants) {
        Intrinsics.checkNotNullParameter(this.activity, "this$0");
        // 判断是否授予读写权限
        Iterator it = grants.values().iterator();
        // allGranted starts true and any false value clears it, so an empty grants map counts as
        // granted and setup runs.
        boolean allGranted = true;
        while (it.hasNext()) {
            if (!((Boolean) it.next()).booleanValue()) {
                allGranted = false;
            }
        }
        if (allGranted) {
            // This call only checks that a literal is non-null, so it has no other effect; the
            // same holds for each such call with a message below.
            Intrinsics.checkNotNullParameter("权限已给，开始执行", "msg");

            // The view fields are filled only here, after the grant, so each later use checks them
            // for null.
            this.activity.mediaRecyclerView = (RecyclerView) activity.findViewById(R.id.rv_select);
            this.activity.selectedRecyclerView = (RecyclerView) activity.findViewById(R.id.rv_show);
            this.activity.confirmButton = (AppCompatButton) activity.findViewById(R.id.btn_finish);
            this.activity.titleText = (AppCompatTextView) activity.findViewById(R.id.tv_title);
            this.activity.closeImage = (AppCompatImageView) activity.findViewById(R.id.iv_back);
            // Confirm only finishes the activity; the results gathered so far stay in
            // SelectionState.
            Button button = this.activity.confirmButton;
            if (button != null) {
                button.setOnClickListener(new ShowSelectBackListener(this.activity));
            }
            ImageView appCompatImageView = this.activity.closeImage;
            if (appCompatImageView != null) {
                appCompatImageView.setOnClickListener(new CloseSelectClickListener(this.activity));
            }

            String stringExtra = this.activity.getIntent().getStringExtra("title");
            // A missing title falls back to the default text, and a present one is trimmed, so "
            // A  " shows as "A" and a blank title shows as empty.
            if (stringExtra == null || (stringExtra = StringsKt.trim((CharSequence) stringExtra).toString()) == null) {
                stringExtra = "标题";
            }
            TextView textView = this.activity.titleText;
            if (textView != null) {
                textView.setText(stringExtra);
            }
            // mediaType defaults to 1, and only 1 runs the image query below; any other value
            // leaves mediaSources null, so no adapters are attached.
            this.activity.pageIndex = this.activity.getIntent().getIntExtra("mediaType", 1);

            boolean canShooting = this.activity.getIntent().getBooleanExtra("canShooting", false); // 读取后未使用

            this.activity.selectBean = (SelectBean) this.activity.getIntent().getParcelableExtra("data");
            // A missing SelectBean, or one with a null or empty item list, skips setup and falls
            // through to the error message at the end.
            if (this.activity.selectBean != null) {
                Intrinsics.checkNotNull(this.activity.selectBean);
                Collection data = this.activity.selectBean.getData();
                if (!(data == null || data.isEmpty())) {
                    // 获取所有媒体资源
                    ArrayList mediaSrcBeans = null;
                    if (this.activity.pageIndex == 1) {
                        // 图片资源
                        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        Intrinsics.checkNotNullExpressionValue(uri, "EXTERNAL_CONTENT_URI");

                        ArrayList mediaList = new ArrayList();
                        Intrinsics.checkNotNullParameter(this.activity, "context");
                        Intrinsics.checkNotNullParameter(uri, "mediaUri");
                        Cursor cursor = null;
                        try {
                            ContentResolver resolver = this.activity.getContentResolver();
                            // The query asks for all columns with no filter or sort order, so rows
                            // come in the provider's default order.
                            cursor = resolver.query(uri, null, null, null, null);
                            if (cursor != null) {
                                Intrinsics.checkNotNullParameter("开始检索图片资源", "msg");
                                // An empty cursor yields an empty list, which the check after the
                                // scan treats as a media error.
                                if (cursor.moveToFirst()) {

                                    do {
                                        // Each row is read in its own try, so a row that fails is
                                        // logged and skipped while the remaining rows still load.
                                        try {
                                        // 获取 Uri
                                        long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                                        Uri fileUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                                        Intrinsics.checkNotNullExpressionValue(fileUri, "withAppendedId(MediaStor\u2026EXTERNAL_CONTENT_URI, id)");

                                        // The last byte of the blob is dropped from the path, so a
                                        // 12-byte blob gives an 11-byte string. An empty blob
                                        // makes the length negative, which throws and is handled
                                        // by the catch at the end of the loop, which skips the row.
                                        byte[] array = cursor.getBlob(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                                        Intrinsics.checkNotNullExpressionValue(array, "array");
                                        String path = new String(array, 0, array.length - 1, Charsets.UTF_8); // 获取文件路径

                                        String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)); // 获取文件名称

                                        Date date = new Date(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)) * 1000); // 毫秒级的EPOCH时间，但是MediaStore.Images.Media.DATE_ADDED只有秒级单位，所以需要乘以1000
                                        // A formatter is built per row and pinned to GMT+08:00, so
                                        // times do not follow the device zone; for example, a
                                        // DATE_ADDED of 0 prints as 1970-01-01 08:00:00.
                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                                        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00")); // 设置国内东八区时间
                                        String time = simpleDateFormat.format(date); // 获取文件时间
                                        // The last two constructor arguments stay null for scanned
                                        // images, whereas the slot results built below put a URL
                                        // in the last one.
                                        mediaList.add(new MediaSrcBean(Long.valueOf(id), path, name, time, null, null));
                                        String resMsg = "uri=" + fileUri + " path=" + path + " name=" + name + " time=" + time;
                                        Intrinsics.checkNotNullParameter(resMsg, "msg");
                                        } catch (Exception rowError) {
                                            rowError.printStackTrace();
                                        }
                                    } while (cursor.moveToNext());
                                }
                                // The cursor is closed here on the normal path, and each handler
                                // below closes it again on failure.
                                cursor.close();
                                mediaSrcBeans = mediaList;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (cursor != null) {
                                cursor.close();
                            }
                            // 出错时仍使用已读取的部分结果
                            mediaSrcBeans = mediaList;
                        } catch (Throwable t) {
                            if (cursor != null) {
                                cursor.close();
                            }
                            // Throwables that are not Exceptions close the cursor and propagate to
                            // the caller.
                            throw t;
                        }
                    }
                    // The field is assigned even when the list is null, so a non-image mediaType
                    // also clears any earlier list.
                    this.activity.mediaSources = mediaSrcBeans;

                    // An empty or missing image list stops setup with only a message call, and the
                    // views are left without adapters.
                    if (mediaSrcBeans == null || mediaSrcBeans.isEmpty()) {
                        Intrinsics.checkNotNullParameter("媒体资源异常1", "msg");
                    } else {
                        // 设置数据
                        SelectBean selectBean = this.activity.selectBean;
                        Intrinsics.checkNotNull(selectBean);
                        List<MediaSrcBean> dataList = this.activity.mediaSources;
                        Intrinsics.checkNotNull(dataList);

                        // 将媒体选择器指定的数据保存到静态属性中，并且设置View
                        Intrinsics.checkNotNullParameter(selectBean, "data");
                        Intrinsics.checkNotNullParameter(dataList, "dataList");
                        // The click listeners read these static fields, and selectResults is
                        // replaced by a new list on each setup, which drops earlier picks.
                        SelectionState.selectBean = selectBean;
                        SelectionState.mediaSrcList = dataList;
                        SelectionState.selectResults = new ArrayList();
                        // 设置媒体选择栏初始选择项目
                        List list = SelectionState.selectResults;
                        SelectBean selectBean2 = SelectionState.selectBean;
                        if (selectBean2 != null) {
                            Collection data2 = selectBean2.getData();
                            if (data2 != null) {
                                Iterator it2 = data2.iterator();
                                while (it2.hasNext()) {
                                    ItemBean itemBean = (ItemBean) it2.next();
                                    String url = itemBean.getUrl();
                                    // Slots with a non-empty URL start out filled, each with a
                                    // result holding the slot id and a MediaSrcBean carrying only
                                    // that URL; for example, items with URLs at ids 3 and 5 give
                                    // two initial results. A later grid pick for such a slot
                                    // replaces its result.
                                    if (!(url == null || url.length() == 0)) {
                                        if (list != null) {
                                            list.add(new SelectResultBean(itemBean.getId(), new MediaSrcBean(null, null, null, null, null, itemBean.getUrl())));
                                        } else {
                                            continue;
                                        }
                                    }
                                }
                            }
                        }

                        // 初始化适配器
                        SelectBean selectBean0 = this.activity.selectBean;
                        Intrinsics.checkNotNull(selectBean0);
                        MediaSelectAdapter mediaSelectAdapter = new MediaSelectAdapter(this.activity, selectBean0);
                        RecyclerView recyclerView = this.activity.mediaRecyclerView;
                        if (recyclerView != null) {
                            recyclerView.setAdapter(mediaSelectAdapter);
                        }

                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.activity);
                        // The slot strip scrolls sideways.
                        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        RecyclerView recyclerView2 = this.activity.mediaRecyclerView;
                        if (recyclerView2 != null) {
                            recyclerView2.setLayoutManager(linearLayoutManager);
                        }

                        RecyclerView recyclerView3 = this.activity.selectedRecyclerView;
                        if (recyclerView3 != null) {
                            List<MediaSrcBean> dataList2 = this.activity.mediaSources;
                            Intrinsics.checkNotNull(dataList2);
                            recyclerView3.setAdapter(new MediaShowAdapter(this.activity, dataList2));
                        }
                        RecyclerView recyclerView4 = this.activity.selectedRecyclerView;
                        if (recyclerView4 != null) {
                            // spanCount comes from the activity and sets how many columns the grid
                            // has.
                            recyclerView4.setLayoutManager(new GridLayoutManager(this.activity, this.activity.spanCount));
                        }
                        RecyclerView recyclerView5 = this.activity.selectedRecyclerView;
                        if (recyclerView5 != null) {
                            recyclerView5.addItemDecoration(new ShowSelectItemDecoration(activity));
                        }
                    }
                    // Returning here skips the error message below, which is reached only when the
                    // SelectBean or its item list is missing or empty.
                    return;
                }
            }
            Intrinsics.checkNotNullParameter("外部数据异常1", "msg");
        } else {
            // If any permission is denied, no views are bound and only this toast is shown.
            ZToast.INSTANCE.shortToast(activity, "请给予存储空间的访问和修改权限");
        }
    }
}
