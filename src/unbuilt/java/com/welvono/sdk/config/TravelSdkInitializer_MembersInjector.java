/*
 * Fills four fields of an existing TravelSdkInitializer by writing them directly: the currencies
 * use case, the countries use case, the common prefs and the analytics. injectMembers asks each
 * field's own Provider for a value in that fixed order. Each static inject method sets one field
 * alone, so callers can set any of them without a provider.
 */
package com.welvono.sdk.config;

import com.welvono.sdk.internal.analytics.Analytics;
import com.welvono.sdk.internal.core.prefs.common.CommonPrefs;
import p3.MembersInjector;
import q.CurrenciesUseCase;
import u3.CountriesUseCase;
import w3.Provider;

public final class TravelSdkInitializer_MembersInjector implements MembersInjector<TravelSdkInitializer> {
  private final Provider<CurrenciesUseCase> currenciesUseCaseProvider;

  private final Provider<CountriesUseCase> countriesUseCaseProvider;

  private final Provider<CommonPrefs> commonPrefsProvider;

  private final Provider<Analytics> analyticsProvider;

  /**
   * Only stores the providers; no value is fetched until injectMembers runs.
   */
  public TravelSdkInitializer_MembersInjector(
      Provider<CurrenciesUseCase> currenciesUseCaseProvider,
      Provider<CountriesUseCase> countriesUseCaseProvider,
      Provider<CommonPrefs> commonPrefsProvider, Provider<Analytics> analyticsProvider) {
    this.currenciesUseCaseProvider = currenciesUseCaseProvider;
    this.countriesUseCaseProvider = countriesUseCaseProvider;
    this.commonPrefsProvider = commonPrefsProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Does the same as the constructor, but hands the result back typed as the MembersInjector
   * interface.
   */
  public static MembersInjector<TravelSdkInitializer> create(
      Provider<CurrenciesUseCase> currenciesUseCaseProvider,
      Provider<CountriesUseCase> countriesUseCaseProvider,
      Provider<CommonPrefs> commonPrefsProvider, Provider<Analytics> analyticsProvider) {
    return new TravelSdkInitializer_MembersInjector(currenciesUseCaseProvider, countriesUseCaseProvider, commonPrefsProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(TravelSdkInitializer instance) {
    // Each get() runs just before its assignment. If a provider throws, the fields already set
    // stay set and the later ones are left unassigned.
    injectCurrenciesUseCase(instance, currenciesUseCaseProvider.get());
    injectCountriesUseCase(instance, countriesUseCaseProvider.get());
    injectCommonPrefs(instance, commonPrefsProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectCurrenciesUseCase(TravelSdkInitializer instance,
      CurrenciesUseCase currenciesUseCase) {
    instance.currenciesUseCase = currenciesUseCase;
  }

  public static void injectCountriesUseCase(TravelSdkInitializer instance,
      CountriesUseCase countriesUseCase) {
    instance.countriesUseCase = countriesUseCase;
  }

  /**
   * Writes the field with no null check, so passing null leaves the field null.
   */
  public static void injectCommonPrefs(TravelSdkInitializer instance, CommonPrefs commonPrefs) {
    instance.commonPrefs = commonPrefs;
  }

  public static void injectAnalytics(TravelSdkInitializer instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
