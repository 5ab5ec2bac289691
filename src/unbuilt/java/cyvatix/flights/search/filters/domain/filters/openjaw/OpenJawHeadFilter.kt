/*
 * Builds and runs the filter tree for open-jaw tickets from one search result. On construction it
 * scans every ticket once, feeding creators that gather each filter's data, then builds
 * ticket-level, proposal-level and per-segment filters and registers them as child filters. apply
 * passes each ticket through three matchers: shared ticket filters, the filters for each segment
 * by its position, and proposal filters, which can yield a copy of the ticket with fewer
 * proposals. Segment filters live in a map keyed by segment index and are reset and searched
 * alongside the ticket filters.
 */
package cyvatix.flights.search.filters.domain.filters.openjaw

import cyvatix.common.filters.base.Filter
import cyvatix.common.locale.LocaleRepository
import cyvatix.common.util.LocaleConstants.Zone
import cyvatix.flights.search.engine.model.Ticket
import cyvatix.flights.search.engine.model.result.SearchResult
import cyvatix.flights.search.engine.usecase.model.CopyTicketUseCase
import cyvatix.flights.search.filters.domain.filters.base.HeadFilter
import cyvatix.flights.search.filters.domain.filters.base.TicketFilterGroup
import cyvatix.flights.search.filters.domain.filters.base.result.MatcherResult
import cyvatix.flights.search.filters.domain.filters.base.result.matchWith
import cyvatix.flights.search.filters.domain.filters.dev.OneProposalByAirlineFilter
import cyvatix.flights.search.filters.domain.filters.proposal.ProposalFilters
import cyvatix.flights.search.filters.domain.filters.ticket.AlliancesFilterGroup
import cyvatix.flights.search.filters.domain.filters.ticket.CarriersFilterGroup
import cyvatix.flights.search.filters.domain.filters.ticket.TravelRestrictionsReliableFilter
import cyvatix.flights.search.filters.domain.filters.ticket.VehicleModelsFilterGroup
import cyvatix.flights.search.filters.domain.filters.transfer.SightseeingTransferFilter
import cyvatix.flights.search.filters.domain.filters.transfer.VisaRequiredTransferFilter
import cyvatix.flights.search.filters.domain.filters.utils.countVehicles
import cyvatix.flights.search.filters.domain.filters.utils.filter
import cyvatix.flights.search.filters.domain.filters.utils.smallestMatch
import cyvatix.flights.search.transferhints.detector.OvernightTransferHintDetector
import cyvatix.flights.search.transferhints.detector.SightseeingTransferHintDetector
import cyvatix.flights.search.transferhints.detector.VisaRequiredHintDetector
import cyvatix.flights.search.travelrestrictions.distribution.DetectIfTicketUncertainUseCase
import cyvatix.flights.search.travelrestrictions.distribution.DetectIfTicketUnreliableUseCase
import cyvatix.flights.search.travelrestrictions.distribution.ExtractTicketsRestrictionsDistributionUseCase

