/*
 * Supplies a ViewPager with one page per PromotionalModel, building each page in code instead of
 * inflating a layout. The pager calls getCount for the page count, instantiateItem to build and
 * attach a page, isViewFromObject to match a page to the key it got back, and destroyItem to
 * detach it. The page view itself serves as that key.
 */
package app.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import app.model.PromotionalModel;

/**
 * One page per promotional card: its picture, title and description.
 */
public class PromotionalAdapter extends PagerAdapter {

    public final List<PromotionalModel> models;
    public final Context context;

    public PromotionalAdapter(List<PromotionalModel> models, Context context) {
        this.models = models;
        this.context = context;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key returned by instantiateItem is the page view itself, so an identity check is
        // enough to match them.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PromotionalModel model = models.get(position);
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView image = new ImageView(context);
        image.setImageResource(model.getImage());
        page.addView(image);
        TextView title = new TextView(context);
        title.setText(model.getTitle());
        title.setTextSize(20);
        page.addView(title);
        TextView description = new TextView(context);
        description.setText(model.getDescription());
        page.addView(description);
        container.addView(page, 0);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the LinearLayout that instantiateItem returned, so it can be removed as a
        // View.
        container.removeView((View) object);
    }
}
