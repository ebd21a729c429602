/*
 * Binds the four @InjectView fields of VaccinationSchedule to views looked up by id in source, and
 * sets them back to null in reset. findRequiredView receives a description of each field for its
 * error text, and castView turns the found View into the field's type. VaccinationSchedule drives
 * this through ButterKnife.inject in onCreate, after setContentView.
 */
package elbevex.appl.myvaccinations;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

public class VaccinationSchedule$$ViewInjector<T extends elbevex.appl.myvaccinations.VaccinationSchedule> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btnViewProfile, "field 'btnViewProfile'");
        target.btnViewProfile = finder.castView(view, R.id.btnViewProfile, "field 'btnViewProfile'");
        view = finder.findRequiredView(source, R.id.btnEditProfile, "field 'btnEditProfile'");
        target.btnEditProfile = finder.castView(view, R.id.btnEditProfile, "field 'btnEditProfile'");
        view = finder.findRequiredView(source, R.id.ivAddChild, "field 'ivAddChild'");
        target.ivAddChild = finder.castView(view, R.id.ivAddChild, "field 'ivAddChild'");
        // The layout id btnOptionalVaccin fills the field btnOPV, so the description text names
        // the field and not the id.
        view = finder.findRequiredView(source, R.id.btnOptionalVaccin, "field 'btnOPV'");
        target.btnOPV = finder.castView(view, R.id.btnOptionalVaccin, "field 'btnOPV'");
    }

    /**
     * Clears all four fields that inject set, in the same order.
     */
    @Override public void reset(T target) {
        target.btnViewProfile = null;
        target.btnEditProfile = null;
        target.ivAddChild = null;
        target.btnOPV = null;
    }
}
