/*
 * Binds each KidsModel to a kids_list_item row that shows the child's name and picture. The
 * picture is read from a per-child folder on local storage when that file exists, or else from the
 * user_default drawable, and is handed to Glide as a decoded Bitmap. The adapter keeps the
 * RecyclerView it is attached to, so a row click can scroll that view to the row's position.
 */
package com.talbevel.parent.ui.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.talbevel.app.database.DBAdapter
import com.talbevel.app.util.ApplicationConstant
import com.talbevel.parent.model.KidsModel
import com.talbevel.parent.ui.R
import com.talbevel.parent.ui.databinding.KidsListItemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import java.io.File
import java.util.ArrayList

class TalbevelKidsListAdapter(context: Context?, kidsList: ArrayList<KidsModel>?) :
    RecyclerView.Adapter<TalbevelKidsListAdapter.RecyclerItemViewHolder>() {
    /**
     * Null is allowed, and getItemCount then reports zero rows.
     */
    private var kidsList: ArrayList<KidsModel>? = kidsList
    var binding: KidsListItemBinding? = null
    var context: Context? = context
    /**
     * Shared across binds: each onBindViewHolder replaces it with the image for the row being
     * bound.
     */
    var bitmap: Bitmap? = null
    /**
     * Set in onAttachedToRecyclerView; the row click handler dereferences it, so clicks work only
     * after attachment.
     */
    var recyclerView: RecyclerView? = null
        private set
    override fun getItemCount(): Int {
        return if (kidsList != null) kidsList!!.size else 0
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerItemViewHolder {
        return createItemViewHolder(viewGroup)
    }

    fun createItemViewHolder(viewGroup: ViewGroup): RecyclerItemViewHolder {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(viewGroup.context),
            R.layout.kids_list_item,
            viewGroup,
            false
        )
        // The parent's context replaces the constructor one, and the default-image branch of
        // onBindViewHolder later reads it.
        context = viewGroup.context
        return RecyclerItemViewHolder(binding!!)
    }

    override fun onBindViewHolder(recyclerItemViewHolder: RecyclerItemViewHolder, i: Int) {
        // For a kidsId of 7 the path is /<rootPath>/<FOLDER_NAME>/7/user.PNG.
        val file =
            File(
                File.separator + DBAdapter.rootPath + File.separator
                        + ApplicationConstant.FOLDER_NAME + File.separator + kidsList!![i].kidsId
                        + File.separator + "user.PNG"
            )
        if (file.exists()) {
            bitmap = BitmapFactory.decodeFile(file.absolutePath)
        } else {
            bitmap = BitmapFactory.decodeResource(
                context!!.applicationContext.resources,
                R.drawable.user_default
            )
        }
        val itemBinding = recyclerItemViewHolder.itemsListItemBinding
        if (bitmap != null) {
            val requestBuilder = Glide.with(recyclerItemViewHolder.itemView.context).asBitmap()
            // Disk caching is turned off, so Glide does not keep a disk copy of the decoded
            // bitmap.
            requestBuilder.load(bitmap)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .into(itemBinding.kidsImage)
        }
        itemBinding.kidsName.text = kidsList!![i].name
        itemBinding.linearLayout.setOnClickListener { recyclerView!!.smoothScrollToPosition(i) }
    }

    /**
     * No notify call happens here, so rows already shown change only after the adapter is
     * notified.
     */
    fun setKidsList(kidsList: ArrayList<KidsModel>) {
        this.kidsList = kidsList
    }

    class RecyclerItemViewHolder(val itemsListItemBinding: KidsListItemBinding) :
        RecyclerView.ViewHolder(itemsListItemBinding.root)

}
