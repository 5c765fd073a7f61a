/*
 * Moxy presenter binder for QueueFragment: it declares one presenter field,
 * mQueueFragmentPresenter, with no tag, and tells Moxy how to create that presenter and assign it
 * into the fragment.
 */
package com.gardeno.insurance.ui.fragment;

import com.gardeno.insurance.presenter.QueueFragmentPresenter;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class QueueFragment$$PresentersBinder extends PresenterBinder<QueueFragment> {

	@Override
	public List<PresenterField<? super QueueFragment>> getPresenterFields() {
		List<PresenterField<? super QueueFragment>> list = new ArrayList<>(1);

		list.add(new MQueueFragmentPresenterBinder());

		return list;
	}

	public class MQueueFragmentPresenterBinder extends PresenterField<QueueFragment> {

		public MQueueFragmentPresenterBinder() {
			// The arguments are the field name, a null tag and the presenter class.
			super("mQueueFragmentPresenter", null, QueueFragmentPresenter.class);
		}

		@Override
		public void bind(QueueFragment target, MvpPresenter presenter) {
			// The cast matches the type that providePresenter creates.
			target.mQueueFragmentPresenter = (QueueFragmentPresenter) presenter;
		}

		@Override
		public MvpPresenter<?> providePresenter(QueueFragment delegated) {
			// Makes a new presenter whenever Moxy asks for one.
			return new QueueFragmentPresenter();
		}
	}
}
