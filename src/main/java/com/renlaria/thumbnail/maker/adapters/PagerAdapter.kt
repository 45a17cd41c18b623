/*
 * Feeds a ViewPager2 from a fixed list of fragments, hosted by the given activity.
 */
package com.renlaria.thumbnail.maker.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Pages the given fragments, in their order.
 */
class PagerAdapter(activity: FragmentActivity, private val fragments: List<Fragment>) :
    FragmentStateAdapter(activity) {
    override fun getItemCount() = fragments.size
    /**
     * Hands back the listed instance itself rather than a new one.
     */
    override fun createFragment(position: Int) = fragments[position]
}
