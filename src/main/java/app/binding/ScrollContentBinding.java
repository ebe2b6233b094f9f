/*
 * Assembles one binding for a scrolling screen by finding six child views under a NestedScrollView
 * root and handing each to another binding class's bind. Each child binding is built as soon as
 * its view is found, so a missing view inside a child stops binding with that child's own message
 * before later ids here are looked up. The result holds those child bindings and the root itself
 * as scrollView.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import app.R;
import util.ViewFinder;

public final class ScrollContentBinding {
	private final NestedScrollView root;

	public final ProfileBinding header;

	public final RecyclerPanelBinding list;

	public final NestedScrollView scrollView;

	public final MapPanelBinding summary;

	public final ProgressCardBinding details;

	public final CheckpointsBinding actions;

	public final ItineraryDetailsBinding chart;

	private ScrollContentBinding(@NonNull NestedScrollView rootView,
			@NonNull ProfileBinding header, @NonNull MapPanelBinding summary,
			@NonNull ProgressCardBinding details, @NonNull CheckpointsBinding actions,
			@NonNull NestedScrollView scrollView, @NonNull ItineraryDetailsBinding chart,
			@NonNull RecyclerPanelBinding list) {
		this.root = rootView;
		this.header = header;
		this.summary = summary;
		this.details = details;
		this.actions = actions;
		this.scrollView = scrollView;
		this.chart = chart;
		this.list = list;
	}

	@NonNull
	public static ScrollContentBinding bind(@NonNull View rootView) {
		// Each required view is looked up in turn; the id of the first missing one is reported.
		int id;
		// Lookup order is header, summary, details, actions, chart, then the list panel; only the
		// views under those ids are checked here, and the views inside them are checked by each
		// child's bind.
		missingId: {
			id = R.id.header;
			View header = ViewFinder.find(rootView, id);
			if (header == null) {
				break missingId;
			}

			ProfileBinding bindingHeader = ProfileBinding.bind(header);
			id = R.id.summary;
			View summary = ViewFinder.find(rootView, id);
			if (summary == null) {
				break missingId;
			}

			MapPanelBinding bindingSummary = MapPanelBinding.bind(summary);
			id = R.id.details;
			View details = ViewFinder.find(rootView, id);
			if (details == null) {
				break missingId;
			}

			ProgressCardBinding bindingDetails = ProgressCardBinding.bind(details);
			id = R.id.actions;
			View actions = ViewFinder.find(rootView, id);
			if (actions == null) {
				break missingId;
			}

			CheckpointsBinding bindingActions = CheckpointsBinding.bind(actions);
			// This cast sits between the actions and chart lookups, so a root of another type
			// throws ClassCastException only after the first four child bindings succeed.
			NestedScrollView scrollView = (NestedScrollView) rootView;

			id = R.id.chart;
			View chart = ViewFinder.find(rootView, id);
			if (chart == null) {
				break missingId;
			}

			ItineraryDetailsBinding bindingChart = ItineraryDetailsBinding.bind(chart);
			// The list field is bound from the listPanel id, not from an id named list.
			id = R.id.listPanel;
			View list = ViewFinder.find(rootView, id);
			if (list == null) {
				break missingId;
			}

			RecyclerPanelBinding bindingList = RecyclerPanelBinding.bind(list);
			return new ScrollContentBinding((NestedScrollView) rootView, bindingHeader,
					bindingSummary, bindingDetails, bindingActions, scrollView, bindingChart,
					bindingList);
		}
		throw new NullPointerException("Missing required view with ID: ".concat(
				rootView.getResources().getResourceName(id)
				));
	}
}
