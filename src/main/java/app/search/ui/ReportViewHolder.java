/*
 * Fills one row of a location report list. It writes each field of a TourRecordReport into its own
 * text view and colors the row by the report's validity. Fields whose altitude was ignored then
 * get their own color.
 */
package app.search.ui;

import app.binding.DetailListBinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import eu.ixmero.kompass.R;
import eu.ixmero.kompass.model.TourRecordReport;

public final class ReportViewHolder extends BaseViewHolder {
        private final DetailListBinding binding;

        private ReportViewHolder(DetailListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public static ReportViewHolder create(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            DetailListBinding binding = DetailListBinding.inflate(inflater, parent, false);
            return new ReportViewHolder(binding);
        }

        @Override
        public void bind(Object item, int position, int keyCode) {
            bindReport((TourRecordReport) item, position, keyCode);
        }

        public void bindReport(TourRecordReport tourRecordReport, int position, int keyCode) {
            int color;
            Context context = binding.getRoot().getContext();

            // Numbering is one-based, so position 0 shows as "1.".
            binding.valueView.setText(String.format("%s.", position + 1));
            binding.footerView.setText(String.valueOf(tourRecordReport.getTimeSinceLastUpdate()));
            // A "+" is appended unless altitude is ignored, so an altitude of 350 shows "350+", or
            // "350" when ignored.
            binding.subtitleView.setText(String.format("%s%s", tourRecordReport.getAltitude(), tourRecordReport.isAltitudeIgnored() ? "" : "+"));
            binding.labelView.setText(String.valueOf(tourRecordReport.getAltitudeChange()));
            binding.unitView.setText(String.valueOf(tourRecordReport.getDistance()));
            binding.titleView.setText(String.valueOf(tourRecordReport.getAccuracy()));
            binding.noteView.setText(tourRecordReport.getInvalidReason());
            binding.statusView.setText(String.valueOf(tourRecordReport.getSpeed()));

            // The checks run in order: valid comes first, then a location that should not have
            // been received, then an exact "RESTARTING PROVIDER" reason with a null check, and any
            // other case gets the invalid color.
            if (tourRecordReport.isValidLocation()) {
                color = ContextCompat.getColor(context, R.color.report_valid_location);
            } else if (tourRecordReport.isShouldNotBeReceived()) {
                color = ContextCompat.getColor(context, R.color.report_unexpected_location);
            } else {
                if (tourRecordReport.getInvalidReason() != null && tourRecordReport.getInvalidReason().equals("RESTARTING PROVIDER")) {
                    color = ContextCompat.getColor(context, R.color.report_restarting_provider);
                } else {
                    color = ContextCompat.getColor(context, R.color.report_invalid_location);
                }
            }

            // statusView is not given this color, so it keeps the color from its layout.
            binding.valueView.setTextColor(color);
            binding.footerView.setTextColor(color);
            binding.subtitleView.setTextColor(color);
            binding.labelView.setTextColor(color);
            binding.unitView.setTextColor(color);
            binding.titleView.setTextColor(color);
            binding.noteView.setTextColor(color);

            // This runs after the row color and overrides it for the altitude fields, whatever the
            // validity.
            if (tourRecordReport.isAltitudeIgnored()) {
                int altitudeIgnoredColor = ContextCompat.getColor(context, R.color.report_altitude_ignored);
                binding.subtitleView.setTextColor(altitudeIgnoredColor);
                binding.labelView.setTextColor(altitudeIgnoredColor);
            }
        }
    }
