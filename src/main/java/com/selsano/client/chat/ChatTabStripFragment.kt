/*
 * Sets up the chat view pager with pages from ChatPagerAdapter and links the sliding tab layout to
 * it. It then gives the first two tabs icons tinted dark gray. selectTab lets a host such as
 * ChatTabStripActivity switch the page, and it accepts only index 0 or 1.
 */
package com.selsano.client.chat

import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LightingColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.selsano.client.Log
import com.selsano.client.R
import com.selsano.client.chat.adapter.ChatPagerAdapter
import com.selsano.client.common.base.BaseFragment
import com.selsano.client.databinding.FragmentChatTabstripBinding

class ChatTabStripFragment :
  BaseFragment<FragmentChatTabstripBinding>() {

  companion object {

    private val TAG = "ChatTabStripFragment"
  }

  override val _ViewBindingInflater: (
    LayoutInflater, ViewGroup?, Boolean
  ) -> FragmentChatTabstripBinding get() = FragmentChatTabstripBinding::inflate

  override fun onLowMemory() {
    super.onLowMemory()
    Log.w(TAG, "Low memory lifecycle method triggered!")
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val fm = childFragmentManager
    // Uses the child fragment manager so the pager's pages are nested under this fragment.
    val adapter = ChatPagerAdapter(fm)

    // Keeps pages up to two positions on either side of the current page alive when swiping.
    binding.chatViewPager.offscreenPageLimit = 2
    binding.chatViewPager.adapter = adapter
    // Creates the tabs from the adapter's pages, so the icons must be set after this call.
    binding.chatSlidingTabs.setupWithViewPager(binding.chatViewPager)
    binding.chatSlidingTabs.setSelectedTabIndicatorColor(ContextCompat.getColor(requireContext(), R.color.off_orange))

    val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_access_time_white_24dp)
    // mutate gives this drawable its own state, so its color filter does not carry over to other
    // uses of the same resource.
    val drawable2 = ContextCompat.getDrawable(requireContext(), R.drawable.ic_people_white_24dp)?.mutate()
    // Multiplies each channel by 0x44/0xFF and then adds 0x44. A white channel (255) becomes 0x44
    // + 0x44 = 0x88, so white icons turn mid gray.
    val cf: ColorFilter = LightingColorFilter(Color.DKGRAY, Color.DKGRAY)

    drawable?.colorFilter = cf
    drawable2?.colorFilter = cf

    binding.chatSlidingTabs.getTabAt(0)?.setIcon(drawable)
    binding.chatSlidingTabs.getTabAt(1)?.setIcon(drawable2)
  }

  fun selectTab(index: Int) {
    // Other indexes are ignored and leave the current page unchanged.
    if (index == 0 || index == 1) {
      binding.chatViewPager.currentItem = index
    }
  }
}
