/*
 * Supplies every dashboard card fragment as a single list. Each call constructs a fresh instance
 * of every card, so two callers never share fragment objects. The list order is exactly the order
 * written below; this code does no sorting or filtering.
 */
package com.lorvirio.alarmmobile.android.util;

import com.lorvirio.alarmmobile.android.feature.accesscontrol.view.CardAccessControlFragment;
import com.lorvirio.alarmmobile.android.feature.audio.ui.fragment.CardAudioFragment;
import com.lorvirio.alarmmobile.android.feature.cars.ui.fragment.CardCarsFragment;
import com.lorvirio.alarmmobile.android.feature.dailysummary.ui.fragment.CardDailySummaryFragment;
import com.lorvirio.alarmmobile.android.feature.eventmessage.fragment.CardEventMessageFragment;
import com.lorvirio.alarmmobile.android.feature.garage.ui.fragment.CardGarageDoorsFragment;
import com.lorvirio.alarmmobile.android.feature.imagesensor.ui.fragment.CardAnimatedImageImageSensorFragment;
import com.lorvirio.alarmmobile.android.feature.security.view.CardSecurityFragment;
import com.lorvirio.alarmmobile.android.feature.systemreminders.ui.fragment.CardSystemRemindersFragment;
import com.lorvirio.alarmmobile.android.feature.temperaturesensors.CardTemperatureSensorsFragment;
import com.lorvirio.alarmmobile.android.feature.trouble.ui.fragment.CardIssuesFragment;
import com.lorvirio.alarmmobile.android.fragment.AlarmCardFragment;
import com.lorvirio.alarmmobile.android.fragment.CardActionSetsFragment;
import com.lorvirio.alarmmobile.android.fragment.CardAddCardsFragment;
import com.lorvirio.alarmmobile.android.fragment.CardAlarmsFragment;
import com.lorvirio.alarmmobile.android.fragment.CardBusinessHourFragment;
import com.lorvirio.alarmmobile.android.fragment.CardContactUsFragment;
import com.lorvirio.alarmmobile.android.fragment.CardDoorbellFragment;
import com.lorvirio.alarmmobile.android.fragment.CardEnergyFragment;
import com.lorvirio.alarmmobile.android.fragment.CardIrrigationFragment;
import com.lorvirio.alarmmobile.android.fragment.CardLightsFragment;
import com.lorvirio.alarmmobile.android.fragment.CardLocksFragment;
import com.lorvirio.alarmmobile.android.fragment.CardMyDealer;
import com.lorvirio.alarmmobile.android.fragment.CardReviewThisAppFragment;
import com.lorvirio.alarmmobile.android.fragment.CardSensorsFragment;
import com.lorvirio.alarmmobile.android.fragment.CardThermostatsFragment;
import com.lorvirio.alarmmobile.android.fragment.CardUpsellFragment;
import com.lorvirio.alarmmobile.android.fragment.CardVideoFragment;
import com.lorvirio.alarmmobile.android.fragment.CardWaterFragment;
import com.lorvirio.alarmmobile.android.fragment.CardWeatherFragment;
import com.lorvirio.alarmmobile.android.fragment.CardWellnessFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class DashboardFragmentUtils
{
	/**
	 * Wraps Arrays.asList in a new ArrayList so the result can be resized, because the fixed-size
	 * view from Arrays.asList alone throws on add or remove. All 30 cards are built on every call.
	 * Each class must extend AlarmCardFragment to fit the element type, and a new card needs both
	 * an import and an entry here.
	 */
	public static ArrayList<AlarmCardFragment> getLegacyCardList()
	{
		return new ArrayList<>(Arrays.asList(
				new CardAlarmsFragment(),
				new CardIssuesFragment(),
				new CardBusinessHourFragment(),
				new CardReviewThisAppFragment(),
				new CardSensorsFragment(),
				new CardActionSetsFragment(),
				new CardAddCardsFragment(),
				new CardSecurityFragment(),
				new CardAnimatedImageImageSensorFragment(),
				new CardLocksFragment(),
				new CardGarageDoorsFragment(),
				new CardVideoFragment(),
				new CardDoorbellFragment(),
				new CardLightsFragment(),
				new CardThermostatsFragment(),
				new CardWeatherFragment(),
				new CardEnergyFragment(),
				new CardWaterFragment(),
				new CardContactUsFragment(),
				new CardIrrigationFragment(),
				new CardWellnessFragment(),
				new CardUpsellFragment(),
				new CardMyDealer(),
				new CardCarsFragment(),
				new CardAccessControlFragment(),
				new CardAudioFragment(),
				new CardTemperatureSensorsFragment(),
				new CardSystemRemindersFragment(),
				new CardDailySummaryFragment(),
				new CardEventMessageFragment()
		));
	}
}
