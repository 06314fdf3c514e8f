// Stand-in for SectionedRecyclerViewAdapter (io.github.luizgrp.sectionedrecyclerviewadapter): a
// RecyclerView adapter that lays out its sections one after another, each as header then items.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPES_PER_SECTION = 2;

    private final List<Section> sections = new ArrayList<>();
    /**
     * First view type of each Section class, kept across removeAllSections, so a recycled row is only
     * handed to a section of the class that created it.
     */
    private final Map<Class<?>, Integer> viewTypeBases = new HashMap<>();

    public void addSection(Section section) {
        sections.add(section);
        if (!viewTypeBases.containsKey(section.getClass())) {
            viewTypeBases.put(section.getClass(), viewTypeBases.size() * VIEW_TYPES_PER_SECTION);
        }
    }

    public void removeAllSections() {
        sections.clear();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int offset = 0;
        for (Section section : sections) {
            int total = section.getSectionItemsTotal();
            if (position < offset + total) {
                boolean header = section.hasHeader() && position == offset;
                return viewTypeBases.get(section.getClass()) + (header ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM);
            }
            offset += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int kind = viewType % VIEW_TYPES_PER_SECTION;
        Section section = sectionForViewTypeBase(viewType - kind);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (kind == VIEW_TYPE_HEADER) {
            View view = inflater.inflate(section.parameters.headerResourceId, parent, false);
            return section.getHeaderViewHolder(view);
        }
        View view = inflater.inflate(section.parameters.itemResourceId, parent, false);
        return section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int offset = 0;
        for (Section section : sections) {
            int total = section.getSectionItemsTotal();
            if (position < offset + total) {
                int index = position - offset;
                if (section.hasHeader()) {
                    if (index == 0) {
                        section.onBindHeaderViewHolder(holder);
                        return;
                    }
                    index--;
                }
                section.onBindItemViewHolder(holder, index);
                return;
            }
            offset += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    private Section sectionForViewTypeBase(int viewTypeBase) {
        for (Section section : sections) {
            if (viewTypeBases.get(section.getClass()) == viewTypeBase) {
                return section;
            }
        }
        throw new IllegalArgumentException("No section for view type " + viewTypeBase);
    }

    /** A holder that only keeps its view; sections use it for a header they do not bind. */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
