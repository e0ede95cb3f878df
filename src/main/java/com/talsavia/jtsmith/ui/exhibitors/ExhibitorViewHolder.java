/*
 * Links one exhibitor row's views to state that the caller passes in: the exhibitor list, the
 * favourite map, the category list, the Room database and the fragment manager. Both handlers
 * index arExhibitor by the holder's current adapter position, so that list must line up with the
 * rows the adapter shows, and setExhibitors replaces it. The favourite map is the caller's own
 * object unless it was null, in which case the checkbox handler creates one and hands it on
 * through the callback.
 */
package com.talsavia.jtsmith.ui.exhibitors;

import android.os.AsyncTask;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.data.db.ExhibitorEntity;
import com.talsavia.jtsmith.data.db.RoomDB;
import com.talsavia.jtsmith.data.models.Category;
import com.talsavia.jtsmith.data.models.Exhibitor;
import com.talsavia.jtsmith.ui.schedule.ExpandableListAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * One exhibitor row. A tap on the row opens the detail screen. A checkbox toggle writes the
 * favourite flag to favExhibitors, to the fragment callback and to the Room table.
 */
public class ExhibitorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.tvName)
    public TextView tvName;
    @BindView(R.id.tvBooth)
    public TextView tvBoothNo;
    @BindView(R.id.checkFavorites)
    public CheckBox cbFavorites;
    /**
     * Used to swap R.id.container for the detail screen and push it on the back stack.
     */
    public FragmentManager fragmentManager;

    public List<Exhibitor> arExhibitor;
    /**
     * Exhibitor ID to favourite flag; the holder shares this reference with whoever built it.
     */
    HashMap<String, Boolean> favExhibitors;
    ExpandableListAdapter.DoFavourite doFavourite;

    List<Category>  categories;

    RoomDB roomDB;

    public ExhibitorViewHolder(RoomDB roomDB, View itemView, FragmentManager fragmentManager, List<Exhibitor> arExhibitor, HashMap<String, Boolean> favExhibitors, ExpandableListAdapter.DoFavourite doFavourite,List<Category> categories) {
        super(itemView);
        this.arExhibitor = arExhibitor;
        // Binding must come before the listener setup below, since cbFavorites is only assigned
        // here.
        ButterKnife.bind(this, itemView);
        this.favExhibitors = favExhibitors;
        itemView.setOnClickListener(this);

        this.roomDB=roomDB;
        this.fragmentManager = fragmentManager;
        // A setChecked call made in code also reaches onCheckedChanged, so it writes the map and
        // the database just as a tap does.
        cbFavorites.setOnCheckedChangeListener(this);
        cbFavorites.setButtonDrawable(R.drawable.checkbox_selector);
        this.doFavourite = doFavourite;
        this.categories=categories;
    }

    public void setExhibitors(List<Exhibitor> arExhibitor) {
        this.arExhibitor = arExhibitor;
    }

    @Override
    public void onClick(View v) {
        // The checkbox has its own listener, so a click reported with its id must not also open
        // the detail screen. A holder with no adapter position has no exhibitor to open.
        if (v.getId() != R.id.checkFavorites && getAdapterPosition() != RecyclerView.NO_POSITION) {
            Exhibitor exhibitor = arExhibitor.get(getAdapterPosition());
            // An exhibitor with no entry in favExhibitors opens as not favourite.
            ExhibitorDetailFragment detailFragment = ExhibitorDetailFragment.newInstance(
                    exhibitor,
                    favExhibitors.containsKey(exhibitor.getExhibitorID()) ? favExhibitors.get(exhibitor.getExhibitorID()): false,
                    getCategoryLabel(exhibitor,categories));
            fragmentManager
                    .beginTransaction()
                    .replace(R.id.container, detailFragment, ExhibitorDetailFragment.class.getSimpleName())
                    .addToBackStack(ExhibitorDetailFragment.class.getSimpleName())
                    .commit();
        }

    }

    /**
     * Builds a comma-joined list of category names in the order of the exhibitor's IDs. For
     * example, IDs ["3","7"] with categories 3 "Food" and 7 "Toys" give "Food, Toys". An ID with
     * no matching category adds nothing, and a null exhibitor, category list or ID list gives "".
     */
    private String getCategoryLabel(Exhibitor exhibitor, List<Category> categories) {
          StringBuilder label=  new StringBuilder();

          if(exhibitor!=null&&exhibitor.getCategory()!=null&&categories!=null)
          {
              for (String categoryId:exhibitor.getCategory()){
                      for(int i=0;i<categories.size();i++){
                           Category category=categories.get(i);

                          if(category.getExhibitorCategoryID()!=null&&category.getExhibitorCategoryID().equals(categoryId)){
                              // The separator goes only before the second and later names.
                              if(label.length()>0){
                                  label.append(", ");
                                  label.append(category.getExhibitorCategoryName());
                              }else{
                                  label.append(category.getExhibitorCategoryName());
                              }
                          }
                      }
              }
          }

          return label.toString();

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The holder has no adapter position, so there is no exhibitor to index.
        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        // Declared final so the background Runnable can read it after this method returns.
        final Exhibitor exhibitor = arExhibitor.get(getAdapterPosition());


        if (favExhibitors == null) {
            favExhibitors = new HashMap<>();
        }

        // Overwrites any earlier flag for the same ID, so repeated toggles leave one entry.
        favExhibitors.put(exhibitor.getExhibitorID(), isChecked);
        doFavourite.makeFavourite(favExhibitors);
        // AsyncTask.execute runs the insert on a background executor, so the Room write stays off
        // the main thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                roomDB.exhibitorDao().insertExhibitor(new ExhibitorEntity(exhibitor.getExhibitorID(), isChecked));
            }
        });
    }
}
