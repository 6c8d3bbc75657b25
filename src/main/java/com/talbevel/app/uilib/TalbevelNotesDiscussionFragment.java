package com.talbevel.app.uilib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.bean.NotesListDTO;
import com.talbevel.app.sync.syncmanager.SyncManager;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import app.adapters.NotesAdapter;
import app.ui.data.NotesDataModel;

/**
 * The sticky notes of a course ("courseIdString", every course without one), newest first, each
 * with its edit and delete buttons (NotesAdapter). The notes model loads them off the main thread
 * and tells this screen when they are there.
 */
public class TalbevelNotesDiscussionFragment extends TalbevelListScreen implements Observer {

    public NotesDataModel notesDataModel;
    public NotesAdapter notesAdapter;
    public RecyclerView notesList;

    @Override
    public String screenTitle() {
        return parameter("noteName") != null ? parameter("noteName") : label("notes", getString(R.string.view_note));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        notesDataModel = new NotesDataModel(context);
        notesDataModel.addObserver(this);
        View screen = super.onCreateView(inflater, container, savedInstanceState);
        listView.setVisibility(View.GONE);
        notesList = new RecyclerView(context);
        notesList.setLayoutManager(new LinearLayoutManager(context));
        notesAdapter = new NotesAdapter(context, new ArrayList<>());
        notesList.setAdapter(notesAdapter);
        ((LinearLayout) screen).addView(notesList, ((LinearLayout) screen).indexOfChild(listView),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return screen;
    }

    @Override
    public ArrayList<ArrayList<String>> readRows() {
        return new ArrayList<ArrayList<String>>();
    }

    /**
     * Asks the notes model for the course's notes.
     */
    @Override
    public void loadRows() {
        NotesListDTO selection = new NotesListDTO();
        selection.id = parameter("courseIdString");
        notesDataModel.loadNotes(selection);
    }

    /**
     * The notes model loaded the notes (or found none).
     */
    @Override
    public void update(Observable model, Object loaded) {
        notesAdapter.notes = notesDataModel.stickyNotes;
        notesAdapter.notifyDataSetChanged();
        emptyView.setVisibility(notesAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void startSync() {
        if (syncAvailable()) {
            SyncManager.getInstance().syncNotes(context);
        }
    }

    @Override
    public void onDestroyView() {
        notesDataModel.deleteObservers();
        super.onDestroyView();
    }
}
