/*
 * Shows migration steps as clickable icon-and-title rows and reports the tapped row's position to
 * one registered listener. The adapter itself is the click handler for every row. Each bind stores
 * the row's position in the view tag, and the click handler reads the tag back.
 */
package com.SelvoTro.dataMigration.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelvoTro.dataMigration.mode.bean.MigrationStep;
import com.valnofen.application.R;

import java.util.List;

public class StepAdapter extends RecyclerView.Adapter<StepAdapter.StepHolder> implements View.OnClickListener {

    private List<MigrationStep> migrationStepArrayList;
    private OnItemClickListener onItemClickListener;
    private LayoutInflater inflater;

    public StepAdapter(Context context,List<MigrationStep> migrationStepArrayList) {
        this.migrationStepArrayList = migrationStepArrayList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public StepHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_migration_step, null);
        // One shared handler serves every row, so the row has to carry its own position (see the
        // tag set in onBindViewHolder).
        view.setOnClickListener(this);
        return new StepHolder(view);
    }

    @Override
    public void onBindViewHolder(StepHolder holder, int position) {
        // The click handler casts this tag to Integer, so the tag must be set here before the row
        // can be clicked.
        holder.itemView.setTag(position);
        // set item data
        holder.img.setImageResource(migrationStepArrayList.get(position).getImgRes());
        holder.title.setText(migrationStepArrayList.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return migrationStepArrayList.size();
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // Clicks are ignored until a listener has been set. The Integer tag is unboxed to the
            // int position.
            onItemClickListener.onItemClick((Integer) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class StepHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView img;

        StepHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            // The step icon is bound to the view with id iv_delete.
            img = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }

    /**
     * Callback for row taps, given the adapter position of the tapped row.
     */
    public interface OnItemClickListener {

        void onItemClick(int position);

    }

}
