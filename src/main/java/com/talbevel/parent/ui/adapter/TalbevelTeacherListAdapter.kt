/*
 * Lists teachers by full name. Each card gets a click listener that carries its
 * ParticipantListDTO. setParticipants replaces the list and redraws every card.
 */
package com.talbevel.parent.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.talbevel.app.bean.ParticipantListDTO
import com.talbevel.parent.ui.R
import com.talbevel.parent.ui.databinding.ListTeacherItemBinding

/**
 * The kids' teachers; tapping one opens the message thread with that teacher.
 */
class TalbevelTeacherListAdapter : RecyclerView.Adapter<TalbevelTeacherListAdapter.TeacherViewHolder>() {

    /**
     * Typed as List, so the caller's list is kept as given rather than copied.
     */
    private var participants: List<ParticipantListDTO> = ArrayList()

    class TeacherViewHolder(val binding: ListTeacherItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Replaces the teachers and redraws; null leaves the list empty.
     */
    fun setParticipants(teachers: List<ParticipantListDTO>?) {
        // Unlike the dashboard adapters, this setter redraws right away.
        participants = teachers ?: ArrayList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeacherViewHolder {
        val binding: ListTeacherItemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.list_teacher_item, parent, false)
        return TeacherViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TeacherViewHolder, position: Int) {
        val participant = participants[position]
        // A missing first or last name becomes empty, so a teacher with only a first name shows it
        // followed by a space.
        holder.binding.teacherName.text = (participant.firstName ?: "") + " " + (participant.lastName ?: "")
        // A fresh listener is made on each bind, so a recycled card always opens the teacher it
        // now shows.
        holder.binding.cardView.setOnClickListener(ParticipantClickListener(participant))
    }

    override fun getItemCount(): Int = participants.size
}
