/*
 * On click, splits the voice id field on commas and parses every piece as an int. It then enqueues
 * the ids with VoiceManager.INSTANCE. A UIKitActivity.VoiceResultListener collects the outcomes
 * into a shared results list, while a removeEndCheckComplete callback built from the same ids and
 * list is handed to the listener. Any piece that fails to parse drops the click.
 */
package app.debug.kit.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.welbelix.supermancall.core.welsatix.UIKitActivity;
import com.welbelix.supermancall.core.welsatix.UIKitActivity$onCreate$7$removeEndCheckComplete$1;
import com.welbelix.supermancall.core.hardware.voice.VoiceManager;
import com.welbelix.supermancall.databinding.ActivityUikitBinding;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class VoiceSendClickListener implements View.OnClickListener {
    public final ActivityUikitBinding uikitBinding;

    public VoiceSendClickListener(ActivityUikitBinding uikitBinding) {
        this.uikitBinding = uikitBinding;
    }

    @Override
    public final void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        // With ignoreCase false and limit 0, the split keeps empty pieces and splits at every
        // comma. Input "1,,2" yields "1", "", "2", and " 2" keeps its space. Either input
        // therefore drops the whole click.
        Iterable parts = StringsKt.split(this.uikitBinding.voiceIdsInput.getText().toString(), new String[]{","}, false, 0);
        // The list is presized to the piece count, or to 10 if the split result is not a
        // Collection.
        ArrayList<Integer> voiceIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parts, 10));
        for (String part : (Iterable<String>) parts) {
            // Every entry must be an integer string. Integer.parseInt throws NumberFormatException
            // on anything else, including an empty entry, and the click is then dropped after
            // onClickEventExit runs.
            try {
                voiceIds.add(Integer.valueOf(Integer.parseInt(part)));
            } catch (NumberFormatException e) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
        }
        List voiceIdList = m.e.j_2.O(voiceIds);
        ArrayList<Pair<Integer, String>> results = new ArrayList<>();
        // The same results list is shared by the callback and the listener, so both see the same
        // pairs as they accumulate.
        UIKitActivity$onCreate$7$removeEndCheckComplete$1 removeEndCheckComplete = new UIKitActivity$onCreate$7$removeEndCheckComplete$1(voiceIdList, results, voiceIds);
        UIKitActivity.VoiceResultListener resultListener = new UIKitActivity.VoiceResultListener(removeEndCheckComplete, results);
        // The default-argument form takes a bitmask of omitted parameters. The value 12 sets the
        // bits for the third and fourth parameters (4 plus 8). The two 0L values are therefore not
        // used, and those parameters take their declared defaults.
        VoiceManager.enqueueVoices$default(VoiceManager.INSTANCE, voiceIds, resultListener, 0L, 0L, 12);
        NBSActionInstrumentation.onClickEventExit();
    }
}
