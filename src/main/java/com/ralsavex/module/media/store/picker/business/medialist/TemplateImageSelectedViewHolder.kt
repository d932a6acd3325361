/*
 * Holds the data binding of one selected-template cell so the adapter can reach its views
 * directly.
 */
package com.ralsavex.module.media.store.picker.business.medialist

import androidx.recyclerview.widget.RecyclerView
import com.ralsavex.module.media.store.picker.databinding.MediaStoreAdapterTemplateImageSelectedBinding

public class TemplateImageSelectedViewHolder(
    public val viewBinding: MediaStoreAdapterTemplateImageSelectedBinding
) : RecyclerView.ViewHolder(viewBinding.root)
