/*
 * setReports swaps in the new list and redraws every row; each bind passes the holder its report,
 * its position and the total, e.g. the third of five reports is bound with 2 and 5.
 */
package app.cards

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.search.ui.ReportViewHolder
import eu.ixmero.kompass.model.TourRecordReport
import javax.inject.Inject

/**
 * The recorder's report of each location fix (RecordTourReportActivity), one ReportViewHolder row
 * per report.
 */
class RecordTourReportAdapter @Inject constructor() : RecyclerView.Adapter<ReportViewHolder>() {

    /**
     * Empty until the first setReports, so the list starts with no rows.
     */
    private var reports: List<TourRecordReport> = emptyList()

    fun setReports(reports: List<TourRecordReport>) {
        this.reports = reports
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportViewHolder = ReportViewHolder.create(parent)

    override fun onBindViewHolder(holder: ReportViewHolder, position: Int) {
        holder.bind(reports[position], position, reports.size)
    }

    override fun getItemCount(): Int = reports.size
}
