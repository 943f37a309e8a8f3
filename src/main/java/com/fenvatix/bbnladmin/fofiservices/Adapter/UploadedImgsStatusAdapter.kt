/*
 * Shows one row per image upload result, with an icon for success or failure. The hosting fragment
 * builds the adapter from a server reply's list and attaches it. Each row binds its item through
 * data binding and then sets the icon from the item's status.
 */
package com.fenvatix.bbnladmin.fofiservices.Adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenvatix.bbnladmin.fofiservices.R
import com.fenvatix.bbnladmin.fofiservices.databinding.UploadedImgsStatusItemBinding
import com.fenvatix.bbnladmin.fofiservices.test.ImageUploadToCloundDetails

/**
 * Holds the caller's list as given. Rows reflect that list's contents, and nothing here calls
 * notify methods when it changes.
 */
class UploadedImgsStatusAdapter(items: ArrayList<ImageUploadToCloundDetails>) :
    RecyclerView.Adapter<UploadedImgsStatusAdapter.ViewHolder>() {
    private val items: ArrayList<ImageUploadToCloundDetails> = items
    val TAG="cloudStorageAdapter"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = UploadedImgsStatusItemBinding.inflate(LayoutInflater.from(parent.context))

        Log.i(TAG, "inside UploadedImgsStatusAdapter ")
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    /**
     * Each holder keeps its binding so a recycled row can be re-bound to another item without
     * inflating again.
     */
    class ViewHolder(val binding: UploadedImgsStatusItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ImageUploadToCloundDetails) {
            binding.item =item
            Log.i("Adapter", "tfjsd"+item.filename)
            // Only the exact, case-sensitive string "success" gives the success icon. Any other
            // status, including null or "Success", shows the failed icon.
            if(item.status=="success") {
                binding.uploadStatusIcon.setBackgroundResource(R.drawable.ic_upload_success);
            }else{
                binding.uploadStatusIcon.setBackgroundResource(R.drawable.ic_upload_failed);

            }
            // Applies the pending `item` binding at once rather than on the next frame, so a
            // recycled row does not briefly show the previous item's text.
            binding.executePendingBindings()
        }
    }
}
