/*
 * Adapts a list of completed-migration entries into RecyclerView rows, one per entry. Each row
 * shows the entry's label, its success size over its migration count, and a fixed finished status.
 */
package com.SelvoTro.dataMigration.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dataMigration.mode.bean.MigrationDetail;
import com.valnofen.application.R;

import java.util.ArrayList;

public class MigrationFinishAdapter extends RecyclerView.Adapter<MigrationFinishAdapter.MigrationHolder> {

    private ArrayList<MigrationDetail> migrationDetails;
    private LayoutInflater inflater;

    public MigrationFinishAdapter(ArrayList<MigrationDetail> migrationDetails, Context context) {
        this.migrationDetails = migrationDetails;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public MigrationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the root's layout_ attributes in the item layout are not applied, and
        // RecyclerView gives the row its default layout params instead.
        View view = inflater.inflate(R.layout.item_migration_finished, null);
        return new MigrationHolder(view);
    }

    @Override
    public void onBindViewHolder(MigrationHolder holder, int position) {
        MigrationDetail migrationDetail = migrationDetails.get(position);
        // Builds the text by string concatenation of two ints, so 8 successes out of 10 shows as
        // "8/10".
        holder.tv_migration_detail.setText(migrationDetail.getSuccessSize() + "/" + migrationDetail.getMigrationCount());
        holder.tv_label.setText(migrationDetail.getMigrationLabel());
        // The status text is the same finished label for every row, whatever the counts are.
        holder.tv_status.setText(Strings.getString(R.string.Migration_Label_Finished));
    }

    @Override
    public int getItemCount() {
        return migrationDetails.size();
    }

    /**
     * Looks up the three text views once per inflated row so that binding does no view searches.
     */
    class MigrationHolder extends RecyclerView.ViewHolder {

        TextView tv_label;
        TextView tv_status;
        TextView tv_migration_detail;

        private MigrationHolder(View itemView) {
            super(itemView);
            tv_label = (TextView) itemView.findViewById(R.id.tv_label);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_migration_detail = (TextView) itemView.findViewById(R.id.tv_detail);
        }
    }

}
