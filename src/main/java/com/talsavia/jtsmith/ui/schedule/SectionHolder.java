/*
 * Holds a section header row; it binds nothing, so the inflated header layout shows unchanged.
 */
package com.talsavia.jtsmith.ui.schedule;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SectionHolder extends RecyclerView.ViewHolder {

    public SectionHolder(@NonNull View itemView) {
        super(itemView);
    }
}
