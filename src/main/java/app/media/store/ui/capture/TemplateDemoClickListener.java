/*
 * Click handler that opens a template's demo page. It parses the template's demo jump URL as an
 * app route and navigates to it.
 */
package app.media.store.ui.capture;

import android.view.View;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.media.store.base.TemplateModel;

import app.util3.AppUtils;

public final class TemplateDemoClickListener implements View.OnClickListener {
    public final TemplateModel template;
    public final ImageView view;

    public TemplateDemoClickListener(TemplateModel templateModel, ImageView imageView) {
        this.template = templateModel;
        this.view = imageView;
    }

    @Override
    public final void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        // The onClick parameter hides the field, so this.view is the stored image view, and its
        // context is used for navigation.
        AppUtils.parseRouteString(template.getDemoJumpUrl()).navigation(this.view.getContext());
        NBSActionInstrumentation.onClickEventExit();
    }
}
