package app.page.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ActivityLifecycleCallback {

     /**
      * Does nothing by default; subclasses override only when they need it.
      */
     public void onActivityCreated(@NotNull Activity activity, @Nullable Bundle savedInstanceState){
     }

}
