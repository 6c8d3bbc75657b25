/*
 * Backs a list view of universities that can be narrowed by a search string. getView draws rows
 * from filteredList, and only ArrayFilter fills that list: performFiltering builds a new list off
 * the UI thread, then publishResults swaps it in and notifies the view. filteredList is null until
 * the first filter result is published, so the adapter reports no rows until
 * getFilter().filter(...) has run once.
 */
package com.talbevel.parent.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import androidx.databinding.DataBindingUtil
import app.model.University as UniversityDTO
import com.talbevel.parent.ui.R
import com.talbevel.parent.ui.databinding.UniversityListItemBinding
import com.talbevel.parent.viewmodel.UniversityItemViewModel

class UniversityAdapter(context: Context?, universityList: ArrayList<UniversityDTO>) : BaseAdapter(), Filterable {

    private val lock = Object()
    private var arrayFilter: ArrayFilter? = null
    /**
     * Each published filter result replaces this whole list; the list is never edited in place.
     */
    private var filteredList: ArrayList<UniversityDTO>? = null
    val universityList: ArrayList<UniversityDTO> = universityList
    /**
     * Copy of universityList made on the first filtering pass. Every later pass filters this copy,
     * so universities added to universityList after that pass are not seen by the filter.
     */
    var originalList: ArrayList<UniversityDTO>? = null
    private val context: Context? = context

    override fun getCount(): Int {
        return if(filteredList != null)  filteredList!!.size else 0
    }

    override fun getItem(position: Int): Any {
        return filteredList!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val binding: UniversityListItemBinding?
        if (convertView == null) {
            // A new row inflates the layout and stores its binding in the view tag. A recycled row
            // reads that binding back instead.
            val itemView = LayoutInflater.from(context).inflate(R.layout.university_list_item, null)!!
            binding = DataBindingUtil.bind(itemView)
            itemView.setTag(binding)
        } else {
            binding = convertView.tag as UniversityListItemBinding
        }
        val universityField = filteredList!![position]
        // Each bind creates a fresh item view model for the row's university.
        val viewModel = UniversityItemViewModel(universityField, context)
        binding!!.setViewModel(viewModel)
        return binding.getRoot()
    }

    override fun getFilter(): Filter {
        if(arrayFilter == null){
            arrayFilter = ArrayFilter()
        }
        return arrayFilter!!
    }

    override fun notifyDataSetChanged() {
        super.notifyDataSetChanged()
    }

    inner class ArrayFilter : Filter(){
        override fun performFiltering(constraint: CharSequence?): Filter.FilterResults {
           val results = Filter.FilterResults()

            if(originalList == null){
                // Filtering runs on a worker thread, so this copy and the copies taken from it are
                // made under lock.
                synchronized(lock){
                    originalList = ArrayList(universityList)
                }
            }

            // A null or empty constraint publishes a copy of every university.
            if(constraint  == null || constraint.isEmpty()){
                val list: ArrayList<UniversityDTO>
                synchronized(lock){
                    list = ArrayList(originalList !!)
                }

                results.values = list
                results.count = list.size
            }else{
                val prefixString =  constraint.toString().lowercase()

                val values:ArrayList<UniversityDTO>
                synchronized(lock){
                    values =  ArrayList(originalList!!)
                }

                results.values = values
                results.count = values.size

                val count = values.size
                val newValues = ArrayList<UniversityDTO>()

                // A university is kept when either of its names contains the constraint, ignoring
                // case. For example, "OX" becomes "ox" and matches the full name "University of
                // Oxford" through "oxford".
                for(i in 0..count -1 ){
                    val value = values[i]
                    val valueText = value.fullName.lowercase()

                    // The short name is only read when the full name does not match
                    if(valueText.contains(prefixString) || value.shortName.lowercase().contains(prefixString)){
                        newValues.add(value)
                    }
                }

                results.values = newValues
                results.count = newValues.size
            }

            return results
        }

        override fun publishResults(constraint: CharSequence?, results: Filter.FilterResults?) {
            if(results != null)
                filteredList = results.values as ArrayList<UniversityDTO>

            // A non-empty result refreshes the rows; zero matches invalidates the data set
            // instead.
            if(results!!.count > 0){
                notifyDataSetChanged()
            }else{
                notifyDataSetInvalidated()
            }
        }

    }

}
