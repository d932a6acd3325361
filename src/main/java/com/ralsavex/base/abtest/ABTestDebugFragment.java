/*
 * Debug screen that lists A/B test items, filters them by key, switches mocking on or off and lets
 * a user pick a mock value for each item through a dialog. onCreateView binds the views and
 * installs listeners. It then creates an empty item list shared by reference with the adapter and
 * calls loadData, which runs ABTestMockLoader and ABTestSorter on an io thread and subscribes
 * ABTestListUpdater on the main thread. The search watcher replaces only adapter.items with a
 * filtered list. The checkbox listener saves the fragment's items list and the enabled flag
 * through saveMockVo, to the same cache file that loadMockVo reads. Tapping a row's value goes
 * through the view holder to ABTestMockObserver, which opens the dialog for the item at that
 * adapter position.
 */
package com.ralsavex.base.abtest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ralsavex.base.R;
import com.ralsavex.base.page.BaseFragment;

import abtest.debug.ABTestDataStore;
import abtest.debug.ABTestListUpdater;
import abtest.debug.ABTestLogger;
import abtest.debug.ABTestMockHandler;
import abtest.debug.ABTestMockLoader;
import abtest.debug.ABTestObserver;
import abtest.debug.ABTestSettings;
import abtest.debug.ABTestSorter;
import abtest.debug.DebugMenuClickListener;
import app.base.device.Registry;
import app.core.impl.ServiceRegistry;
import dialog.builder.DialogData2;
import dialog.builder.DialogStyle2;
import dialog.view.DialogShower;
import app.util3.AppUtils;
import app.text.util.StringHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class ABTestDebugFragment extends BaseFragment {

    public static final int initialMode = 0;

    public CheckBox enableCheckBox; // 是否启用模拟
    public RecyclerView recyclerView; // 实验项
    public TextView stateTipView; // 提示是否启用模拟
    public EditText searchEditText; // 搜索框
    public View clearSearchButton; // 清空搜索内容的叉号


    /**
     * Full list; the search watcher reads it but only reassigns adapter.items, so the checkbox
     * listener saves every item even while a filter is active.
     */
    public List<ABTestItem> items; // 实验列表
    /**
     * Created in onCreateView; both the search watcher and ABTestMockObserver work on
     * adapter.items, so row positions always refer to the list currently on screen.
     */
    public ABTestAdapter adapter;

    /**
     * Mirrors the checkbox and is written only by its listener, which also persists it.
     */
    public boolean mockEnabled = false; // 是否启用 mock

    /**
     * 获取 mock 本地存储时的 MockVo
     */
    public static ABTestMockVo loadMockVo() {
        // Must name the same cache file as saveMockVo, or saved mocks are never read back.
        File dataFile = new File(Registry.contextProvider.getCachePath(), "abtest_mock_sp.lxc");
        byte[] mockBytes = ServiceRegistry.getFileHelper().readBytes(dataFile);
        String mockConfig = null;
        // A null byte array or a decoding failure leaves mockConfig null, and the method then
        // returns null without parsing.
        if (mockBytes != null) {
            try {
                mockConfig = new String(mockBytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (mockConfig != null) {
            return ServiceRegistry.getJsonCodec().fromJson(mockConfig, ABTestMockVo.class);
        }
        return null;
    }

    /**
     * 保存 mock 到 loadMockVo 读取的同一文件
     */
    public static void saveMockVo(ABTestMockVo mockVo) {
        File dataFile = new File(Registry.contextProvider.getCachePath(), "abtest_mock_sp.lxc");
        // Encodes the JSON as UTF-8 to match the decoding in loadMockVo.
        ServiceRegistry.getFileHelper().writeBytes(dataFile, ServiceRegistry.getJsonCodec().toJson(mockVo).getBytes(StandardCharsets.UTF_8), false);
    }


    /**
     * 加载实验列表
     */
    public final void loadData() {
        // The value is discarded; this throws NullPointerException before anything is scheduled if
        // the data store singleton is null.
        Objects.requireNonNull(ABTestDataStore.SingletonHolder.INSTANCE);
        // The Boolean only starts the chain. subscribeOn puts the loader and sorter on an io
        // thread, and observeOn delivers their result to the updater on the main thread, where
        // Android views may be touched.
        Observable.just(Boolean.TRUE)
                .map(new ABTestMockLoader(this))
                .map(new ABTestSorter(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ABTestListUpdater(this));
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // Keeps the keyboard from opening when the screen appears, even though the layout contains
        // a search field.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        View view = inflater.inflate(R.layout.fragment_abtest_debug, container, false);

        view.findViewById(R.id.btn_more).setOnClickListener(new DebugMenuClickListener(this));

        enableCheckBox = view.findViewById(R.id.enableState);
        stateTipView = view.findViewById(R.id.stateTip);
        searchEditText = view.findViewById(R.id.et_search);
        clearSearchButton = view.findViewById(R.id.clear_search);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                List<ABTestItem> filtedItems;
                // An empty keyword shows the full list itself, not a copy of it.
                if (keyword.isEmpty()) {
                    filtedItems = items;
                } else {
                    filtedItems = new ArrayList<>();
                    for (ABTestItem item : items) {
                        // Case-sensitive substring match that skips null items and null keys; for
                        // example, the keyword "pay" keeps "home_pay" but not "Pay_home".
                        if (item != null && item.getKey() != null && item.getKey().contains(keyword)) {
                            filtedItems.add(item);
                        }
                    }
                }

                // onBindViewHolder reads the search text again, so the red highlight uses the same
                // keyword as this filter.
                adapter.items = filtedItems;
                adapter.notifyDataSetChanged();
            }
        });
        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                // Setting empty text fires afterTextChanged, which restores the full list.
                searchEditText.setText("");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // 对 checkbox 设置监听器
        enableCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Besides updating the tip, this saves a mock wrapper of the current flag and the
                // full, unfiltered item list.
                mockEnabled = isChecked;
                if (mockEnabled) {
                    stateTipView.setText("已开启 ABTest模拟");
                    stateTipView.setTextColor(Color.GREEN);
                } else {
                    stateTipView.setText("未开启 ABTest模拟");
                    stateTipView.setTextColor(Color.RED);
                }
                // 组装是否模拟、已配置的 mock 数据
                ABTestMockVo mockVo = new ABTestMockVo();
                mockVo.setEnabled(mockEnabled);
                mockVo.setItemList(items);

                Objects.requireNonNull(ABTestDataStore.SingletonHolder.INSTANCE);
                saveMockVo(mockVo);
            }
        });

        // 设置实验列表
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 设置列表间分隔线
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Reserves 0.5dp below each row so onDraw has room to draw the separator.
                outRect.set(0, 0, 0, ServiceRegistry.getNumberConverter().dpToPx(0.5f));
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                RecyclerView.Adapter adapter = parent.getAdapter();
                if (adapter == null) {
                    return;
                }
                int count = parent.getChildCount();
                // Stops at the smaller of the attached child count and the adapter's item count.
                for (int i = 0; i < count && i < adapter.getItemCount(); i++) {
                    View view = parent.getChildAt(i);
                    if (view == null) {
                        continue;
                    }
                    Paint paint = new Paint();
                    paint.setColor(getResources().getColor(R.color.zzGrayColorForSeparatorLine));
                    int startX = ServiceRegistry.getNumberConverter().dpToPx(15f);
                    // Draws a 0.5dp strip along each row's bottom edge, from 15dp at the left to
                    // 15dp short of its right edge. For example, a child whose bottom is 200 gets
                    // a strip from 200 minus dpToPx(0.5) down to 200.
                    int startY = view.getBottom() - ServiceRegistry.getNumberConverter().dpToPx(0.5f);
                    int endX = view.getRight() - ServiceRegistry.getNumberConverter().dpToPx(15f);
                    int endY = view.getBottom();
                    Rect rect = new Rect(startX, startY, endX, endY);
                    c.drawRect(rect, paint);
                }
            }
        });
        AppUtils.logWarn("开始读取");

        // The adapter starts on this empty list by reference, so the RecyclerView has a valid
        // adapter before loadData delivers anything.
        items = new ArrayList<>();
        adapter = new ABTestAdapter(new ABTestMockObserver(this));
        adapter.items = items;
        recyclerView.setAdapter(adapter);

        // Runs after the adapter is attached to the RecyclerView.
        loadData();

        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @NBSInstrumented
    public class ABTestAdapter extends RecyclerView.Adapter {
        /**
         * Defaults to an empty list so getItemCount works before any list is assigned; the
         * fragment replaces the list by assignment, never by copying.
         */
        public List<ABTestItem> items = new ArrayList<>();
        public ABTestObserver listener;

        public ABTestAdapter(ABTestObserver listener) {
            this.listener = listener;
        }

        @Override
        public ABTestAdapter.ABTestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_abtest_debug, parent, false);

            return new ABTestViewHolder(view, listener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            NBSActionInstrumentation.setRowTagForList(holder, position);
            // position indexes whichever list is assigned at the time, which is the filtered one
            // during a search.
            ABTestItem item = items.get(position);
            ABTestViewHolder holder1 = (ABTestAdapter.ABTestViewHolder) holder;

            holder1.valueView.setText(item.getMockValue());
            holder1.defaultValueView.setText(StringHelper.newBuilderFromString("APP默认值：").append(item.getDefaultValue()).toString());
            holder1.networkValueView.setText(StringHelper.newBuilderFromString("接口返回值：").append(item.getValue()).toString());
            holder1.descView.setText(StringHelper.newBuilderFromString("描述：").append(item.getDesc()).toString());
            // 1-based position in the current list, so the numbers change while filtering.
            holder1.numberView.setText(StringHelper.newBuilderFromString("No.").append(position + 1).toString());
            holder1.listener = listener;

            // Reads the live search text, so the highlight follows the keyword used in
            // afterTextChanged.
            String keyword = searchEditText.getText().toString(); // 搜索词
            // Only the first occurrence is coloured. For example, the key "ab_home" with the
            // keyword "home" gives startIndex 3 and a red span from 3 to 7. An empty keyword or no
            // match sets the key as plain text.
            int startIndex = item.getKey() == null ? -1 : item.getKey().indexOf(keyword);
            if (keyword.isEmpty() || startIndex < 0) {
                holder1.keyView.setText(item.getKey());
            } else {
                SpannableString spannableString = new SpannableString(item.getKey());
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), startIndex, startIndex + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder1.keyView.setText(spannableString);
            }
        }


        @Override
        public int getItemCount() {
            return items.size();
        }

        @NBSInstrumented
        public class ABTestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView keyView; // 实验名称
            public TextView valueView; // mock 值
            public TextView descView; // 描述
            public TextView networkValueView; // 接口返回值
            public TextView defaultValueView; // APP默认值
            public TextView numberView; // 序号
            public ABTestObserver listener;

            public ABTestViewHolder(View itemView, ABTestObserver listener) {
                super(itemView);
                this.listener = listener;
                this.keyView = itemView.findViewById(R.id.key);
                this.valueView = itemView.findViewById(R.id.value);
                this.descView = itemView.findViewById(R.id.desc);
                this.networkValueView = itemView.findViewById(R.id.network_value);
                this.defaultValueView = itemView.findViewById(R.id.default_value);
                this.numberView = itemView.findViewById(R.id.number);
                // Only the value text is clickable; the rest of the row ignores taps.
                this.valueView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                if (null != listener) {
                    // The adapter position indexes the adapter's current list, which is the one
                    // ABTestMockObserver looks the item up in.
                    listener.onClickItemValue(getAdapterPosition());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }


    }

    // 点击更改模拟值的处理类
    class ABTestMockObserver implements ABTestObserver {

        private ABTestDebugFragment fragment;

        ABTestMockObserver(ABTestDebugFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClickItemValue(int position) {
            // Looks up the item in adapter.items rather than fragment.items, so the tapped
            // position matches the row shown on screen.
            final ABTestItem item = ServiceRegistry.getCollectionHelper().getItem(fragment.adapter.items, position);
            ABTestLogger builder = new ABTestLogger();

            List<ABTestSettings> options = new ArrayList<>();
            if (null != item) {
                boolean canCancel = false;
                for (int i = 0; i < ServiceRegistry.getCollectionHelper().sizeOf(item.getCandidate()); i++) {
                    ABTestSettings settings = new ABTestSettings();
                    String candidate = ServiceRegistry.getCollectionHelper().getItem(item.getCandidate(), i);
                    if (ServiceRegistry.getStringHelper().isEqual(item.getMockValue(), candidate)) {
                        canCancel = true;
                    }
                    options.add(settings);
                }
                if (!canCancel) {
                    ABTestSettings cancelItem = new ABTestSettings();
                    options.add(cancelItem);
                }
            }

            // 弹出选择模拟值的对话框
            if (item != null) {
                // The dialog opens only when an item was found at the position; ABTestMockHandler
                // receives the fragment and that item to handle the dialog's events.
                DialogShower dialogShower = new DialogShower();
                dialogShower.dialogType = "ABTestMockDialog";
                DialogData2 dialogData = new DialogData2<>();
                dialogData.data = builder;
                dialogShower.config = dialogData;
                DialogStyle2 dialogStyle = new DialogStyle2();
                dialogStyle.cancelable = true;
                dialogStyle.offset = 0;
                dialogStyle.gravity = 32;
                dialogShower.windowStyle = dialogStyle;
                dialogShower.eventListener = new ABTestMockHandler(this.fragment, item);
                dialogShower.show(fragment.getActivity().getSupportFragmentManager());
            }
        }
    }


}
