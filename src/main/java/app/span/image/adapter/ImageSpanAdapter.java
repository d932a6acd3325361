package app.span.image.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * The items AppUtils.applyImageSpans turns into images: one view per item, drawn into the text.
 */
public abstract class ImageSpanAdapter<T> {
    public final Context context;
    public final List<T> dataList;

    public ImageSpanAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public abstract View getView(int position);
}
