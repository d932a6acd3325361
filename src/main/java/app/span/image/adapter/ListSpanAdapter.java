package app.span.image.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import app.span.image.config.SpanConfig;

/**
 * Shows each item of a list as a text label (its String.valueOf).
 */
public class ListSpanAdapter<T> extends ImageSpanAdapter<T> {
    public final SpanConfig config;

    public ListSpanAdapter(Context context, List<T> dataList, SpanConfig config) {
        super(context, dataList);
        this.config = config;
    }

    @Override
    public View getView(int position) {
        TextView label = new TextView(context);
        label.setText(String.valueOf(dataList.get(position)));
        return label;
    }
}