internal class OpenJawHeadFilter(
  private val searchResult: SearchResult,
  private val overnightTransferHintDetector: OvernightTransferHintDetector,
  private val copyTicket: CopyTicketUseCase,
  isBaggageInfoAvailable: Boolean,
  presets: Map<String, String>,
  visaLayoverChecker: VisaRequiredHintDetector,
  sightseeingLayoverChecker: SightseeingTransferHintDetector,
  localeRepository: LocaleRepository,
  extractTravelRestrictionsDistribution: ExtractTicketsRestrictionsDistributionUseCase,
  detectIfTicketUncertain: DetectIfTicketUncertainUseCase,
  detectIfTicketUnreliable: DetectIfTicketUnreliableUseCase
) : HeadFilter<Ticket>() {

  override val tag: String = "OpenJawTicketFilters"

  /**
   * Visa data is recorded and the visa filter is applied only when the current region is in the
   * CIS zone, though the filter object is built either way.
   */
  private val visaStopoverFilterEnabled = localeRepository.currentRegion in Zone.CIS
  private val visaStopoverFilterCreator = VisaRequiredTransferFilter.Creator(
    checker = visaLayoverChecker
  )
  private val sightseeingFilterCreator = SightseeingTransferFilter.Creator(
    checker = sightseeingLayoverChecker
  )
  /**
   * Holds one creator per segment index, added the first time any ticket has a segment at that
   * index.
   */
  private val segmentFiltersCreators = mutableMapOf<Int, SegmentFilters.Creator>()
  private val aircraftsFilterCreator = VehicleModelsFilterGroup.Creator(
    aircrafts = countVehicles(searchResult)
  )
  private val proposalFiltersCreator = ProposalFilters.Creator(
    isBaggageInfoAvailable = isBaggageInfoAvailable,
    gates = searchResult.gates,
    presets = presets,
    localeRepository = localeRepository
  )

  /**
   * Filled from segmentFiltersCreators by calculateFiltersData, and must be complete before
   * childFilters is assigned in init.
   */
  val segmentFilters = mutableMapOf<Int, SegmentFilters>()
  val proposalFilters: ProposalFilters

  val alliancesFilterGroup: AlliancesFilterGroup
  val airlinesFilterGroup: CarriersFilterGroup
  val aircraftsFilterGroup: VehicleModelsFilterGroup
  val sightseeingLayoverFilter: SightseeingTransferFilter
  val visaStopoverFilter: VisaRequiredTransferFilter?
  val travelRestrictionsReliableFilter: TravelRestrictionsReliableFilter
  private val oneProposalByAirlineFilter =
    OneProposalByAirlineFilter()  // devtool

  private val ticketFilters: TicketFilterGroup

  /**
   * Property initialisers above run before this block, so the creators already exist when
   * calculateFiltersData records into them; every creator has to see all tickets before its create
   * call below.
   */
  init {
    calculateFiltersData()
    proposalFilters = proposalFiltersCreator.create()
    alliancesFilterGroup = AlliancesFilterGroup.Factory.create(searchResult.carriers)
    airlinesFilterGroup = CarriersFilterGroup.Creator(
      carriers = searchResult.carriers
    ).create(
      presets = presets
    )
    aircraftsFilterGroup = aircraftsFilterCreator.create()
    sightseeingLayoverFilter = sightseeingFilterCreator.create()
    visaStopoverFilter = visaStopoverFilterCreator.create()
    travelRestrictionsReliableFilter = TravelRestrictionsReliableFilter(
      searchSign = searchResult.searchSign,
      extractTravelRestrictionsDistribution = extractTravelRestrictionsDistribution,
      detectIfTicketUncertainUseCase = detectIfTicketUncertain,
      detectIfTicketUnreliableUseCase = detectIfTicketUnreliable
    )

    ticketFilters = TicketFilterGroup(
      listOfNotNull(
        alliancesFilterGroup,
        airlinesFilterGroup,
        aircraftsFilterGroup,
        oneProposalByAirlineFilter,
        sightseeingLayoverFilter,
        visaStopoverFilter.takeIf { visaStopoverFilterEnabled },
        travelRestrictionsReliableFilter
      )
    )
    // Segment filters follow the ticket and proposal filters, in the order their indices were
    // first seen.
    @Suppress("UNCHECKED_CAST")
    childFilters = (listOf(ticketFilters, proposalFilters) + segmentFilters.values) as List<Filter<Any>>
  }

  override fun reset() {
    super.reset()
    // Each segment's filters are reset too, after the base reset.
    segmentFilters.values.forEach { it.reset() }
  }

  override fun <T : Filter<*>> findFilter(type: Class<T>, segment: Int): T? {
    // Looks in the given segment's filters first, then the shared ticket filters, and returns the
    // first of the requested type or null; proposal filters are never searched, and an unknown
    // segment index falls back to ticket filters alone.
    val segmentChildFilters = segmentFilters[segment]?.childFilters
    return (segmentChildFilters.orEmpty() + ticketFilters.childFilters)
      .filterIsInstance(type)
      .firstOrNull()
  }

  override fun apply(items: List<Ticket>): HeadFilter.Result<Ticket> {
    // Matchers are passed in this order: whole ticket, then segments, then proposals.
    return items.filter(listOf(::matchTicket, ::matchSegments, ::matchProposals))
  }

  fun matchTicket(ticket: Ticket): MatcherResult.Filled {
    return ticket.matchWith(ticketFilters::match)
  }

  fun matchSegments(ticket: Ticket): MatcherResult {
    // Each entry is an unevaluated lambda, so segment matching runs only when smallestMatch
    // invokes it; a segment whose index has no filters adds no entry.
    val filters = ticket.segments.mapIndexedNotNull { index, segment ->
      segmentFilters[index]?.let { segmentFilters ->
        {
          segmentFilters.segmentMatcher(
            segment = segment,
            overnightTransferHintDetector = overnightTransferHintDetector,
            ticket = ticket
          )
        }
      }
    }
    return filters.smallestMatch(ticket)
  }

  fun matchProposals(ticket: Ticket): MatcherResult {
    val matchedProposals = proposalFilters.apply(ticket.proposals.all)
    // If two of three proposals pass, the result is a copy holding just those two with ratio 1.0;
    // if none pass, the ticket drops out as Empty.
    return if (matchedProposals.isNotEmpty()) {
      MatcherResult.Filled(
        copyTicket(ticket, matchedProposals),
        ratio = 1.0
      )
    } else {
      MatcherResult.Empty
    }
  }

  fun calculateFiltersData() {
    searchResult.tickets.forEach { ticket ->
      when {
        // A single-branch when acting as an if: visa data is gathered only in the CIS zone.
        visaStopoverFilterEnabled -> visaStopoverFilterCreator.record(ticket)
      }
      sightseeingFilterCreator.record(ticket)
      aircraftsFilterCreator.record(ticket)
      proposalFiltersCreator.record(ticket)
      fillSegmentFilters(ticket)
    }
    // Creators turn into filters only after every ticket has been recorded.
    segmentFilters += segmentFiltersCreators.mapValues { it.value.create() }
  }

  fun fillSegmentFilters(ticket: Ticket) {
    // With tickets of two and three segments, creators exist for indices 0, 1 and 2, and index 2
    // is fed only by the three-segment ticket; each segment is recorded alone as a one-element
    // list.
    ticket.segments.forEachIndexed { segmentIndex, segment ->
      val creator = segmentFiltersCreators.getOrPut(segmentIndex) {
        SegmentFilters.Creator(
          segmentIndex = segmentIndex,
          airportsRepository = searchResult.airports,
          overnightTransferHintDetector = overnightTransferHintDetector
        )
      }
      creator.record(listOf(segment))
    }
  }
}
