/*
 * Tells Moxy which presenter AccountFragment holds: one field, mAccountFragmentPresenter.
 * getPresenterFields lists that field, providePresenter makes a new AccountFragmentPresenter for
 * it, and bind writes the presenter into the fragment's field.
 */
package com.gardeno.insurance.ui.fragment;

import com.gardeno.insurance.presenter.AccountFragmentPresenter;

import java.util.ArrayList;
import java.util.List;

public class AccountFragment$$PresentersBinder extends moxy.PresenterBinder<AccountFragment> {

    @Override
    public List<moxy.presenter.PresenterField<? super AccountFragment>> getPresenterFields() {
        ArrayList<moxy.presenter.PresenterField<? super AccountFragment>> presenters = new ArrayList<>(1);

            presenters.add(new MAccountFragmentPresenterBinder());

        return presenters;
    }

    public class MAccountFragmentPresenterBinder extends moxy.presenter.PresenterField<AccountFragment> {
        public MAccountFragmentPresenterBinder() {
            super("mAccountFragmentPresenter", null, AccountFragmentPresenter.class);
        }

        @Override
        public void bind(AccountFragment target, moxy.MvpPresenter presenter)
        {
            // The cast holds because providePresenter for this field creates only
            // AccountFragmentPresenter instances.
            target.mAccountFragmentPresenter = (AccountFragmentPresenter) presenter;
        }

        @Override
        public moxy.MvpPresenter<?> providePresenter(AccountFragment delegated)
        {
            return new AccountFragmentPresenter();
        }
    }
}
