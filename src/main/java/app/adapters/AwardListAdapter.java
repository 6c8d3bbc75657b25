/*
 * Shows a list of AwardItem records in a RecyclerView, one row per award with name, description,
 * course name and a logo icon. onCreateViewHolder inflates the row layout and wraps it in
 * AwardViewHolder, which looks up the row's views once. onBindViewHolder then fills those views
 * from the award at the given position. The logo is a white ColorDrawable layered under either the
 * decoded logo file or a placeholder drawable. Tapping a row opens the award detail screen with
 * the award id in a Bundle.
 */
package app.adapters;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.uilib.TalbevelAwardDetailScreen;
import com.talbevel.app.uilib.TalbevelAwardListFragment;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

import app.log.AppLogger;
import app.model.AwardItem;

public class AwardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    
    /**
     * The list the caller passed in, read directly on every bind; a null list makes getItemCount
     * report zero rows.
     */
    public ArrayList<AwardItem> awards;

    /**
     * Holds the logo drawable built by the latest bind and is then set on that row's icon; it is
     * one field shared by all rows rather than one per holder.
     */
    public LayerDrawable logoDrawable;
    
    /**
     * Caches the views of one award row so that binding does not repeat findViewById lookups each
     * time a holder is reused.
     */
    public static class AwardViewHolder extends RecyclerView.ViewHolder
    {
        public CustomAnimatedImageViewLayout awardIcon;
        public CustomAnimatedTextView awardName, description,courseName;
        public LinearLayout mainRow;

        public AwardViewHolder(View view)
        {
            super(view);
            mainRow = (LinearLayout) view.findViewById(R.id.mainListRow);
            awardName = (CustomAnimatedTextView) view.findViewById(R.id.awardName);
            description = (CustomAnimatedTextView) view.findViewById(R.id.desciption);
            ImageView arrow_next=(ImageView)view.findViewById(R.id.arrow_next);
            courseName=(CustomAnimatedTextView)view.findViewById(R.id.courseName);
            awardIcon = (CustomAnimatedImageViewLayout) view.findViewById(R.id.awardIcon);
        }
    }

    /**
     * Keeps the context for inflating rows and reading resources, and keeps the caller's list
     * itself rather than a copy, so changes to that list show after a notify call.
     */
    public AwardListAdapter(Context context, ArrayList<AwardItem> data, AppLogger logger, TalbevelAwardListFragment fragment)
    {
        this.context = context;
        awards = data;
        new SparseBooleanArray();
    }

     @Override
    public int getItemCount()
    {
        // A null list counts as empty, so the RecyclerView shows no rows.
        return (awards == null)?0:awards.size();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position)
    {
        AwardViewHolder viewHolder1 = (AwardViewHolder) viewHolder;
        // Each text field is shown only when it is non-null and non-empty; otherwise it is made
        // INVISIBLE, which keeps its space so rows stay aligned, and visibility is set on every
        // bind because holders are recycled.
        if(awards.get(position).name!= null && !awards.get(position).name.isEmpty()){
            viewHolder1.awardName.setVisibility(View.VISIBLE);
            viewHolder1.awardName.setText(awards.get(position).name);
        }
        else {
            viewHolder1.awardName.setVisibility(View.INVISIBLE);
        }

        if(awards.get(position).description!= null && !awards.get(position).description.isEmpty()){
            viewHolder1.description.setVisibility(View.VISIBLE);
            viewHolder1.description.setText(awards.get(position).description);
        }
        else {
            viewHolder1.description.setVisibility(View.INVISIBLE);
        }
        if(awards.get(position).courseName!=null && !awards.get(position).courseName.isEmpty()){
            viewHolder1.courseName.setVisibility(View.VISIBLE);
            viewHolder1.courseName.setText(awards.get(position).courseName);
        }
        else {
            viewHolder1.courseName.setVisibility(View.INVISIBLE);
        }

        try {
            // A logo file is used only if it exists and is at least 1024 bytes: length()/1024 is
            // integer division, so a 900-byte file gives 0 and falls back to the placeholder,
            // while a 2048-byte file gives 2.
            if(ApplicationUtil.checkAwardLogoPath(awards.get(position).logoPath).exists() &&
                    (ApplicationUtil.checkAwardLogoPath(awards.get(position).logoPath).length()/1024) > 0)
            {
                Bitmap b = BitmapFactory.decodeFile(ApplicationUtil.checkAwardLogoPath(awards.get(position).logoPath).getAbsolutePath());
                Drawable imageDrawable = new BitmapDrawable(context.getResources(), b);
                // The white layer sits beneath the logo, so transparent parts of the image show
                // white.
                ColorDrawable backgroundDrawble = new ColorDrawable(context.getResources().getColor(R.color.white));
                Drawable[] layers = new Drawable[] {backgroundDrawble, imageDrawable };
                logoDrawable = new LayerDrawable(layers);
            }
            else
            {
                // The placeholder gets the same white background layer, so both branches produce
                // the same two-layer shape.
                Drawable imageDrawable = context.getResources().getDrawable(R.drawable.award_place);
                ColorDrawable backgroundDrawble = new ColorDrawable(context.getResources().getColor(R.color.white));
                Drawable[] layers = new Drawable[] { backgroundDrawble, imageDrawable };
                logoDrawable = new LayerDrawable(layers);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set after the try, so the icon gets whatever logoDrawable holds even when building the
        // drawable threw.
        viewHolder1.awardIcon.setImageDrawable(logoDrawable);

        viewHolder1.mainRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The award is read from the list when the row is clicked, using the position
                // captured at bind time.
                bundle.putInt("awardId", awards.get(position).id);

                // The detail screen receives the award id under the key awardId and is opened
                // through ApplicationUtil.openClass.
                ApplicationUtil.openClass(TalbevelAwardDetailScreen.newInstance(TalbevelAwardDetailScreen.class.getName(), bundle), null);
            }
        });


    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewtype) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View groupview = LayoutInflater.from(context).inflate(R.layout.talbevel_award_listrow, viewGroup, false);
        RecyclerView.ViewHolder ovh = new AwardViewHolder(groupview);
        return ovh;
    }
}
