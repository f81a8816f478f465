/*
 * Converts an integer dbr level into a float volume factor by looking it up in a fixed table keyed
 * 0 through 84. The table is filled once, when the object is first used. After that dbrToVolume
 * only reads it, so there is no other shared state.
 */
package com.evvivik.hearingassessment.model

import android.util.SparseArray

object DBRVolumeConversion {

    /**
     * Each 20-step drop divides the value by ten: 84 gives 1.0, 64 gives 0.1, 44 gives 0.01 and 24
     * gives 0.001. Each single step is about 0.89 of the one above, and below 24 the values are
     * rounded to five decimals.
     */
    private val dbrToVolumeMap = SparseArray<Float>().apply {
        put(84, 1.0000f)
        put(83, 0.8920f)
        put(82, 0.7950f)
        put(81, 0.7080f)
        put(80, 0.6300f)
        put(79, 0.5630f)
        put(78, 0.5010f)
        put(77, 0.4460f)
        put(76, 0.3980f)
        put(75, 0.3550f)
        put(74, 0.3160f)
        put(73, 0.2820f)
        put(72, 0.2500f)
        put(71, 0.2240f)
        put(70, 0.1990f)
        put(69, 0.1780f)
        put(68, 0.1580f)
        put(67, 0.1410f)
        put(66, 0.1260f)
        put(65, 0.1120f)
        put(64, 0.1000f)
        put(63, 0.0892f)
        put(62, 0.0795f)
        put(61, 0.0708f)
        put(60, 0.0630f)
        put(59, 0.0563f)
        put(58, 0.0501f)
        put(57, 0.0446f)
        put(56, 0.0398f)
        put(55, 0.0355f)
        put(54, 0.0316f)
        put(53, 0.0282f)
        put(52, 0.0250f)
        put(51, 0.0224f)
        put(50, 0.0199f)
        put(49, 0.0178f)
        put(48, 0.0158f)
        put(47, 0.0141f)
        put(46, 0.0126f)
        put(45, 0.0112f)
        put(44, 0.0100f)
        put(43, 0.00892f)
        put(42, 0.00795f)
        put(41, 0.00708f)
        put(40, 0.00630f)
        put(39, 0.00563f)
        put(38, 0.00501f)
        put(37, 0.00446f)
        put(36, 0.00398f)
        put(35, 0.00355f)
        put(34, 0.00316f)
        put(33, 0.00282f)
        put(32, 0.00250f)
        put(31, 0.00224f)
        put(30, 0.00199f)
        put(29, 0.00178f)
        put(28, 0.00158f)
        put(27, 0.00141f)
        put(26, 0.00126f)
        put(25, 0.00112f)
        put(24, 0.00100f)
        put(23, 0.00089f)
        put(22, 0.00080f)
        put(21, 0.00071f)
        put(20, 0.00063f)
        put(19, 0.00056f)
        put(18, 0.00050f)
        put(17, 0.00045f)
        put(16, 0.00040f)
        put(15, 0.00036f)
        put(14, 0.00032f)
        put(13, 0.00028f)
        put(12, 0.00025f)
        put(11, 0.00022f)
        put(10, 0.00020f)
        put(9, 0.00018f)
        put(8, 0.00016f)
        put(7, 0.00014f)
        put(6, 0.00012f)
        put(5, 0.00011f)
        put(4, 0.00010f)
        put(3, 0.00009f)
        put(2, 0.00008f)
        put(1, 0.00007f)
        put(0, 0.00006f)
    }

    /**
     * Callers must pass a level from 0 to 84. Any other key is absent, so SparseArray returns
     * null, which cannot become the non-null Float result.
     */
    fun dbrToVolume(dbr: Int): Float {
        return dbrToVolumeMap[dbr]
    }
}
