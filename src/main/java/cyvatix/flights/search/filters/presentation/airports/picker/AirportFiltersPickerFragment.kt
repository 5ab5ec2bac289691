/*
 * Shows the airport filters of one flight segment with an apply button. onCreate builds the
 * presenter through Dagger, gives it to the adapter as callback and passes it the segment index,
 * and the presenter sends rows back through setData. Apply and back presses are forwarded to the
 * presenter.
 */
package cyvatix.flights.search.filters.presentation.airports.picker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import cyvatix.common.ui.util.MonkeySafeClickListener
import cyvatix.flights.search.filters.impl.R
import cyvatix.flights.search.filters.presentation.FiltersListItem
import cyvatix.flights.search.filters.presentation.airports.picker.adapter.AirportFiltersPickerAdapter
import kotlinx.android.synthetic.main.fragment_filters_sublist_picker.*
import ru.cyvatix.ui.fragment.BaseMvpFragment

class AirportFiltersPickerFragment :
  BaseMvpFragment<AirportFiltersPickerContract.View, AirportFiltersPickerContract.Presenter>(),
  AirportFiltersPickerContract.View {

  lateinit var adapter: AirportFiltersPickerAdapter

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Keeps this instance, with its presenter and adapter, alive across configuration changes
    // while only the view is rebuilt.
    retainInstance = true
    setPresenter(
      DaggerAirportFiltersPickerComponent.factory()
        .create(appComponent())
        .presenter
    )

    // The adapter takes the presenter, so setPresenter must run before this line.
    adapter = AirportFiltersPickerAdapter(callback = presenter)

    readArguments()
  }

  fun readArguments() {
    // Missing arguments give -1, while a bundle without the key gives getInt's default of 0.
    presenter.segmentIndexSelected(arguments?.getInt("segment_index") ?: -1)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedState: Bundle?
  ) = inflater.inflate(R.layout.fragment_filters_sublist_picker, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    rlFiltersList.adapter = adapter
    rlFiltersList.layoutManager = LinearLayoutManager(context)

    btnApply.setOnClickListener(object : MonkeySafeClickListener() {
      override fun onSafeClick(v: View) {
        presenter.applyFiltersClicked()
      }
    })
    setTitle(R.string.filters_title_section_airports)
  }

  override fun onDestroyView() {
    // The retained adapter outlives this view, so the old list is unhooked from it.
    rlFiltersList.adapter = null
    super.onDestroyView()
  }

  /**
   * Returning true marks the back press as consumed, so the presenter handles it instead of the
   * default back behavior.
   */
  override fun onBackPressed(): Boolean {
    presenter.upButtonClicked()
    return true
  }

  override fun createPresenter(): AirportFiltersPickerContract.Presenter = getPresenter()

  override fun setData(data: List<FiltersListItem>) {
    adapter.setItems(data)
  }

  companion object {
    fun create(segmentIndex: Int): AirportFiltersPickerFragment =
      AirportFiltersPickerFragment().apply {
        // Stores the index under the same key that readArguments reads.
        arguments = Bundle().apply { putInt("segment_index", segmentIndex) }
      }
  }
}
