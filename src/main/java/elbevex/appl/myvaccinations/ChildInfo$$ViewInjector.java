/*
 * Binds the seven views of ChildInfo's layout to its fields through ButterKnife's Finder when
 * inject runs, and clears them again in reset.
 */
package elbevex.appl.myvaccinations;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

public class ChildInfo$$ViewInjector<T extends ChildInfo> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up by id in source with findRequiredView, which fails with the given field
   * name if the id is absent, and is then cast to the field's declared type before being stored on
   * target.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etChildName, "field 'etChildName'");
    target.etChildName = finder.castView(view, R.id.etChildName, "field 'etChildName'");
    view = finder.findRequiredView(source, R.id.etDOB, "field 'etDOB'");
    target.etDOB = finder.castView(view, R.id.etDOB, "field 'etDOB'");
    view = finder.findRequiredView(source, R.id.etTimeOfBirth, "field 'etTimeOfBirth'");
    target.etTimeOfBirth = finder.castView(view, R.id.etTimeOfBirth, "field 'etTimeOfBirth'");
    view = finder.findRequiredView(source, R.id.etPlaceOfBirth, "field 'etPlaceOfBirth'");
    target.etPlaceOfBirth = finder.castView(view, R.id.etPlaceOfBirth, "field 'etPlaceOfBirth'");
    view = finder.findRequiredView(source, R.id.etHospitalName, "field 'etHospitalName'");
    target.etHospitalName = finder.castView(view, R.id.etHospitalName, "field 'etHospitalName'");
    view = finder.findRequiredView(source, R.id.etBirthCertificate, "field 'etBirthCertificate'");
    target.etBirthCertificate = finder.castView(view, R.id.etBirthCertificate, "field 'etBirthCertificate'");
    view = finder.findRequiredView(source, R.id.btnChildInfoSubmit, "field 'btnChildInfoSubmit'");
    target.btnChildInfoSubmit = finder.castView(view, R.id.btnChildInfoSubmit, "field 'btnChildInfoSubmit'");
  }

  /**
   * Sets all seven bound fields back to null so the target no longer holds its views; inject must
   * run again before any of them is used.
   */
  @Override public void reset(T target) {
    target.etChildName = null;
    target.etDOB = null;
    target.etTimeOfBirth = null;
    target.etPlaceOfBirth = null;
    target.etHospitalName = null;
    target.etBirthCertificate = null;
    target.btnChildInfoSubmit = null;
  }
}
