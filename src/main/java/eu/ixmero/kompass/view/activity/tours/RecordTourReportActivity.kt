/*
 * Lists every stored TourRecordReport in a recycler, with a thin divider between rows. The reports
 * are copied out of the default Realm into plain objects before the Realm is closed, so the
 * adapter holds data that stays usable after close. Any sticky TourStateEvent is consumed without
 * being acted on.
 */
package eu.ixmero.kompass.view.activity.tours

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import app.cards.RecordTourReportAdapter
import app.binding.RecyclerListBinding2
import decoration.DrawableDividerDecoration
import app.di.ActivityHelper
import app.events.TourStateEvent
import base.BaseActivity
import eu.ixmero.kompass.R
import eu.ixmero.kompass.common.SpeedLinearLayoutManager
import eu.ixmero.kompass.model.TourRecordReport
import io.realm.Realm
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class RecordTourReportActivity : BaseActivity() {

    @Inject
    lateinit var adapter: RecordTourReportAdapter

    lateinit var binding: RecyclerListBinding2

    override fun initBinding() {
        binding = RecyclerListBinding2.inflate(layoutInflater)
    }

    override fun getRootView(): View {
        return binding.root
    }

    override fun setUpActivity(savedInstanceState: Bundle?) {
        binding.itemList.layoutManager = SpeedLinearLayoutManager(this)
        binding.itemList.addItemDecoration(DrawableDividerDecoration(ContextCompat.getDrawable(binding.itemList.context, R.drawable.divider_1px_white_alpha_6)))
        binding.itemList.adapter = adapter

        // copyFromRealm detaches the results, because the managed objects from findAll become
        // unusable once db.close() runs.
        val db = Realm.getDefaultInstance()
        val obj = db.where(TourRecordReport::class.java).findAll()
        val reports = db.copyFromRealm(obj)
        adapter.setReports(reports)
        db.close()
    }

    override fun inject() {
        ActivityHelper.inject(this)
    }

    /**
     * Removes the sticky event so it is not delivered again; its contents are ignored.
     */
    @Subscribe(sticky = true)
    public fun onEvent(event: TourStateEvent?) {
        EventBus.getDefault().removeStickyEvent(event)
    }

}
