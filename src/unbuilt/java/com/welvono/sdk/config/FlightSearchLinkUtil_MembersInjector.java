/*
 * Puts a search-airports use case into an already constructed FlightSearchLinkUtil by writing its
 * field directly. Each injectMembers call takes a fresh value from the Provider, and the static
 * inject method lets a caller set the field with a value of its own, with no provider involved.
 */
package com.welvono.sdk.config;

import e5.SearchAirportsUseCase;

import p3.MembersInjector;
import w3.Provider;

public final class FlightSearchLinkUtil_MembersInjector implements MembersInjector<FlightSearchLinkUtil> {
  private final Provider<SearchAirportsUseCase> searchAirportsUseCaseProvider;

  public FlightSearchLinkUtil_MembersInjector(
      Provider<SearchAirportsUseCase> searchAirportsUseCaseProvider) {
    this.searchAirportsUseCaseProvider = searchAirportsUseCaseProvider;
  }

  public static MembersInjector<FlightSearchLinkUtil> create(
      Provider<SearchAirportsUseCase> searchAirportsUseCaseProvider) {
    return new FlightSearchLinkUtil_MembersInjector(searchAirportsUseCaseProvider);
  }

  @Override
  public void injectMembers(FlightSearchLinkUtil instance) {
    // The provider is asked once for each injected instance, so whether instances share one use
    // case rests on what that provider returns.
    injectSearchAirportsUseCase(instance, searchAirportsUseCaseProvider.get());
  }

  public static void injectSearchAirportsUseCase(FlightSearchLinkUtil instance,
      SearchAirportsUseCase searchAirportsUseCase) {
    instance.searchAirportsUseCase = searchAirportsUseCase;
  }
}
