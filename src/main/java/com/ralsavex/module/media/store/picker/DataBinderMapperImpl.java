/*
 * Turns Android data binding requests for this module's layouts into concrete binding objects.
 * getDataBinder maps a layout resource id to a small local index through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks that the root view's tag equals the expected "layout/<name>_0"
 * string, and then builds the matching binding class. LayoutIds.sKeys maps the other way, from tag
 * string to resource id, for getLayoutId, and BrNames maps bindable property ids to their names
 * for convertBrIdToString. collectDependencies names two more mappers, so layouts and ids not
 * listed here can be resolved by them. All lookup tables are static and are filled once in static
 * initializers, before any instance method can run.
 */
package com.ralsavex.module.media.store.picker;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralsavex.module.media.store.picker.databinding.MediaStoreActivityEditImageBindingImpl;
import com.ralsavex.module.media.store.picker.databinding.MediaStoreActivityPreviewImageBindingImpl;
import com.ralsavex.module.media.store.picker.databinding.MediaStoreActivityPreviewVideoBindingImpl;
import com.ralsavex.module.media.store.picker.databinding.MediaStoreAdapterEditImageSelectedBindingImpl;
import com.ralsavex.module.media.store.picker.databinding.MediaStoreAdapterMediaDirBindingImpl;
import com.ralsavex.module.media.store.picker.databinding.MediaStoreAdapterMediaFileBindingImpl;
import com.ralsavex.module.media.store.picker.databinding.MediaStoreAdapterPreviewImageSelectedBindingImpl;
import com.ralsavex.module.media.store.picker.databinding.MediaStoreAdapterPreviewVideoBindingImpl;
import com.ralsavex.module.media.store.picker.databinding.MediaStoreAdapterTemplateImageSelectedBindingImpl;
import com.ralsavex.module.media.store.picker.databinding.MediaStoreFragmentEditImageBindingImpl;
import com.ralsavex.module.media.store.picker.databinding.MediaStoreFragmentImageCaptureBindingImpl;
import com.ralsavex.module.media.store.picker.databinding.MediaStoreFragmentMediaAlbumBindingImpl;
import com.ralsavex.module.media.store.picker.databinding.MediaStoreFragmentMediaControllerBindingImpl;
import com.ralsavex.module.media.store.picker.databinding.MediaStoreFragmentMediaDirsBindingImpl;
import com.ralsavex.module.media.store.picker.databinding.MediaStoreFragmentMediaFilesBindingImpl;
import com.ralsavex.module.media.store.picker.databinding.MediaStoreFragmentMediaSelectedBindingImpl;
import com.ralsavex.module.media.store.picker.databinding.MediaStoreFragmentMediaTabsBindingImpl;
import com.ralsavex.module.media.store.picker.databinding.MediaStoreFragmentPreviewImageBindingImpl;
import com.ralsavex.module.media.store.picker.databinding.MediaStoreFragmentTemplateMediaTabsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

 /**
  * Holds no instance state, so any number of instances behave the same and share the static tables
  * below.
  */
 public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean the layout does not belong here. Each index must be unique and must match exactly one
   * case in getDataBinder.
   */
  private static final int LAYOUT_MEDIASTOREACTIVITYEDITIMAGE = 1;

  private static final int LAYOUT_MEDIASTOREACTIVITYPREVIEWIMAGE = 2;

  private static final int LAYOUT_MEDIASTOREACTIVITYPREVIEWVIDEO = 3;

  private static final int LAYOUT_MEDIASTOREADAPTEREDITIMAGESELECTED = 4;

  private static final int LAYOUT_MEDIASTOREADAPTERMEDIADIR = 5;

  private static final int LAYOUT_MEDIASTOREADAPTERMEDIAFILE = 6;

  private static final int LAYOUT_MEDIASTOREADAPTERPREVIEWIMAGESELECTED = 7;

  private static final int LAYOUT_MEDIASTOREADAPTERPREVIEWVIDEO = 8;

  private static final int LAYOUT_MEDIASTOREADAPTERTEMPLATEIMAGESELECTED = 9;

  private static final int LAYOUT_MEDIASTOREFRAGMENTEDITIMAGE = 10;

  private static final int LAYOUT_MEDIASTOREFRAGMENTIMAGECAPTURE = 11;

  private static final int LAYOUT_MEDIASTOREFRAGMENTMEDIAALBUM = 12;

  private static final int LAYOUT_MEDIASTOREFRAGMENTMEDIACONTROLLER = 13;

  private static final int LAYOUT_MEDIASTOREFRAGMENTMEDIADIRS = 14;

  private static final int LAYOUT_MEDIASTOREFRAGMENTMEDIAFILES = 15;

  private static final int LAYOUT_MEDIASTOREFRAGMENTMEDIASELECTED = 16;

  private static final int LAYOUT_MEDIASTOREFRAGMENTMEDIATABS = 17;

  private static final int LAYOUT_MEDIASTOREFRAGMENTPREVIEWIMAGE = 18;

  private static final int LAYOUT_MEDIASTOREFRAGMENTTEMPLATEMEDIATABS = 19;

  /**
   * Keys are R.layout resource ids and values are the local indices 1 to 19. The initial capacity
   * of 19 equals the number of entries. The array is public, static and mutable, so any caller
   * that writes to it changes lookups for every instance.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(19);

  static {
    // Each put pairs one resource id with its local index. A new layout needs four matching edits:
    // a constant, an entry here, a case in getDataBinder and a tag in LayoutIds.sKeys. If one is
    // missing, that layout either resolves to null or throws.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.media_store_activity_edit_image, LAYOUT_MEDIASTOREACTIVITYEDITIMAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.media_store_activity_preview_image, LAYOUT_MEDIASTOREACTIVITYPREVIEWIMAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.media_store_activity_preview_video, LAYOUT_MEDIASTOREACTIVITYPREVIEWVIDEO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.media_store_adapter_edit_image_selected, LAYOUT_MEDIASTOREADAPTEREDITIMAGESELECTED);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.media_store_adapter_media_dir, LAYOUT_MEDIASTOREADAPTERMEDIADIR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.media_store_adapter_media_file, LAYOUT_MEDIASTOREADAPTERMEDIAFILE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.media_store_adapter_preview_image_selected, LAYOUT_MEDIASTOREADAPTERPREVIEWIMAGESELECTED);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.media_store_adapter_preview_video, LAYOUT_MEDIASTOREADAPTERPREVIEWVIDEO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.media_store_adapter_template_image_selected, LAYOUT_MEDIASTOREADAPTERTEMPLATEIMAGESELECTED);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.media_store_fragment_edit_image, LAYOUT_MEDIASTOREFRAGMENTEDITIMAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.media_store_fragment_image_capture, LAYOUT_MEDIASTOREFRAGMENTIMAGECAPTURE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.media_store_fragment_media_album, LAYOUT_MEDIASTOREFRAGMENTMEDIAALBUM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.media_store_fragment_media_controller, LAYOUT_MEDIASTOREFRAGMENTMEDIACONTROLLER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.media_store_fragment_media_dirs, LAYOUT_MEDIASTOREFRAGMENTMEDIADIRS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.media_store_fragment_media_files, LAYOUT_MEDIASTOREFRAGMENTMEDIAFILES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.media_store_fragment_media_selected, LAYOUT_MEDIASTOREFRAGMENTMEDIASELECTED);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.media_store_fragment_media_tabs, LAYOUT_MEDIASTOREFRAGMENTMEDIATABS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.media_store_fragment_preview_image, LAYOUT_MEDIASTOREFRAGMENTPREVIEWIMAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.media_store_fragment_template_media_tabs, LAYOUT_MEDIASTOREFRAGMENTTEMPLATEMEDIATABS);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for exactly the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // The base adapters mapper comes first, then the media store base module's mapper. Neither is
    // consulted by this class itself; getDataBinder simply returns null for layouts it does not
    // list.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ralsavex.module.media.store.base.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id that was never put, so any id outside 0 to 3, such as
    // 4, yields null rather than an exception.
    return BrNames.brIdNames.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The tag is read only once the layout is known to belong here, so views from other layouts
    // never hit the null-tag exception.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A missing tag on a known layout throws instead of returning null. Returning null would
        // otherwise look the same as "layout not handled here".
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_MEDIASTOREACTIVITYEDITIMAGE: {
          // Calling equals on the literal means a tag that is not a String, or is a String with
          // any other text or suffix, just fails the test and reaches the throw below. Only the
          // exact "_0" string for this layout is accepted.
          if ("layout/media_store_activity_edit_image_0".equals(tag)) {
            return new MediaStoreActivityEditImageBindingImpl(component, view);
          }
          // The message includes the received tag so a mismatched layout can be identified from
          // the exception alone.
          throw new IllegalArgumentException("The tag for media_store_activity_edit_image is invalid. Received: " + tag);
        }
        case  LAYOUT_MEDIASTOREACTIVITYPREVIEWIMAGE: {
          if ("layout/media_store_activity_preview_image_0".equals(tag)) {
            return new MediaStoreActivityPreviewImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for media_store_activity_preview_image is invalid. Received: " + tag);
        }
        case  LAYOUT_MEDIASTOREACTIVITYPREVIEWVIDEO: {
          if ("layout/media_store_activity_preview_video_0".equals(tag)) {
            return new MediaStoreActivityPreviewVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for media_store_activity_preview_video is invalid. Received: " + tag);
        }
        case  LAYOUT_MEDIASTOREADAPTEREDITIMAGESELECTED: {
          if ("layout/media_store_adapter_edit_image_selected_0".equals(tag)) {
            return new MediaStoreAdapterEditImageSelectedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for media_store_adapter_edit_image_selected is invalid. Received: " + tag);
        }
        // Index 5 is the worked example above; every case has the same shape: compare the tag,
        // then construct or throw.
        case  LAYOUT_MEDIASTOREADAPTERMEDIADIR: {
          if ("layout/media_store_adapter_media_dir_0".equals(tag)) {
            return new MediaStoreAdapterMediaDirBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for media_store_adapter_media_dir is invalid. Received: " + tag);
        }
        case  LAYOUT_MEDIASTOREADAPTERMEDIAFILE: {
          if ("layout/media_store_adapter_media_file_0".equals(tag)) {
            return new MediaStoreAdapterMediaFileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for media_store_adapter_media_file is invalid. Received: " + tag);
        }
        case  LAYOUT_MEDIASTOREADAPTERPREVIEWIMAGESELECTED: {
          if ("layout/media_store_adapter_preview_image_selected_0".equals(tag)) {
            return new MediaStoreAdapterPreviewImageSelectedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for media_store_adapter_preview_image_selected is invalid. Received: " + tag);
        }
        case  LAYOUT_MEDIASTOREADAPTERPREVIEWVIDEO: {
          if ("layout/media_store_adapter_preview_video_0".equals(tag)) {
            return new MediaStoreAdapterPreviewVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for media_store_adapter_preview_video is invalid. Received: " + tag);
        }
        case  LAYOUT_MEDIASTOREADAPTERTEMPLATEIMAGESELECTED: {
          if ("layout/media_store_adapter_template_image_selected_0".equals(tag)) {
            return new MediaStoreAdapterTemplateImageSelectedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for media_store_adapter_template_image_selected is invalid. Received: " + tag);
        }
        // The fragment layouts start at index 10; the order of the cases follows the indices but
        // does not affect the result, since the switch matches on value.
        case  LAYOUT_MEDIASTOREFRAGMENTEDITIMAGE: {
          if ("layout/media_store_fragment_edit_image_0".equals(tag)) {
            return new MediaStoreFragmentEditImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for media_store_fragment_edit_image is invalid. Received: " + tag);
        }
        case  LAYOUT_MEDIASTOREFRAGMENTIMAGECAPTURE: {
          if ("layout/media_store_fragment_image_capture_0".equals(tag)) {
            return new MediaStoreFragmentImageCaptureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for media_store_fragment_image_capture is invalid. Received: " + tag);
        }
        case  LAYOUT_MEDIASTOREFRAGMENTMEDIAALBUM: {
          if ("layout/media_store_fragment_media_album_0".equals(tag)) {
            return new MediaStoreFragmentMediaAlbumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for media_store_fragment_media_album is invalid. Received: " + tag);
        }
        case  LAYOUT_MEDIASTOREFRAGMENTMEDIACONTROLLER: {
          if ("layout/media_store_fragment_media_controller_0".equals(tag)) {
            return new MediaStoreFragmentMediaControllerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for media_store_fragment_media_controller is invalid. Received: " + tag);
        }
        case  LAYOUT_MEDIASTOREFRAGMENTMEDIADIRS: {
          if ("layout/media_store_fragment_media_dirs_0".equals(tag)) {
            return new MediaStoreFragmentMediaDirsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for media_store_fragment_media_dirs is invalid. Received: " + tag);
        }
        case  LAYOUT_MEDIASTOREFRAGMENTMEDIAFILES: {
          if ("layout/media_store_fragment_media_files_0".equals(tag)) {
            return new MediaStoreFragmentMediaFilesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for media_store_fragment_media_files is invalid. Received: " + tag);
        }
        case  LAYOUT_MEDIASTOREFRAGMENTMEDIASELECTED: {
          if ("layout/media_store_fragment_media_selected_0".equals(tag)) {
            return new MediaStoreFragmentMediaSelectedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for media_store_fragment_media_selected is invalid. Received: " + tag);
        }
        case  LAYOUT_MEDIASTOREFRAGMENTMEDIATABS: {
          if ("layout/media_store_fragment_media_tabs_0".equals(tag)) {
            return new MediaStoreFragmentMediaTabsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for media_store_fragment_media_tabs is invalid. Received: " + tag);
        }
        case  LAYOUT_MEDIASTOREFRAGMENTPREVIEWIMAGE: {
          if ("layout/media_store_fragment_preview_image_0".equals(tag)) {
            return new MediaStoreFragmentPreviewImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for media_store_fragment_preview_image is invalid. Received: " + tag);
        }
        // This is the last case. A local index with no case would leave the switch without a match
        // and fall through to return null.
        case  LAYOUT_MEDIASTOREFRAGMENTTEMPLATEMEDIATABS: {
          if ("layout/media_store_fragment_template_media_tabs_0".equals(tag)) {
            return new MediaStoreFragmentTemplateMediaTabsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for media_store_fragment_template_media_tabs is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout resource id is absent from INTERNAL_LAYOUT_ID_LOOKUP, because
    // every known case either returns or throws.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same value used for "no such layout" by the lookup above.
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for an unknown tag, and the ternary checks for that before
    // unboxing. Unboxing null directly into the int return would throw a NullPointerException. For
    // example, "layout/media_store_fragment_media_tabs_0" returns
    // R.layout.media_store_fragment_media_tabs, while "layout/other_0" returns 0.
    Integer tmpVal = LayoutIds.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Like the single-view overload, the tag is read only for layouts listed in
      // INTERNAL_LAYOUT_ID_LOOKUP.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Property ids run from 0 to 3, and the capacity of 4 matches that. Id 0 is named "_all", the id
   * data binding uses to mean every property.
   */
  public static class BrNames {
    /**
     * Public, static and mutable: a put from anywhere changes what convertBrIdToString returns for
     * every instance.
     */
    public static final SparseArray<String> brIdNames = new SparseArray<String>(4);

    static {
        brIdNames.put(0, "_all");
        // Ids 1 to 3 name the variables the layouts bind to. A new bindable variable needs an
        // entry here for its name to be resolvable.
        brIdNames.put(1, "clickListener");
        brIdNames.put(2, "itemData");
        brIdNames.put(3, "mediaDir");
    }
  }

  public static class LayoutIds {
    /**
     * The inverse of the tag check in getDataBinder: each key must match the literal in the
     * corresponding case character for character. Otherwise getLayoutId and getDataBinder disagree
     * about which views are valid.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(19);

    static {
        // For example, this tag resolves to R.layout.media_store_activity_edit_image.
        // getDataBinder maps that id to local index 1 and accepts this same string as the tag.
        sKeys.put("layout/media_store_activity_edit_image_0", R.layout.media_store_activity_edit_image);
        sKeys.put("layout/media_store_activity_preview_image_0", R.layout.media_store_activity_preview_image);
        sKeys.put("layout/media_store_activity_preview_video_0", R.layout.media_store_activity_preview_video);
        sKeys.put("layout/media_store_adapter_edit_image_selected_0", R.layout.media_store_adapter_edit_image_selected);
        sKeys.put("layout/media_store_adapter_media_dir_0", R.layout.media_store_adapter_media_dir);
        sKeys.put("layout/media_store_adapter_media_file_0", R.layout.media_store_adapter_media_file);
        sKeys.put("layout/media_store_adapter_preview_image_selected_0", R.layout.media_store_adapter_preview_image_selected);
        sKeys.put("layout/media_store_adapter_preview_video_0", R.layout.media_store_adapter_preview_video);
        sKeys.put("layout/media_store_adapter_template_image_selected_0", R.layout.media_store_adapter_template_image_selected);
        sKeys.put("layout/media_store_fragment_edit_image_0", R.layout.media_store_fragment_edit_image);
        sKeys.put("layout/media_store_fragment_image_capture_0", R.layout.media_store_fragment_image_capture);
        sKeys.put("layout/media_store_fragment_media_album_0", R.layout.media_store_fragment_media_album);
        sKeys.put("layout/media_store_fragment_media_controller_0", R.layout.media_store_fragment_media_controller);
        sKeys.put("layout/media_store_fragment_media_dirs_0", R.layout.media_store_fragment_media_dirs);
        sKeys.put("layout/media_store_fragment_media_files_0", R.layout.media_store_fragment_media_files);
        sKeys.put("layout/media_store_fragment_media_selected_0", R.layout.media_store_fragment_media_selected);
        sKeys.put("layout/media_store_fragment_media_tabs_0", R.layout.media_store_fragment_media_tabs);
        sKeys.put("layout/media_store_fragment_preview_image_0", R.layout.media_store_fragment_preview_image);
        // This is the 19th entry, matching the HashMap's initial capacity and the 19 entries in
        // INTERNAL_LAYOUT_ID_LOOKUP.
        sKeys.put("layout/media_store_fragment_template_media_tabs_0", R.layout.media_store_fragment_template_media_tabs);
    }
  }
}
