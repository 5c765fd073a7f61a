/*
 * Tells Moxy how to supply LeaveFeedbackFragment's presenter. It uses a single field descriptor,
 * which creates a new LeaveFeedbackFragmentPresenter and stores it in
 * mLeaveFeedbackFragmentPresenter.
 */
package com.gardeno.insurance.ui.fragment;

import com.gardeno.insurance.presenter.LeaveFeedbackFragmentPresenter;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class LeaveFeedbackFragment$$PresentersBinder extends PresenterBinder<LeaveFeedbackFragment> {
  @Override
  public List<PresenterField<? super LeaveFeedbackFragment>> getPresenterFields() {
    // The list holds exactly one entry, because the fragment has a single injected presenter
    // field.
    List<PresenterField<? super LeaveFeedbackFragment>> presenterFields = new ArrayList<>(1);
    presenterFields.add(new MLeaveFeedbackFragmentPresenterBinder());
    return presenterFields;
  }

  public class MLeaveFeedbackFragmentPresenterBinder extends PresenterField<LeaveFeedbackFragment> {
    public MLeaveFeedbackFragmentPresenterBinder() {
      super("mLeaveFeedbackFragmentPresenter", null, LeaveFeedbackFragmentPresenter.class);
    }

    @Override
    public void bind(LeaveFeedbackFragment target, MvpPresenter presenter) {
      // The cast assumes Moxy passes back the presenter that providePresenter created for this
      // field.
      target.mLeaveFeedbackFragmentPresenter = (LeaveFeedbackFragmentPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(LeaveFeedbackFragment delegated) {
      // A fresh presenter is built on each call, and it takes nothing from the fragment it is
      // given.
      return new LeaveFeedbackFragmentPresenter();
    }
  }
}
