/*
 * Builds a horizontally paged carousel of four promotional items (image, title, description) and
 * shifts the pager's background colour as the user swipes. onAttach stores the host context and
 * casts it to GetSelected. onCreateView inflates the data-binding layout, then manageUipackage
 * fills the model list and passes it, with that context, to PromotionalAdapter. manageUipackage
 * also installs a page listener, which reads the adapter, colors and argbEvaluator fields. So the
 * fragment must be attached before its view is created, and these fields must be set before the
 * first scroll event.
 */
package com.talbevel.app.uilib;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.talbevel.app.uilib.databinding.TalbevelPromotionalFragmentBinding;

import app.adapters.PromotionalAdapter;
import app.model.PromotionalModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class TalbevelPromotionalFragment extends TalbevelModuleSearchImplActivity implements Observer{

    public Context context;

    public TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    public TalbevelPromotionalFragmentBinding talbevelPromotionalFragmentBinding;
    public PromotionalAdapter adapter;
    public List<PromotionalModel> models;
    public Integer[] colors = null;
    public ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    /**
     * Packs the screen name under "fragmentname" and the caller's bundle under "parameters", so
     * the fragment can rebuild its arguments after being recreated.
     */
    public static TalbevelPromotionalFragment newInstance(String name, Bundle bundle) {
        TalbevelPromotionalFragment newFragment = new TalbevelPromotionalFragment();
        Bundle args = new Bundle();
        args.putString("fragmentname", name);
        args.putBundle("parameters", bundle);
        newFragment.setArguments(args);
        return newFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
        // Throws ClassCastException if the host does not implement GetSelected, so every host of
        // this fragment must implement that interface.
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        talbevelPromotionalFragmentBinding = DataBindingUtil.inflate(inflater, R.layout.talbevel_promotional_fragment, container, false);

        // Runs after the binding is assigned, because manageUipackage writes to the binding's
        // viewPager and uses the context set in onAttach.
        setUpHandler();
        setUpListener();
        manageUipackage();
        return talbevelPromotionalFragmentBinding.getRoot();
    }

    private void setUpHandler() {

    }

    private void setUpListener() {

    }

    @Override
    public void update(Observable o, Object arg) {

    }

    private void manageUipackage() {

        models = new ArrayList<>();
        models.add(
                new PromotionalModel(
                        R.drawable.no_image,
                        "Brochure",
                        "Brochure is an informative paper document (often also used for advertising)" +
                                " that can be folded into a template"
                )
        );

        models.add(
                new PromotionalModel(
                        R.drawable.image_icon,
                        "Sticker",
                        "Sticker is a type of label: a piece of printed paper, plastic, vinyl," +
                                " or other material with pressure sensitive adhesive on one side"
                )
        );

        models.add(
                new PromotionalModel(
                        R.drawable.info_image_icon,
                        "Poster",
                        "Poster is any piece of printed paper designed to be attached to a wall" +
                                " or vertical surface."
                )
        );

        models.add(
                new PromotionalModel(
                        R.drawable.insert_image,
                        "Namecard",
                        "Business cards are cards bearing business information about a company or individual."
                )
        );

        adapter = new PromotionalAdapter(models, context);

        talbevelPromotionalFragmentBinding.viewPager.setAdapter(adapter);
        // Padding is in raw pixels, not density-independent units, so the 130-pixel left and right
        // inset looks narrower on denser screens.
        talbevelPromotionalFragmentBinding.viewPager.setPadding(130,0,130,0);

        // One colour per model, by index: page 0 uses color1 and page 3 uses color4.
        colors = new Integer[] {
                getResources().getColor(R.color.color1),
                getResources().getColor(R.color.color2),
                getResources().getColor(R.color.color3),
                getResources().getColor(R.color.color4)
        };

        talbevelPromotionalFragmentBinding.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


                // Blends only while a next colour exists. Example: position 1 at offset 0.5 gives
                // a colour halfway between colors[1] and colors[2]. At position 3, the last page,
                // the else branch holds colors[3]. Checking both counts keeps colors[position + 1]
                // in range even if the adapter has more pages than colours.
                if (position < (adapter.getCount() -1) && position < (colors.length -1)) {

                    // ArgbEvaluator.evaluate returns Object, so the blended colour must be cast
                    // back to Integer for setBackgroundColor.
                    talbevelPromotionalFragmentBinding.viewPager.setBackgroundColor((Integer) argbEvaluator.evaluate(
                            positionOffset,
                            colors[position],
                            colors[(position + 1)]
                    ));
                } else {
                    talbevelPromotionalFragmentBinding.viewPager.setBackgroundColor(
                            colors[(colors.length -1)]
                    );
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
