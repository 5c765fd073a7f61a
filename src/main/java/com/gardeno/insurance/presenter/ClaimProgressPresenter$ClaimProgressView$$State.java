/*
 * Records each toolbar color update as a command and forwards it to every attached view. Under the
 * add-to-end-single strategy only the newest index is kept, so a view that attaches later sees
 * just the current color.
 */
package com.gardeno.insurance.presenter;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class ClaimProgressPresenter$ClaimProgressView$$State extends MvpViewState<ClaimProgressPresenter.ClaimProgressView> implements ClaimProgressPresenter.ClaimProgressView {
	public class UpdateToolbarThemeColorCommand extends ViewCommand<ClaimProgressPresenter.ClaimProgressView> {
		public final int index;
		UpdateToolbarThemeColorCommand(int index) {
			super("updateToolbarThemeColor", AddToEndSingleStrategy.class);
			this.index = index;
		}
		@Override
		public void apply(ClaimProgressPresenter.ClaimProgressView mvpView) {
			mvpView.updateToolbarThemeColor(index);
		}
	}
	@Override
	public void updateToolbarThemeColor(int index) {
		UpdateToolbarThemeColorCommand command = new UpdateToolbarThemeColorCommand(index);
		// The command is queued even when no view is attached, so the value is not lost.
		viewCommands.beforeApply(command);
		if(hasNotView())
			return;
		
		for(ClaimProgressPresenter.ClaimProgressView mView : views) {
			mView.updateToolbarThemeColor(index);
		}
		viewCommands.afterApply(command);
	}
}
