package com.first.walpaper;

/*
 * Enumeration of possible weather conditions
 */
public enum WeatherConditions {
	/**
	 * Constants are alphabetical except N_A, which comes last.
	 */
	CLEAR, CLOUDY, FLURRIES, FOG, HAZY, MOSTLY_CLOUDY, MOSTLY_SUNNY, PARTLY_CLOUDY, PARTLY_SUNNY, RAIN, SLEET, SNOW, SUNNY, THUNDERSTORMS, N_A
}
