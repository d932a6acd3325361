/*
 * Keeps the list of pull-to-refresh prompt texts: custom texts taken from a pipe-separated string,
 * followed by the built-in string resources. The constructor loads the string saved under
 * PtrPromptText and registers the instance with the API router, after which a setPromptText
 * request saves a new string and rebuilds the list. updatePromptTexts is synchronized, so both
 * arrays are replaced under the instance lock.
 */
package app.ptr;

import android.content.Context;

import com.ralsavex.router.api.anotation.ApiController;
import com.ralsavex.router.api.anotation.ApiMethod;
import com.ralsavex.router.api.bean.ApiReq;
import com.ralsavex.uilib.pulltorefresh.R;

import h.d0.s.router.ApiRouter;
import app.core.impl.PreferenceStore;
import app.core.impl.ServiceRegistry;

import java.util.ArrayList;

/**
 * <p/>
 * 功能描述：下拉刷新提示语句获取。
 */
@ApiController(controller = "PtrPromptTextProvider", module = "main")
public class PtrPromptTextProvider {

    public static volatile PtrPromptTextProvider INSTANCE;

    public PtrPromptTextProvider() {
        // The list is built before registration, so the arrays are already filled when the router
        // can first deliver setPromptText.
        updatePromptTexts(((PreferenceStore) ServiceRegistry.enabledProxy).getPrefs()
                .getString("PtrPromptText", null));

        ApiRouter.getInstance().register(this);
    }

    public int promptPosition = 0;

    public String customPromptTexts[];
    public String promptTexts[];

    /**
     * Example: if getBooleanOr returns false for the input "A|B" and for each piece, the result is
     * A, B, then the 27 built-in texts, 29 entries in all.
     */
    public final synchronized void updatePromptTexts(String customPromptText) {
        // 初始数据
        if (ServiceRegistry.getStringHelper().getBooleanOr(customPromptText, true)) {
            customPromptTexts = null;
        } else {
            try {
                // The pipe is escaped because split takes a regex and a bare | would match the
                // empty string; trailing empty pieces are dropped by split.
                customPromptTexts = customPromptText.split("\\|");
            } catch (Exception e) {
                e.printStackTrace();
                customPromptTexts = null;
            }
        }

        ArrayList<String> texts = new ArrayList<String>();
        if (!ServiceRegistry.getCollectionHelper().isEmptyArray(customPromptTexts)) {
            // 填充自定义部分
            for (String text : customPromptTexts) {
                // Each piece is kept only when getBooleanOr returns false for it.
                if (!ServiceRegistry.getStringHelper().getBooleanOr(text, true)) {
                    texts.add(text);
                }
            }
        }

        Context appContext = ServiceRegistry.getAppEnvironment().getApplicationContext();
        // Without an application context none of the built-in texts is added, so the list holds
        // only custom texts and may be empty.
        if (appContext != null) {
            // 填充内部部分显示文案
            texts.add(appContext.getString(R.string.ptr_prompt_text0));
            texts.add(appContext.getString(R.string.ptr_prompt_text1));
            texts.add(appContext.getString(R.string.ptr_prompt_text2));
            texts.add(appContext.getString(R.string.ptr_prompt_text3));
            texts.add(appContext.getString(R.string.ptr_prompt_text4));
            texts.add(appContext.getString(R.string.ptr_prompt_text5));
            texts.add(appContext.getString(R.string.ptr_prompt_text6));
            texts.add(appContext.getString(R.string.ptr_prompt_text7));
            texts.add(appContext.getString(R.string.ptr_prompt_text8));
            texts.add(appContext.getString(R.string.ptr_prompt_text9));
            texts.add(appContext.getString(R.string.ptr_prompt_text10));
            texts.add(appContext.getString(R.string.ptr_prompt_text11));
            texts.add(appContext.getString(R.string.ptr_prompt_text12));
            texts.add(appContext.getString(R.string.ptr_prompt_text13));
            texts.add(appContext.getString(R.string.ptr_prompt_text14));
            texts.add(appContext.getString(R.string.ptr_prompt_text15));
            texts.add(appContext.getString(R.string.ptr_prompt_text16));
            texts.add(appContext.getString(R.string.ptr_prompt_text17));
            texts.add(appContext.getString(R.string.ptr_prompt_text18));
            texts.add(appContext.getString(R.string.ptr_prompt_text19));
            texts.add(appContext.getString(R.string.ptr_prompt_text20));
            texts.add(appContext.getString(R.string.ptr_prompt_text21));
            texts.add(appContext.getString(R.string.ptr_prompt_text22));
            texts.add(appContext.getString(R.string.ptr_prompt_text23));
            texts.add(appContext.getString(R.string.ptr_prompt_text24));
            texts.add(appContext.getString(R.string.ptr_prompt_text25));
            texts.add(appContext.getString(R.string.ptr_prompt_text26));
        }

        try {
            // Sizing the array to the list lets toArray fill this same array in place.
            promptTexts = new String[texts.size()];
            texts.toArray(promptTexts);
        } catch (Exception e) {
            e.printStackTrace();
            promptTexts = null;
        }
    }

    @ApiMethod(action = "setPromptText", workThread = false)
    public void setPromptText(final ApiReq apiReq) {
        // A missing request or parameter bundle is ignored.
        if (apiReq != null && apiReq.getParams() != null) {
            String promptText = apiReq.getParams().getString("promptText");
            // Nothing is saved or rebuilt when getBooleanOr returns true for promptText with false
            // as its second argument.
            if (!ServiceRegistry.getStringHelper().getBooleanOr(promptText, false)) {
                ((PreferenceStore) ServiceRegistry.enabledProxy).getEditor()
                        .putString("PtrPromptText", promptText)
                        .apply();
                // The preference is written asynchronously by apply, while the list is rebuilt at
                // once in this call.
                updatePromptTexts(promptText);
            }
        }
    }

}
