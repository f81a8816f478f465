/*
 * Holds one slider reading: which slider, as an Int, and its dbrValue.
 */
package com.evvivik.therapysession.model

data class Assessment(val sliderType: Int, val dbrValue: Int)
