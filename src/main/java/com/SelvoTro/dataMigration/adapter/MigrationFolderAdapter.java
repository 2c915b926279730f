/*
 * Lists folder names as checkboxes in a RecyclerView and keeps each row's checked state in
 * checkMap by position, all false at construction. Binding clears the old listener before
 * restoring the stored state, so a recycled holder never writes into another position's entry.
 */
package com.SelvoTro.dataMigration.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.valnofen.application.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MigrationFolderAdapter extends RecyclerView.Adapter<MigrationFolderAdapter.MigrationHolder> {

    private ArrayList<String> migrationFolder;
    /**
     * Keyed by adapter position; a missing key reads as unchecked because binding tests
     * Boolean.TRUE.equals on the looked-up value.
     */
    public Map<Integer, Boolean> checkMap = new HashMap<>();
    private LayoutInflater inflater;

    public MigrationFolderAdapter(ArrayList<String> migrationFolder,Context context) {
        this.migrationFolder = migrationFolder;
        this.inflater = LayoutInflater.from(context);
        for (int i = 0; i < migrationFolder.size(); i++) {
            checkMap.put(i, false);
        }
    }

    @Override
    public MigrationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_migration_item, null);
        return new MigrationHolder(view);
    }

    @Override
    public void onBindViewHolder(MigrationHolder holder, final int position) {
        holder.checkBox.setText(migrationFolder.get(position));
        // Without this, setChecked below would fire the listener left from this holder's previous
        // position and overwrite that position's stored state.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(Boolean.TRUE.equals(checkMap.get(position)));
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkMap.put(position, isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return migrationFolder.size();
    }

    class MigrationHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;

        MigrationHolder(View itemView) {
            super(itemView);
            // The layout's R.id.cb view must be a CheckBox, or this cast throws.
            checkBox = (CheckBox) itemView.findViewById(R.id.cb);
        }
    }

}
