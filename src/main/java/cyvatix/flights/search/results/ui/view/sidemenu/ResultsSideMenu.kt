/*
 * Builds the side panel of the flight results screen from a bound layout and turns its button taps
 * into calls on one replaceable listener. After inflation, onFinishInflate wires every click and
 * sets the starting look: an untinted bell, the search text and a running dots animation. The host
 * then moves the panel through its phases with setType, the progress methods and the ticket
 * counts. It also drives the subscribe control separately through setSubscribeButtonState.
 */
package cyvatix.flights.search.results.ui.view.sidemenu

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import cyvatix.common.ui.util.MonkeySafeClickListener
import cyvatix.common.ui.util.getColor
import cyvatix.flights.search.results.R
import cyvatix.flights.search.results.databinding.ResultsSideMenuBinding
import cyvatix.flights.search.results.ui.view.SubscribeButtonState
import by.kirich1409.viewbindingdelegate.viewBinding

class ResultsSideMenu(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs) {

  /**
   * The binding is tied to this view's own inflated children, so it is read only from
   * onFinishInflate onward.
   */
  private val binding: ResultsSideMenuBinding by viewBinding(ResultsSideMenuBinding::bind)
  /**
   * Each click handler reads this field at tap time through a safe call, so the listener can be
   * swapped later and taps made while it is null are simply dropped.
   */
  var onButtonsClickListener: OnMenuClickListener? = null

  override fun onFinishInflate() {
    // Child views exist only once inflation has finished, so all wiring and initial styling happen
    // here rather than in the constructor.
    super.onFinishInflate()
    with(binding) {
      subscribeView.subscribe.setOnClickListener(object : MonkeySafeClickListener() {
        override fun onSafeClick(v: View) {
          onButtonsClickListener?.onSubscribeButtonClicked()
        }
      })
      subscribeView.subscribeIcon.setImageResource(R.drawable.controls_bell)
      subscribeView.subscribeIcon.setColorFilter(getColor(R.color.icon_tint))
      subscribeView.tvTitle.setText(R.string.ticket_details_saved_new)

      // The toggle is made non-clickable, so its checked state changes only through
      // setSubscribeButtonState and not by tapping it directly.
      subscribeView.toggle.isClickable = false

      subscribeView.subscribeProgress.indeterminateDrawable.setColorFilter(
        getColor(R.color.brand_primary_500), PorterDuff.Mode.SRC_IN
      )

      filterView.filterButton.setOnClickListener(object : MonkeySafeClickListener() {
        override fun onSafeClick(v: View) {
          onButtonsClickListener?.onOpenFilterButtonClicked()
        }
      })

      filterView.resetFilters.setOnClickListener(object : MonkeySafeClickListener() {
        override fun onSafeClick(v: View) {
          onButtonsClickListener?.onResetFiltersButtonClicked()
        }
      })

      // The panel starts in the searching look with the dots running; stopProgressBar and
      // setUpResultsState later take it out of that look.
      menuProgressView.ticketsFound.setText(R.string.results_progress_search)
      menuProgressView.progressBar.startDotsAnimation()

      priceCalendarView.priceCalendarButton.setOnClickListener(object : MonkeySafeClickListener() {
        override fun onSafeClick(v: View) {
          onButtonsClickListener?.onShowPriceChartButtonClicked()
        }
      })
    }
  }

  fun setType(type: ResultsMenuType) {
    when (type) {
      ResultsMenuType.SEARCHING -> setUpSearchingState()
      ResultsMenuType.RESULTS -> setUpResultsState()
    }
  }

  /**
   * Each state sets only the views it lists. HIDDEN just hides the container and leaves the
   * children as they were. PROGRESS keeps the icon tint and title and turns off clicks until
   * SUBSCRIBED or UNSUBSCRIBED turns them back on. isInvisible keeps the toggle's space in the
   * layout, so the row does not shift.
   */
  fun setSubscribeButtonState(state: SubscribeButtonState) {
    with(binding.subscribeView) {
      when (state) {
        SubscribeButtonState.HIDDEN -> {
          subscribe.isVisible = false
        }
        SubscribeButtonState.SUBSCRIBED -> {
          subscribe.isVisible = true
          subscribeProgress.isInvisible = true
          subscribe.isClickable = true
          toggle.isVisible = true
          toggle.isChecked = true
          subscribeIcon.setColorFilter(getColor(R.color.brand_primary_500))
          tvTitle.setText(R.string.ticket_details_saved_new)
        }
        SubscribeButtonState.UNSUBSCRIBED -> {
          subscribe.isVisible = true
          subscribeProgress.isInvisible = true
          subscribe.isClickable = true
          toggle.isVisible = true
          toggle.isChecked = false
          subscribeIcon.setColorFilter(getColor(R.color.icon_tint))
          tvTitle.setText(R.string.ticket_details_saved_new)
        }
        SubscribeButtonState.PROGRESS -> {
          subscribe.isVisible = true
          subscribeProgress.isVisible = true
          subscribe.isClickable = false
          toggle.isInvisible = true
        }
      }
    }
  }

  fun hidePriceCalendar() {
    binding.priceCalendarView.priceCalendarButton.isVisible = false
  }

  fun setFoundTicketsCount(foundTicketsCount: Int) {
    // Both count setters format the same tickets_found string with the number as its argument, so
    // a count of 42 fills the placeholder with 42.
    binding.menuProgressView.ticketsFound.text = resources.getString(
      R.string.tickets_found,
      foundTicketsCount
    )
  }

  fun setFilteredTicketsCount(filteredTicketsCount: Int) {
    binding.filterView.ticketsFiltered.text = resources.getString(
      R.string.tickets_found,
      filteredTicketsCount
    )
  }

  fun setClearFiltersButtonEnabled(enabled: Boolean) {
    binding.filterView.resetFilters.isEnabled = enabled
    // A disabled reset button is also dimmed to half opacity, so it looks inactive as well as
    // ignoring taps.
    binding.filterView.resetFilters.alpha = if (enabled) 1f else 0.5f
  }

  /**
   * Stopping also hides the dots, and startProgressBar reverses both steps, so the two calls are
   * meant to be used as a pair.
   */
  fun stopProgressBar() {
    binding.menuProgressView.progressBar.apply {
      stopDotsAnimation()
      isVisible = false
    }
  }

  fun startProgressBar() {
    binding.menuProgressView.progressBar.apply {
      startDotsAnimation()
      isVisible = true
    }
  }

  /**
   * Hides only the filter block; the results state shows it again.
   */
  fun setUpSearchingState() {
    binding.filterView.root.isVisible = false
  }

  fun setUpResultsState() {
    // The progress block is hidden here, but setUpSearchingState does not show it again.
    binding.menuProgressView.root.isVisible = false
    binding.filterView.root.isVisible = true
  }

  /**
   * The filter callbacks have empty default bodies and may be skipped, while price chart and
   * subscribe must be implemented.
   */
  interface OnMenuClickListener {
    fun onOpenFilterButtonClicked() = Unit
    fun onResetFiltersButtonClicked() = Unit
    fun onShowPriceChartButtonClicked()
    fun onSubscribeButtonClicked()
  }
}
